/*
 * Draws a fading plasma flash: a dark radial shadow that pulses between two sizes, under a
 * randomly chosen plasma frame, with both fading as the object ages.
 */
package app.boss;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

public class PlasmaGlow extends GameObject {
    private float[] gradientPositions = new float[]{0.0F, 1.0F};
    private BitmapImage[] plasmaFrames = BitmapCache.getInstance().splitImages(R.raw.plasma, 0, 0, 72, 72)[0];
    private int frame;

    public PlasmaGlow(int pX, int pY, int pDamage) {
        super(pX, pY);
        // Starting at a random age of 0 to 49 staggers the fade and pulse of glows created
        // together.
        this.age = GameRegistry.getRandom().nextInt(50);
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        // Picking a new random frame on each update makes the plasma flicker.
        frame = GameRegistry.getRandom().nextInt(plasmaFrames.length);
    }

    @Override
    protected void onPaint(DrawContext pP) {
        // Alpha falls by 2 per tick, so drawing stops from age 128. The shadow radius switches
        // every 4 ticks: ages 0 to 3 give 60, and ages 4 to 7 give 120.
        int alpha = 255 - this.age * 2;
        if (alpha > 0) {
            int size = this.age % 8 < 4 ? 60 : 120;
            pP.setShaderSource(new RadialGradientShader(intX, intY, size, gradientPositions, new ColorRgba[]{new ColorRgba(0, 0, 0, alpha), new ColorRgba(0, 0, 0, 0)}));
            pP.fillOval(intX - size, intY - size, 2 * size, 2 * size);
            pP.setShaderSource(null);
            this.plasmaFrames[frame].setAlpha(alpha);
            pP.drawImageCentered(this.plasmaFrames[frame], intX, intY);
        }
    }
}
