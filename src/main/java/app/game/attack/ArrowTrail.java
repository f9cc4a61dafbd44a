/*
 * Draws a fading copy of the homing arrow image at a fixed spot and angle. It kills itself once
 * mCount reaches 20.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class ArrowTrail extends GameSprite {
    private double angle;
    //描画
    private BitmapImage arrowImage;

    public ArrowTrail(double x, double y, double angle) {
        super(x, y, 0);
        this.angle = angle;
        arrowImage = new BitmapImage(R.raw.arrow_homing);
    }

    protected void myMove() {
        if(mCount == 20) {
            kill();
        }
    }

    protected void myPaint(DrawContext g) {
        // Opacity drops by 15 per count, so mCount 10 gives 105. From mCount 17 on it is zero or
        // less, and nothing is drawn.
        int a = 255 - mCount * 15;
        if(a <= 0) return;
        arrowImage.setAlpha(a);
        g.rotate(angle, mDrawX, mDrawY);
        g.drawImageCentered(arrowImage, mDrawX, mDrawY);
    }
}
