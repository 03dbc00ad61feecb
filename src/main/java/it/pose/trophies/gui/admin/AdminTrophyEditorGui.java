/*
 * Builds the edit screen for one trophy: a preview plus buttons that either change a field in
 * place, hand off to another picker menu, or close the menu and collect text from chat. Every
 * change is written back with the trophy manager's update call, and chat-driven edits reopen a
 * fresh editor so the screen is rebuilt from current data. The trophy is fetched by id on each
 * build, so an id that no longer resolves shows an error and closes the inventory.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.listener.ChatInputListener;
import it.pose.trophies.model.Trophy;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Trophy editor — triggered by clicking a trophy in {@link AdminTrophyListGui}.
 *
 * <p>Lets admins:
 * <ul>
 *   <li>Rename the trophy display name (via chat input)</li>
 *   <li>Change the showcase slot (opens slot picker)</li>
 *   <li>Change the placement mode</li>
 *   <li>Override the locked-state material (opens material picker)</li>
 *   <li>Delete the trophy</li>
 * </ul>
 *
 * <p>All sub-editors are opened via GUI buttons — no /commands needed.
 */
public class AdminTrophyEditorGui extends BaseGui {

    /**
     * The only state kept; every sub-menu is handed this id rather than the Trophy object.
     */
    private final String trophyId;

    public AdminTrophyEditorGui(TrophiesPlugin plugin, Player viewer, String trophyId) {
        // Fixed at 5 rows; the title looks the trophy up by id and falls back to a red Unknown,
        // while build does its own null check.
        super(plugin, viewer,
                "&4&lEdit Trophy: &e" + (plugin.getTrophyManager().get(trophyId) != null
                        ? plugin.getTrophyManager().get(trophyId).getName() : "&cUnknown"),
                5);
        this.trophyId = trophyId;
    }

