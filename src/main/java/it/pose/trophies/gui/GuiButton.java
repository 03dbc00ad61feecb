/*
 * Builds inventory menu items, each tied to a slot index and an optional click handler. The
 * Builder collects settings, then build() picks a base item (a clone of a custom item, a textured
 * player head, or a plain material stack). It then applies a colour-coded name and lore, an
 * optional hidden-enchant glow, always-hidden attributes and a skull owner. The static factories
 * wrap the builder for common buttons such as back, close, filler, toggle and page arrows. A GUI
 * later passes click events to handleClick, which forwards them to the stored handler when there
 * is one.
 */
package it.pose.trophies.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * Utility class representing a clickable button/item in a GUI.
 * Provides a builder-pattern API for creating polished menu items.
 */
public class GuiButton {

    private final ItemStack itemStack;
    private final int slot;
    /**
     * May be null for display-only buttons; handleClick checks before calling it.
     */
    private final Consumer<InventoryClickEvent> clickAction;

    private GuiButton(ItemStack itemStack, int slot, Consumer<InventoryClickEvent> clickAction) {
        this.itemStack = itemStack;
        this.slot = slot;
        this.clickAction = clickAction;
    }

    public ItemStack getItemStack() { return itemStack; }
    public int getSlot() { return slot; }
    public Consumer<InventoryClickEvent> getClickAction() { return clickAction; }

    /**
     * A button built without onClick, such as a filler, ignores clicks instead of failing.
     */
    public void handleClick(InventoryClickEvent event) {
        if (clickAction != null) clickAction.accept(event);
    }

    // ---- Builder ----

    public static Builder builder() { return new Builder(); }

    /**
     * Defaults give a single stone in slot 0 with no name or lore; every setter returns this so
     * calls can be chained.
     */
    public static class Builder {
        private Material material = Material.STONE;
        private ItemStack customItem = null;
        private String name = "";
        private List<String> lore = new ArrayList<>();
        private int slot = 0;
        private int amount = 1;
        private boolean enchanted = false;
        private String skullTexture = null;
        private OfflinePlayer skullOwner = null;
        private Consumer<InventoryClickEvent> clickAction = null;

        public Builder material(Material m) { this.material = m; return this; }
        public Builder customItem(ItemStack item) { this.customItem = item; return this; }
        public Builder name(String name) { this.name = name; return this; }
        /**
         * The varargs are copied into a new ArrayList because Arrays.asList alone is fixed-size
         * and a later addLore would fail on it.
         */
        public Builder lore(String... lines) { this.lore = new ArrayList<>(Arrays.asList(lines)); return this; }
        /**
         * Keeps the caller's list object itself, so later addLore calls append to that same list.
         */
        public Builder lore(List<String> lines) { this.lore = lines; return this; }
        public Builder addLore(String line) { this.lore.add(line); return this; }
        public Builder slot(int slot) { this.slot = slot; return this; }
        public Builder amount(int amount) { this.amount = amount; return this; }
        public Builder enchanted(boolean enchanted) { this.enchanted = enchanted; return this; }
        public Builder skullTexture(String base64) { this.skullTexture = base64; return this; }
        public Builder skullOwner(OfflinePlayer player) { this.skullOwner = player; return this; }
        public Builder onClick(Consumer<InventoryClickEvent> action) { this.clickAction = action; return this; }

        /**
         * The base item is chosen in a fixed priority: customItem first, then a non-empty
         * skullTexture, then material. With both customItem and skullTexture set, the result is a
         * clone of customItem. amount is only used in the material branch.
         */
        public GuiButton build() {
            ItemStack item;
            if (customItem != null) {
                // Cloned so the meta edits below do not touch the caller's stack.
                item = customItem.clone();
            } else if (skullTexture != null && !skullTexture.isEmpty()) {
                item = createCustomSkull(skullTexture);
            } else {
                item = new ItemStack(material, amount);
            }

            // Bukkit returns null meta for items such as AIR, in which case the item is returned
            // undecorated.
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                // An empty name keeps the item's default name; filler passes a single space, which
                // is non-empty, to show a blank name instead.
                if (!name.isEmpty()) {
                    meta.setDisplayName(colorize(name));
                }

                if (!lore.isEmpty()) {
                    // Each lore line is colour-translated separately.
                    meta.setLore(lore.stream().map(GuiButton::colorize).toList());
                }

                if (enchanted) {
                    // Level 1 with restrictions ignored, so any item can take it; HIDE_ENCHANTS
                    // leaves only the glint visible.
                    meta.addEnchant(Enchantment.DURABILITY, 1, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }

                // Always hide attributes for a clean look
                meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

                // The owner is applied only when the item is a head with SkullMeta; for other
                // items skullOwner is ignored.
                if (meta instanceof SkullMeta skullMeta && skullOwner != null) {
                    skullMeta.setOwningPlayer(skullOwner);
                }

                // The meta obtained above is a copy, so it must be written back or all the changes
                // are lost.
                item.setItemMeta(meta);
            }

            return new GuiButton(item, slot, clickAction);
        }
    }

