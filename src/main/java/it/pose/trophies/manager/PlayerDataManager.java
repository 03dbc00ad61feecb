package it.pose.trophies.manager;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.model.PlayerTrophyData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps one PlayerTrophyData per player, read from playerdata/&lt;uuid&gt;.yml the first time it is
 * asked for, so offline players can be read and changed too.
 */
public class PlayerDataManager {

    private final TrophiesPlugin plugin;
    private final File dataFolder;
    /**
     * Entries are never removed here, so every player read once stays cached and is written again
     * by saveAll.
     */
    private final Map<UUID, PlayerTrophyData> loaded = new HashMap<>();

    public PlayerDataManager(TrophiesPlugin plugin) {
        this.plugin = plugin;
        this.dataFolder = new File(plugin.getDataFolder(), "playerdata");
    }

    public PlayerTrophyData getData(UUID uuid) {
        return loaded.computeIfAbsent(uuid, id -> {
            // A missing key reads as an empty list, so a player with no file starts with nothing
            // unlocked or placed.
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file(id));
            // Copied into HashSets so the sets can be changed. Duplicate ids in the file collapse
            // to one.
            return new PlayerTrophyData(id, new HashSet<>(cfg.getStringList("unlocked")),
                    new HashSet<>(cfg.getStringList("placed")));
        });
    }

    public void save(UUID uuid) {
        // Goes through getData, so saving a player who is not cached first reads their file.
        PlayerTrophyData data = getData(uuid);
        // A fresh configuration, so the file is rewritten with only these two keys.
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.set("unlocked", new ArrayList<>(data.getUnlockedTrophies()));
        cfg.set("placed", new ArrayList<>(data.getPlacedTrophies()));
        try {
            cfg.save(file(uuid));
        } catch (IOException e) {
            // A failed write is only logged. The cached data stays as it was and is written again
            // on the next save.
            plugin.getLogger().log(Level.SEVERE, "Failed to save trophy data of " + uuid, e);
        }
    }

    public void saveAll() {
        // save calls getData only for ids already present, so the map does not change during this
        // loop.
        for (UUID uuid : loaded.keySet()) {
            save(uuid);
        }
    }

    private File file(UUID uuid) {
        return new File(dataFolder, uuid + ".yml");
    }
}
