package it.pose.trophies.listener;

import it.pose.trophies.TrophiesPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads a player's trophy data on join and saves it on quit.
 */
public class PlayerConnectionListener implements Listener {

    private final TrophiesPlugin plugin;

    public PlayerConnectionListener(TrophiesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Called only to read and cache the file now. The result is not used.
        plugin.getPlayerDataManager().getData(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Saves but keeps the entry cached, so later reads of this player come from memory.
        plugin.getPlayerDataManager().save(event.getPlayer().getUniqueId());
    }
}
