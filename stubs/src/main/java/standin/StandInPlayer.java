// Stand-in server: a player, online or offline. Its own view is a crafting grid over its 36-slot
// inventory; a click fires the click event and, unless cancelled, does the click's plain effect.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

    /** The protocol of a current client, the one a player has until the console sets another. */
    public static final int CURRENT_PROTOCOL = 767;

    public int clientProtocol = CURRENT_PROTOCOL;
    boolean op;
    boolean online;
    final Map<String, Boolean> permissions = new HashMap<>();

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final Location location;
    private final StandInInventory.Own inventory = new StandInInventory.Own();
    private final StandInInventory crafting = new StandInInventory(InventoryType.CRAFTING, 5, null, "Crafting");
    private InventoryView view = new View(crafting);
    private ItemStack cursor;
    private int particles;

    /** The UUID follows the offline-mode rule, so a name always gives the same player. */
    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(server, 0, 64, 0);
    }

    private class View extends InventoryView {
        private final Inventory top;

        View(Inventory top) { this.top = top; }

        @Override
        public Inventory getTopInventory() { return top; }

        @Override
        public Inventory getBottomInventory() { return inventory; }

        @Override
        public HumanEntity getPlayer() { return StandInPlayer.this; }
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public boolean hasPermission(String node) { return server.permits(this, node); }

    @Override
    public void sendMessage(String message) {
        if (online) server.print("[" + name + "] " + StandInServer.plain(message));
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return server; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Swaps the view without firing open or close events and leaves the cursor as it is,
        // unlike a server, which closes the current view first.
        view = new View(inventory);
        return view;
    }

    /** Back to the player's own view; an item on the cursor goes back into the inventory. */
    @Override
    public void closeInventory() {
        view = new View(crafting);
        // Whatever addItem returns as not fitting is lost here, whereas a server drops it at the
        // player's feet.
        if (cursor != null) inventory.addItem(cursor);
        cursor = null;
    }

    @Override
    public ItemStack getItemOnCursor() { return cursor == null || cursor.getAmount() <= 0 ? null : cursor; }

    @Override
    public void setItemOnCursor(ItemStack item) { this.cursor = item; }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra, T data) {
        // Only counts particles and ignores their type, place, offsets and data, where Bukkit
        // sends them to this player's client.
        particles += count;
    }

    /** key is the hotbar slot of a NUMBER_KEY click. */
    void click(int rawSlot, ClickType click, int key) {
        InventoryView clicked = view;
        Inventory inv = clicked.getInventory(rawSlot);
        int slot = clicked.convertSlot(rawSlot);
        ItemStack current = inv.getItem(slot);
        ItemStack held = getItemOnCursor();
        InventoryAction action = switch (click) {
            case NUMBER_KEY -> InventoryAction.HOTBAR_SWAP;
            case SHIFT_LEFT, SHIFT_RIGHT -> current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
            case DOUBLE_CLICK -> held == null ? InventoryAction.NOTHING : InventoryAction.COLLECT_TO_CURSOR;
            default -> held == null ? (current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL)
                    : current == null || current.isSimilar(held) ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        };
        InventoryClickEvent event = new InventoryClickEvent(clicked, rawSlot, click, action, key);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        current = inv.getItem(slot);
        held = getItemOnCursor();
        switch (action) {
            case PICKUP_ALL -> {
                cursor = current;
                inv.setItem(slot, null);
            }
            case PLACE_ALL -> {
                // Adds the whole held amount with no cap at the stack size, unlike a server, where
                // a stack never grows past its maximum.
                if (current != null) held.setAmount(held.getAmount() + current.getAmount());
                inv.setItem(slot, held);
                cursor = null;
            }
            case SWAP_WITH_CURSOR -> {
                inv.setItem(slot, held);
                cursor = current;
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory other = inv == clicked.getTopInventory() ? inventory : clicked.getTopInventory();
                if (current != null && other.getType() != InventoryType.CRAFTING) inv.setItem(slot, other.addItem(current).get(0));
            }
            case HOTBAR_SWAP -> {
                inv.setItem(slot, inventory.getItem(key));
                inventory.setItem(key, current);
            }
            case COLLECT_TO_CURSOR -> {
                for (Inventory from : List.of(clicked.getTopInventory(), inventory)) {
                    for (int i = 0; i < from.getSize(); i++) {
                        if (!held.isSimilar(from.getItem(i))) continue;
                        // Also gathers without a cap at the stack size, unlike a server, which
                        // stops collecting once the cursor stack is full.
                        held.setAmount(held.getAmount() + from.getItem(i).getAmount());
                        from.setItem(i, null);
                    }
                }
            }
            default -> {}
        }
    }

    /** Prints the open view: title, each filled slot by raw slot, the cursor and particles seen. */
    void show() {
        StandInInventory top = (StandInInventory) view.getTopInventory();
        server.print("view: " + StandInServer.plain(top.title) + " (" + top.getType() + ", " + top.getSize() + " slots)");
        for (int raw = 0; raw < top.getSize() + inventory.getSize(); raw++) {
            ItemStack item = view.getInventory(raw).getItem(view.convertSlot(raw));
            if (item != null) server.print("  " + raw + ": " + StandInServer.describe(item));
        }
        server.print("cursor: " + StandInServer.describe(getItemOnCursor()));
        server.print("particles: " + particles);
    }
}
