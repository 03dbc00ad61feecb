package it.pose.trophies.listener;

import it.pose.trophies.TrophiesPlugin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Takes a player's next chat line as the answer to a prompt; the line is not broadcast.
 */
public class ChatInputListener implements Listener {

    /**
     * Static, so all instances share one pending prompt per player, and a new prompt replaces an
     * older one. Concurrent because chat events read it off the server thread.
     */
    private static final Map<UUID, Consumer<String>> WAITING = new ConcurrentHashMap<>();

    private final TrophiesPlugin plugin;

    public ChatInputListener(TrophiesPlugin plugin) {
        this.plugin = plugin;
    }

    public static void awaitInput(Player player, Consumer<String> callback) {
        WAITING.put(player.getUniqueId(), callback);
    }

    /**
     * Chat arrives off the server thread, and callbacks open inventories, so they run on the next
     * tick. The wait is removed first, so a callback may register the next one.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Consumer<String> callback = WAITING.remove(event.getPlayer().getUniqueId());
        if (callback == null) return;
        // Only chat that answers a waiting prompt is cancelled. LOWEST priority makes it run
        // first, so later handlers see it cancelled.
        event.setCancelled(true);
        // Read here on the chat thread, before the task is queued.
        String message = event.getMessage();
        Bukkit.getScheduler().runTask(plugin, () -> callback.accept(message));
    }
}
