package it.pose.trophies;

import static it.pose.trophies.Host.has;
import static it.pose.trophies.Host.lacks;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    File dir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(dir);
        host.run("join Steve op", "join Alex");
    }

    @Test
    void showcaseIsForPlayersWithPermission() {
        has(host.run("console /trophies"), "[console] &cOnly players can open the showcase.");
        has(host.run("Alex /trophies", "Alex show"), "view: &6Trophy Showcase (CHEST, 27 slots)");
        // Alex closes the showcase first, so after the refusal the view is Crafting.
        has(host.run("perm Alex trophies.use false", "Alex close", "Alex /trophies", "Alex show"),
                "[Alex] &cYou don't have permission to do that.", "view: Crafting");
    }

    @Test
    void anotherPlayersShowcaseIsReadOnly() throws Exception {
        host.run("console /trophies give Alex gold");
        // Clicking an available trophy in another player's showcase places nothing.
        List<String> out = host.run("Steve /trophies player alex", "Steve show", "Steve click 0");
        has(out, "0: GRAY_STAINED_GLASS_PANE x1 \"&6Gold Cup\" [, &a▶ Trophy Available!, &e▶ Click to place] glint");
        lacks(out, "placed");
        // The file shows the click changed nothing stored.
        assertTrue(host.read("playerdata/" + uuid("Alex") + ".yml").contains("placed: []"));

        has(host.run("Alex /trophies player Steve"), "[Alex] &cYou don't have permission to do that.");
        has(host.run("Steve /trophies player Nobody"), "[Steve] &cPlayer not found.");
        has(host.run("Steve /trophies player"), "[Steve] &cUsage: /trophies player <name>");
    }

    @Test
    void unlockAnswersEachCase() throws Exception {
        // Ids match regardless of case, so GOLD unlocks gold. Both the sender and the target are
        // told.
        has(host.run("console /trophies unlock Alex GOLD"), "[console] &aSuccessfully unlocked &e&6Gold Cup &afor &eAlex&a.",
                "[Alex] &aYou unlocked the trophy: &e&6Gold Cup");
        // The unlock is written at once, not only on quit.
        assertTrue(host.read("playerdata/" + uuid("Alex") + ".yml").contains("- gold"));
        has(host.run("console /trophies unlock Alex gold"), "[console] &eAlex &calready has &e&6Gold Cup &cunlocked.");
        has(host.run("console /trophies unlock Alex nope"), "[console] &cTrophy not found.");
        has(host.run("console /trophies unlock Nobody gold"), "[console] &cPlayer not found.");
        has(host.run("console /trophies unlock Alex"), "[console] &cUsage: /trophies unlock <player> <trophy_id>");
        has(host.run("Alex /trophies unlock Alex star"), "[Alex] &cYou don't have permission to do that.");
    }

    @Test
    void giveHandsTheItemOrDropsItWhenTheInventoryIsFull() {
        List<String> out = host.run("Steve /trophies give Alex gold", "Alex show");
        has(out, "[Steve] &aGave &e&6Gold Cup &ato &eAlex&a.", "[Alex] &aYou received the trophy item: &e&6Gold Cup",
                "[Alex] &aYou unlocked the trophy: &e&6Gold Cup", "5: GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny]");

        // A second give hands over another item but does not unlock again.
        lacks(host.run("Steve /trophies give Alex gold"), "You unlocked");

        // 36 full stacks take every storage slot, so the trophy drops at Steve's location, 0,64,0.
        IntStream.range(0, 36).forEach(i -> host.run("Steve item STONE 64"));
        has(host.run("console /trophies give Steve gold"), "dropped GOLD_BLOCK x1 \"&6Gold Cup\" [&7Shiny] at 0.0,64.0,0.0",
                "[Steve] &eInventory full — trophy dropped at your feet.");
    }

    @Test
    void reloadReadsConfigAndTrophiesAgain() throws Exception {
        // Replaces the three trophies from Host with one.
        host.write("trophies.yml", "trophies:\n  cup: {name: \"&aCup\", slot: 3}\n");
        host.write("config.yml", host.read("config.yml").replace("&6Trophy Showcase", "&bShelf"));
        has(host.run("Alex /trophies reload"), "[Alex] &cYou don't have permission to do that.");
        has(host.run("Steve /trophies reload"), "Loaded 1 trophies.", "[Steve] &aConfiguration and trophies reloaded.");
        // cup has no locked-material, so the default BARRIER shows.
        has(host.run("Steve /trophies", "Steve show"), "view: &bShelf", "3: BARRIER x1 \"&c✖ Locked\"");
    }

    @Test
    void purgeWipesOnConfirmAndKeepsOnCancel() throws Exception {
        // Alex quits, so the purge works on an offline player's file.
        host.run("console /trophies unlock Alex gold", "quit Alex");
        String file = "playerdata/" + uuid("Alex") + ".yml";
        has(host.run("Steve /trophies purge Alex", "Steve show", "Steve click 15"), "view: &4&lPurge: &rAlex?",
                "[Steve] &ePurge cancelled.");
        assertTrue(host.read(file).contains("- gold"));

        // 11 confirms. The file is rewritten with empty lists.
        has(host.run("Steve /trophies purge Alex", "Steve click 11"), "[Steve] &aSuccessfully wiped all data for &eAlex&a.");
        assertTrue(host.read(file).contains("unlocked: []"));
        has(host.run("Steve /trophies purge"), "[Steve] &cUsage: /trophies purge <player>");
    }

    @Test
    void helpUnknownSubCommandAndTabCompletionByPermission() {
        has(host.run("Alex /trophies help"), "[Alex] &e/trophies give <player> <id> &7— Give a trophy item (also unlocks it)");
        has(host.run("Alex /trophies dance"), "[Alex] &cUnknown sub-command. Use /trophies help.");
        has(host.run("Alex tab /trophies "), "tab: help");
        lacks(host.run("Alex tab /trophies "), "admin");
        // Only sub-commands the sender may use are offered.
        has(host.run("Steve tab /trophies "), "tab: help, admin, reload, purge, player, unlock, give");
        // The prefix is matched regardless of case.
        has(host.run("Steve tab /trophies GI"), "tab: give");
        has(host.run("Steve tab /trophies give a"), "tab: Alex");
        has(host.run("Steve tab /trophies unlock Alex s"), "tab: star, secret");
    }

    static String uuid(String name) {
        // Name-based UUID of "OfflinePlayer:" plus the name, the scheme offline-mode servers use.
        return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString();
    }
}