    @Override
    protected void build() {
        Trophy trophy = plugin.getTrophyManager().get(trophyId);
        // Covers an id that no longer resolves, for example one deleted from the list screen after
        // this editor was created.
        if (trophy == null) {
            viewer.sendMessage(GuiButton.colorize("&cTrophy not found."));
            viewer.closeInventory();
            return;
        }

        // ── Preview ───────────────────────────
        GuiButton.Builder preview = GuiButton.builder()
                .name("&6&l" + GuiButton.colorize(trophy.getName()))
                .lore("&8—— Preview ——", "&7This is how the trophy looks", "&7in the showcase.")
                .slot(4);
        // A custom head texture takes priority over the plain material for the preview icon.
        if (trophy.hasCustomHead()) {
            preview.skullTexture(trophy.getCustomHeadTexture());
        } else {
            preview.material(trophy.getMaterial());
        }
        setButton(preview.build());

        // ── Rename ────────────────────────────
        setButton(GuiButton.builder()
                .material(Material.NAME_TAG)
                .name("&eSet Name")
                .lore("&7Current: &f" + GuiButton.colorize(trophy.getName()),
                        "",
                        "&a▶ Click to change")
                .slot(10)
                .onClick(e -> {
                    // The inventory is closed first so the player can type in chat; the reply
                    // arrives through the callback below.
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the new display name for this trophy (supports &-color codes):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        // Stores the trimmed text with raw & codes; they are only turned into
                        // colours where the name is displayed, as in this menu's colorize calls.
                        trophy.setName(input.trim());
                        plugin.getTrophyManager().update(trophy);
                        viewer.sendMessage(GuiButton.colorize("&aName updated to: " + input.trim()));
                        // A new editor instance is opened instead of refreshing, because this
                        // inventory was closed for chat input.
                        new AdminTrophyEditorGui(plugin, viewer, trophyId).open();
                    });
                }).build());

        // ── Slot ──────────────────────────────
        setButton(GuiButton.builder()
                .material(Material.COMPASS)
                .name("&eSet Showcase Slot")
                .lore("&7Current: &f" + trophy.getSlot(),
                        "&7Max: &f" + (plugin.getTrophyManager().getMaxSlots() - 1),
                        "",
                        "&a▶ Click to open slot picker")
                .slot(12)
                .onClick(e -> new AdminSlotPickerGui(plugin, viewer, trophyId).open())
                .build());

        // ── Display block ─────────────────────
        setButton(GuiButton.builder()
                .material(Material.CRAFTING_TABLE)
                .name("&eSet Display Block")
                .lore("&7Current: &f" + trophy.getMaterial().name(),
                        "",
                        "&a▶ Click to open material picker")
                .slot(14)
                .onClick(e -> new AdminMaterialPickerGui(plugin, viewer, trophyId,
                        0, AdminMaterialPickerGui.PickerMode.DISPLAY_BLOCK).open())
                .build());
        
        // ── Lore ──
        setButton(GuiButton.builder()
                .material(Material.PAPER)
                .name("&bSet Trophy Lore")
                .lore("&7Current: &f" + ((trophy.getLore() != null && !trophy.getLore().isEmpty()) ? trophy.getLore().size() + " lines" : "None"),
                      "",
                      "&a▶ Click to type new lore")
                .slot(16) 
                .onClick(e -> {
                    // Same close-then-chat pattern as renaming, but collecting several lines
                    // through startLoreInputLoop.
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&b--- Trophy Lore Editor ---"));
                    viewer.sendMessage(GuiButton.colorize("&7Type your lore &aline by line &7in the chat."));
                    viewer.sendMessage(GuiButton.colorize("&e▶ Type your FIRST line now:"));
                    // A fresh empty list is passed in below, so the old lore is replaced rather
                    // than extended; typing done straight away saves an empty list.
                    viewer.sendMessage(GuiButton.colorize("&c(If you want to clear the lore, just type 'done' immediately)"));
                    
                    // Start collecting lines with an empty list
                    startLoreInputLoop(viewer, trophyId, new ArrayList<>());
                }).build());
        
        // ── Particle Color ───────────────────────────
        setButton(GuiButton.builder()
                .material(Material.FIREWORK_STAR) 
                .name("&eSet Particle Color")
                .lore("&7Current: &fR=" + trophy.getParticleColor().getRed() + 
                      " G=" + trophy.getParticleColor().getGreen() + 
                      " B=" + trophy.getParticleColor().getBlue(),
                      "",
                      "&a▶ Click to pick a color")
                .slot(19) 
                .onClick(e -> new AdminColorPickerGui(plugin, viewer, trophyId).open())
                .build());
        
        // ── Placement mode ────────────────────
        boolean unlockRequired = trophy.getPlacementMode() == Trophy.PlacementMode.UNLOCK_REQUIRED;
        // The flag was read when this button was built; the click sets the opposite mode, so
        // UNLOCK_REQUIRED becomes ALWAYS_PLACEABLE and the reverse.
        setButton(GuiButton.builder()
                .material(unlockRequired ? Material.IRON_DOOR : Material.OAK_DOOR)
                .name("&ePlacement Mode")
                .lore("&7Current: " + (unlockRequired ? "&cUnlock Required" : "&aAlways Placeable"),
                        "",
                        unlockRequired ? "&7Players must unlock this trophy" : "&7Any player can place this trophy",
                        "",
                        "&a▶ Click to toggle")
                .slot(21).onClick(e -> {
                    trophy.setPlacementMode(unlockRequired
                            ? Trophy.PlacementMode.ALWAYS_PLACEABLE
                            : Trophy.PlacementMode.UNLOCK_REQUIRED);
                    plugin.getTrophyManager().update(trophy);
                    // Redraws this menu, which stays open, so the door icon and lore show the new
                    // mode.
                    refresh();
                }).build());

        // ── ID Info ───────────────────────────
        setButton(GuiButton.builder()
                .material(Material.PAPER)
                .name("&eTrophy ID")
                .lore("&7Current: &f" + trophy.getId(),
                        "",
                        "&c⚠ UUIDs cannot be changed.")
                .slot(23).build());

        // ── Locked material override ───────────
        String currentLocked = trophy.getLockedMaterial() != null
                ? trophy.getLockedMaterial().name() : "&7Default (Config)";
        // A null locked material means the config default applies; the button then shows a barrier
        // icon and the text Default (Config).
        setButton(GuiButton.builder()
                .material(trophy.getLockedMaterial() != null ? trophy.getLockedMaterial() : Material.BARRIER)
                .name("&eSet Locked Block")
                .lore("&7Current: &f" + currentLocked,
                        "",
                        "&a▶ Click to type material name",
                        "&c▶ Type 'clear' to use config default")
                .slot(25)
                .onClick(e -> new AdminMaterialPickerGui(plugin, viewer, trophyId,
                        0, AdminMaterialPickerGui.PickerMode.LOCKED_BLOCK).open())
                .build());

        // ── Delete (with confirm) ─────────────
        setButton(GuiButton.builder()
                .material(Material.TNT)
                .name("&c&lDelete Trophy")
                .lore("&7Permanently removes this trophy", "", "&c⚠ Shift-click to confirm")
                .slot(31).onClick(e -> {
                    // Deletion needs a shift-click as confirmation; a plain click only explains
                    // that.
                    if (e.isShiftClick()) {
                        plugin.getTrophyManager().delete(trophyId);
                        viewer.sendMessage(GuiButton.colorize("&cDeleted trophy: &e" + trophyId));
                        // The edited trophy no longer exists, so control returns to the first page
                        // of the list.
                        new AdminTrophyListGui(plugin, viewer, 0).open();
                    } else {
                        viewer.sendMessage(GuiButton.colorize("&eShift-click the TNT to confirm deletion."));
                    }
                }).build());

        // ── Back ──────────────────────────────
        setButton(GuiButton.backButton(36,
                e -> new AdminTrophyListGui(plugin, viewer, 0).open()));

        setButton(GuiButton.closeButton(40));

        // Runs after all real buttons are placed so the containsKey check leaves them alone and
        // only empty slots get black panes.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (!buttons.containsKey(i)) setButton(GuiButton.filler(i, Material.BLACK_STAINED_GLASS_PANE));
        }
    }
    
    /**
     * Recursive method to keep asking the player for lore lines until they type "done".
     */
    private void startLoreInputLoop(Player viewer, String trophyId, List<String> currentBuildingLore) {
        ChatInputListener.awaitInput(viewer, input -> {
            String trimmed = input.trim();
            
            // Matched after trimming and ignoring case, so " DONE " also ends input; the keyword
            // itself is never added as a line.
            if (trimmed.equalsIgnoreCase("done")) {
                // The trophy is fetched again by id at the end, so lore is written only if it
                // still exists; the editor reopens either way and reports a missing trophy itself.
                Trophy currentTrophy = plugin.getTrophyManager().get(trophyId);
                if (currentTrophy != null) {
                    currentTrophy.setLore(currentBuildingLore);
                    plugin.getTrophyManager().update(currentTrophy);
                    viewer.sendMessage(GuiButton.colorize("&aTrophy lore completely updated!"));
                }
                new AdminTrophyEditorGui(plugin, viewer, trophyId).open(); // Reopen GUI
            } else {
                // Blank lines are kept, since only the done keyword is filtered out.
                currentBuildingLore.add(trimmed); // Add line
                viewer.sendMessage(GuiButton.colorize("&a+ Added line &7(Line " + currentBuildingLore.size() + ")"));
                viewer.sendMessage(GuiButton.colorize("&e▶ Type the next line, or type &cdone &eto finish."));
                
                // Keep looping
                startLoreInputLoop(viewer, trophyId, currentBuildingLore); 
            }
        });
    }
}
