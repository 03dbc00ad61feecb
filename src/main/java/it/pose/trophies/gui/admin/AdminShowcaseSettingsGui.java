/*
 * Four-row menu that edits the global showcase settings kept in the plugin config: row count,
 * title, and the materials for empty and locked slots. build reads the current values with
 * defaults each time it runs and builds them into the buttons' lore and click handlers. Row
 * changes set the config, save it and call refresh; title and material edits close the menu, take
 * chat input, save, and open a new instance.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.listener.ChatInputListener;
import it.pose.trophies.model.Trophy;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * 4-row (36-slot) global showcase settings panel.
 *
 * Layout:
 *  Slot 10: Decrease rows button
 *  Slot 13: Showcase rows display (amount = rows)
 *  Slot 16: Increase rows button
 *  Slot 19: Showcase title
 *  Slot 22: Empty slot material
 *  Slot 25: Locked slot material
 *  Slot 27 / 31: Back / Close
 *  Remaining slots: filler panes
 */
public class AdminShowcaseSettingsGui extends BaseGui {

    public AdminShowcaseSettingsGui(TrophiesPlugin plugin, Player viewer) {
        super(plugin, viewer, "&4&lShowcase Settings", 4);
    }

    @Override
    protected void build() {
        // These values are captured when build runs, so the click handlers use the row count from
        // this build; the refresh after each change rebuilds the menu so the next click sees the
        // new number.
        int currentRows = plugin.getConfig().getInt("showcase.rows", 3);
        String currentTitle   = plugin.getConfig().getString("showcase.title", "&6Trophy Showcase");
        String emptyMat       = plugin.getConfig().getString("showcase.empty-slot.material", "GRAY_STAINED_GLASS_PANE");
        String lockedMat      = plugin.getConfig().getString("showcase.locked-slot.material", "BARRIER");

        // Decrease rows
        setButton(GuiButton.builder()
                .material(Material.RED_STAINED_GLASS_PANE)
                .name("&c- Decrease Rows")
                .lore("&7Current: &f" + currentRows + " rows")
                .slot(10)
                .onClick(e -> {
                    // One row is the floor; a click at 1 row does nothing.
                    if (currentRows <= 1) return;
                    // Highest slot that survives the shrink: going from 3 rows to 2 gives 2*9-1 =
                    // 17, so any trophy in slot 18 or above blocks the change.
                    int newMaxSlot = (currentRows - 1) * 9 - 1;
                    // Check if any trophy is in a slot that would be removed
                    for (Trophy t : plugin.getTrophyManager().getAll()) {
                        // The first trophy found in a removed slot is reported and the method
                        // returns before the config is touched.
                        if (t.getSlot() > newMaxSlot) {
                            viewer.sendMessage(GuiButton.colorize("&cCannot shrink! Trophy '&e" + t.getId()
                                    + "&c' is in slot " + t.getSlot() + ". Move it first."));
                            return;
                        }
                    }
                    plugin.getConfig().set("showcase.rows", currentRows - 1);
                    saveConfig();
                    refresh();
                })
                .build());

        // Show current rows
        setButton(GuiButton.builder()
                .material(Material.CHEST)
                .name("&eShowcase Size")
                .lore("&7Rows: &f" + currentRows, "&7Total slots: &f" + (currentRows * 9))
                .amount(Math.min(currentRows, 64))
                .slot(13)
                .build());

        // Increase rows (max 6)
        setButton(GuiButton.builder()
                .material(Material.LIME_STAINED_GLASS_PANE)
                .name("&a+ Increase Rows")
                .lore("&7Current: &f" + currentRows + " rows")
                .slot(16)
                .onClick(e -> {
                    // Capped at 6, the most rows a chest inventory has; a click at 6 saves 6
                    // again, and a config value above 6 becomes 6.
                    int newRows = Math.min(6, currentRows + 1);
                    plugin.getConfig().set("showcase.rows", newRows);
                    saveConfig();
                    refresh();
                })
                .build());

        // Title
        setButton(GuiButton.builder()
                .material(Material.NAME_TAG)
                .name("&eShowcase Title")
                .lore("&7Current: &f" + GuiButton.colorize(currentTitle), "", "&a▶ Click to change")
                .slot(19)
                .onClick(e -> {
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the new showcase title (supports &-color codes):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        // The title is stored trimmed with raw &-codes, which are colorized only
                        // when shown, as in this button's lore; any text is accepted.
                        plugin.getConfig().set("showcase.title", input.trim());
                        saveConfig();
                        viewer.sendMessage(GuiButton.colorize("&aTitle updated."));
                        new AdminShowcaseSettingsGui(plugin, viewer).open();
                    });
                })
                .build());

        // Empty slot material
        setButton(GuiButton.builder()
                .material(parseMaterial(emptyMat))
                .name("&eEmpty Slot Block")
                .lore("&7Current: &f" + emptyMat, "", "&a▶ Click to change")
                .slot(22)
                .onClick(e -> {
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the material for empty slots (e.g. GRAY_STAINED_GLASS_PANE):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        try {
                            // Validates the name; throws for unknown materials
                            Material.valueOf(input.trim().toUpperCase());
                            // Stored uppercased, so "gray_stained_glass_pane" is saved as
                            // GRAY_STAINED_GLASS_PANE; an unknown name leaves the config
                            // unchanged.
                            plugin.getConfig().set("showcase.empty-slot.material", input.trim().toUpperCase());
                            saveConfig();
                            viewer.sendMessage(GuiButton.colorize("&aEmpty slot material updated."));
                        } catch (IllegalArgumentException ex) {
                            viewer.sendMessage(GuiButton.colorize("&cUnknown material."));
                        }
                        // The menu reopens whether or not the material was valid, so the lore
                        // shows whatever value is saved.
                        new AdminShowcaseSettingsGui(plugin, viewer).open();
                    });
                })
                .build());

        // Locked slot material
        setButton(GuiButton.builder()
                .material(parseMaterial(lockedMat))
                .name("&eLocked Slot Block")
                .lore("&7Current: &f" + lockedMat, "", "&a▶ Click to change")
                .slot(25)
                .onClick(e -> {
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the material for locked slots (e.g. BARRIER):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        try {
                            // Validates the name; throws for unknown materials
                            Material.valueOf(input.trim().toUpperCase());
                            // Same check-then-store steps as the empty-slot material, for the
                            // locked-slot key.
                            plugin.getConfig().set("showcase.locked-slot.material", input.trim().toUpperCase());
                            saveConfig();
                            viewer.sendMessage(GuiButton.colorize("&aLocked slot material updated."));
                        } catch (IllegalArgumentException ex) {
                            viewer.sendMessage(GuiButton.colorize("&cUnknown material."));
                        }
                        new AdminShowcaseSettingsGui(plugin, viewer).open();
                    });
                })
                .build());

        // Back + Close
        setButton(GuiButton.backButton(27, e -> new AdminMainGui(plugin, viewer).open()));
        setButton(GuiButton.closeButton(31));

        for (int i = 0; i < inventory.getSize(); i++) {
            if (!buttons.containsKey(i)) setButton(GuiButton.filler(i, Material.BLACK_STAINED_GLASS_PANE));
        }
    }

    /**
     * Writes the plugin's in-memory config to disk; each setting change calls it right after
     * config.set.
     */
    private void saveConfig() {
        // Re-save the config so all changes are persisted
        plugin.saveConfig();
    }

    /**
     * Any name valueOf rejects falls back to STONE, so a bad config value still gives the button
     * an icon, while its lore shows the raw string.
     */
    private Material parseMaterial(String name) {
        try { return Material.valueOf(name.toUpperCase()); }
        catch (IllegalArgumentException e) { return Material.STONE; }
    }
}
