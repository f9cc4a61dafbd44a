/*
 * Draws a looping sword animation at a fixed spot, cycling through frames cut from one sprite
 * strip, with each instance starting at a random point in the cycle.
 */
package app.boss;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class BlackSwordEffect extends GameSprite {
    public BlackSwordEffect(double pX, double pY) {
        super(pX, pY, 0);
        mDamage = 100;
        mImages = BitmapCache.getInstance().splitImages(R.raw.black_sword, 0, 0, 99, 150);
        mIsNotDieOut = true;
        mIsAvoidDamageCount = true;
        // A random start of 0 to 99 keeps several swords from animating in step.
        mCount = GameRegistry.getRandom().nextInt(100);
        mSizeH = 200;
        mSizeW = 200;
        mMaxH = 80;
        mMaxW = 80;
        mBurstType = 6;
    }

    @Override
    protected void myPaint(DrawContext pPainter) {
        int durSpeed = 4;
        // Each frame lasts four ticks: a count of 13 gives t = 3, which picks frame 3 modulo the
        // frame count.
        long t = mCount / durSpeed;
        BitmapImage[][] images = this.mImages;
        BitmapImage bm = images[0][MathUtil2.toInt(t) % images[0].length];
        pPainter.drawImageCentered(bm, this.mDrawX, this.mDrawY);
    }
}
