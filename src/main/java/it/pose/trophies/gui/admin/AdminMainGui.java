/*
 * Three-row top-level admin menu whose three buttons open the trophy list and player list at page
 * 0 and the global showcase settings menu, with a close button and black filler in every other
 * slot.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Top-level Admin panel (3 rows).
 *
 * Buttons:
 *   Slot 11 – Manage Trophies
 *   Slot 13 – Showcase Settings (global)
 *   Slot 15 – View a Player's Showcase
 *   Slot 22 – Close
 */
public class AdminMainGui extends BaseGui {

    public AdminMainGui(TrophiesPlugin plugin, Player viewer) {
        // Three rows give a 27-slot inventory, so slots 11, 13 and 15 sit in the middle row and
        // the close button at 22 is in the middle of the bottom row.
        super(plugin, viewer, "&4&lTrophies Admin", 3);
    }

    @Override
    protected void build() {
        // Manage Trophies
        setButton(GuiButton.builder()
                .material(Material.GOLD_BLOCK)
                .name("&6Manage Trophies")
                .lore("&7Create, edit, and delete trophies")
                .slot(11)
                .onClick(e -> new AdminTrophyListGui(plugin, viewer, 0).open())
                .build());

        // Showcase Settings
        setButton(GuiButton.builder()
                .material(Material.CHEST)
                .name("&bShowcase Settings")
                .lore("&7Configure showcase size and", "&7appearance for all players")
                .slot(13)
                .onClick(e -> new AdminShowcaseSettingsGui(plugin, viewer).open())
                .build());

        // View Player Showcase
        setButton(GuiButton.builder()
                .material(Material.PLAYER_HEAD)
                .name("&aView Player Showcase")
                .lore("&7Browse and inspect a player's", "&7trophy collection")
                .slot(15)
                .onClick(e -> new AdminPlayerListGui(plugin, viewer, 0).open())
                .build());

        // Close
        setButton(GuiButton.closeButton(22));

        // The filler loop checks the buttons map for slots already taken, so it has to come after
        // every real button is set.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (!buttons.containsKey(i)) setButton(GuiButton.filler(i, Material.BLACK_STAINED_GLASS_PANE));
        }
    }
}
