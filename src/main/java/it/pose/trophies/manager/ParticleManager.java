/*
 * Draws a timed sphere of coloured dust particles around a player after a trophy placement. The
 * constructor probes for ViaVersion through reflection, maps the server's Bukkit version string to
 * a protocol number, and picks whichever dust particle constant the running API provides.
 * spawnPlacementEffect reads its settings from the config and schedules a repeating task. When
 * ViaVersion is present, that task uses getClientProtocol to skip viewers whose client protocol is
 * below the configured minimum.
 */
package it.pose.trophies.manager;

import it.pose.trophies.TrophiesPlugin;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleManager {

    private final TrophiesPlugin plugin;
    private boolean viaVersionAvailable;
    private Method viaGetPlayerVersionMethod;
    private int serverProtocolVersion;
    private final Particle resolvedDustParticle;

    public ParticleManager(TrophiesPlugin plugin) {
        this.plugin = plugin;
        detectViaVersion();
        detectServerProtocol();

        Particle tempParticle;
        try {
            // Tries the DUST constant first and falls back to REDSTONE when the enum has no DUST.
            tempParticle = Particle.valueOf("DUST");
        } catch (IllegalArgumentException e) {
            tempParticle = Particle.valueOf("REDSTONE");
        }
        this.resolvedDustParticle = tempParticle;
    }

    private void detectViaVersion() {
        try {
            Class<?> viaClass = Class.forName("com.viaversion.viaversion.api.Via");
            Object api = viaClass.getMethod("getAPI").invoke(null);
            // Only the Method is cached; the API object is fetched again on each lookup. Any
            // reflection failure here leaves ViaVersion treated as absent.
            viaGetPlayerVersionMethod = api.getClass().getMethod("getPlayerVersion", UUID.class);
            viaVersionAvailable = true;
            plugin.getLogger().info("ViaVersion detected — client version discrimination enabled.");
        } catch (Exception ignored) {
            viaVersionAvailable = false;
            plugin.getLogger().info("ViaVersion not found — particles will use server version as baseline.");
        }
    }

    private void detectServerProtocol() {
        String version = Bukkit.getBukkitVersion();
        // The checks run from newest to oldest because contains matches substrings: the bare 1.20
        // test must come after the specific 1.20.x tests, or 1.20.4 would map to 763. Any
        // unmatched version gets the same value as 1.18.
        if (version.contains("1.21")) serverProtocolVersion = 767;
        else if (version.contains("1.20.5") || version.contains("1.20.6")) serverProtocolVersion = 766;
        else if (version.contains("1.20.3") || version.contains("1.20.4")) serverProtocolVersion = 765;
        else if (version.contains("1.20.2")) serverProtocolVersion = 764;
        else if (version.contains("1.20.1") || version.contains("1.20"))   serverProtocolVersion = 763;
        else if (version.contains("1.19"))   serverProtocolVersion = 762;
        else if (version.contains("1.18"))   serverProtocolVersion = 757;
        else serverProtocolVersion = 757;
    }

    public int getClientProtocol(Player player) {
        if (viaVersionAvailable && viaGetPlayerVersionMethod != null) {
            try {
                Object api = Class.forName("com.viaversion.viaversion.api.Via")
                        .getMethod("getAPI").invoke(null);
                // Any reflection or cast failure falls back to the server's protocol number.
                Object result = viaGetPlayerVersionMethod.invoke(api, player.getUniqueId());
                return (Integer) result;
            } catch (Exception ignored) {}
        }
        return serverProtocolVersion;
    }

    public void spawnPlacementEffect(Player source, Color color) {
        if (!plugin.getConfig().getBoolean("particles.enabled", true)) return;

        int minProtocol = plugin.getConfig().getInt("particles.min-client-protocol", 766);
        double radius = plugin.getConfig().getDouble("particles.sphere-radius", 3.0);
        int perTick = plugin.getConfig().getInt("particles.particles-per-tick", 30);
        int durationSec = plugin.getConfig().getInt("particles.duration-seconds", 5);
        // Bukkit runs 20 ticks per second, so the default 5 seconds gives 100 ticks. With the task
        // running every 2 ticks, that is 50 runs of 30 points each.
        int totalTicks = durationSec * 20;

        Particle.DustOptions dustOptions = new Particle.DustOptions(color, 1.2f);

        new BukkitRunnable() {
            int elapsed = 0;

            @Override
            public void run() {
                // Stops when the time is up, or as soon as the player logs out, since the centre
                // follows their live location.
                if (elapsed >= totalTicks || !source.isOnline()) {
                    cancel();
                    return;
                }

                Location center = source.getLocation().add(0, 1, 0);

                for (int i = 0; i < perTick; i++) {
                    // uniformly distributed point on the sphere surface
                    double theta = Math.random() * 2 * Math.PI;
                    // Taking acos of a uniform value in [-1, 1] makes the cosine of phi uniform,
                    // which keeps points from bunching at the poles.
                    double phi = Math.acos(2 * Math.random() - 1);
                    double x = radius * Math.sin(phi) * Math.cos(theta);
                    double y = radius * Math.sin(phi) * Math.sin(theta);
                    double z = radius * Math.cos(phi);

                    Location particleLoc = center.clone().add(x, y, z);

                    for (Player viewer : center.getWorld().getPlayers()) {
                        // 2500 is 50 squared, so only viewers within 50 blocks of the centre
                        // receive particles.
                        if (viewer.getLocation().distanceSquared(center) > 2500) continue;

                        // Without ViaVersion no viewer is filtered, so the minimum protocol
                        // setting has no effect.
                        if (viaVersionAvailable && getClientProtocol(viewer) < minProtocol) {
                            continue;
                        }

                        viewer.spawnParticle(resolvedDustParticle,
                                particleLoc, 1, 0, 0, 0, 0, dustOptions);
                    }
                }
                // Counts ticks rather than runs, to match the 2-tick period passed to
                // runTaskTimer.
                elapsed += 2;
            }
        }.runTaskTimer(plugin, 0, 2);
    }
}
