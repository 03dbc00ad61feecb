/*
 * Six-row paged menu where an admin chooses an item material for a trophy, stored either as its
 * display material or its locked material depending on the mode passed in. A static list built
 * once at class load holds every material that is an item, is not air and has no LEGACY in its
 * name; each page shows a 36-entry window of it in the top four rows. The bottom row holds back,
 * previous, next, close, a Base64 custom-head entry and a chat search. Page and mode are passed
 * into each new instance, so page turns and search retries keep both.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.listener.ChatInputListener;
import it.pose.trophies.model.Trophy;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * 6-row material picker showing all non-air, non-legacy item materials.
 * Supports search via chat input and defers back to the trophy editor on selection.
 * Modes specify whether we are picking a display material or a locked material.
 */
public class AdminMaterialPickerGui extends BaseGui {

    /**
     * Page p covers list indexes p*36 through p*36+35; for example, page 2 starts at index 72.
     */
    private static final int ITEMS_PER_PAGE = 36; // 4 rows of 9

    /**
     * Chooses which trophy field a pick writes (display material or locked material) and which
     * word appears in the menu title.
     */
    public enum PickerMode {
        DISPLAY_BLOCK,
        LOCKED_BLOCK
    }

    /**
     * Filled once by the static block and shared by every instance; its order follows
     * Material.values(), which fixes which materials land on each page.
     */
    private static final List<Material> PICKABLE_MATERIALS = new ArrayList<>();

    static {
        for (Material mat : Material.values()) {
            if (mat.isItem() && !mat.isAir() && !mat.name().contains("LEGACY")) {
                PICKABLE_MATERIALS.add(mat);
            }
        }
    }

    private final String trophyId;
    private final int page;
    private final PickerMode mode;

    public AdminMaterialPickerGui(TrophiesPlugin plugin, Player viewer, String trophyId, int page, PickerMode mode) {
        // page is zero-based, so the title shows page + 1 and page 0 reads as Page 1.
        super(plugin, viewer, "&4&lPick " + (mode == PickerMode.LOCKED_BLOCK ? "Locked " : "Display ") + "Block &8(Page " + (page + 1) + ")", 6);
        this.trophyId = trophyId;
        this.page = page;
        this.mode = mode;
    }

    @Override
    protected void build() {
        int start = page * ITEMS_PER_PAGE;

        // Material buttons
        for (int i = 0; i < ITEMS_PER_PAGE && (start + i) < PICKABLE_MATERIALS.size(); i++) {
            // The loop stops at the end of the list, so the last page can be partly empty.
            Material mat = PICKABLE_MATERIALS.get(start + i);
            setButton(GuiButton.builder()
                    .material(mat)
                    .name("&f" + mat.name())
                    .lore("&7Click to select")
                    .slot(i)
                    .onClick(e -> applyMaterial(mat, mode))
                    .build());
        }

        // Separator row above the controls
        for (int i = ITEMS_PER_PAGE; i < 45; i++) {
            // Slots 36 to 44 form a separator row between the materials and the control row at 45
            // to 53.
            setButton(GuiButton.filler(i, Material.GRAY_STAINED_GLASS_PANE));
        }

        // Custom Head button
        setButton(GuiButton.builder()
                .material(Material.PLAYER_HEAD)
                .name("&dSet Custom Head (Base64)")
                .lore("&7Click to use a custom skull", "&7by pasting a Base64 string.")
                .slot(47)
                .onClick(e -> {
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the Base64 string in chat (or type 'clear'):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        // "clear" in any letter case removes the texture and leaves both materials
                        // alone; any other text is stored as typed after trimming, and the current
                        // mode's material is switched to PLAYER_HEAD.
                        String texture = input.trim();
                        Trophy trophy = plugin.getTrophyManager().get(trophyId);
                        if (trophy != null) {
                            if (texture.equalsIgnoreCase("clear")) {
                                trophy.setCustomHeadTexture(null);
                                viewer.sendMessage(GuiButton.colorize("&aCustom head texture removed."));
                            } else {
                                trophy.setCustomHeadTexture(texture);
                                if (mode == PickerMode.DISPLAY_BLOCK) trophy.setMaterial(Material.PLAYER_HEAD);
                                else if (mode == PickerMode.LOCKED_BLOCK) trophy.setLockedMaterial(Material.PLAYER_HEAD);
                                viewer.sendMessage(GuiButton.colorize("&aCustom head texture applied!"));
                            }
                            plugin.getTrophyManager().update(trophy);
                        }
                        // The editor reopens whether or not the trophy was found, unlike
                        // applyMaterial, which returns without opening anything.
                        new AdminTrophyEditorGui(plugin, viewer, trophyId).open();
                    });
                })
                .build());

        // Control row
        setButton(GuiButton.backButton(45, e -> new AdminTrophyEditorGui(plugin, viewer, trophyId).open()));
        // Previous is shown only after the first page.
        if (page > 0)
            setButton(GuiButton.pageButton(48, false, e -> new AdminMaterialPickerGui(plugin, viewer, trophyId, page - 1, mode).open()));
        // Next is shown only if materials remain past this page; with 80 materials, page 1 (start
        // 36) shows it since 72 < 80, and page 2 (start 72) does not since 108 >= 80.
        if (start + ITEMS_PER_PAGE < PICKABLE_MATERIALS.size())
            setButton(GuiButton.pageButton(50, true, e -> new AdminMaterialPickerGui(plugin, viewer, trophyId, page + 1, mode).open()));
        setButton(GuiButton.closeButton(49));

        // Search by name button
        setButton(GuiButton.builder()
                .material(Material.OAK_SIGN)
                .name("&eSearch by Name")
                .lore("&7Type a material name in chat", "&7e.g. 'DIAMOND_BLOCK'")
                .slot(53)
                .onClick(e -> {
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the material name (e.g. DIAMOND_BLOCK):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        try {
                            // Any Material constant name is accepted here, including ones left out
                            // of the pickable list; the input is uppercased but otherwise must
                            // match exactly, and an unknown name reopens this same page and mode.
                            Material mat = Material.valueOf(input.trim().toUpperCase());
                            applyMaterial(mat, mode);
                        } catch (IllegalArgumentException ex) {
                            viewer.sendMessage(GuiButton.colorize("&cUnknown material: '&e" + input.trim() + "&c'. Try again."));
                            new AdminMaterialPickerGui(plugin, viewer, trophyId, page, mode).open();
                        }
                    });
                })
                .build());
    }

    /**
     * Writes mat to the field chosen by mode, saves through update and returns to the editor; if
     * the trophy id no longer resolves, nothing changes and no menu opens.
     */
    private void applyMaterial(Material mat, PickerMode mode) {
        Trophy trophy = plugin.getTrophyManager().get(trophyId);
        if (trophy == null) return;

        if (mode == PickerMode.LOCKED_BLOCK) {
            trophy.setLockedMaterial(mat);
            viewer.sendMessage(GuiButton.colorize("&cLocked material set to: &e" + mat.name()));
        } else if (mode == PickerMode.DISPLAY_BLOCK) {
            trophy.setMaterial(mat);
            viewer.sendMessage(GuiButton.colorize("&aMaterial set to: &e" + mat.name()));
        }

        plugin.getTrophyManager().update(trophy);
        new AdminTrophyEditorGui(plugin, viewer, trophyId).open();
    }
}
