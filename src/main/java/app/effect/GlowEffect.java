/*
 * Moves a soft white glow dot across the screen. It drifts down at a fixed rate and sideways at a
 * varying rate, and it reappears past the left or top edge unless wrapping is turned off. A random
 * starting age puts each instance at a different point in its sway and pulse cycles. Nothing here
 * finishes the object, so it lives until something else ends it.
 */
package app.effect;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

public class GlowEffect extends GameObject {
    private int screenWidth;
    private int screenHeight;
    private boolean wrapping;

    public GlowEffect(double x, double y) {
        super(x, y);
        screenWidth = GameRegistry.getGame().getBaseDrawWidth();
        screenHeight = GameRegistry.getGame().getBaseDrawHeight();
        this.setSpeedY(1.5);
        age = GameRegistry.getRandom().nextInt(100);
        wrapping = true;
    }

    @Override
    protected void onUpdate() {
        // Sideways speed swings between 0.4 and 1.2, completing one full cycle every 160 age
        // steps.
        speedX = 0.8 + 0.4 * Math.sin(Math.PI * age / 80);

        if (wrapping) {
            // The 40-pixel margin lets the glow leave the screen fully before it reappears just
            // outside the opposite edge.
            if (screenWidth + 40 < intX) {
                setPosX(-40);
            }

            if (screenHeight + 40 < intY) {
                setPosY(-40);
            }
        }
    }

    @Override
    protected void onPaint(DrawContext dc) {
        // The radius pulses between about 4 and 12 over a 240-step period. The gradient runs from
        // white at alpha 170 in the center to transparent at the rim.
        int size = 8 + MathUtil2.toInt(4 * Math.sin(Math.PI * age / 120));
        int alpha = 170;
        ColorRgba[] colors = new ColorRgba[]{
                new ColorRgba(255, 255, 255, alpha),
                new ColorRgba(255, 255, 255, 0)
        };
        float[] fractions = new float[]{0f, 1f};
        RadialGradientShader gradient = new RadialGradientShader(prevIntX, prevIntY, size, fractions, colors);
        dc.setShaderSource(gradient);
        dc.fillOval(prevIntX - size, prevIntY - size, size * 2, size * 2);
        dc.setShaderSource(null);
    }

    /**
     * With wrapping off, the glow keeps drifting past the screen edges.
     */
    public void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
    }
}
