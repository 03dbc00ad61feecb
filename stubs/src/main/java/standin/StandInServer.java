// Stand-in for a Minecraft server (the host that no registry serves): it loads one plug-in from its
// jar as a server does, keeps players, one world, the scheduler and events, and reads console lines,
// one action each (README). Everything players and the console receive, the log and dropped items
// are printed, colour codes shown as &x.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, World {

    private final File root;
    private final boolean echo;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    /** Every player met so far, online or not, by lower-case name. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { print("[console] " + plain(message)); }

        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public boolean hasPermission(String name) { return true; }
    };

    /** root holds plugins/; echo prints each line as well as keeping it. */
    public StandInServer(File root, boolean echo) {
        this.root = root;
        this.echo = echo;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), true);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) server.handle(line);
        }
        server.handle("stop");
        System.exit(0);
    }

    /** Loads the plug-in from a jar (or a classes folder) by its plugin.yml, then enables it. */
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        PluginDescriptionFile description =
                new PluginDescriptionFile(name, String.valueOf(yml.get("version")), (String) yml.get("main"));
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                print("[" + r.getLevel() + "] [" + name + "] " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        plugin.init(this, description, new File(root, "plugins/" + name), loader, logger);
        ((Map<?, ?>) yml.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command.toString(), new PluginCommand(command.toString(), plugin)));
        ((Map<?, ?>) yml.getOrDefault("permissions", Map.of()))
                .forEach((node, props) -> permissionDefaults.put(node.toString(), ((Map<?, ?>) props).get("default")));
        print("Enabling " + name + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            print("[SEVERE] Error occurred while enabling " + name + ": " + e);
            plugin.setEnabled(false);
        }
        return plugin;
    }

    /** Runs one console line (README), then one tick. A tab line may end in a space. */
    public void handle(String line) {
        String trimmed = line.stripLeading();
        String[] words = trimmed.split(" ");
        String rest = trimmed.substring(words[0].length()).stripLeading();
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "quit" -> quit(player(words[1]));
                case "perm" -> player(words[1]).permissions.put(words[2], Boolean.parseBoolean(words[3]));
                case "tick" -> {
                    for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) scheduler.tick();
                }
                case "stop" -> {
                    scheduler.awaitAsync();
                    if (plugin.isEnabled()) plugin.setEnabled(false);
                    return;
                }
                case "console" -> command(console, rest);
                default -> act(player(words[0]), words, rest);
            }
            scheduler.tick();
        } catch (RuntimeException e) {
            print("[SEVERE] " + line + ": " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
        }
    }

    private void act(StandInPlayer player, String[] words, String rest) {
        if (rest.startsWith("/")) {
            command(player, rest);
            return;
        }
        String argument = rest.substring(rest.indexOf(' ') + 1);
        switch (words[1]) {
            case "tab" -> print("tab: " + String.join(", ", tab(player, argument)));
            case "chat" -> chat(player, argument);
            case "click" -> player.click(Integer.parseInt(words[2]),
                    words.length > 3 ? ClickType.valueOf(words[3]) : ClickType.LEFT,
                    words.length > 4 ? Integer.parseInt(words[4]) : -1);
            case "inv", "close" -> player.closeInventory();
            case "chest" -> player.openInventory(createInventory(null, 27, "Chest"));
            case "show" -> player.show();
            case "item" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "client" -> player.clientProtocol = Integer.parseInt(words[2]);
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private void command(CommandSender sender, String line) {
        String[] args = line.substring(1).split(" ");
        PluginCommand command = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    /** A line ending in a space completes a new, empty argument. */
    private List<String> tab(CommandSender sender, String line) {
        String[] args = line.substring(1).split(" ", -1);
        PluginCommand command = commands.get(args[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    private void chat(StandInPlayer player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        // Listeners run on the calling thread, and the original text goes to every online player
        // whatever a listener changed, unlike Bukkit, which usually fires this event off the main
        // thread and sends the event's formatted message only to its recipients.
        for (Player other : getOnlinePlayers()) other.sendMessage("<" + player.getName() + "> " + message);
    }

    private void join(String name, boolean op) {
        StandInPlayer player = (StandInPlayer) getOfflinePlayer(name);
        player.op = op;
        player.online = true;
        print(player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.closeInventory();
        player.online = false;
        print(player.getName() + " left the game");
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) throw new IllegalArgumentException("no player named " + name + " has joined");
        return player;
    }

    public StandInPlayer player(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    /** Set permissions first, then an op holds every node, then the node's plugin.yml default. */
    boolean permits(StandInPlayer player, String node) {
        Boolean set = player.permissions.get(node);
        if (set != null) return set;
        Object def = permissionDefaults.get(node);
        // An op holds every node here, even one whose default is false, and a not op default
        // grants the node to ops too, unlike Bukkit, where a false default denies ops and not op
        // grants only non-ops.
        return player.op || Boolean.TRUE.equals(def) || "not op".equals(def);
    }

    public List<String> output() { return output; }

    void print(String line) {
        output.add(line);
        if (echo) System.out.println(line);
    }

    static String plain(String text) { return text == null ? null : text.replace(ChatColor.COLOR_CHAR, '&'); }

    static String describe(ItemStack item) {
        if (item == null) return "empty";
        ItemMeta meta = item.getItemMeta();
        String text = item.getType() + " x" + item.getAmount();
        if (meta.getDisplayName() != null) text += " \"" + meta.getDisplayName() + "\"";
        if (meta.getLore() != null) text += " " + meta.getLore();
        if (meta.hasEnchants()) text += " glint";
        return plain(text);
    }

    @Override
    public String getName() { return "StandIn"; }

    @Override
    public String getVersion() { return "StandIn (MC: 1.20.4)"; }

    @Override
    public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }

    /**
     * Always false in this stub; Bukkit reports the online mode set in the server's configuration.
     */
    @Override
    public boolean getOnlineMode() { return false; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return getPlayers(); }

    @Override
    public List<Player> getPlayers() {
        // As a World this lists every online player, since this one world holds them all; a Bukkit
        // world lists only the players inside it.
        return players.values().stream().filter(StandInPlayer::isOnline).map(p -> (Player) p).toList();
    }

    @Override
    public Player getPlayerExact(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new StandInPlayer(this, name));
    }

    @Override
    public PlayerProfile createPlayerProfile(UUID uniqueId, String name) { return new StandInProfile(uniqueId, name, null); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken and the type is always CHEST, unlike Bukkit, which throws
        // IllegalArgumentException when the size is not a multiple of 9.
        return new StandInInventory(InventoryType.CHEST, size, owner, title);
    }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Only prints and hands back an empty Item, unlike Bukkit, which spawns an item entity in
        // the world near the location.
        print("dropped " + describe(item) + " at " + location.getX() + "," + location.getY() + "," + location.getZ());
        return new Item() {};
    }
}
