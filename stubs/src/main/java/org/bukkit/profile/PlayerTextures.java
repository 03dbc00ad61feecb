// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {
    URL getSkin();
    void setSkin(URL skinUrl);
}
