/*
 * Renders one target player's trophy showcase in a menu whose title and row count come from
 * config. Each slot is filled according to the trophy mapped to it and the target's data: the real
 * trophy item when placed, a glowing marker when placeable, a locked marker otherwise, or a filler
 * when no trophy maps there. Only when the GUI is not read-only do placeable slots get a click
 * handler, which calls placeTrophy. That method rechecks the trophy's state, removes one matching
 * physical trophy item from the clicker's inventory, marks the trophy placed, saves, sends a
 * message, optionally plays particles and finally calls refresh().
 */
package it.pose.trophies.gui;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.manager.TrophyManager;
import it.pose.trophies.model.PlayerTrophyData;
import it.pose.trophies.model.Trophy;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * GUI showcasing a player's trophies.
 * Players can click an available trophy to place it, consuming the physical trophy item.
 */
public class ShowcaseGui extends BaseGui {

    private final UUID targetUuid;
    /**
     * When true, placeable slots get no click handler, so the showcase can only be viewed.
     */
    private final boolean readOnly;
    private final TrophyManager trophyManager;

    public ShowcaseGui(TrophiesPlugin plugin, Player viewer, Player targetPlayer, boolean readOnly) {
        super(plugin, viewer,
                plugin.getConfig().getString("showcase.title", "&6Trophy Showcase"),
                plugin.getConfig().getInt("showcase.rows", 3));
        // This separate instance is used only for the per-trophy locked material; slot and id
        // lookups go through plugin.getTrophyManager().
        this.trophyManager = new TrophyManager(plugin);
        this.targetUuid = targetPlayer.getUniqueId();
        this.readOnly = readOnly;
    }

    /**
     * Used when only a UUID is known; this view is always read-only.
     */
    public ShowcaseGui(TrophiesPlugin plugin, Player viewer, UUID targetUuid) {
        super(plugin, viewer,
                plugin.getConfig().getString("showcase.title", "&6Trophy Showcase"),
                plugin.getConfig().getInt("showcase.rows", 3));
        this.trophyManager = new TrophyManager(plugin);
        this.targetUuid = targetUuid;
        this.readOnly = true;
    }

    @Override
    protected void build() {
        // Every slot index from 0 to the inventory size minus one is drawn, so no slot is left
        // blank.
        int maxSlots = inventory.getSize();
        PlayerTrophyData data = plugin.getPlayerDataManager().getData(targetUuid);

        // Read slot config
        Material emptyMat = parseMaterial(plugin.getConfig().getString("showcase.empty-slot.material", "GRAY_STAINED_GLASS_PANE"));
        // These config values are read once per build and shared by all slots, with defaults when
        // the keys are absent.
        String emptyName = plugin.getConfig().getString("showcase.empty-slot.name", "&7— Empty —");

        Material lockedMat = parseMaterial(plugin.getConfig().getString("showcase.locked-slot.material", "BARRIER"));
        String lockedName = plugin.getConfig().getString("showcase.locked-slot.name", "&c✖ Locked");
        // A missing key yields an empty list, so locked slots then show no lore.
        List<String> lockedLore = plugin.getConfig().getStringList("showcase.locked-slot.lore");

        boolean glowUnlocked = plugin.getConfig().getBoolean("showcase.unlocked-slot-glow", true);

        // Render every slot
        for (int slot = 0; slot < maxSlots; slot++) {
            // A null result means no trophy is assigned to this slot index.
            Trophy trophy = plugin.getTrophyManager().getBySlot(slot);

            // A per-slot override is looked up first. For example, slot 4 reads
            // showcase.empty-slot.slots.4 and falls back to the shared empty material, while an
            // unknown name turns into stone.
            if (trophy == null) {
                // Totally empty slot (no trophy)
                GuiButton empty = GuiButton.builder()
                        .material(parseMaterial(plugin.getConfig().getString("showcase.empty-slot.slots." + slot, 
                                emptyMat.name())))
                        .name(emptyName)
                        .slot(slot)
                        .build();
                setButton(empty);
                continue;
            }

            boolean unlocked = data.isUnlocked(trophy.getId());
            boolean placed = data.isPlaced(trophy.getId());
            // For example, an ALWAYS_PLACEABLE trophy that is still locked and not placed counts
            // as placeable. Placed trophies are handled first regardless of unlock state.
            boolean canPlace = !placed && (trophy.getPlacementMode() == Trophy.PlacementMode.ALWAYS_PLACEABLE || unlocked);

            if (placed) {
                // Trophy is placed here — show the real trophy item
                GuiButton.Builder btn = trophyItemBuilder(trophy, slot)
                        .addLore("")
                        .addLore("&a✔ Placed");

                setButton(btn.build());

            } else if (canPlace) {
                // Trophy can be placed but isn't placed yet
                GuiButton.Builder btn = GuiButton.builder()
                        .material(parseMaterial(plugin.getConfig().getString("showcase.empty-slot.slots." + slot,
                                emptyMat.name())))
                        .name(trophy.getName())
                        .slot(slot)
                        .enchanted(glowUnlocked)
                        .lore("", "&a▶ Trophy Available!", "&e▶ Click to place");

                // The id is captured in a local for the lambda, and the clicker is cast to Player
                // before placing.
                if (!readOnly) {
                    String trophyId = trophy.getId();
                    btn.onClick(event -> {
                        Player p = (Player) event.getWhoClicked();
                        placeTrophy(p, trophyId);
                    });
                }

                setButton(btn.build());

            } else {
                // Trophy is locked; a trophy with no locked block of its own shows the configured one
                Material ownLocked = trophyManager.getLockedMaterial(trophy);
                // A trophy's own locked material wins; without one, the configured locked-slot
                // material is used.
                GuiButton.Builder btn = GuiButton.builder()
                        .material(ownLocked != null ? ownLocked : lockedMat)
                        .name(lockedName)
                        .lore(lockedLore)
                        .slot(slot);
                setButton(btn.build());
            }
        }
    }

