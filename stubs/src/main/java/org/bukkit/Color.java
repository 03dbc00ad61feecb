// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit;

/**
 * Unlike Bukkit's Color, this stub does not override equals or hashCode, so colours with equal
 * channels compare unequal.
 */
public final class Color {

    public static final Color WHITE = fromRGB(255, 255, 255);
    public static final Color GRAY = fromRGB(128, 128, 128);
    public static final Color BLACK = fromRGB(0, 0, 0);
    public static final Color RED = fromRGB(255, 0, 0);
    public static final Color GREEN = fromRGB(0, 128, 0);
    public static final Color BLUE = fromRGB(0, 0, 255);
    public static final Color YELLOW = fromRGB(255, 255, 0);
    public static final Color LIME = fromRGB(0, 255, 0);
    public static final Color PURPLE = fromRGB(128, 0, 128);
    public static final Color ORANGE = fromRGB(255, 165, 0);

    private final int red, green, blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) < 0 || Math.max(red, Math.max(green, blue)) > 255) {
            throw new IllegalArgumentException("Colour channel out of range: " + red + "," + green + "," + blue);
        }
        return new Color(red, green, blue);
    }

    public int getRed() { return red; }
    public int getGreen() { return green; }
    public int getBlue() { return blue; }
}
