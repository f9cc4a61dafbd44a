/*
 * Returns a yellow-tinted copy of a bitmap and leaves the input unchanged. Each pixel keeps its
 * alpha and drops its blue, and red and green are both set to the larger of red + 50 and green +
 * 50, capped at 255.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TintFilter implements BitmapFilter {

    @Override
    public Bitmap filter(Bitmap input) {
        int x = input.getWidth();
        int y = input.getHeight();
        int[] pixels   = new int[x * y];
        input.getPixels(pixels, 0,  x, 0, 0, x, y);
        for (int i = pixels.length - 1; i >= 0; i --) {
            int a = Color.alpha(pixels[i]);
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = 0;
            int tempR = r + 50;
            int tempG = g + 50;
            // Example: r 100 and g 180 become 150 and 230, so both end at 230; r 240 gives 290,
            // which is capped to 255.
            if (tempR > tempG) {
                if (tempR > 255) tempR = 255;
                tempG = tempR;
            } else {
                if (tempG > 255) tempG = 255;
                tempR = tempG;
            }
            pixels[i] = Color.argb(a, tempR, tempG, b);
        }
        // The copy is a mutable ARGB_8888 bitmap of the same size, which setPixels fills with the
        // tinted values.
        Bitmap output = input.copy(Bitmap.Config.ARGB_8888, true);
        output.setPixels(pixels, 0, x, 0, 0, x, y);
        return output;
    }


}
