/*
 * Holds one color as an Android ARGB int and derives lighter or darker copies by scaling each
 * channel by 0.7 while keeping alpha; an instance is never changed after construction.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Color;

public class ColorRgba {
    public static ColorRgba WHITE = new ColorRgba(255,255,255);
    public static ColorRgba BLACK = new ColorRgba(0,0,0);
    public static ColorRgba GRAY = new ColorRgba(128,128,128);
    public static ColorRgba LIGHT_GRAY = new ColorRgba(192,192,192);
    public static ColorRgba DARK_GRAY = new ColorRgba(64,64,64);
    public static ColorRgba RED = new ColorRgba(255,0,0);
    public static ColorRgba YELLOW = new ColorRgba(255,255,0);
    public static ColorRgba GREEN = new ColorRgba(0,255,0);
    public static ColorRgba BLUE = new ColorRgba(0,0,255);
    public static ColorRgba ORANGE = new ColorRgba(255,200,0);

    private final int value;

    static {
        new ColorRgba(255,175,175);
        new ColorRgba(0,255,255);
    }

    /**
     * Takes a packed ARGB int as is, so an int with a zero top byte gives a fully transparent
     * color.
     */
    public ColorRgba(int value) {
        this.value = value;
    }

    /**
     * Alpha is fixed at 255, so the color is opaque.
     */
    public ColorRgba(int red, int green, int blue) {
        this.value = Color.argb(255,red, green, blue);
    }

    public ColorRgba(int red, int green, int blue, int alpha) {
        this.value = Color.argb(alpha, red, green, blue);
    }

    public ColorRgba brighter() {
        int alpha = getAlpha();
        int red = getRed();
        int green = getGreen();
        int blue = getBlue();

        // Pure black returns opaque (3, 3, 3) whatever its alpha, because scaling zero would leave
        // it black.
        if ((((red == 0) && (green == 0))
                && (blue == 0))) {
            return new ColorRgba(3, 3, 3);
        }

        // Channels of 1 or 2 are raised to 3 first: (int)(1 / 0.7) is 1 and (int)(2 / 0.7) is 2,
        // so they would never grow, while 3 gives 4. Zero channels stay zero, so (0, 2, 0) becomes
        // (0, 4, 0).
        if ((((red > 0) && (red < 3))
                && ((green > 0) && (green < 3)))
                && ((blue > 0) && (blue < 3))) {
            red = 3;
            green = 3;
            blue = 3;
        } else {
            if ((green > 0) && (green < 3)) {
                green = 3;
            }
            if ((blue > 0) && (blue < 3)) {
                blue = 3;
            }
            if ((red > 0) && (red < 3)) {
                red = 3;
            }
        }

        // Each channel is capped at 255: 200 / 0.7 = 285.7 becomes 255, while 100 becomes 142.
        return new ColorRgba(Math.min((int) (red / 0.7), 255),
                Math.min((int) (green / 0.7), 255),
                Math.min((int) (blue / 0.7), 255),
                alpha);
    }

    public ColorRgba darker() {
        int alpha = getAlpha();
        int red = getRed();
        int green = getGreen();
        int blue = getBlue();

        // Truncation rounds down, so 200 becomes 140 and 1 becomes 0; repeated calls reach black.
        return new ColorRgba(
                Math.max((int) (red * 0.7), 0),
                Math.max((int) (green * 0.7), 0),
                Math.max((int) (blue * 0.7), 0),
                alpha);
    }

    public int getAlpha() {
        return Color.alpha(value);
    }

    public int getBlue() {
        return Color.blue(value);
    }

    public int toInt(){
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ColorRgba)) return false;

        ColorRgba s = (ColorRgba) obj;

        // Comparing the four channels gives the same result as comparing the packed ints.
        return Color.red(value) == Color.red(s.value)
                && Color.green(value) == Color.green(s.value)
                && Color.blue(value) == Color.blue(s.value)
                && Color.alpha(value) == Color.alpha(s.value);
    }

    public int getGreen() {
        return Color.green(value);
    }

    public int getArgb() {
        return value;
    }

    public int getRed(){
        return Color.red(value);
    }
}
