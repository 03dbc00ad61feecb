/*
 * Shows one pane per inventory slot of a showcase-sized menu, coloured by whether the edited
 * trophy already sits there, another trophy holds it, or it is free. Clicking a free pane, or the
 * current one, writes the new slot to the trophy through the trophy manager and reopens the editor
 * for the same trophy; clicking a taken pane only sends a message.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.model.Trophy;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Slot picker for trophy showcase assignment.
 * Shows all available slots; occupied ones are marked.
 */
public class AdminSlotPickerGui extends BaseGui {

    /**
     * Id of the trophy being moved; it is looked up again on each build so the panes reflect the
     * manager's current data.
     */
    private final String trophyId;

    public AdminSlotPickerGui(TrophiesPlugin plugin, Player viewer, String trophyId) {
        // The row count comes from showcase.rows (default 3), so the picker offers as many slots
        // as the configured showcase; an unknown id gets a red Unknown title.
        super(plugin, viewer,
                "&4&lPick Slot for: &e" + (plugin.getTrophyManager().get(trophyId) != null
                        ? plugin.getTrophyManager().get(trophyId).getName() : "&cUnknown"),
                plugin.getConfig().getInt("showcase.rows", 3));
        this.trophyId = trophyId;
    }

    @Override
    protected void build() {
        Trophy editing = plugin.getTrophyManager().get(trophyId);
        // A missing trophy leaves the menu empty instead of failing.
        if (editing == null) return;

        int maxSlots = inventory.getSize();
        for (int slot = 0; slot < maxSlots; slot++) {
            // The current-slot check is tested first in the branch below, so the trophy's own slot
            // is yellow even if the manager reports that slot as occupied.
            boolean isCurrent  = editing.getSlot() == slot;
            boolean isTaken    = plugin.getTrophyManager().isSlotTaken(slot, trophyId);
            Trophy occupant    = plugin.getTrophyManager().getBySlot(slot);

            Material mat;
            String name;
            String loreExtra;

            if (isCurrent) {
                mat     = Material.YELLOW_STAINED_GLASS_PANE;
                name    = "&e★ Current Slot (" + slot + ")";
                loreExtra  = "&7This trophy is here.";
            } else if (isTaken && occupant != null) {
                mat     = Material.RED_STAINED_GLASS_PANE;
                name    = "&c✖ Taken (" + slot + ")";
                loreExtra  = "&7Occupied by: &f" + occupant.getId();
            } else {
                mat     = Material.LIME_STAINED_GLASS_PANE;
                name    = "&a✔ Available (" + slot + ")";
                loreExtra  = "&7Click to assign this slot";
            }

            // Copy of the loop counter, since a lambda may only capture effectively final locals.
            int targetSlot = slot;
            setButton(GuiButton.builder()
                    .material(mat)
                    .name(name)
                    .lore(loreExtra)
                    .slot(slot)
                    .onClick(e -> {
                        // Reuses the flags computed at build time; clicking the current slot
                        // passes through and simply saves the same slot again.
                        if (isTaken && !isCurrent) {
                            viewer.sendMessage(GuiButton.colorize("&cSlot " + targetSlot + " is already taken."));
                            return;
                        }
                        editing.setSlot(targetSlot);
                        plugin.getTrophyManager().update(editing);
                        viewer.sendMessage(GuiButton.colorize("&aSlot updated to: &e" + targetSlot));
                        new AdminTrophyEditorGui(plugin, viewer, trophyId).open();
                    })
                    .build());
        }
    }
}
