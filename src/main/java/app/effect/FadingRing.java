/*
 * Draws a solid disc that tracks the getMine() object's position, growing by 10 per age step and
 * fading out, and finishes once age reaches RING_LIFE. The color fields are protected so
 * subclasses can paint with them.
 */
package app.effect;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameObject;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FadingRing extends GameObject {
    protected int red, green, blue;
    private final static int RING_LIFE = 20;

    public FadingRing(int x, int y, int red, int green, int blue) {
        super(x, y);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onUpdate() {
        GameSprite mine = GameRegistry.getGame().getMine();
        this.setPos(mine.getX(), mine.getY());
        if (RING_LIFE <= age) {
            finish();
        }

    }

    @Override
    protected void onPaint(DrawContext dc) {
        // This is integer math: at age 10, 10 * 255 / 20 gives 127, and at age 20 the result is 0
        // and nothing is drawn.
        int alpha = MathUtil2.toInt((RING_LIFE - age) * 255 / RING_LIFE);
        if (alpha > 0) {
            // The radius grows from 10 at age 0 to 200 at age 19.
            int size = (age + 1) * 10;
            ColorRgba color = new ColorRgba(red, green, blue, alpha);
            dc.setSolidColor(color);
            int x = intX - size;
            int y = intY - size;
            int s2 = size * 2;
            dc.fillOval(x, y, s2, s2);
        }
    }
}
