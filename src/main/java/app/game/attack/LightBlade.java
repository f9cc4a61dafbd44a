/*
 * A short-lived blade that steers toward its target every tick and dies at tick 25. Its parent is
 * always the player. On death it widens its size and switches to a longer burst.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class LightBlade extends AttackSprite {

	private double angle;
	private GameSprite target;
	private BitmapImage image;

	public LightBlade(int startX, int startY, double degree, double speed, GameSprite target) {
		// The degree and speed arguments go into the speedX and speedY slots. The type and level
		// are both 1.
		super(startX, startY, degree, speed, 1, 1, GameRegistry.getGame().getMine());
		angle = degree;
		this.target = target;
		int number = ((SakuraBladeGame) GameRegistry.getGame()).getMineNumber();
		// A target that is the player always gets light_blade_0; any other target gets the image
		// for the current player number.
		if (target instanceof Mine) {
			image = new BitmapImage(R.raw.light_blade_0);
		} else {
			image = new BitmapImage((number == 0) ? R.raw.light_blade_0 : R.raw.light_blade_1);
		}
		int size = image.getDrawWidth() / 2;
		// The size and the hit box are both half the image width.
		mSizeH = mSizeW = mMaxH = mMaxW = size;
		mDeadCount = 1;
		mBurstType = 0;
		mIsNotDieOut = true;
	}

	@Override
	protected void myMove() {
		if (mCount == 25) {
			die();
		} else {
			// Each tick it re-aims straight at the target at a constant mSpeed, so it turns
			// instantly rather than along a curve.
			setSpeedByRadian(getRad(target), mSpeed);
		}
	}

	@Override
	protected void myPaint(DrawContext painter) {
		painter.rotate(angle, mDrawX, mDrawY);
		painter.drawImageCentered(image, mDrawX, mDrawY);
	}

	@Override
	public void die() {
		// These values are set before super.die() so that the dying state starts with a
		// triple-width size, a 20-tick death and burst style 6, instead of the 1-tick, no-burst
		// settings from the constructor.
		mSizeW *= 3;
		mDeadCount = 20;
		mBurstType = 6;
		super.die();
	}

}
