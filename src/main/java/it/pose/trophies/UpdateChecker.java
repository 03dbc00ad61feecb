package it.pose.trophies;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;

/**
 * Reads the latest released version of the resource from SpigotMC's API, off the server thread,
 * and logs it against the running version. A failed check is only logged.
 */
public class UpdateChecker {

    private final TrophiesPlugin plugin;
    private final int resourceId;

    public UpdateChecker(TrophiesPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void checkForUpdate() {
        // Read before scheduling, so the task captures a plain string and never touches the plugin
        // description off the server thread.
        String current = plugin.getDescription().getVersion();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream in = URI.create("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId)
                    .toURL().openStream()) {
                // Trimmed so a trailing newline in the body does not count as a difference. The
                // check is an exact string match, so any mismatch is logged as a new version.
                String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (latest.equals(current)) {
                    plugin.getLogger().info("You are running the latest version (" + current + ").");
                } else {
                    plugin.getLogger().info("A new version is available: " + latest + " (running " + current + ").");
                }
            } catch (IOException e) {
                // Only IOException is caught. The exception's own text is logged in place of a
                // stack trace.
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }
}
