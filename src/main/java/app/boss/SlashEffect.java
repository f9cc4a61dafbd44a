/*
 * Provides a timed slash hit area tied to an owner, killed once mCount reaches the given duration.
 * Small slashes load an image and point it along the owner's velocity at creation. Big slashes use
 * a fixed 500×200 box with no image, so myPaint draws nothing for them.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * 斬撃
 */
class SlashEffect extends ImmortalEnemy {
    private BitmapImage image;
    private int duration;
    private boolean flipX;
    private double angle;

    /**
     * 斬撃
     *
     * @param isBig true in large slash
     * @param d     duration
     * @param owner 使用者
     * @param isR   right flipping
     */
    public SlashEffect(boolean isBig, int d, GameSprite owner, boolean isR) {
        super(0, 0, owner);
        duration = d;
        flipX = isR;
        if (isBig) {
            mSizeW = 500;
            mSizeH = 200;
            // The hit area is 60 narrower and 10 shorter than the drawn size, in both branches.
            mMaxW = mSizeW - 60;
            mMaxH = mSizeH - 10;
        } else {
            image = new BitmapImage(R.raw.shura_slash);
            mSizeW = image.getDrawWidth();
            mSizeH = image.getDrawHeight();
            mMaxW = mSizeW - 60;
            mMaxH = mSizeH - 10;
            // The angle is fixed at creation from the owner's speed, so later changes in the
            // owner's velocity do not turn it.
            angle = getRad(0.0, 0.0, this.owner.getSpeedX(), this.owner.getSpeedY());
        }
    }

    @Override
    protected void myMove() {
        if (duration <= mCount) {
            kill();
        }
    }

    @Override
    protected void myPaint(DrawContext g) {
        if (image != null) {
            // Rotates about the draw centre, then draws with !flipX as the last flip flag.
            g.rotate(angle, mDrawX, mDrawY);
            g.drawImageCenteredFlipped(image, mDrawX, mDrawY, false, !flipX);
        }
    }

}
