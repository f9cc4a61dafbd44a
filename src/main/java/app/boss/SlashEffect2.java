/*
 * A short-lived effect sprite that draws a slash image rotated to match its owner's velocity at
 * creation, and kills itself once mCount reaches the given lifetime.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class SlashEffect2 extends ImmortalEnemy{
	private BitmapImage	slashImage;
	private double angle;
	private int lifeTime;
	private boolean flipped;
	public SlashEffect2(int t, final GameSprite s, boolean flip) {
		super(0, 0, s);
		lifeTime = t;
		flipped = flip;
		slashImage = new BitmapImage(R.raw.kataware_slash);
		mSizeW = slashImage.getDrawWidth();
		mSizeH = slashImage.getDrawHeight();
		// The hit area is 60 narrower and 10 shorter than the image.
		mMaxW = mSizeW - 60;
		mMaxH = mSizeH - 10;
		// The angle is fixed at creation and does not follow the owner afterwards.
		angle = getRad(0, 0, owner.getSpeedX(), owner.getSpeedY());
	}

	@Override
	protected void myMove() {
		if( lifeTime <= mCount ) {
			kill();
		}
	}


	@Override
	protected void myPaint( DrawContext g ) {

		g.rotate(angle, mDrawX, mDrawY);
		// The image is mirrored vertically when not flipped.
		g.drawImageCenteredFlipped(slashImage, mDrawX, mDrawY, false, !flipped);
	}
}
