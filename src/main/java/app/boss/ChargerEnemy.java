/*
 * An enemy that waits on the ground, leaps toward the sprite returned by getMine, then dives at it
 * faster and lands to wait again. Phase 0 waits a random number of frames and starts a leap once
 * that sprite is on the far side from gravity and within half the draw width horizontally. Phase 1
 * leaps at it and hands over to phase 2 at the top of the arc. Phase 2 re-aims with a vertical
 * clamp and heavier gravity, and landing returns it to phase 0. The flipped flag mirrors gravity
 * and every above/below test.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class ChargerEnemy extends BossEnemy3{
	/**
	 * Two rows of eleven offsets copied into the body by copyBody; this pose is used in phase 0,
	 * and bodyCharging replaces it while leaping.
	 */
	private int[][] bodyStanding = {
			{-4,-9,-12,-11,2,0,-4,8,2,11,10},
			{20,10,-2,8,15,2,-1,1,-7,8,20},
	};
	private int[][] bodyCharging = {
			{1,-8,-24,-14,1,-4,-7,-3,-11,7,10},
			{14,8,-15,-6,4,-8,-12,-21,-26,10,20},
	};
	public ChargerEnemy(int x, int y) {
		this(x, y, 1.0, false);
	}

	public ChargerEnemy(int x, int y, double scale) {
		this(x, y, scale, false);
	}

	public ChargerEnemy(int x, int y, double scale, boolean flip) {
		super(x, y, 12, 1, 2, scale);
		setAngry(true);
		flipped = flip;
		if(flip){
			gravity *= -1;
		}
		copyBody(bodyStanding);
	}
	
	@Override
	protected void deadAction() {
		super.deadAction();
		gravity = (flipped?-1:1) * 0.1;
		mSpeedX = 0;
	}
	
	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> list) {
		double x = mRealX;
		double y = mRealY;
		double vx = mSpeedX;
		double vy = mSpeedY;
		// Position and velocity are saved before the parent's collision step so that a rejected
		// collision can be rolled back.
		int id = super.isAttackBlocks(list);
		if (id != -1 && mSpeedY == 0) {
			final ExpiringSprite b = list.get(id);
			// Only checked when the parent's step left vertical speed at zero. The hit is
			// discarded if the enemy was moving against gravity, or if the block's y lies on the
			// wrong side of the body's half-height edge; for example, unflipped with vy below zero
			// passes through.
			if (flipped && (0 < vy || mY - MathUtil2.toInt(mSizeH / 2) < b.getY()) || !flipped
							&& (vy < 0 || b.getY() < mY + MathUtil2.toInt(mSizeH / 2)))
			{
				setXY(x, y);
				setSpeedXY(vx, vy);
				id = -1;
			} else {
				// An accepted landing during phase 1 or 2 returns to phase 0 while energy remains.
				if (mPhase == 0) {
				} else if(mEnergy > 0){
					setPhase(0);
				}
			}
		}

		return id;
	}
	
	private int waitCount;
	@Override
	protected void myMove() {
		super.myMove();
		if(mSpeedY == 0 
				|| riddenBlock != null){
			// Horizontal drift stops whenever it rests or rides a block.
			mSpeedX = 0;
		}
		switch (mPhase) {
		case 0:
			// Waits until mCount passes waitCount and vertical speed is below twice gravity in the
			// falling direction.
			if (waitCount < mCount && 
					((flipped && gravity*2 < mSpeedY)
							|| (!flipped && mSpeedY < gravity*2))) {
				final GameSprite s = GameRegistry.getGame().getMine();
				if ((flipped && mY < s.getY())
						|| (!flipped && s.getY() < mY)) {
					if(MathUtil.absInt(mX - s.getX()) < GameRegistry.getGame().getDrawWidth()/2){
						setPhase(1);  //step1:mine coming
					}
				}
			}
			break;
		case 1:
			// Phase 1 ends at the apex, once vertical speed no longer opposes gravity.
			if( (flipped && mSpeedY <= 0) || 
					(!flipped && 0 <= mSpeedY) ) {
				setPhase(2);  //step2: hit mine
			}
			break;
		case 2:
			if( mSpeedY == 0 ){
				setPhase(0);  //step3: try again
			}
			break;
		}

		/// jump limit X
		final int[] limits = ((SakuraBladeGame)GameRegistry.getGame()).getMapMinMaxXs();
		// Horizontal speed is reversed when either body edge reaches the map's x limits.
		if(mX - mSizeW/2 <= limits[0] 
				|| limits[1] <= mX + mSizeW/2){
			mSpeedX *= -1;
		}
	}

	@Override
	protected void mySetPhase(int ph) {
		// Gravity is reset to 0.1 toward the floor side on every phase change; only phase 2
		// multiplies it by 8.
		gravity = (flipped?-1:1) * 0.1;
		switch (ph) {
		case 0:
			mSpeedX = 0;
			copyBody(bodyStanding);
			int min = 100;
			int max = 300;
			if(difficulty == 0){
				min = 200;
				max = 400;
			} else if(difficulty == 2){
				max = 200;
			}
			// Wait range: 100–300 by default, 200–400 at difficulty 0, 100–200 at difficulty 2.
			waitCount = GameRegistry.getRandom().nextInRange(min, max);
			break;
		case 1:
			copyBody(bodyCharging);
			setSpeedByRadian(getRad(GameRegistry.getGame().getMine()), 20);
			break;
		case 2:
			final GameSprite m = GameRegistry.getGame().getMine();
			double px = m.getRealX();
			double py = m.getRealY();
			if(flipped){
				// Clamp example: unflipped with mRealY 200 and target py 100 aims at 150 instead.
				if(mRealY + 50 < py){
					py = mRealY + 50;  //limit of y shifting
				}
			} else {
				if(py < mRealY - 50){
					py = mRealY - 50;  //limit of y shifting
				}
			}
			setSpeedByRadian(getRad(px, py), 30);
			gravity = (flipped?-1:1) * 8 * 0.1;
			break;
		}
	}

}
