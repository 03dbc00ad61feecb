// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit;

/** The materials the plug-in names, its default config's and a few more, in the real order. */
public enum Material {
    AIR, STONE, DIAMOND_BLOCK, GOLD_BLOCK, CRAFTING_TABLE, CHEST, OAK_SIGN, TNT, IRON_DOOR, OAK_DOOR,
    COMMAND_BLOCK, BARRIER, WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL,
    PINK_WOOL, GRAY_WOOL, LIGHT_GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, GREEN_WOOL, RED_WOOL, BLACK_WOOL,
    GREEN_TERRACOTTA, RED_TERRACOTTA, YELLOW_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, ARROW, DIAMOND, EMERALD,
    PAPER, COMPASS, LIME_DYE, GRAY_DYE, FIREWORK_STAR, NAME_TAG, PLAYER_HEAD, SPECTRAL_ARROW;

    /** Every constant here has an item form. */
    public boolean isItem() { return true; }

    public boolean isAir() { return this == AIR; }
}
