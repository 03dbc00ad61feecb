/*
 * Keeps the trophy definitions in memory, keyed by id, and mirrors them to trophies.yml. load
 * replaces the map from the file, filling in defaults for missing or invalid fields. save rewrites
 * the whole file from the map, so every create, update and delete is persisted at once. The
 * remaining methods query the map by id or by showcase slot, with the slot count taken from
 * showcase.rows.
 */
package it.pose.trophies.manager;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.model.Trophy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class TrophyManager {

    private final TrophiesPlugin plugin;
    private final File trophyFile;
    /**
     * LinkedHashMap keeps the file's order, which decides ties in getBySlot and getAllSorted.
     */
    private final Map<String, Trophy> trophies = new LinkedHashMap<>();

    public TrophyManager(TrophiesPlugin plugin) {
        this.plugin = plugin;
        this.trophyFile = new File(plugin.getDataFolder(), "trophies.yml");
    }

    public void load() {
        // Clearing first means a missing file or section leaves no trophies loaded, rather than
        // stale ones.
        trophies.clear();
        if (!trophyFile.exists()) return;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(trophyFile);
        ConfigurationSection section = cfg.getConfigurationSection("trophies");
        if (section == null) return;

        for (String id : section.getKeys(false)) {
            ConfigurationSection ts = section.getConfigurationSection(id);
            // Ids whose value is not a section are skipped.
            if (ts == null) continue;

            String name = ts.getString("name", "&eTrophy");
            int slot = ts.getInt("slot", 0);
            List<String> lore = ts.getStringList("lore");

            Material mat;
            try {
                // Material names are uppercased, so gold_block works; an unknown name falls back
                // to GOLD_BLOCK.
                mat = Material.valueOf(ts.getString("material", "GOLD_BLOCK").toUpperCase());
            } catch (IllegalArgumentException e) {
                mat = Material.GOLD_BLOCK;
            }

            String headTexture = ts.getString("custom-head-texture", null);

            // Each channel is clamped to 0–255 before Color.fromRGB, which rejects out-of-range
            // values; a configured r of 300 becomes 255.
            int r = ts.getInt("particle-color.r", 255);
            int g = ts.getInt("particle-color.g", 215);
            int b = ts.getInt("particle-color.b", 0);
            Color particleColor = Color.fromRGB(
                    Math.clamp(r, 0, 255),
                    Math.clamp(g, 0, 255),
                    Math.clamp(b, 0, 255)
            );

            // An unknown mode name keeps UNLOCK_REQUIRED.
            Trophy.PlacementMode mode = Trophy.PlacementMode.UNLOCK_REQUIRED;
            try {
                mode = Trophy.PlacementMode.valueOf(ts.getString("placement-mode", "UNLOCK_REQUIRED").toUpperCase());
            } catch (IllegalArgumentException e) {
                // fallback
            }

            Material lockedMaterial = null;
            // An absent or unknown locked-material leaves the field null.
            if (ts.contains("locked-material")) {
                try {
                    lockedMaterial = Material.valueOf(ts.getString("locked-material").toUpperCase());
                } catch (IllegalArgumentException ignored) {}
            }

            trophies.put(id, new Trophy(id, name, slot, mat, lore, headTexture, particleColor, mode, lockedMaterial));
        }
        plugin.getLogger().info("Loaded " + trophies.size() + " trophies.");
    }

    public void save() {
        // The configuration is built from scratch, so trophies not in memory, and any keys this
        // method does not write, are dropped on save.
        YamlConfiguration cfg = new YamlConfiguration();
        for (Trophy t : trophies.values()) {
            String path = "trophies." + t.getId();
            cfg.set(path + ".name", t.getName());
            cfg.set(path + ".slot", t.getSlot());
            cfg.set(path + ".material", t.getMaterial().name());
            cfg.set(path + ".lore", t.getLore());
            cfg.set(path + ".custom-head-texture", t.getCustomHeadTexture());
            cfg.set(path + ".particle-color.r", t.getParticleColor().getRed());
            cfg.set(path + ".particle-color.g", t.getParticleColor().getGreen());
            cfg.set(path + ".particle-color.b", t.getParticleColor().getBlue());
            cfg.set(path + ".placement-mode",   t.getPlacementMode().name());
            if (t.getLockedMaterial() != null) {
                cfg.set(path + ".locked-material", t.getLockedMaterial().name());
            } else {
                // Setting null removes the key from a Bukkit configuration.
                cfg.set(path + ".locked-material", null);
            }
        }
        try {
            cfg.save(trophyFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save trophies.yml", e);
        }
    }

    public Trophy get(String id) { return trophies.get(id); }

    public Collection<Trophy> getAll() { return Collections.unmodifiableCollection(trophies.values()); }

    public List<Trophy> getAllSorted() {
        List<Trophy> list = new ArrayList<>(trophies.values());
        // List.sort is stable, so trophies that share a slot keep their load order.
        list.sort(Comparator.comparingInt(Trophy::getSlot));
        return list;
    }

    public boolean exists(String id) { return trophies.containsKey(id); }

    public void create(Trophy trophy) {
        trophies.put(trophy.getId(), trophy);
        save();
    }

    /**
     * Same as create: put replaces any trophy with the same id, and a new id adds an entry.
     */
    public void update(Trophy trophy) {
        trophies.put(trophy.getId(), trophy);
        save();
    }

    public void delete(String id) {
        trophies.remove(id);
        save();
    }

    /**
     * Returns the first trophy in map order with that slot, or null if none has it.
     */
    public Trophy getBySlot(int slot) {
        for (Trophy t : trophies.values()) {
            if (t.getSlot() == slot) return t;
        }
        return null;
    }

    public Material getLockedMaterial(Trophy trophy) {
        return trophy.getLockedMaterial();
    }

    public boolean isSlotTaken(int slot, String excludeId) {
        for (Trophy t : trophies.values()) {
            // With a null excludeId no trophy is excluded, because equals(null) is false.
            if (t.getSlot() == slot && !t.getId().equals(excludeId)) return true;
        }
        return false;
    }

    /**
     * Scans slots from 0 upward; with the default 3 rows that is 0 to 26, and it returns -1 when
     * all are taken.
     */
    public int getFirstAvailableSlot() {
        int maxSlots = getMaxSlots();
        for (int i = 0; i < maxSlots; i++) {
            if (!isSlotTaken(i, null)) return i;
        }
        return -1;
    }

    public int getMaxSlots() {
        return plugin.getConfig().getInt("showcase.rows", 3) * 9;
    }
}
