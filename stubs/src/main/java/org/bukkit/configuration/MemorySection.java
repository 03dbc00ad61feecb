// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values by dotted path; a nested map is a child section. Added defaults are kept as values. */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection child) {
                child.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof MemorySection child ? child.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value instanceof Map<?, ?> values ? fill(new MemorySection(), values) : value);
            return;
        }
        MemorySection child = map.get(path.substring(0, dot)) instanceof MemorySection s ? s : null;
        if (child == null) {
            if (value == null) return;
            child = new MemorySection();
            map.put(path.substring(0, dot), child);
        }
        child.set(path.substring(dot + 1), value);
    }

    @Override
    public boolean contains(String path) { return contains(path, false); }

    /**
     * The ignoreDefault flag is ignored here. Bukkit, given false, also looks in the root's
     * defaults, which FileConfiguration overrides this to mimic.
     */
    @Override
    public boolean contains(String path, boolean ignoreDefault) { return get(path) != null; }

    @Override
    public boolean isSet(String path) { return contains(path, true); }

    @Override
    public void addDefault(String path, Object value) {
        if (!contains(path)) set(path, value);
    }

    @Override
    public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) { return getInt(path, 0); }

    @Override
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    @Override
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Bukkit keeps only strings and primitive wrappers from the list; this stub adds the
            // text of any non-null element, maps and lists included.
            for (Object value : values) if (value != null) list.add(value.toString());
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** Copies parsed values in, turning nested maps into child sections. */
    protected static MemorySection fill(MemorySection section, Map<?, ?> values) {
        values.forEach((key, value) -> section.map.put(String.valueOf(key),
                value instanceof Map<?, ?> child ? fill(new MemorySection(), child) : value));
        return section;
    }

    /** The values as plain nested maps, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection child ? child.toMap() : value));
        return out;
    }
}
