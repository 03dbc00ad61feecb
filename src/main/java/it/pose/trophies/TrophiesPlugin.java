/*
 * Starts the trophies plugin: it runs a data migration, writes and reloads the default config,
 * builds the trophy, player-data, particle and item-factory managers, loads trophies, registers
 * four listeners and the /trophies command, then starts bStats metrics and an update check.
 * Listeners, the command handler and GUIs get the managers through the getters below. On disable,
 * all player data is saved.
 */
package it.pose.trophies;

import org.bstats.bukkit.Metrics;
import it.pose.trophies.command.TrophiesCommand;
import it.pose.trophies.listener.ChatInputListener;
import it.pose.trophies.listener.GuiListener;
import it.pose.trophies.listener.InventoryItemClickListener;
import it.pose.trophies.listener.PlayerConnectionListener;
import it.pose.trophies.manager.MigrationManager;
import it.pose.trophies.manager.ParticleManager;
import it.pose.trophies.manager.PlayerDataManager;
import it.pose.trophies.manager.TrophyItemFactory;
import it.pose.trophies.manager.TrophyManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class TrophiesPlugin extends JavaPlugin {

    private TrophyManager trophyManager;
    private PlayerDataManager playerDataManager;
    private ParticleManager particleManager;
    private TrophyItemFactory trophyItemFactory;

    @Override
    public void onEnable() {
        // Migration runs first, before saveDefaultConfig writes a default file and reloadConfig
        // reads the config back from disk, so the loaded configuration reflects whatever the
        // migration left.
        MigrationManager.runMigration(this);
        saveDefaultConfig();
        reloadConfig();

        // The managers are built before any listener or the command handler is created, since
        // those receive the plugin and reach the managers through its getters.
        trophyManager = new TrophyManager(this);
        playerDataManager = new PlayerDataManager(this);
        particleManager = new ParticleManager(this);
        trophyItemFactory = new TrophyItemFactory(this);

        trophyManager.load();

        getServer().getPluginManager().registerEvents(new GuiListener(), this);
        getServer().getPluginManager().registerEvents(new ChatInputListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(this), this);
        getServer().getPluginManager().registerEvents(new InventoryItemClickListener(this), this);

        TrophiesCommand cmdHandler = new TrophiesCommand(this);
        PluginCommand cmd = getCommand("trophies");
        // getCommand returns null when plugin.yml does not declare the command; the plugin then
        // still enables, but /trophies is not wired to a handler.
        if (cmd != null) {
            cmd.setExecutor(cmdHandler);
            cmd.setTabCompleter(cmdHandler);
        }

        new Metrics(this, 25989);
        new UpdateChecker(this, 125457).checkForUpdate();

        getLogger().info("Trophies v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before the manager was built, for example if migration threw,
        // so there is nothing to save.
        if (playerDataManager != null) {
            playerDataManager.saveAll();
        }
        getLogger().info("Trophies disabled. All data saved.");
    }

    public TrophyManager getTrophyManager() { return trophyManager; }
    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
    public ParticleManager getParticleManager() { return particleManager; }
    public TrophyItemFactory getTrophyItemFactory() { return trophyItemFactory; }
}
