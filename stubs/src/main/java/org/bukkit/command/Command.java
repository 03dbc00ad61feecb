// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
