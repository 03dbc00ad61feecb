// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String text;

    public NamespacedKey(Plugin plugin, String key) {
        // No key check here, unlike Bukkit.
        this.text = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NamespacedKey k && k.text.equals(text); }

    @Override
    public int hashCode() { return text.hashCode(); }

    @Override
    public String toString() { return text; }
}
