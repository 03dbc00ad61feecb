// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.enchantments;

public abstract class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment() {};
}
