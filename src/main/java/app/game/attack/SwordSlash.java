/*
 * A rotated sword-slash image that passes through blocks. On death it keeps moving and fades out
 * over 40 dead ticks instead of bursting. Its heading comes from the speedX argument, and its
 * image depends on the parent's type.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class SwordSlash extends AttackSprite {

	private double angle;
	private BitmapImage image;
	private int halfSize;

	public SwordSlash(double x, double y, double speedX, double speedY, int type, GameSprite parent, int level) {
		super(x, y, speedX, speedY, type, 1, parent);
		angle = speedX;
		int diff = ((SakuraBladeGame) GameRegistry.getGame()).getDifficulty();
		if (diff == 2)
			mDamage = 2;
		mIsThroughBlock = true;
		image = new BitmapImage(
				(parent.getType() == 26) ? R.raw.shura_zangeki : R.raw.kataware_zangeki);
		halfSize = image.getDrawHeight() / 2;
		// For an image 100 px high, halfSize is 50, the hit box is 80 and the size is 100.
		mMaxW = mMaxH = halfSize * 8 / 5;
		mSizeW = mSizeH = halfSize * 2;

		mDeadCount = 40;
	}

	@Override
	protected void burst(DrawContext painter) {
		// The burst just repeats the normal drawing, so the fading image is what shows while the
		// sprite dies.
		myPaint(painter);
	}

	@Override
	protected void deadMove() {
		// fade out while dying
		int val = 255 - mCount * 10;
		if (val < 0)
			val = 0;
		image.setAlpha(val);
		moveSimple();
	}

	@Override
	protected void myPaint(DrawContext painter) {
		if (image.getAlpha() == 0) {
			return;
		}
		painter.rotate(angle, mDrawX, mDrawY);
		// Unlike the centred draws in the other attacks, the image is drawn from the sprite point,
		// shifted up by halfSize in the rotated frame.
		painter.drawImage(image, mDrawX, mDrawY - halfSize);
	}

}
