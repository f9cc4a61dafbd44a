/*
 * Leaf effect that drifts at speed (±4, 3), turning steadily as it goes and fading out until it
 * finishes at age 20.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

class SwayingLeaf extends GameObject {
    private double swayOffset;
    private BitmapImage leafImage;

    /**
     * pver 1 selects leaf_70_1 and any other value selects leaf_70_0; toRight gives the sign of
     * the horizontal speed.
     */
    public SwayingLeaf(double pX, double pY, int pver, boolean toRight) {
        super(pX, pY);
        leafImage = new BitmapImage(pver == 1 ? R.raw.leaf_70_1 : R.raw.leaf_70_0);
        double leafSpeedX = 4;
        if (!toRight) {
            leafSpeedX *= -1;
        }
        setSpeed(leafSpeedX, 3);
    }

    @Override
    protected void onUpdate() {
        // Turns 0.19 rad per tick, with the opposite sign to the horizontal speed: moving right
        // lowers the angle. After 20 ticks that adds up to 3.8 rad.
        swayOffset += 0.19 * (speedX < 0 ? 1 : -1);
        if (age == 20) {
            finish();
        }
    }

    @Override
    protected void onPaint(DrawContext pG) {
        // Fades by 12 per tick from 240, so at age 20 alpha reaches 0 and drawing is skipped.
        int alpha = 240 - 12 * age;
        if (alpha <= 0) {
            return;
        }

        leafImage.setAlpha(alpha);

        // The rotation and the image both use the previous integer position as their center.
        pG.rotate(swayOffset, prevIntX, prevIntY);
        pG.drawImageCentered(leafImage, prevIntX, prevIntY);
    }

}
