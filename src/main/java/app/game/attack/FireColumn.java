/*
 * A stationary fire pillar that passes through blocks. With player number 1 it uses one static
 * image, picked in turn from three by a static counter shared by every instance. Otherwise it
 * animates a strip of 120×180 fire frames.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FireColumn extends AttackSprite {

	private static int imageIndex = 0;

	public FireColumn(double x, double y, double speedX, double speedY, int type, GameSprite parent, int level) {
		super(x, y, speedX, speedY, type, 2, parent);
		if (((SakuraBladeGame) GameRegistry.getGame()).getMineNumber() == 1) {
			mImages = new BitmapImage[1][1];
			// cycle through the three images
			int image = R.raw.gowasu0;
			// The static counter is shared by every instance: the 1st, 4th, 7th... use gowasu0,
			// the 2nd use gowasu1, and the 3rd use gowasu2.
			switch (imageIndex++ % 3) {
			case 1:
				image = R.raw.gowasu1;
				break;

			case 2:
				image = R.raw.gowasu2;
				break;
			}
			mImages[0][0] = new BitmapImage(image);
			mSizeW = mSizeH = mImages[0][0].getDrawWidth() / 2;
		} else {
			mImages = BitmapCache.getInstance().splitImages(R.raw.fire_120, 0, 0, 120, 180);
			mSizeW = mSizeH = mImages[0][0].getDrawWidth();
		}
		// The hit box is 10 pixels smaller than the drawn size in both directions.
		mMaxW = mMaxH = mSizeW - 10;
		mIsThroughBlock = true;
	}

	@Override
	protected void myPaint(DrawContext painter) {
		BitmapImage bi = mImages[0][0];
		// A single image is drawn as is. A strip moves to the next frame every 4 ticks; for
		// example, mCount 9 gives frame 2 modulo the strip length.
		if (mImages[0].length != 1) {
			int index = MathUtil2.toInt(mCount / 4) % mImages[0].length;
			bi = mImages[0][index];
		}
		painter.drawImageCentered(bi, mDrawX, mDrawY);
	}

}
