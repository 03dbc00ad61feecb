/*
 * Six-row paged list of online players for admins: a click opens that player's showcase for the
 * viewer, and a shift-click opens a purge confirmation for them. The online players are copied
 * into a list each time build runs, and 36 heads per page are drawn from it. A sign button takes a
 * name from chat as another way to reach a showcase.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.gui.ShowcaseGui;
import it.pose.trophies.listener.ChatInputListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Admin panel: pick an online player to open their showcase.
 * Shift-clicking opens a confirmation prompt to purge that player's trophies.
 */
public class AdminPlayerListGui extends BaseGui {

    private static final int ITEMS_PER_PAGE = 36;
    private final int page;

    public AdminPlayerListGui(TrophiesPlugin plugin, Player viewer, int page) {
        super(plugin, viewer, "&4&lView Player Showcase &8(Page " + (page + 1) + ")", 6);
        this.page = page;
    }

    @Override
    protected void build() {
        // Copying into a list gives index access for paging; it is rebuilt on every build, so
        // players joining or leaving between page turns can shift entries across pages.
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        int start = page * ITEMS_PER_PAGE;

        for (int i = 0; i < ITEMS_PER_PAGE && (start + i) < online.size(); i++) {
            Player target = online.get(start + i);
            GuiButton.Builder btn = GuiButton.builder()
                    .material(Material.PLAYER_HEAD)
                    .skullOwner(target)
                    .name("&d" + target.getName())
                    .lore("&e▶ Click to view their showcase",
                          "&c▶ Shift-click to purge player's trophies")
                    .slot(i);

            // Shift is read from the click event when the click happens, choosing between purge
            // confirmation and showcase view for the same head.
            btn.onClick(event -> {
                if (event.isShiftClick()) {
                   new AdminPurgeConfirmGui(plugin, viewer, target).open();
                } else {
                   new ShowcaseGui(plugin, viewer, target, true).open();
                }
            });

            setButton(btn.build());
        }

        // Slots 36 to 44 are a separator row above the controls in 45 to 53.
        for (int i = ITEMS_PER_PAGE; i < 45; i++) setButton(GuiButton.filler(i, Material.GRAY_STAINED_GLASS_PANE));
        setButton(GuiButton.backButton(45, e -> new AdminMainGui(plugin, viewer).open()));
        if (page > 0)
            setButton(GuiButton.pageButton(48, false, e -> new AdminPlayerListGui(plugin, viewer, page - 1).open()));
        // Next appears only if players remain; with 40 online, page 0 shows 36 heads and a next
        // button, and page 1 shows the last 4.
        if (start + ITEMS_PER_PAGE < online.size())
            setButton(GuiButton.pageButton(50, true, e -> new AdminPlayerListGui(plugin, viewer, page + 1).open()));
        setButton(GuiButton.closeButton(49));

        // Search player by name
        setButton(GuiButton.builder()
                .material(Material.OAK_SIGN)
                .name("&eSearch Player")
                .lore("&7Type an online player's name", "&7to view their showcase")
                .slot(53)
                .onClick(e -> {
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the player name:"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        // getPlayerExact matches only a full name of a player who is online now; a
                        // partial name gives null.
                        Player target = Bukkit.getPlayerExact(input.trim());
                        if (target == null) {
                            viewer.sendMessage(GuiButton.colorize("&cPlayer '&e" + input.trim() + "&c' is not online."));
                            // A failed lookup reopens the list on the same page it was started
                            // from.
                            new AdminPlayerListGui(plugin, viewer, page).open();
                            return;
                        }
                        new ShowcaseGui(plugin, viewer, target, true).open();
                    });
                })
                .build());
    }
}
