package it.pose.trophies.gui;

import it.pose.trophies.TrophiesPlugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * A chest screen whose slots hold buttons. The GUI is its inventory's holder, so a click can be
 * traced back to it; GuiListener routes clicks in it to the button at that slot.
 */
public abstract class BaseGui implements InventoryHolder {

    protected final TrophiesPlugin plugin;
    protected final Player viewer;
    protected final Inventory inventory;
    /**
     * Keyed by slot, so a second button set in the same slot replaces the first.
     */
    protected final Map<Integer, GuiButton> buttons = new HashMap<>();

    protected BaseGui(TrophiesPlugin plugin, Player viewer, String title, int rows) {
        this.plugin = plugin;
        this.viewer = viewer;
        // Holds rows * 9 slots, e.g. 3 rows give 27. The GUI itself is the holder, so GuiListener
        // finds it from the top inventory.
        this.inventory = Bukkit.createInventory(this, rows * 9, GuiButton.colorize(title));
    }

    /**
     * Runs on open and on every refresh, never in the constructor, so subclasses may use their own
     * fields here.
     */
    protected abstract void build();

    protected void setButton(GuiButton button) {
        buttons.put(button.getSlot(), button);
        inventory.setItem(button.getSlot(), button.getItemStack());
    }

    /**
     * The inventory is shown before it is built, so a build that closes it (a deleted trophy) wins.
     */
    public void open() {
        viewer.openInventory(inventory);
        refresh();
    }

    public void refresh() {
        // Both are cleared before build, so a button dropped since the last build leaves neither
        // an item nor a handler behind.
        inventory.clear();
        buttons.clear();
        build();
    }

    public void handleClick(InventoryClickEvent event) {
        // Raw slots number the top inventory from 0, the same numbers the buttons are keyed by.
        GuiButton button = buttons.get(event.getRawSlot());
        if (button != null) button.handleClick(event);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
