/*
 * Paints a dark ring that jitters around the object's position for 30 age steps. Each update picks
 * new random offsets. Each paint centers a radial gradient on the shifted point that is
 * transparent in the center, black at alpha 120 at 80% of the 120 radius, and transparent again at
 * the rim.
 */
package app.effect;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

public class SparkEffect extends GameObject {
    private int offsetX2;
    private int offsetY2;

    public SparkEffect(double x, double y) {
        super(x, y);
    }

    @Override
    protected void onUpdate() {
        // Fresh offsets on every update make the ring jump to a new spot instead of moving
        // smoothly.
        offsetX2 = GameRegistry.getRandom().nextSymmetric(30);
        offsetY2 = GameRegistry.getRandom().nextSymmetric(30);
        if (age == 30) {
            finish();
        }
    }

    @Override
    protected void onPaint(DrawContext dc) {
        final int size = 120;
        // The paint uses the previous integer position plus the latest offsets, so the ring sits
        // up to about 30 pixels from the object on each axis.
        int cx = prevIntX + offsetX2;
        int cy = prevIntY + offsetY2;
        ColorRgba middleColor1 = new ColorRgba(0, 0, 0, 0);
        ColorRgba middleColor2 = new ColorRgba(0, 0, 0, 120);
        RadialGradientShader gradient = new RadialGradientShader(
                cx, cy, size,
                new float[]{0f, 0.8f, 1f},
                new ColorRgba[]{
                        middleColor1, middleColor2, middleColor1
                }
        );
        dc.setShaderSource(gradient);
        dc.fillOval(cx - size, cy - size, size * 2, size * 2);
    }
}
