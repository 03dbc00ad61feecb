package it.pose.trophies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The stand-in server in a folder of its own with the plug-in loaded from target/classes, driven by
 * the console's lines.
 */
class Host {

    /**
     * Tests rely on these slots: gold at 0, star at 2 and always placeable, secret at 22 in row 3
     * with its own locked block.
     */
    static final String TROPHIES = """
            trophies:
              gold: {name: "&6Gold Cup", slot: 0, material: GOLD_BLOCK, lore: ["&7Shiny"]}
              star: {name: "&eStar", slot: 2, material: EMERALD, placement-mode: ALWAYS_PLACEABLE}
              secret: {name: "&5Secret", slot: 22, material: DIAMOND_BLOCK, locked-material: TNT}
            """;

    final File root;
    StandInServer server;

    Host(File root) throws Exception {
        this(root, TROPHIES);
    }

    Host(File root, String trophies) throws Exception {
        this.root = root;
        // Null writes no trophies.yml.
        if (trophies != null) write("trophies.yml", trophies);
        start();
    }

    void start() throws Exception {
        server = new StandInServer(root, false);
        server.load(new File("target/classes"));
    }

    /** Runs console lines and returns what they printed; an error on the way fails the test. */
    List<String> run(String... lines) {
        // Output is one growing list. Only lines from this index on belong to these commands.
        int from = server.output().size();
        for (String line : lines) server.handle(line);
        // Copied because subList is a view that later lines would change.
        List<String> out = new ArrayList<>(server.output().subList(from, server.output().size()));
        // Any SEVERE line, e.g. a failed save, fails the test.
        out.forEach(line -> assertFalse(line.startsWith("[SEVERE]"), line));
        return out;
    }

    File file(String path) {
        return new File(root, "plugins/Trophies/" + path);
    }

    String read(String path) throws IOException {
        return Files.readString(file(path).toPath());
    }

    void write(String path, String text) throws IOException {
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text);
    }

    /** Waits for a line an async task prints. */
    void await(String text) throws InterruptedException {
        // Up to 100 polls of 100 ms, about 10 seconds. The output is copied each time because the
        // async task may add to it meanwhile.
        for (int i = 0; i < 100 && new ArrayList<>(server.output()).stream().noneMatch(line -> line.contains(text)); i++) {
            Thread.sleep(100);
        }
        has(new ArrayList<>(server.output()), text);
    }

    static void has(List<String> out, String... texts) {
        for (String text : texts) {
            // Substring match, so each text may sit anywhere in any line.
            assertTrue(out.stream().anyMatch(line -> line.contains(text)), () -> "no \"" + text + "\" in:\n" + String.join("\n", out));
        }
    }

    static void lacks(List<String> out, String text) {
        assertFalse(out.stream().anyMatch(line -> line.contains(text)), () -> "\"" + text + "\" in:\n" + String.join("\n", out));
    }
}
