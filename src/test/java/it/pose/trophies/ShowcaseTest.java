/*
 * Drives the trophy showcase through scripted lines that a Host runs against a fresh temporary
 * directory, then checks the returned output for lines that must or must not appear. Each test
 * first joins Steve, Alex and Bob, then acts mostly as Alex: giving trophies from the console,
 * opening the showcase, a chest or his own inventory, and clicking raw slots. The lines in one run
 * call execute in order, so a later "show" reflects the clicks before it. Assertions read slot
 * dumps, cursor lines, chat lines tagged with the player's name, and particle counts.
 */
package it.pose.trophies;

import static it.pose.trophies.Host.has;
import static it.pose.trophies.Host.lacks;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A 3-row showcase: raw slots 0-26 are the showcase, 27-62 Alex's inventory (27 his first hotbar
 * slot); in his own view the inventory starts at raw slot 5.
 */
class ShowcaseTest {

    @TempDir
    File dir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(dir);
        host.run("join Steve op", "join Alex", "join Bob", "Bob client 765");
    }

    @Test
    void drawsEmptyLockedAvailableAndPlacedSlots() {
        has(host.run("Alex /trophies", "Alex show"), "0: BARRIER x1 \"&c✖ Locked\"", "1: GRAY_STAINED_GLASS_PANE x1 \"&7— Empty —\"",
                "2: GRAY_STAINED_GLASS_PANE x1 \"&eStar\" [, &a▶ Trophy Available!, &e▶ Click to place] glint",
                "22: TNT x1 \"&c✖ Locked\"");
        // Before the give, slot 0 shows as locked; after giving gold and clicking that slot, it
        // shows the placed cup.
        host.run("console /trophies give Alex gold", "Alex /trophies", "Alex click 0");
        has(host.run("Alex show"), "0: GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny, , &a✔ Placed]");
    }

    @Test
    void clickingAnAvailableSlotPlacesTheItemWithParticles() {
        host.run("console /trophies give Alex gold", "Alex /trophies");
        List<String> out = host.run("Alex click 0", "tick 10", "Alex show", "Steve show", "Bob show");
        has(out, "[Alex] &aYou placed the trophy: &e&6Gold Cup", "0: GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny, , &a✔ Placed]",
                "particles: 180", "particles: 0");
        // Placing takes the item out of Alex's inventory, so raw slot 27 no longer holds the gold.
        lacks(out, "27: GOLD_BLOCK");
    }

    @Test
    void placesFromTheCursorAndByShiftClickBelow() {
        host.run("console /trophies give Alex gold", "console /trophies give Alex star", "Alex /trophies");
        // Clicking raw slot 27 lifts the gold onto the cursor; the later click on showcase slot 10
        // places it, yet it lands in its own slot 0, not slot 10.
        has(host.run("Alex click 27", "Alex show"), "cursor: GOLD_BLOCK x1");
        has(host.run("Alex click 10", "Alex click 28 SHIFT_LEFT", "Alex show"), "0: GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny, , &a✔ Placed]",
                "2: EMERALD x1 \"&eStar\" [, &a✔ Placed]", "cursor: empty");
        lacks(host.run("Alex show"), "28: EMERALD");
    }

    @Test
    void placingNeedsTheTrophyUnlockedOrTheBypass() {
        host.run("console /trophies give Alex gold", "console /trophies give Alex gold", "Steve /trophies purge Alex", "Steve click 11");
        // After the close Alex's own view is open, where raw slot 5 is his first inventory slot;
        // the refused shift-click leaves both golds there as "5: GOLD_BLOCK x2".
        List<String> out = host.run("Alex /trophies", "Alex click 27 SHIFT_LEFT", "Alex close", "Alex click 5", "Alex show");
        has(out, "[Alex] &cYou haven't unlocked this trophy yet!", "5: GOLD_BLOCK x2");
        lacks(out, "You placed");

        // With the bypass the same click places one of the two golds, leaving x1 at slot 5; a
        // second click is then refused because that trophy is already placed.
        has(host.run("perm Alex trophies.bypass-unlock true", "Alex click 5", "Alex show"),
                "[Alex] &aYou placed the trophy: &e&6Gold Cup", "5: GOLD_BLOCK x1");
        has(host.run("Alex click 5"), "[Alex] &cThis trophy is already placed!");
    }

    @Test
    void clickingATrophyInTheOwnInventoryPlacesIt() {
        host.run("console /trophies give Alex star", "Alex item STONE");
        // In his own view the star sits at raw slot 5 and the stone at 6: clicking 5 places the
        // star, while clicking 6 only lifts the stone onto the cursor.
        List<String> out = host.run("Alex inv", "Alex click 5", "Alex click 6", "Alex show", "Alex /trophies", "Alex show");
        has(out, "[Alex] &aYou placed the trophy: &e&eStar", "cursor: STONE x1", "2: EMERALD x1 \"&eStar\" [, &a✔ Placed]");
        lacks(out, "5: EMERALD");
    }

    @Test
    void aChestRefusesTrophiesButTakesOtherItems() {
        host.run("console /trophies give Alex gold", "Alex item DIAMOND", "Alex chest");
        // In the 3-row chest the gold at raw 27 is refused by shift-click, by dropping it from the
        // cursor into slot 0 and by a number-key swap into slot 3. The diamond shift-clicked from
        // 28 lands in chest slot 0, and after the close the gold is back at 27.
        List<String> out = host.run("Alex click 27 SHIFT_LEFT", "Alex click 27", "Alex click 0", "Alex close",
                "Alex chest", "Alex click 3 NUMBER_KEY 0", "Alex click 28 SHIFT_LEFT", "Alex show");
        has(out, "[Alex] &cYou cannot store trophies in containers!", "0: DIAMOND x1", "27: GOLD_BLOCK x1");
        lacks(out, "3: GOLD_BLOCK");
        lacks(out, "0: GOLD_BLOCK");
    }
}
