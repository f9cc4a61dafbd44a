/*
 * Bitmap button drawn inside a beveled frame, darkened by a translucent black overlay while it is
 * disabled or highlighted.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.Widget;

public class MenuButton extends Widget {

    /**
     * Creates a button from a bitmap image.
     *
     * @param image The bitmap to display.
     */
    @SuppressWarnings("SameParameterValue")
    public MenuButton(BitmapImage image) {
        super(image, 0, 0, true);
        setPadding(0,0);
    }

    @Override
    protected void drawContent(DrawContext pG) {
        // The bevel is drawn first so the image drawn by the superclass lies on top of it.
        pG.drawBevelRect(x, y, width, height, 4, 1);

        super.drawContent(pG);

        // Black at alpha 160 of 255 covers the inside, inset 5 px at top and left. For example,
        // width 100 gives an overlay from x+5 to x+96.
        if (!enabled || highlighted) {
            pG.setSolidColor(new ColorRgba(0, 0, 0, 160));
            pG.fillRect(x + 5, y + 5, width - 9, height - 9);
        }
    }
}
