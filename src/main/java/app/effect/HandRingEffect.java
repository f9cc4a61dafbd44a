/*
 * A variant of the fading ring that rides on a stick figure's right hand and paints a hollow,
 * gradient-filled ring instead of a solid disc. Its onUpdate replaces the parent's, so it follows
 * the hand instead of the getMine() object. It still ends at age 20.
 */
package app.effect;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;

public class HandRingEffect extends FadingRing {
    private StickFigure figure;
    private boolean strong;
    private int unitSize;
    private boolean outlined;
    private static final ColorRgba outlineColor = new ColorRgba(140, 0, 50);

    public HandRingEffect(int x, int y, int red, int green, int blue, StickFigure figure, boolean strong) {
        // Defaults to no outline.
        this(x, y, red, green, blue, figure, strong, false);
    }

    public HandRingEffect(int x, int y, int red, int green, int blue, StickFigure figure, boolean strong, boolean outline) {
        super(x, y, red, green, blue);
        this.figure = figure;
        this.strong = strong;
        this.outlined = outline;
        // This is integer division: a figure 85 high gives a unit of 8, so the radius reaches 160
        // by age 19. A figure under 10 high gives a unit of 0, and every ring then has radius 0.
        unitSize = figure.getSizeH() / 10;
    }

    @Override
    protected void onUpdate() {
        // Follows the figure's right figure every frame.
        this.setPos(figure.getRightHandX(), figure.getRightHandY());
        if (20 <= age) {
            finish();
        }
    }

    @Override
    protected void onPaint(DrawContext dc) {
        // Alpha peaks at 128 rather than 255; for example it is 64 at age 10.
        int alpha = MathUtil2.toInt((20 - age) * 128 / 20);
        if (alpha > 0) {
            int size = (age + 1) * unitSize;
            ColorRgba color = new ColorRgba(red, green, blue, 0);
            RadialGradientShader gradient = new RadialGradientShader(
                    intX, intY, size,
                    new float[]{0f,strong ? 0.2f : 0.8f, 1f},
                    new ColorRgba[]{
                            color, color, new ColorRgba(red, green, blue, alpha)
                    }
            );
            dc.setShaderSource(gradient);
            int x = intX - size;
            int y = intY - size;
            int s2 = size * 2;
            dc.fillOval(x, y, s2, s2);
            dc.setShaderSource(null);
            // The outline uses the same bounds as the fill, drawn in the fixed outlineColor.
            if (outlined) {
                dc.setSolidColor(outlineColor);
                dc.drawOvalOutline(x, y, s2, s2);
            }
        }
    }
}
