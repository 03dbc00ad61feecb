// Stand-in server: a player profile and its textures (only the skin URL).
package standin;

import java.net.URL;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class StandInProfile implements PlayerProfile, PlayerTextures {

    private final UUID uuid;
    private final String name;
    private URL skin;

    StandInProfile(UUID uuid, String name, URL skin) {
        this.uuid = uuid;
        this.name = name;
        this.skin = skin;
    }

    /** A copy: changes reach the profile only through setTextures. */
    @Override
    public PlayerTextures getTextures() { return new StandInProfile(uuid, name, skin); }

    @Override
    public void setTextures(PlayerTextures textures) { this.skin = textures == null ? null : textures.getSkin(); }

    @Override
    public URL getSkin() { return skin; }

    @Override
    public void setSkin(URL skinUrl) { this.skin = skinUrl; }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInProfile p && Objects.equals(p.uuid, uuid) && Objects.equals(p.name, name)
                && Objects.equals(String.valueOf(p.skin), String.valueOf(skin));
    }

    @Override
    public int hashCode() { return Objects.hash(uuid, name, String.valueOf(skin)); }
}
