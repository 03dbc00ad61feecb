package it.pose.trophies.listener;

import it.pose.trophies.gui.BaseGui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Nothing moves into or out of a GUI: a click in its slots goes to the button there, and a
 * shift-click in the inventory below is cancelled. Plain clicks below stay free.
 */
public class GuiListener implements Listener {

    /**
     * Runs after InventoryItemClickListener (LOW); a click it has already cancelled was a trophy
     * placement and is not handed to a button as well.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Decided by the top inventory's holder, so clicks in the player's own inventory under a
        // GUI are caught too.
        if (!(event.getView().getTopInventory().getHolder() instanceof BaseGui gui)) return;

        // Raw slots below the top size belong to the GUI. With 27 slots, 0-26 are the GUI and 27
        // onward are the player's inventory.
        if (event.getRawSlot() < gui.getInventory().getSize()) {
            // Read before the cancel below, which would otherwise hide it.
            boolean handled = event.isCancelled();
            event.setCancelled(true);
            if (!handled) gui.handleClick(event);
        } else if (event.isShiftClick()) {
            event.setCancelled(true);
        }
    }
}
