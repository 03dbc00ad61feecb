/*
 * Upgrades an older data folder in place and does nothing if the folder is missing. It deletes the
 * languages directory, renames config.yml to config.legacy.yml when that file lacks the
 * messages.trophy-unlocked key, and fills in missing placement-mode and particle-color values for
 * each entry in trophies.yml. Each step that acts sets a flag, and the flag triggers a final
 * summary log line.
 */
package it.pose.trophies.manager;

import it.pose.trophies.TrophiesPlugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class MigrationManager {

    public static void runMigration(TrophiesPlugin plugin) {
        File pluginFolder = plugin.getDataFolder();
        if (!pluginFolder.exists()) {
            return;
        }

        File langFolder = new File(pluginFolder, "languages");
        boolean migrated = false;

        if (langFolder.exists()) {
            plugin.getLogger().info("Legacy version detected. Starting automatic migration...");

            deleteRecursively(langFolder);
            plugin.getLogger().info("✔ Removed deprecated 'languages' directory.");
            migrated = true;
        }

        File oldConfig = new File(pluginFolder, "config.yml");
        // Passing true ignores defaults, so only a key actually present in the loaded
        // configuration counts. This step is flagged as migrated even when the rename fails.
        if (oldConfig.exists() && !plugin.getConfig().contains("messages.trophy-unlocked", true)) {
            File backupConfig = new File(pluginFolder, "config.legacy.yml");
            if (oldConfig.renameTo(backupConfig)) {
                plugin.getLogger().info("✔ Backed up old config.yml to config.legacy.yml");
            }
            migrated = true;
        }

        File trophiesFile = new File(pluginFolder, "trophies.yml");
        if (trophiesFile.exists()) {
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(trophiesFile);
            // Entries that already have a value are left unchanged. A missing placement-mode
            // becomes UNLOCK_REQUIRED, and a missing colour becomes 255, 255, 85.
            if (cfg.contains("trophies")) {
                boolean changedTrophies = false;
                for (String key : cfg.getConfigurationSection("trophies").getKeys(false)) {
                    String path = "trophies." + key;
                    if (!cfg.contains(path + ".placement-mode")) {
                        cfg.set(path + ".placement-mode", "UNLOCK_REQUIRED");
                        changedTrophies = true;
                    }
                    if (!cfg.contains(path + ".particle-color")) {
                        cfg.set(path + ".particle-color.r", 255);
                        cfg.set(path + ".particle-color.g", 255);
                        cfg.set(path + ".particle-color.b", 85);
                        changedTrophies = true;
                    }
                }
                // The file is written only when at least one entry changed; a failed save is
                // logged and is not flagged as migrated.
                if (changedTrophies) {
                    try {
                        cfg.save(trophiesFile);
                        plugin.getLogger().info("✔ Patched legacy trophies with new data requirements.");
                        migrated = true;
                    } catch (IOException e) {
                        plugin.getLogger().severe("✖ Failed to save migrated trophies.yml!");
                    }
                }
            }
        }

        if (migrated) {
            plugin.getLogger().info("Migration completed successfully! You are now running the new architecture.");
        }
    }

    /**
     * Deletes children before their directory, because File.delete removes only empty directories.
     * A null listing is skipped, and failed deletes go unreported.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }
}