    /**
     * Converts color codes (& prefix) to Minecraft chat color format.
     */
    public static String colorize(String text) {
        // For example, "&aYes" becomes "§aYes", the section-sign form the client renders as green.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Creates a custom skull ItemStack from a Base64 texture string.
     * Uses the PlayerProfile API.
     */
    public static ItemStack createCustomSkull(String base64Texture) {
        // A plain untextured head is returned if there is no meta or the texture string is null or
        // empty.
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        if (meta == null || base64Texture == null || base64Texture.isEmpty()) {
            return skull;
        }
        try {
            // The texture string is Base64-decoded to JSON, and the skin URL is read from
            // textures.SKIN.url.
            String decoded = new String(Base64.getDecoder().decode(base64Texture));
            JsonObject json = JsonParser.parseString(decoded).getAsJsonObject();
            String urlString = json.getAsJsonObject("textures")
                    .getAsJsonObject("SKIN")
                    .get("url").getAsString();
            // The profile id is a name-based UUID of the texture string, so the same texture
            // always yields the same id.
            UUID uuid = UUID.nameUUIDFromBytes(base64Texture.getBytes());
            PlayerProfile profile = Bukkit.createPlayerProfile(uuid, "TrophyHead");
            PlayerTextures textures = profile.getTextures();
            // Bad Base64, missing JSON keys or a malformed URL all throw into the catch below,
            // leaving the head without a texture. The meta is still written back.
            textures.setSkin(new URL(urlString));
            profile.setTextures(textures);
            meta.setOwnerProfile(profile);
        } catch (Exception e) {
            // Fallback: just use a player head without texture
        }
        skull.setItemMeta(meta);
        return skull;
    }

    /**
     * Creates a standard "Back" navigation button.
     */
    public static GuiButton backButton(int slot, Consumer<InventoryClickEvent> action) {
        return builder()
                .material(Material.ARROW)
                .name("&c\u2190 Back")
                .lore("&7Return to the previous menu")
                .slot(slot)
                .onClick(action)
                .build();
    }

    /**
     * Creates a standard "Close" button.
     */
    public static GuiButton closeButton(int slot) {
        // The handler closes whatever inventory the clicking entity has open.
        return builder()
                .material(Material.BARRIER)
                .name("&c✖ Close")
                .lore("&7Close this menu")
                .slot(slot)
                .onClick(e -> e.getWhoClicked().closeInventory())
                .build();
    }

    /**
     * Creates a filler/decorative item.
     */
    public static GuiButton filler(int slot, Material material) {
        // There is no click action, so clicks on a filler do nothing.
        return builder()
                .material(material)
                .name(" ")
                .slot(slot)
                .build();
    }

    /**
     * Creates a toggle button that shows current state.
     */
    public static GuiButton toggle(int slot, String label, boolean currentState, Consumer<InventoryClickEvent> action) {
        // A true state gives lime dye and "&aEnabled"; a false state gives gray dye and
        // "&cDisabled".
        String stateText = currentState ? "&aEnabled" : "&cDisabled";
        Material mat = currentState ? Material.LIME_DYE : Material.GRAY_DYE;
        return builder()
                .material(mat)
                .name(label)
                .lore("&7Current: " + stateText, "&7Click to toggle")
                .slot(slot)
                .onClick(action)
                .build();
    }

    /**
     * Creates a page navigation button.
     */
    public static GuiButton pageButton(int slot, boolean isNext, Consumer<InventoryClickEvent> action) {
        // isNext true gives a spectral arrow labelled Next Page; false gives a plain arrow
        // labelled Previous Page.
        return builder()
                .material(isNext ? Material.SPECTRAL_ARROW : Material.ARROW)
                .name(isNext ? "&a→ Next Page" : "&a← Previous Page")
                .slot(slot)
                .onClick(action)
                .build();
    }
}
