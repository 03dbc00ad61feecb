/*
 * Routes every inventory click by a player to one of three handlers, chosen by the top inventory
 * of the open view: a showcase GUI, the player's own inventory screen, or any other container. An
 * item counts as a trophy when the item factory returns a non-null trophy id for it. In the first
 * two cases a qualifying click becomes a placement: tryPlaceTrophy checks the request and records
 * it in the player's data, and only when it returns true does consumeOne remove one item from the
 * clicked stack or the cursor. In any other container, trophy clicks are cancelled so trophies
 * stay out of it.
 */
package it.pose.trophies.listener;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.gui.ShowcaseGui;
import it.pose.trophies.model.PlayerTrophyData;
import it.pose.trophies.model.Trophy;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventoryItemClickListener implements Listener {

    private final TrophiesPlugin plugin;

    public InventoryItemClickListener(TrophiesPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * ignoreCancelled is false, so this handler still runs, and may cancel or place, when an
     * earlier listener has already cancelled the click.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = false)
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory top = event.getView().getTopInventory();
        InventoryHolder holder = top.getHolder();

        if (holder instanceof ShowcaseGui gui) {
            handleShowcasePlacement(event, player, gui);
            return;
        }

        // A CRAFTING top inventory is the player's own inventory screen with its crafting grid,
        // shown when no container is open.
        if (top.getType() == InventoryType.CRAFTING) {
            handleAutoPlaceFromInventory(event, player);
            return;
        }

        preventTrophyStorage(event, player, top);
    }

    private void preventTrophyStorage(InventoryClickEvent event, Player player, Inventory top) {
        ItemStack current = event.getCurrentItem();
        ItemStack cursor = event.getCursor();

        // Null stacks are ruled out before the factory lookup; any non-null trophy id marks the
        // item as a trophy.
        boolean isCurrentTrophy = current != null && plugin.getTrophyItemFactory().getTrophyId(current) != null;
        boolean isCursorTrophy = cursor != null && plugin.getTrophyItemFactory().getTrophyId(cursor) != null;

        // A number-key click swaps the hovered slot with a hotbar slot, so the hotbar item moves
        // even though it is neither the current item nor the cursor item. Pressing 3, for example,
        // reads hotbar index 2.
        boolean isHotbarSwap = event.getClick() == ClickType.NUMBER_KEY;
        boolean isHotbarTrophy = false;
        if (isHotbarSwap) {
            ItemStack hotbarItem = player.getInventory().getItem(event.getHotbarButton());
            isHotbarTrophy = hotbarItem != null && plugin.getTrophyItemFactory().getTrophyId(hotbarItem) != null;
        }

        if (isCurrentTrophy || isCursorTrophy || isHotbarTrophy) {
            // Any trophy click inside the container is blocked. In the player's own half, only
            // shift-moves are blocked, because they would send the item into the container; plain
            // rearranging stays allowed.
            if (event.getClickedInventory() == top) {
                event.setCancelled(true);
                player.sendMessage(GuiButton.colorize("&cYou cannot store trophies in containers!"));
            } else {
                if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                    event.setCancelled(true);
                    player.sendMessage(GuiButton.colorize("&cYou cannot store trophies in containers!"));
                }
            }
        }
    }

    private void handleAutoPlaceFromInventory(InventoryClickEvent event, Player player) {
        // Only clicks on player-inventory slots qualify; clicks in the crafting grid or outside
        // the window are left alone.
        if (!(event.getClickedInventory() instanceof PlayerInventory)) return;

        ItemStack clicked = event.getCurrentItem();
        String trophyId = plugin.getTrophyItemFactory().getTrophyId(clicked);
        if (trophyId == null) return;

        if (!isPlacementClick(event.getClick())) return;

        // The click is cancelled before placement is tried, so the item never moves in the
        // inventory, even when placement is refused.
        event.setCancelled(true);
        if (tryPlaceTrophy(player, trophyId)) {
            consumeOne(clicked, event);
        }
    }

    private boolean isPlacementClick(ClickType click) {
        return click == ClickType.LEFT
                || click == ClickType.RIGHT
                || click == ClickType.SHIFT_LEFT
                || click == ClickType.SHIFT_RIGHT
                || click == ClickType.DOUBLE_CLICK;
    }

    private void handleShowcasePlacement(InventoryClickEvent event, Player player, ShowcaseGui gui) {
        int rawSlot = event.getRawSlot();
        // Raw slots number the top inventory first, so any raw slot below its size lies in the
        // showcase. For a 27-slot showcase, raw slot 30 is in the player's inventory.
        boolean clickedTopInv = rawSlot < gui.getInventory().getSize();

        // A shift-click in the player's inventory places the clicked trophy directly; a
        // shift-click on a non-trophy returns without cancelling.
        if (!clickedTopInv && event.getClick().isShiftClick()) {
            ItemStack clicked = event.getCurrentItem();
            String trophyId = plugin.getTrophyItemFactory().getTrophyId(clicked);
            if (trophyId == null) return;

            event.setCancelled(true);
            if (tryPlaceTrophy(player, trophyId)) {
                consumeOne(clicked, event);
                gui.refresh();
            }
            return;
        }

        // A click in the showcase with a trophy on the cursor places that trophy; clicks with any
        // other cursor are not cancelled here.
        if (clickedTopInv) {
            ItemStack cursor = event.getCursor();
            String cursorTrophyId = plugin.getTrophyItemFactory().getTrophyId(cursor);
            if (cursorTrophyId == null) return;

            event.setCancelled(true);
            if (tryPlaceTrophy(player, cursorTrophyId)) {
                consumeOne(cursor, event);
                // Clears the cursor in the view once the stack is used up, so no empty item is
                // left on it.
                if (cursor.getAmount() <= 0) {
                    event.getView().setCursor(null);
                }
                gui.refresh();
            }
        }
    }

    /**
     * Returns true only when the trophy was recorded as placed. The checks run in order: the id
     * still exists, it is not already placed, and an UNLOCK_REQUIRED trophy is either unlocked or
     * the player holds trophies.bypass-unlock. Each refusal sends its own message and changes no
     * data.
     */
    private boolean tryPlaceTrophy(Player player, String trophyId) {
        Trophy trophy = plugin.getTrophyManager().get(trophyId);
        if (trophy == null) {
            player.sendMessage(GuiButton.colorize("&cThis trophy no longer exists. Contact an admin."));
            return false;
        }

        PlayerTrophyData data = plugin.getPlayerDataManager().getData(player.getUniqueId());

        if (data.isPlaced(trophyId)) {
            player.sendMessage(GuiButton.colorize(
                    plugin.getConfig().getString("messages.trophy-already-placed", "&cThis trophy is already placed.")
            ));
            return false;
        }

        if (trophy.getPlacementMode() == Trophy.PlacementMode.UNLOCK_REQUIRED
                && !data.isUnlocked(trophyId)
                && !player.hasPermission("trophies.bypass-unlock")) {
            player.sendMessage(GuiButton.colorize(
                    plugin.getConfig().getString("messages.trophy-locked", "&cYou haven't unlocked this trophy yet!")
            ));
            return false;
        }

        data.place(trophyId);

        // ALWAYS_PLACEABLE trophies are also marked unlocked on placement, so the player's data
        // records them as unlocked as well.
        if (trophy.getPlacementMode() == Trophy.PlacementMode.ALWAYS_PLACEABLE) {
            data.unlock(trophyId);
        }

        // Player data is saved right after each placement.
        plugin.getPlayerDataManager().save(player.getUniqueId());

        // The name is colorized before substitution and the whole message again afterwards, so
        // colour codes in both the template and the trophy name take effect.
        String msg = plugin.getConfig().getString("messages.trophy-placed", "&aYou placed the trophy: &e{name}")
                .replace("{name}", GuiButton.colorize(trophy.getName()));
        player.sendMessage(GuiButton.colorize(msg));

        plugin.getParticleManager().spawnPlacementEffect(player, trophy.getParticleColor());
        return true;
    }

    /**
     * Removes one item from the given stack. A last item on the cursor, matched by identity with
     * event.getCursor(), is cleared through the view; any other last item is set to amount 0. A
     * stack of 3 becomes 2.
     */
    private void consumeOne(ItemStack item, InventoryClickEvent event) {
        if (item == null) return;
        int amount = item.getAmount();
        if (amount <= 1) {
            if (event.getCursor() == item) {
                event.getView().setCursor(null);
            } else {
                item.setAmount(0);
            }
        } else {
            item.setAmount(amount - 1);
        }
    }
}
