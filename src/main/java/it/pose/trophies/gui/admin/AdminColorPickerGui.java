/*
 * Shows a four-row menu where an admin picks a trophy's particle color, either from a fixed
 * palette of wool icons or by typing R,G,B in chat. build places one button per preset, a
 * chat-input button, back and close buttons, then fills the remaining slots with black panes. Both
 * paths end in applyColor, which writes the color to the trophy, saves it through the trophy
 * manager and reopens the trophy editor. The trophy is looked up by id when a color is chosen, so
 * if that id no longer resolves, a choice changes nothing and no menu opens.
 */
package it.pose.trophies.gui.admin;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.BaseGui;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.listener.ChatInputListener;
import it.pose.trophies.model.Trophy;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * 4-row color palette picker for a trophy's particle color.
 * Includes 16 preset colors and a chat-input fallback for custom RGB.
 * Returns to the trophy editor on selection.
 */
public class AdminColorPickerGui extends BaseGui {

    /**
     * Only the id is kept, not the Trophy object; applyColor resolves it again through the trophy
     * manager on every selection.
     */
    private final String trophyId;

    // Preset palette: {displayName, iconMaterial, color}
    private static final ColorOption[] PRESETS = {
        new ColorOption("&cRed",          Material.RED_WOOL,         Color.RED),
        new ColorOption("&6Orange",       Material.ORANGE_WOOL,      Color.ORANGE),
        new ColorOption("&eYellow",       Material.YELLOW_WOOL,      Color.YELLOW),
        new ColorOption("&aLime",         Material.LIME_WOOL,        Color.LIME),
        new ColorOption("&2Green",        Material.GREEN_WOOL,       Color.GREEN),
        new ColorOption("&bCyan",         Material.CYAN_WOOL,        Color.fromRGB(0, 255, 255)),
        new ColorOption("&3Light Blue",   Material.LIGHT_BLUE_WOOL,  Color.fromRGB(85, 170, 255)),
        new ColorOption("&9Blue",         Material.BLUE_WOOL,        Color.BLUE),
        new ColorOption("&5Purple",       Material.PURPLE_WOOL,      Color.PURPLE),
        new ColorOption("&dMagenta",      Material.MAGENTA_WOOL,     Color.fromRGB(255, 85, 255)),
        new ColorOption("&dPink",         Material.PINK_WOOL,        Color.fromRGB(255, 170, 200)),
        new ColorOption("&fWhite",        Material.WHITE_WOOL,       Color.WHITE),
        new ColorOption("&7Light Gray",   Material.LIGHT_GRAY_WOOL,  Color.fromRGB(170, 170, 170)),
        new ColorOption("&8Gray",         Material.GRAY_WOOL,        Color.GRAY),
        new ColorOption("&8&lBlack",      Material.BLACK_WOOL,       Color.BLACK),
        new ColorOption("&6&lGold",       Material.GOLD_BLOCK,       Color.fromRGB(255, 215, 0))
    };

    public AdminColorPickerGui(TrophiesPlugin plugin, Player viewer, String trophyId) {
        super(plugin, viewer, "&4&lPick Particle Color", 4);
        this.trophyId = trophyId;
    }

    @Override
    protected void build() {
        // The i < 18 cap keeps presets in the first two rows, clear of the custom button at 22 and
        // the controls at 27 and 31; with 16 presets the array length is what ends the loop.
        for (int i = 0; i < PRESETS.length && i < 18; i++) {
            ColorOption opt = PRESETS[i];
            setButton(GuiButton.builder()
                    .material(opt.material)
                    .name(opt.name)
                    .lore("&7R=" + opt.color.getRed() + " G=" + opt.color.getGreen()
                            + " B=" + opt.color.getBlue(), "&a▶ Click to select")
                    .slot(i)
                    .onClick(e -> applyColor(opt.color))
                    .build());
        }

        setButton(GuiButton.builder()
                .material(Material.COMMAND_BLOCK)
                .name("&eCustom RGB")
                .lore("&7Enter a custom color as R,G,B", "&7Example: &f255,128,0")
                .slot(22)
                .onClick(e -> {
                    // The inventory is closed first so the viewer can type in chat; the callback
                    // passed to the chat listener runs the rest.
                    viewer.closeInventory();
                    viewer.sendMessage(GuiButton.colorize("&eType the RGB values separated by commas (e.g. &f255,128,0&e):"));
                    ChatInputListener.awaitInput(viewer, input -> {
                        try {
                            // Input such as "255, 128, 0" splits into three parts, and each part
                            // is trimmed and clamped, so "300,-5,0" gives R=255 G=0 B=0; parts
                            // after the third are ignored.
                            String[] parts = input.trim().split(",");
                            int r = Math.clamp(Integer.parseInt(parts[0].trim()), 0, 255);
                            int g = Math.clamp(Integer.parseInt(parts[1].trim()), 0, 255);
                            int b = Math.clamp(Integer.parseInt(parts[2].trim()), 0, 255);
                            applyColor(Color.fromRGB(r, g, b));
                        } catch (Exception ex) {
                            // Reached when fewer than three parts arrive (array index error) or a
                            // part is not an integer (number format error), since the catch takes
                            // any Exception.
                            viewer.sendMessage(GuiButton.colorize("&cInvalid format. Expected: R,G,B"));
                            // A new picker instance is opened because this one's inventory was
                            // closed before the chat prompt.
                            new AdminColorPickerGui(plugin, viewer, trophyId).open();
                        }
                    });
                })
                .build());

        setButton(GuiButton.backButton(27, e -> new AdminTrophyEditorGui(plugin, viewer, trophyId).open()));
        setButton(GuiButton.closeButton(31));

        // Slots are filled only where the buttons map has no entry, so this loop must run after
        // every real button is set.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (!buttons.containsKey(i)) setButton(GuiButton.filler(i, Material.BLACK_STAINED_GLASS_PANE));
        }
    }

    /**
     * Sets the color, saves the trophy through update, echoes the final RGB values and returns to
     * the editor; it returns early without opening anything if the trophy id no longer resolves.
     */
    private void applyColor(Color color) {
        Trophy trophy = plugin.getTrophyManager().get(trophyId);
        if (trophy == null) return;
        trophy.setParticleColor(color);
        plugin.getTrophyManager().update(trophy);
        viewer.sendMessage(GuiButton.colorize("&aParticle color set to R=" + color.getRed()
                + " G=" + color.getGreen() + " B=" + color.getBlue()));
        new AdminTrophyEditorGui(plugin, viewer, trophyId).open();
    }

    /**
     * A preset entry: name holds &-color codes for the button label, material is the icon, and
     * color is the value written to the trophy.
     */
    private record ColorOption(String name, Material material, Color color) {}
}
