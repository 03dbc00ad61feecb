/*
 * Three-row prompt shown before clearing a player's stored trophy data. Confirm fetches the data
 * by UUID from the player data manager, clears it, saves it, reports to the viewer and closes the
 * menu. Cancel only reports and closes, and neither button opens another menu.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.model.PlayerTrophyData;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Small 3-row confirmation prompt allowing Administrators to wipe an offline or online player's data.
 */
public class AdminPurgeConfirmGui extends BaseGui {

    /**
     * An OfflinePlayer is accepted, so a player who is not online can be passed in; only the UUID
     * and name are read.
     */
    private final OfflinePlayer target;

    public AdminPurgeConfirmGui(TrophiesPlugin plugin, Player viewer, OfflinePlayer target) {
        super(plugin, viewer, "&4&lPurge: &r" + target.getName() + "?", 3);
        this.target = target;
    }

    @Override
    protected void build() {
        setButton(GuiButton.builder()
                .material(Material.RED_TERRACOTTA)
                .name("&c&lCONFIRM PURGE")
                .lore("&7This will permanently delete", "&7all unlocked and placed", "&7trophies for &e" + target.getName() + "&7.", "", "&c⚠ This action CANNOT be undone.")
                .slot(11)
                .onClick(e -> {
                    // save runs after clearData for the same UUID, so the cleared state is what
                    // gets written.
                    PlayerTrophyData data = plugin.getPlayerDataManager().getData(target.getUniqueId());
                    data.clearData();
                    plugin.getPlayerDataManager().save(target.getUniqueId());
                    viewer.sendMessage(GuiButton.colorize("&aSuccessfully wiped all data for &e" + target.getName() + "&a."));
                    viewer.closeInventory();
                })
                .build());

        setButton(GuiButton.builder()
                .material(Material.GREEN_TERRACOTTA)
                .name("&a&lCANCEL")
                .lore("&7Go back to safety.")
                .slot(15)
                .onClick(e -> {
                    viewer.sendMessage(GuiButton.colorize("&ePurge cancelled."));
                    viewer.closeInventory();
                })
                .build());

        // Every slot except 11 and 15 gets filler; this runs after both buttons so they are not
        // covered.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (!buttons.containsKey(i)) setButton(GuiButton.filler(i, Material.BLACK_STAINED_GLASS_PANE));
        }
    }
}
