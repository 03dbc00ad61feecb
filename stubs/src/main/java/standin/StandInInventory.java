// Stand-in server: an inventory (chest-type GUIs and chests, a player's crafting grid, and, as Own,
// the 36 slots of a player's inventory with 0-8 the hotbar). An item whose amount fell to 0 is gone.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {

    final String title;
    private final InventoryType type;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    StandInInventory(InventoryType type, int size, InventoryHolder holder, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.holder = holder;
        this.title = title;
    }

    @Override
    public int getSize() { return items.length; }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public InventoryHolder getHolder() { return holder; }

    /** The stack itself, not a copy, as a server's mirrors are: changing its amount changes the slot. */
    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    @Override
    public void setItem(int index, ItemStack item) { items[index] = item; }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        Arrays.setAll(contents, this::getItem);
        return contents;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < add.length; n++) {
            int amount = add[n].getAmount();
            for (int i = 0; i < 2 * items.length && amount > 0; i++) {
                boolean merging = i < items.length;
                int slot = i % items.length;
                ItemStack there = getItem(slot);
                if (merging ? !add[n].isSimilar(there) : there != null) continue;
                int moved = Math.min(amount, add[n].getMaxStackSize() - (merging ? there.getAmount() : 0));
                if (moved <= 0) continue;
                if (merging) {
                    there.setAmount(there.getAmount() + moved);
                } else {
                    items[slot] = add[n].clone();
                    items[slot].setAmount(moved);
                }
                amount -= moved;
            }
            if (amount > 0) {
                ItemStack rest = add[n].clone();
                rest.setAmount(amount);
                leftover.put(n, rest);
            }
        }
        return leftover;
    }

    @Override
    public void clear() { Arrays.fill(items, null); }

    static class Own extends StandInInventory implements PlayerInventory {
        Own() { super(InventoryType.PLAYER, 36, null, "Inventory"); }
    }
}
