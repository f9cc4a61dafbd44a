/*
 * A lightning ball that hangs still, then locks onto the player at tick 60. After that it curves
 * toward the player and speeds up to a cap set by difficulty, and it dies when it touches a block.
 * Its starting tick is random, so several balls don't animate in step.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class LightningBall extends AttackSprite {
	private double angle;
	private double acceleration;
	private double maxSpeed;

	public LightningBall(double x, double y, double speedX, double speedY, int type, GameSprite parent, int level) {
		super(x, y, speedX, speedY, type, 1, parent);
		angle = speedX;
		mImages = BitmapCache.getInstance().splitImages(R.raw.ikazuchi_ball, 0, 0, 200, 200);
		// The random start count keeps frames out of step, and it also brings the tick-60 lock-on
		// forward by up to twice the frame count, minus one.
		mCount = GameRegistry.getRandom().nextInt(mImages[0].length * 2);
		mSizeW = mImages[0][0].getDrawWidth();
		mSizeH = mImages[0][0].getDrawHeight();
		mMaxW = 60;
		mMaxH = 60;
		mBurstType = 6;
		mDeadCount = 100;

		// acceleration is added to the speed each tick. Turning uses the fixed 0.015 below.
		acceleration = 0.5d;
		maxSpeed = 33d;

		int diff = ((SakuraBladeGame) GameRegistry.getGame()).getDifficulty();
		// Difficulty 0 uses 0.4 and 30, difficulty 2 uses 0.7 and 40, and any other value keeps
		// 0.5 and 33.
		switch (diff) {
		case 0:
			acceleration = 0.4d;
			maxSpeed = 30d;
			break;

		case 2:
			acceleration = 0.7d;
			maxSpeed = 40d;
			break;
		}
	}

	@Override
	protected void burst(DrawContext painter) {
		whiteBurst(painter, mCount);
	}

	@Override
	protected void myPaint(DrawContext painter) {
		// Only the first half of the frames is used, and the frame changes every 2 ticks.
		int index = MathUtil2.toInt(mCount / 2) % (mImages[0].length / 2);
		painter.drawImageCentered(mImages[0][index], mDrawX, mDrawY);
	}

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
		int n = super.isAttackBlocks(blocks);
		// A result of -1 means no block was hit; any other value kills the ball at once.
		if (n != -1) {
			die();
		}
		return n;
	}

	@Override
	protected void myMove() {
		if (mCount == 60) {
			angle = getRadToMine();
		} else if (60 < mCount) {
			// steer gradually toward the player while speeding up
			double ev = getRadToMine();
			// The ball turns 0.015 radians a tick toward the player, in the direction given by
			// crossSign.
			angle += MathUtil.crossSign(angle, ev) * 0.015d;
			// The cap is checked before the speed is added, so it can overshoot once: 32.8 with
			// 0.5 added becomes 33.3 on difficulty 1.
			if (mSpeed < maxSpeed) {
				mSpeed += acceleration;
			}
			setSpeedByRadian(angle, mSpeed);
		}
	}

}
