/*
 * A jumping shooter enemy that idles, then leaps in alternating horizontal directions and may fire
 * during odd-numbered jumps when the difficulty is not 0. Being hit by a LightBlade starts an
 * aimed burst of fast shots with random spread, independent of phase. Solid blocks are landed on
 * from the gravity side only, and a landing ends the jump.
 */
package app.boss;

import app.game.attack.LightBlade;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class ShooterEnemy2 extends BossEnemy3{
	private int[][] bodyIdle = {
			{-12,-8,-6,-9,0,0,0,9,6,9,12},
			{20,9,-7,2,14,5,1,2,-7,9,20},
	};
	private int[][] bodyAttack = {
			{-2,-6,-5,-4,0,0,0,4,5,6,3},
			{20,11,10,0,1,-10,-16,0,10,11,20},
	};

	public ShooterEnemy2(int x, int y) {
		this(x, y, 1.0, false);
	}

	public ShooterEnemy2(int x, int y, double scale) {
		this(x, y, scale, false);
	}

	private int flipCount;
	public ShooterEnemy2(int x, int y, double scale, boolean flip) {
		super(x, y, 9, 2, 2, scale);
		setShotInfo(12, 1);
		mBulletSpeed = 9;
		if(difficulty == 2){
			mBulletSpeed = 14;
			mPowerRate = 2;
		}
		bounceOnWall = true;
		// Gravity is 0.8 toward the floor side, negated when flipped.
		gravity = (flip?-1:1) * 8 * 0.1;
		flipped = flip;
		copyBody(bodyIdle);
		setAngry(true);
	}
	
	private int fireTimer;

	@Override
	public void damaged(int pow, GameSprite sprite) {
		super.damaged(pow, sprite);
		if (sprite instanceof LightBlade) {
			// Starts the burst: fireTimer counts 1 to 57 and fires where (t-1)%8 is 0, giving
			// eight shots at 1, 9, …, 57, then resets at 58.
			fireTimer = 1;
		}
	}
	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> list) {
		// Saved so that a rejected collision can restore position and velocity.
		double x = mRealX;
		double y = mRealY;
		double vx = mSpeedX;
		double vy = mSpeedY;
		int id = super.isAttackBlocks(list);
		if (id != -1) {
			final BlockSprite b = (BlockSprite) list.get(id);
			// Non-solid blocks never count as landings. Solid ones are rejected when it is moving
			// against gravity or the block sits on the wrong side of its half-height edge.
			if (b.isSolid()
					&& (flipped && (0 < vy || mY - MathUtil2.toInt(mSizeH / 2) < b
							.getY()) || !flipped
							&& (vy < 0 || b.getY() < mY + MathUtil2.toInt(mSizeH / 2)))) {
				setXY(x, y);
				setSpeedXY(vx, vy);
				id = -1;
			} else {
				// A landing in phase 0 just stops the slide; otherwise it ends the jump.
				if (mPhase == 0) {
					setSpeedX(0);
				} else {
					setPhase(0);
				}
			}
		}

		return id;
	}
	
	@Override
	protected void myMove() {
		super.myMove();
		mIsDirRight = (mX < GameRegistry.getGame().getMine().getX());
		if (fireTimer > 0) {
			if ((fireTimer - 1) % 8 == 0) {
				// Burst shots temporarily use speed 20 (28 at difficulty 2); the normal bullet
				// speed is restored right after.
				double speed = mBulletSpeed;
				mBulletSpeed = 20;
				if (difficulty == 2) {
					mBulletSpeed = 28;
				}
				// random offset given in degrees, converted to radians
				final double rad = getRad(GameRegistry.getGame().getMine())
						+ GameRegistry.getRandom().nextSymmetric(40) * 0.017453292519943295;
				shotByRadian(MathUtil2.toInt(getFaceX()),
						MathUtil2.toInt(getFaceY()), rad);
				GameRegistry.getGame().playSound("fire");
				mBulletSpeed = speed;
			}
			fireTimer++;
			if (fireTimer == 58) {
				fireTimer = 0;
			}
		}
		switch (mPhase) {
		case 0:
			// While out, mCount is decremented; phase 1 starts once it exceeds 60 while not out.
			if (isOut()) {
				mCount--;
			} else if (60 < mCount) {
				setPhase(1);
			}
			break;
		case 1:
			// Fires only on odd jumps, when mCount%40 is 20, and not at difficulty 0.
			if((flipCount % 2) == 1 && mCount % 40 == 20 && difficulty != 0){
				shot(MathUtil2.toInt(getFaceX()), MathUtil2.toInt(getFaceY()));
				GameRegistry.getGame().playSound("fire");
			}
			if ((flipped && mY <= MathUtil2.toInt(mSizeH / 2) + groundLimitY)
					|| (!flipped && -MathUtil2.toInt(mSizeH / 2) <= mY)) {
				setPhase(0);
			}
		}
	}

	@Override
	protected void mySetPhase(int ph) {
		switch (ph) {
		case 0:
			copyBody(bodyIdle);
			setSpeedXY(0, 0);
			break;
		case 1:
			copyBody(bodyAttack);
			// flipCount alternates the horizontal sign, using speeds 5–8 and a vertical speed of
			// 34.0–40.0 against gravity.
			setSpeedXY((flipCount % 2 == 0 ? 1 : -1) * GameRegistry.getRandom().nextInRange(5, 8),
					(flipped ? 1 : -1) * GameRegistry.getRandom().nextInRange(340, 400) / 10.0);
			flipCount++;
			break;
		}
	}
}
