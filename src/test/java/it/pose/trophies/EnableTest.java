package it.pose.trophies;

import static it.pose.trophies.Host.has;
import static it.pose.trophies.Host.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @TempDir
    File dir;

    @Test
    void enablesWithDefaultsAndSavesPlayersOnDisable() throws Exception {
        Host host = new Host(dir);
        // Host writes three trophies, so 3 are loaded.
        has(host.server.output(), "Loaded 3 trophies.", "ViaVersion detected", "Trophies v1.0.0 enabled!");
        assertTrue(host.read("config.yml").contains("trophy-unlocked"));
        assertTrue(new File(dir, "plugins/bStats/config.yml").exists());
        // The update check runs off the server thread, so its line is waited for rather than read
        // at once.
        host.await("Could not check for updates");

        has(host.run("join Steve op", "Steve /trophies help"), "&6&l── Trophies Help ──");
        has(host.run("stop"), "Trophies disabled. All data saved.");
        // Only Steve joined, so stopping writes exactly one player file.
        assertEquals(1, host.file("playerdata").list().length);
    }

    @Test
    void migratesALegacyDataFolderOnce() throws Exception {
        File folder = new File(dir, "plugins/Trophies");
        new File(folder, "languages").mkdirs();
        Files.writeString(new File(folder, "languages/en.yml").toPath(), "hello: hi");
        Files.writeString(new File(folder, "config.yml").toPath(), "prefix: old");

        // This trophy has no placement-mode, which the migration adds.
        Host host = new Host(dir, "trophies:\n  cup: {name: Cup, slot: 1, particle-color: {r: 1, g: 2, b: 3}}\n");
        has(host.server.output(), "Removed deprecated 'languages'", "Backed up old config.yml",
                "Patched legacy trophies", "Migration completed");
        assertFalse(new File(folder, "languages").exists());
        // The old config is kept as config.legacy.yml, and a new default config.yml is written.
        assertTrue(host.read("config.legacy.yml").contains("prefix: old"));
        assertTrue(host.read("config.yml").contains("trophy-unlocked"));
        String trophies = host.read("trophies.yml");
        assertTrue(trophies.contains("placement-mode: UNLOCK_REQUIRED") && trophies.contains("r: 1"), trophies);

        host.run("stop");
        host.start();
        // The second start finds nothing left to migrate.
        lacks(host.server.output(), "Migration");
    }

    @Test
    void playerDataSurvivesQuitJoinAndRestart() throws Exception {
        Host host = new Host(dir);
        // "Alex click 0" places gold. The quit and join that follow must keep it placed.
        host.run("join Alex", "console /trophies give Alex gold", "console /trophies unlock Alex secret",
                "Alex /trophies", "Alex click 0", "quit Alex", "join Alex");
        has(host.run("Alex /trophies", "Alex show"), "0: GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny, , &a✔ Placed]");

        host.run("stop");
        host.start();
        List<String> out = host.run("join Alex", "Alex /trophies", "Alex show");
        // secret is unlocked but not placed, so its slot shows a gray pane under its name.
        has(out, "0: GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny, , &a✔ Placed]", "22: GRAY_STAINED_GLASS_PANE x1 \"&5Secret\"");
    }
}