    /**
     * The builder starts from the trophy's name and colour-translated lore. A custom head texture
     * takes precedence over the plain material.
     */
    private GuiButton.Builder trophyItemBuilder(Trophy trophy, int slot) {
        GuiButton.Builder builder = GuiButton.builder()
                .name(trophy.getName())
                .slot(slot);

        // A null or empty lore list is skipped, leaving only what callers add afterwards.
        if (trophy.getLore() != null && !trophy.getLore().isEmpty()) {
            for (String line : trophy.getLore()) {
                builder.addLore(GuiButton.colorize(line));
            }
        }

        // Use custom head texture if available
        if (trophy.hasCustomHead()) {
            builder.skullTexture(trophy.getCustomHeadTexture());
        } else {
            builder.material(trophy.getMaterial());
        }

        return builder;
    }

    private Material parseMaterial(String name) {
        try {
            // Names are upper-cased first, so "barrier" resolves to BARRIER; an unknown name falls
            // back to STONE.
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Material.STONE;
        }
    }

    /**
     * Places a trophy in the player's showcase, consuming the physical item from their inventory.
     */
    private void placeTrophy(Player player, String trophyId) {
        // Only the showcase owner may place; clicks from anyone else return silently.
        if (!player.getUniqueId().equals(targetUuid)) return;

        // Fresh data is fetched and every check repeated, because the menu may have been drawn
        // before the state changed.
        PlayerTrophyData data = plugin.getPlayerDataManager().getData(player.getUniqueId());
        Trophy trophy = plugin.getTrophyManager().get(trophyId);

        if (trophy == null) return;

        if (data.isPlaced(trophyId)) {
            player.sendMessage(GuiButton.colorize(
                    plugin.getConfig().getString("messages.trophy-already-placed",
                            "&cThis trophy is already placed!")));
            return;
        }

        // This is the same placeability rule used when drawing the slot.
        boolean canPlace = (trophy.getPlacementMode() == Trophy.PlacementMode.ALWAYS_PLACEABLE) || data.isUnlocked(trophyId);
        if (!canPlace) {
            player.sendMessage(GuiButton.colorize(
                    plugin.getConfig().getString("messages.trophy-locked",
                            "&cYou haven't unlocked this trophy yet!")));
            return;
        }

        // Find the physical trophy item in the player's inventory
        ItemStack itemToRemove = null;
        
        // The inventory is scanned for the first stack whose embedded trophy id matches, and the
        // search stops there.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                String foundId = plugin.getTrophyItemFactory().getTrophyId(item);
                if (trophyId.equals(foundId)) {
                    itemToRemove = item;
                    break;
                }
            }
        }

        // Without a matching item nothing is consumed or changed.
        if (itemToRemove == null) {
            player.sendMessage(GuiButton.colorize("&cYou need the physical trophy item in your inventory to place it!"));
            return;
        }

        // Consume the item
        itemToRemove.setAmount(itemToRemove.getAmount() - 1);

        // Place the trophy
        data.place(trophyId);
        // The placed flag set on the line above is persisted for this player.
        plugin.getPlayerDataManager().save(player.getUniqueId());

        String msg = plugin.getConfig().getString("messages.trophy-placed",
                "&aYou placed the trophy: &e{name}");
        // For example, the default message with a trophy named "Gold" becomes "&aYou placed the
        // trophy: &eGold" before the final colour translation.
        msg = msg.replace("{name}", GuiButton.colorize(trophy.getName()));
        player.sendMessage(GuiButton.colorize(msg));

        // The particle effect is skipped when no particle manager is available.
        if (plugin.getParticleManager() != null) {
            plugin.getParticleManager().spawnPlacementEffect(player, trophy.getParticleColor());
        }

        // Called last, after the data is saved, so the redrawn menu can reflect the placed state.
        refresh();
    }
}
