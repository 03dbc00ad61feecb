package it.pose.trophies;

import static it.pose.trophies.Host.has;
import static it.pose.trophies.Host.lacks;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Steve, an op, works the admin screens by clicks and chat lines; the editor's screens are opened
 * on the Gold Cup (first in the trophy list).
 */
class AdminTest {

    /**
     * Slot 0 of the trophy list holds gold, the first trophy.
     */
    static final String EDIT_GOLD = "Steve click 0";

    @TempDir
    File dir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(dir);
        // Every test starts on Steve's admin main menu. Alex stays a player without admin
        // permission.
        host.run("join Steve op", "join Alex", "Steve /trophies admin");
    }

    @Test
    void mainMenuNavigates() {
        has(host.run("Alex /trophies admin"), "[Alex] &cYou don't have permission to do that.");
        // Each submenu's back button (45 in the lists, 27 in settings) returns to the main menu.
        // 22 closes it, leaving the player's own Crafting view.
        List<String> out = host.run("Steve show", "Steve click 11", "Steve show", "Steve click 45", "Steve click 13",
                "Steve show", "Steve click 27", "Steve click 15", "Steve show", "Steve click 45", "Steve click 22", "Steve show");
        has(out, "view: &4&lTrophies Admin", "view: &4&lTrophies &8(Page 1)", "view: &4&lShowcase Settings",
                "view: &4&lView Player Showcase &8(Page 1)", "view: Crafting");
    }

    @Test
    void trophyListCreatesEditsAndDeletes() throws Exception {
        host.run("Steve click 11");
        // 53 creates a default trophy and opens its editor. The title adds &e before the default
        // name &eTrophy.
        has(host.run("Steve click 53", "Steve show"), "[Steve] &aCreated trophy with ID: &e", "view: &4&lEdit Trophy: &e&eTrophy");
        // The new trophy takes slot 1, the first free one, since gold holds 0 and star holds 2.
        assertTrue(host.read("trophies.yml").contains("slot: 1\n"));
        // 36 leaves the editor. A shift-click in the list deletes with no confirm screen, and the
        // remaining trophies move up: the new one to 0 and star to 1.
        has(host.run("Steve click 36", "Steve click 0 SHIFT_LEFT", "Steve show"), "[Steve] &cDeleted trophy: &egold",
                "0: GOLD_BLOCK x1 \"&e&eTrophy\"", "1: EMERALD x1 \"&e&eStar\"");
        has(host.run("Steve click 1", "Steve show"), "view: &4&lEdit Trophy: &e&eStar");
    }

    @Test
    void trophyListPagesAndRefusesWhenFull() throws Exception {
        // 54 trophies t0-t53 fill slots 0-53, every slot of a 6-row showcase.
        host.write("trophies.yml", IntStream.range(0, 54).mapToObj(i -> "  t" + i + ": {slot: " + i + "}")
                .collect(Collectors.joining("\n", "trophies:\n", "\n")));
        host.write("config.yml", host.read("config.yml").replace("rows: 3", "rows: 6"));
        host.run("Steve /trophies reload", "Steve /trophies admin", "Steve click 11");
        List<String> out = host.run("Steve click 50", "Steve show");
        // Page 2 holds slots 0-17, so 18 entries: 54 - 18 = 36 per page.
        has(out, "view: &4&lTrophies &8(Page 2)", "17: GOLD_BLOCK", "48: ARROW x1 \"&a← Previous Page\"");
        lacks(out, "18: GOLD_BLOCK");
        // A 55th trophy is refused because all 54 showcase slots are taken.
        has(host.run("Steve click 53"), "[Steve] &cThe showcase is full! Increase the rows first.");
    }

    @Test
    void editorRenamesAndPicksSlotBlockAndHead() throws Exception {
        host.run("Steve click 11", EDIT_GOLD);
        has(host.run("Steve click 10", "Steve chat &aShiny Cup", "Steve show"), "[Steve] &aName updated to: &aShiny Cup",
                "view: &4&lEdit Trophy: &e&aShiny Cup");
        // 12 opens the slot picker. Gold's own slot 0 is marked current, and star's slot 2 is
        // refused.
        has(host.run("Steve click 12", "Steve show", "Steve click 2"), "0: YELLOW_STAINED_GLASS_PANE x1 \"&e★ Current Slot (0)\"",
                "[Steve] &cSlot 2 is already taken.");
        has(host.run("Steve click 6"), "[Steve] &aSlot updated to: &e6");
        // 50 goes to page 2 and 48 back to page 1, where slot 1 is DIAMOND_BLOCK.
        has(host.run("Steve click 14", "Steve click 50", "Steve show", "Steve click 48", "Steve click 1"),
                "view: &4&lPick Display Block &8(Page 2)", "[Steve] &aMaterial set to: &eDIAMOND_BLOCK");
        // 53 reads a material name from chat. The name is matched regardless of case, so tnt sets
        // TNT.
        has(host.run("Steve click 14", "Steve click 53", "Steve chat nope", "Steve click 53", "Steve chat tnt"),
                "[Steve] &cUnknown material: '&enope&c'. Try again.", "[Steve] &aMaterial set to: &eTNT");

        // Base64 of a skin JSON. The test checks it is stored in trophies.yml verbatim.
        String texture = Base64.getEncoder().encodeToString(
                "{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/cup\"}}}".getBytes());
        // 47 reads a texture from chat. Editor slot 4 shows the trophy, now a PLAYER_HEAD.
        has(host.run("Steve click 14", "Steve click 47", "Steve chat " + texture, "Steve show"),
                "[Steve] &aCustom head texture applied!", "4: PLAYER_HEAD x1 \"&6&l&aShiny Cup\"");
        assertTrue(host.read("trophies.yml").contains(texture));
        has(host.run("Steve click 14", "Steve click 47", "Steve chat clear"), "[Steve] &aCustom head texture removed.");
        String trophies = host.read("trophies.yml");
        // Both edits reached the file: slot 6 stays and the texture is gone.
        assertTrue(trophies.contains("slot: 6") && !trophies.contains(texture), trophies);
    }

    @Test
    void editorSetsLoreColourModeLockedBlockAndDeletes() throws Exception {
        host.run("Steve click 11", EDIT_GOLD);
        // 16 collects lore lines until "done". Two lines are kept, numbered from 1.
        has(host.run("Steve click 16", "Steve chat &7First", "Steve chat Second", "Steve chat done", "Steve show"),
                "[Steve] &a+ Added line &7(Line 2)", "[Steve] &aTrophy lore completely updated!", "[&7Current: &f2 lines");
        has(host.run("Steve click 19", "Steve click 0"), "[Steve] &aParticle color set to R=255 G=0 B=0");
        // Two numbers are rejected. Out-of-range values are clamped: 300 becomes 255 and -5
        // becomes 0.
        has(host.run("Steve click 19", "Steve click 22", "Steve chat 1,2", "Steve click 22", "Steve chat 300, -5, 10"),
                "[Steve] &cInvalid format. Expected: R,G,B", "[Steve] &aParticle color set to R=255 G=0 B=10");
        // 21 switches the mode from Unlock Required to Always Placeable.
        has(host.run("Steve click 21", "Steve show"), "21: OAK_DOOR x1 \"&ePlacement Mode\" [&7Current: &aAlways Placeable");
        has(host.run("Steve click 25", "Steve show", "Steve click 6"), "view: &4&lPick Locked Block &8(Page 1)",
                "[Steve] &cLocked material set to: &eTNT");
        String trophies = host.read("trophies.yml");
        // b: 10 is the blue part of the colour set above.
        assertTrue(trophies.contains("- Second") && trophies.contains("b: 10") && trophies.contains("locked-material: TNT")
                && trophies.contains("placement-mode: ALWAYS_PLACEABLE"), trophies);

        // A plain click on delete only warns. Deleting needs a shift-click.
        has(host.run("Steve click 31"), "[Steve] &eShift-click the TNT to confirm deletion.");
        has(host.run("Steve click 31 SHIFT_LEFT", "Steve show"), "[Steve] &cDeleted trophy: &egold", "view: &4&lTrophies &8(Page 1)");
    }

    @Test
    void showcaseSettingsChangeWhatTheShowcaseShows() {
        host.run("Steve click 13");
        // Removing a row is refused because secret's slot 22 lies in row 3 of 3 (slots 18-26).
        has(host.run("Steve click 10"), "[Steve] &cCannot shrink! Trophy '&esecret&c' is in slot 22. Move it first.");
        // Four adds from 3 rows would make 7. The stack shows 6, the cap.
        has(host.run("Steve click 16", "Steve click 16", "Steve click 16", "Steve click 16", "Steve show"), "13: CHEST x6");
        // The extra add left 6, so one remove gives 5.
        has(host.run("Steve click 16", "Steve click 10", "Steve show"), "13: CHEST x5");
        has(host.run("Steve click 19", "Steve chat &bMy Shelf"), "[Steve] &aTitle updated.");
        has(host.run("Steve click 22", "Steve chat lime_stained_glass_pane"), "[Steve] &aEmpty slot material updated.");
        has(host.run("Steve click 25", "Steve chat nope"), "[Steve] &cUnknown material.");
        has(host.run("Steve click 25", "Steve chat red_wool"), "[Steve] &aLocked slot material updated.");

        // 5 rows give 45 slots. Locked gold uses the configured RED_WOOL, and secret keeps its own
        // TNT over it.
        has(host.run("Alex /trophies", "Alex show"), "view: &bMy Shelf (CHEST, 45 slots)", "0: RED_WOOL x1 \"&c✖ Locked\"",
                "1: LIME_STAINED_GLASS_PANE x1 \"&7— Empty —\"", "2: LIME_STAINED_GLASS_PANE x1 \"&eStar\"", "22: TNT x1");
    }

    @Test
    void playerListOpensShowcasesPurgeAndSearch() {
        host.run("console /trophies give Alex gold");
        // Unlocked but not placed, gold's slot shows a gray pane under its name.
        String alexShowcase = "0: GRAY_STAINED_GLASS_PANE x1 \"&6Gold Cup\"";
        // 15 opens the player list with Alex at slot 1. Clicking his head opens his showcase.
        has(host.run("Steve click 15", "Steve show", "Steve click 1", "Steve show"), "1: PLAYER_HEAD x1 \"&dAlex\"", alexShowcase);
        // A shift-click on a head asks to purge, and 15 in that screen cancels.
        has(host.run("Steve /trophies admin", "Steve click 15", "Steve click 1 SHIFT_LEFT", "Steve show", "Steve click 15"),
                "view: &4&lPurge: &rAlex?", "[Steve] &ePurge cancelled.");
        // 53 searches by a chat name. An unknown name is reported and the list stays open.
        has(host.run("Steve /trophies admin", "Steve click 15", "Steve click 53", "Steve chat Nobody", "Steve show"),
                "[Steve] &cPlayer '&eNobody&c' is not online.", "view: &4&lView Player Showcase");
        // The name is matched regardless of case.
        has(host.run("Steve click 53", "Steve chat alex", "Steve show"), alexShowcase);
    }
}
