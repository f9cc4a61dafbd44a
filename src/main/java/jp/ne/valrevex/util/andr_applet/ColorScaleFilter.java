/*
 * Returns a copy of a bitmap with each colour channel multiplied by its own factor, keeping alpha;
 * the default factor 0.7 darkens every channel by 30 percent. The source bitmap is read but not
 * written.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 画像の色成分の強度を係数倍するフィルタ
 */
public class ColorScaleFilter implements BitmapFilter {
    private final double redScale;
    private final double greenScale;
    private final double blueScale;

    public ColorScaleFilter() {
        this(0.7);
    }

    public ColorScaleFilter(double scale) {
        this(scale, scale, scale);
    }

    public ColorScaleFilter(double redScale, double greenScale, double blueScale) {
        // Negative factors are raised to 0, so a channel can be blacked out but never go negative.
        this.redScale = Math.max(0.0, redScale);
        this.greenScale = Math.max(0.0, greenScale);
        this.blueScale = Math.max(0.0, blueScale);
    }

    @Override
    public Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = pixels.length - 1; i >= 0; i--) {
            int alpha = Color.alpha(pixels[i]);
            int red = Color.red(pixels[i]);
            int green = Color.green(pixels[i]);
            int blue = Color.blue(pixels[i]);
            // Products are truncated toward zero, e.g. red 200 at 0.7 gives 140 and green 101 at
            // 0.5 gives 50.
            int scaledRed = (int) (this.redScale * red);
            int scaledGreen = (int) (this.greenScale * green);
            int scaledBlue = (int) (this.blueScale * blue);
            // Factors above 1 can exceed a byte; red 200 at 1.5 gives 300, capped here to 255.
            if (255 < scaledRed) {
                scaledRed = 255;
            }
            if (255 < scaledGreen) {
                scaledGreen = 255;
            }
            if (255 < scaledBlue) {
                scaledBlue = 255;
            }
            pixels[i] = Color.argb(alpha, scaledRed, scaledGreen, scaledBlue);
        }
        // The copy is ARGB_8888 and mutable so setPixels can write the filtered values into it.
        Bitmap filtered = source.copy(Bitmap.Config.ARGB_8888, true);
        filtered.setPixels(pixels, 0, width, 0, 0, width, height);
        return filtered;
    }
}
