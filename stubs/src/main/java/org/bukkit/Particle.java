// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit;

public enum Particle {
    REDSTONE;

    /** Nothing here reads a dust particle's colour or size back. */
    public static class DustOptions {
        public DustOptions(Color color, float size) {}
    }
}
