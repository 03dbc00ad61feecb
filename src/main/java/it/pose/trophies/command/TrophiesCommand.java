/*
 * Handles /trophies and its tab completion. onCommand lowercases the first argument and dispatches
 * to one handler per sub-command; each handler checks sender type and permission, then argument
 * count, resolves an online target and a trophy, and then opens a GUI, unlocks and saves, hands
 * out an item, reloads, or opens a purge confirmation. Feedback text comes from config keys with
 * inline fallbacks, has {name} and {player} filled in, and is colorized through msg. Every path
 * returns true, so Bukkit never prints the plugin.yml usage line.
 */
package it.pose.trophies.command;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.gui.ShowcaseGui;
import it.pose.trophies.gui.admin.AdminMainGui;
import it.pose.trophies.gui.admin.AdminPurgeConfirmGui;
import it.pose.trophies.model.PlayerTrophyData;
import it.pose.trophies.model.Trophy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TrophiesCommand implements TabExecutor {

    private final TrophiesPlugin plugin;

    public TrophiesCommand(TrophiesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the sender opens their own showcase.
        if (args.length == 0) {
            return handleDefault(sender);
        }

        // Lowercasing lets "/trophies ADMIN" match "admin"; unknown words get a hint and still
        // return true.
        return switch (args[0].toLowerCase()) {
            case "admin"  -> handleAdmin(sender);
            case "player" -> handlePlayer(sender, args);
            case "unlock" -> handleUnlock(sender, args);
            case "give"   -> handleGive(sender, args);
            case "reload" -> handleReload(sender);
            case "purge"  -> handlePurge(sender, args);
            case "help"   -> handleHelp(sender);
            default -> {
                sender.sendMessage(msg("&cUnknown sub-command. Use /trophies help."));
                yield true;
            }
        };
    }

    // -------------------------------------------------------------------------
    // Sub-command handlers
    // -------------------------------------------------------------------------

    private boolean handleDefault(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("&cOnly players can open the showcase. Use /trophies help."));
            return true;
        }
        // The player is both viewer and target here; the last argument is false, while
        // handlePlayer passes true when viewing someone else.
        if (player.hasPermission("trophies.use")) {
            new ShowcaseGui(plugin, player, player, false).open();
        } else {
            player.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
        }
        return true;
    }

    private boolean handleAdmin(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("&cOnly players can open the admin GUI."));
            return true;
        }
        if (!player.hasPermission("trophies.admin")) {
            player.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
            return true;
        }
        new AdminMainGui(plugin, player).open();
        return true;
    }

    private boolean handlePlayer(CommandSender sender, String[] args) {
        if (!(sender instanceof Player viewer)) {
            sender.sendMessage(msg("&cOnly players can open showcases."));
            return true;
        }
        if (!viewer.hasPermission("trophies.viewothers")) {
            viewer.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
            return true;
        }
        if (args.length < 2) {
            viewer.sendMessage(msg("&cUsage: /trophies player <name>"));
            return true;
        }
        // getPlayerExact needs the full name of an online player, with no prefix matching, so
        // offline players end in the not-found message.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            viewer.sendMessage(msg(plugin.getConfig().getString("messages.player-not-found", "&cPlayer not found.")));
            return true;
        }
        new ShowcaseGui(plugin, viewer, target, true).open();
        return true;
    }

    private boolean handleUnlock(CommandSender sender, String[] args) {
        // Permission is checked on any sender, so the console can unlock as well as players.
        if (!sender.hasPermission("trophies.unlock")) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
            return true;
        }
        if (args.length < 3) {
            sender.sendMessage(msg("&cUsage: /trophies unlock <player> <trophy_id>"));
            return true;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.player-not-found", "&cPlayer not found.")));
            return true;
        }
        // The id is lowercased before lookup, so "Gold" and "gold" resolve to the same key.
        String trophyId = args[2].toLowerCase();
        Trophy trophy = plugin.getTrophyManager().get(trophyId);
        if (trophy == null) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.trophy-not-found", "&cTrophy not found.")));
            return true;
        }
        PlayerTrophyData data = plugin.getPlayerDataManager().getData(target.getUniqueId());
        // Checking first means a repeat unlock only reports the existing state and neither writes
        // data nor messages the target.
        if (data.isUnlocked(trophyId)) {
            String already = plugin.getConfig()
                    .getString("messages.already-unlocked", "&e{player} &calready has &e{name} &cunlocked.")
                    .replace("{player}", target.getName())
                    .replace("{name}", GuiButton.colorize(trophy.getName()));
            sender.sendMessage(msg(already));
            return true;
        }
        data.unlock(trophyId);
        // The change is written for this UUID right away.
        plugin.getPlayerDataManager().save(target.getUniqueId());
        String success = plugin.getConfig()
                .getString("messages.unlock-success", "&aSuccessfully unlocked &e{name} &afor &e{player}&a.")
                .replace("{name}", GuiButton.colorize(trophy.getName()))
                .replace("{player}", target.getName());
        sender.sendMessage(msg(success));

        String playerMsg = plugin.getConfig()
                .getString("messages.trophy-unlocked", "&aYou unlocked the trophy: &e{name}")
                .replace("{name}", GuiButton.colorize(trophy.getName()));
        target.sendMessage(msg(playerMsg));
        return true;
    }

    private boolean handleGive(CommandSender sender, String[] args) {
        // Like unlock, this accepts the console as sender.
        if (!sender.hasPermission("trophies.give")) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
            return true;
        }
        if (args.length < 3) {
            sender.sendMessage(msg("&cUsage: /trophies give <player> <trophy_id>"));
            return true;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.player-not-found", "&cPlayer not found.")));
            return true;
        }
        String trophyId = args[2].toLowerCase();
        Trophy trophy = plugin.getTrophyManager().get(trophyId);
        if (trophy == null) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.trophy-not-found", "&cTrophy not found.")));
            return true;
        }

        PlayerTrophyData data = plugin.getPlayerDataManager().getData(target.getUniqueId());
        // unlock reports whether the trophy was new; the item is handed out either way, so
        // repeated gives add more items while the unlock itself is recorded only once.
        boolean newlyUnlocked = data.unlock(trophyId);

        // Give the physical item
        ItemStack item = plugin.getTrophyItemFactory().createItem(trophy);
        // addItem returns the stacks that did not fit, keyed by their position in the argument
        // list; each one is dropped at the target's location.
        HashMap<Integer, ItemStack> overflow = target.getInventory().addItem(item);
        if (!overflow.isEmpty()) {
            for (ItemStack leftover : overflow.values()) {
                target.getWorld().dropItemNaturally(target.getLocation(), leftover);
            }
            target.sendMessage(msg("&eInventory full — trophy dropped at your feet."));
        }

        // Data is saved only when the unlock changed it.
        if (newlyUnlocked) {
            plugin.getPlayerDataManager().save(target.getUniqueId());
        }

        String success = plugin.getConfig()
                .getString("messages.give-success", "&aGave &e{name} &ato &e{player}&a.")
                .replace("{name}", GuiButton.colorize(trophy.getName()))
                .replace("{player}", target.getName());
        sender.sendMessage(msg(success));

        String received = plugin.getConfig()
                .getString("messages.trophy-received", "&aYou received the trophy item: &e{name}")
                .replace("{name}", GuiButton.colorize(trophy.getName()));
        target.sendMessage(msg(received));

        // The unlock notice follows the item notice and is sent only on a first unlock.
        if (newlyUnlocked) {
            String unlockedMsg = plugin.getConfig()
                    .getString("messages.trophy-unlocked", "&a✦ You unlocked the trophy: &e{name}&a!")
                    .replace("{name}", GuiButton.colorize(trophy.getName()));
            target.sendMessage(msg(unlockedMsg));
        }
        return true;
    }

    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("trophies.admin")) {
            sender.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
            return true;
        }
        // Same order as onEnable: configuration first, then trophies.
        plugin.reloadConfig();
        plugin.getTrophyManager().load();
        sender.sendMessage(msg("&aConfiguration and trophies reloaded."));
        return true;
    }

    private boolean handlePurge(CommandSender sender, String[] args) {
        // Console senders get no reply at all.
        if (!(sender instanceof Player viewer)) return true;

        if (!viewer.hasPermission("trophies.admin")) {
            viewer.sendMessage(msg(plugin.getConfig().getString("messages.no-permission")));
            return true;
        }
        if (args.length < 2) {
            viewer.sendMessage(msg("&cUsage: /trophies purge <player>"));
            return true;
        }

        // Bukkit returns an OfflinePlayer by name even for someone who never joined, so there is
        // no not-found branch; the confirmation GUI gets whatever comes back.
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

        new AdminPurgeConfirmGui(plugin, viewer, target).open();
        return true;
    }

    private boolean handleHelp(CommandSender sender) {
        sender.sendMessage(msg("&6&l── Trophies Help ──"));
        sender.sendMessage(msg("&e/trophies &7— Open your showcase (or admin GUI if admin)"));
        sender.sendMessage(msg("&e/trophies admin &7— Open the admin panel"));
        sender.sendMessage(msg("&e/trophies player <name> &7— View a player's showcase"));
        sender.sendMessage(msg("&e/trophies unlock <player> <id> &7— Unlock a trophy"));
        sender.sendMessage(msg("&e/trophies give <player> <id> &7— Give a trophy item (also unlocks it)"));
        sender.sendMessage(msg("&e/trophies reload &7— Reload config and trophies"));
        sender.sendMessage(msg("&e/trophies help &7— Show this message"));
        return true;
    }

    // -------------------------------------------------------------------------
    // Tab completion
    // -------------------------------------------------------------------------

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first argument always offers help; each other sub-command is offered only to senders
        // holding its permission.
        if (args.length == 1) {
            List<String> subs = new ArrayList<>();
            subs.add("help");
            if (sender.hasPermission("trophies.admin")) {
                subs.add("admin");
                subs.add("reload");
                subs.add("purge");
            }
            if (sender.hasPermission("trophies.viewothers")) subs.add("player");
            if (sender.hasPermission("trophies.unlock")) subs.add("unlock");
            if (sender.hasPermission("trophies.give")) subs.add("give");
            return filter(subs, args[0]);
        }
        // Second argument: online player names for the four sub-commands that take a player, even
        // though purge also accepts names of offline players.
        if (args.length == 2 && (args[0].equalsIgnoreCase("player")
                || args[0].equalsIgnoreCase("unlock")
                || args[0].equalsIgnoreCase("give")
                || args[0].equalsIgnoreCase("purge"))) {
            return filter(
                    Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList()),
                    args[1]);
        }
        // Third argument: every loaded trophy id, only for unlock and give.
        if (args.length == 3 && (args[0].equalsIgnoreCase("unlock") || args[0].equalsIgnoreCase("give"))) {
            return filter(
                    plugin.getTrophyManager().getAll().stream().map(Trophy::getId).collect(Collectors.toList()),
                    args[2]);
        }
        // An empty list, rather than null, stops Bukkit from falling back to its default
        // player-name suggestions.
        return Collections.emptyList();
    }

    private String msg(String text) {
        return GuiButton.colorize(text);
    }

    /**
     * Matches prefixes case-insensitively, e.g. options [help, admin, reload] with input "RE" give
     * [reload]; an empty input keeps all options, since every string starts with "".
     */
    private List<String> filter(List<String> options, String input) {
        String lower = input.toLowerCase();
        return options.stream().filter(s -> s.toLowerCase().startsWith(lower)).collect(Collectors.toList());
    }
}
