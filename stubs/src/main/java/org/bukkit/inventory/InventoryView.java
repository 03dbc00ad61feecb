// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** Raw slots number the top inventory's slots first, then the 36 player-inventory slots. */
public abstract class InventoryView {

    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();

    public final ItemStack getCursor() { return getPlayer().getItemOnCursor(); }
    public final void setCursor(ItemStack item) { getPlayer().setItemOnCursor(item); }

    public final Inventory getInventory(int rawSlot) {
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    /**
     * Unlike Bukkit, which numbers the hotbar after the other 27 player slots, this only subtracts
     * the top size.
     */
    public final int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }
}
