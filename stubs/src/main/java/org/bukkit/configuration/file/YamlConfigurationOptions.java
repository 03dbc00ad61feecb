// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    String header;

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    /** Defaults are stored as values when added, so they are always copied. */
    public YamlConfigurationOptions copyDefaults(boolean value) { return this; }
}
