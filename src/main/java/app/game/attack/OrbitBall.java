/*
 * A boss-side lightning ball run as a phase machine. In phase 0 it circles the target. In phase 1
 * it flies straight at the player's position from when the phase began. In phase 2 it stops, then
 * drifts back. In phase 3 it dashes at the player and later allows itself to be removed. An
 * ImmortalEnemy partner is created with it, follows its position every move and is killed when it
 * dies.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import app.boss.BossEnemy3;
import app.boss.ImmortalEnemy;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class OrbitBall extends BossEnemy3 {
	private GameSprite target;
	private double radius;
	private double speed;
	private double startX;
	private double startY;
	private double angle;
	private double launchAngle;
	private ImmortalEnemy subBall;
	private int variant;

	public OrbitBall(double x, double y) {
		super(x, y, 23, 1, 0, 1.5d);
		mImages = BitmapCache.getInstance().splitImages(R.raw.ikazuchi_ball, 0, 0, 200, 200);
		mSizeW = mImages[0][0].getDrawWidth();
		mSizeH = mImages[0][0].getDrawHeight();
		mBurstType = 6;
		mDeadCount = 100;
		mScore = 0;
		speed = 30d;
		ready = true;
		mIsThroughBlock = true;
		// The partner is added to the game here and repositioned in move(), so its lifetime is
		// tied to this ball through deadAction.
		subBall = new ImmortalEnemy(0, 120, this);
		GameRegistry.getGame().addCharacter(subBall);
		mCount = GameRegistry.getRandom().nextInt(mImages[0].length * 2);
		target = GameRegistry.getGame().getMine();
		// Setting phase 1 here aims the ball at the player at speed 30 right away; launch() later
		// moves it back to phase 0.
		setPhase(1);
	}

	@Override
	protected void burst(DrawContext painter) {
		whiteBurst(painter, mCount);
	}

	@Override
	protected void deadAction() {
		super.deadAction();
		subBall.kill();
	}

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
		int n = super.isAttackBlocks(blocks);
		if (n != -1) {
			setSpeedXY(0, 0);
			// A block hit stops the ball, kills its head and clears its effects.
			head.die();
			effects.clear();
		}
		return n;
	}

	@Override
	public void move(SynchronizedList<ExpiringSprite> blocks) {
		super.move(blocks);
		// The partner is moved after super.move, so it sits on this tick's final position.
		subBall.setXY(mRealX, mRealY);
	}

	@Override
	protected void myMove() {
		if (mPhase == 0) {
			// circle around the target
			setXY(target.getX() + radius * Math.cos(angle), target.getY() + radius * Math.sin(angle));
			// variant serves both as the tick at which the circling ends and, further on, as the
			// flag that picks variant 0's behaviour.
			if (mCount == variant) {
				setPhase(1);
			}
		} else if (mPhase == 1) {
			GameSprite mine = GameRegistry.getGame().getMine();
			// The comparison uses squared distances from the launch point. If the player is 1000
			// px from that point (1,000,000), the ball stops once its own squared distance passes
			// 5,000,000, about 2236 px.
			if (400d * 10000d < getDistance2(startX, startY, mX, mY)
					- getDistance2(startX, startY, mine.getX(), mine.getY())) {
				subBall.setMaxW(120);
				setSpeedXY(0d, 0d);
				GameRegistry.getGame().playSoundLater("biribiri");
				head.setThroughAttack(true);
				head.setAlpha(0);
				setPhase(2);
			}
		} else if (mPhase == 2) {
			if (mCount == 50) {
				setSpeedByRadian(getRadToMine(), 40d);
				setPhase(3);
			} else {
				// The speed drops by 0.4 each tick. Once it goes below zero, setSpeedByRadian
				// sends the ball back along launchAngle.
				speed -= 0.4d;
				setSpeedByRadian(launchAngle, speed);
			}
		} else if (mPhase == 3) {
			// Variant 0 clears mIsNotDieOut at tick 100 and every other variant at tick 240.
			if ((variant == 0) ? (mCount == 100) : (mCount == 240)) {
				mIsNotDieOut = false;
			}
		}

	}

	@Override
	protected void myPaint(DrawContext painter) {
		int index = MathUtil2.toInt(mCount / 2) % (mImages[0].length / 2);
		// Phase 1 draws the first half of the frames and every other phase the second half.
		if (mPhase != 1) {
			index += mImages[0].length / 2;
		}
		painter.drawImageCentered(mImages[0][index], mDrawX, mDrawY);
	}

	@Override
	protected void mySetPhase(int phase) {
		if (phase == 1) {
			// Entering phase 1 aims at the player's current position and records the start point
			// that the phase-1 distance check measures from.
			launchAngle = getRadToMine();
			setSpeedByRadian(launchAngle, speed);
			startX = mX;
			startY = mY;
		} else if (phase == 2) {
			if (variant == 0) {
				// Only variant 0 is stopped by blocks from phase 2 onward; other variants keep
				// passing through.
				mIsThroughBlock = false;
			}
		}

	}

	@Override
	protected void moveHead() {
		head.setXY(mRealX, mRealY);

	}

	/**
	 * type becomes the tick at which the circling ends, a is the angle in radians on the circle,
	 * and r is its radius. The speed is reset to 40 for the later phases.
	 */
	public void launch(int type, double a, double r) {
		variant = type;
		angle = a;
		radius = r;
		speed = 40d;
		setXY(target.getX() + radius * Math.cos(angle), target.getY() + radius * Math.sin(angle));
		setSpeedXY(0, 0);
		setPhase(0);
	}

}
