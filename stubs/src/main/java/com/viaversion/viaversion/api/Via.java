// Stand-in for ViaVersion's API entry point (an optional plug-in no registry here serves): only the
// members ParticleManager reaches by reflection. Each player's client protocol is set with the
// console line "<name> client <protocol>".
package com.viaversion.viaversion.api;

import java.util.UUID;

import org.bukkit.Bukkit;

import standin.StandInPlayer;
import standin.StandInServer;

public final class Via {

    private static final Via API = new Via();

    private Via() {}

    public static Via getAPI() { return API; }

    public int getPlayerVersion(UUID uuid) {
        StandInPlayer player = ((StandInServer) Bukkit.getServer()).player(uuid);
        return player == null ? StandInPlayer.CURRENT_PROTOCOL : player.clientProtocol;
    }
}
