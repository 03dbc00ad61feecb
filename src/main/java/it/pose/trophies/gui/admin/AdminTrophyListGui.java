/*
 * Lists trophies in the manager's sorted order, 36 per page in the top four rows, with a filler
 * row and a navigation row below. Clicking a trophy opens its editor and shift-clicking deletes it
 * at once; the emerald button creates a trophy with a random UUID in the first free showcase slot.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.model.Trophy;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Trophy list — shows all trophies (paginated).
 * Clicking a trophy opens {@link AdminTrophyEditorGui}.
 * The "Create New" button instantly creates a trophy with a UUID.
 */
public class AdminTrophyListGui extends BaseGui {

    /**
     * Fills slots 0–35; slots 36–44 get filler panes and 45–53 hold the controls, matching the
     * fixed 6-row size.
     */
    private static final int ITEMS_PER_PAGE = 36; // 4 rows
    /**
     * Zero-based; the title shows page + 1.
     */
    private final int page;

    public AdminTrophyListGui(TrophiesPlugin plugin, Player viewer, int page) {
        super(plugin, viewer,
                "&4&lTrophies &8(Page " + (page + 1) + ")",
                6);
        this.page = page;
    }

    @Override
    protected void build() {
        List<Trophy> all = plugin.getTrophyManager().getAllSorted();
        // Index of the first trophy on this page: page index 2 starts at 72 and shows entries
        // 72–107, stopping early at the end of the list.
        int start = page * ITEMS_PER_PAGE;

        for (int i = 0; i < ITEMS_PER_PAGE && (start + i) < all.size(); i++) {
            Trophy trophy = all.get(start + i);

            GuiButton.Builder btn = GuiButton.builder()
                    .slot(i)
                    .name("&e" + GuiButton.colorize(trophy.getName()))
                    .lore("&7ID: &f" + trophy.getId(),
                            "&7Slot: &f" + trophy.getSlot(),
                            "&7Material: &f" + trophy.getMaterial().name(),
                            "&7Mode: &f" + trophy.getPlacementMode().name(),
                            "",
                            "&a▶ Left-click to edit",
                            "&c▶ Shift-click to delete");

            if (trophy.hasCustomHead()) {
                btn.skullTexture(trophy.getCustomHeadTexture());
            } else {
                btn.material(trophy.getMaterial());
            }

            final String trophyId = trophy.getId();
            btn.onClick(event -> {
                // Shift-click deletes with no confirm step here, unlike the editor, and reopens
                // the same page.
                if (event.isShiftClick()) {
                    plugin.getTrophyManager().delete(trophyId);
                    viewer.sendMessage(GuiButton.colorize("&cDeleted trophy: &e" + trophyId));
                    new AdminTrophyListGui(plugin, viewer, page).open();
                } else {
                    new AdminTrophyEditorGui(plugin, viewer, trophyId).open();
                }
            });

            setButton(btn.build());
        }

        // Fill remaining row
        for (int i = ITEMS_PER_PAGE; i < 45; i++) {
            setButton(GuiButton.filler(i, Material.GRAY_STAINED_GLASS_PANE));
        }

        // Back
        setButton(GuiButton.backButton(45,
                e -> new AdminMainGui(plugin, viewer).open()));

        // Page navigation
        if (page > 0) {
            setButton(GuiButton.pageButton(48, false,
                    e -> new AdminTrophyListGui(plugin, viewer, page - 1).open()));
        }
        // Next only appears if trophies remain past this page: with 80 trophies, page index 1
        // (start 36) shows it because 72 < 80, while page index 2 does not since 108 ≥ 80.
        if (start + ITEMS_PER_PAGE < all.size()) {
            setButton(GuiButton.pageButton(50, true,
                    e -> new AdminTrophyListGui(plugin, viewer, page + 1).open()));
        }

        // Create new trophy
        setButton(GuiButton.builder()
                .material(Material.EMERALD)
                .name("&a+ Create New Trophy")
                .lore("&7Instantly creates a new trophy", "&7with a unique UUID.")
                .slot(53).onClick(e -> {
                    // Find next available slot
                    int firstEmpty = plugin.getTrophyManager().getFirstAvailableSlot();
                    // -1 is the value that means no showcase slot is free, so nothing is created.
                    if (firstEmpty == -1) {
                        viewer.sendMessage(GuiButton.colorize("&cThe showcase is full! Increase the rows first."));
                        return;
                    }
                    String newId = UUID.randomUUID().toString();
                    Trophy newTrophy = Trophy.createDefault(newId);
                    // The slot is set before create so the new trophy is stored already placed in
                    // the free slot.
                    newTrophy.setSlot(firstEmpty);
                    plugin.getTrophyManager().create(newTrophy);
                    viewer.sendMessage(GuiButton.colorize("&aCreated trophy with ID: &e" + newId));
                    // Goes straight to the new trophy's editor so the admin can set its name and
                    // look.
                    new AdminTrophyEditorGui(plugin, viewer, newId).open();
                }).build());

        setButton(GuiButton.closeButton(49));
    }
}
