/*
 * A shot that first slows down, then periodically steers toward the player while accelerating.
 * mPhase 0 brakes, or idles if it started with zero speed. mPhase 1 adjusts heading every 10
 * frames. Hits on solid blocks are rolled back in isAttackBlocks.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class HomingShot extends FireShot {
	private int startCount = 0;
	private double aimAngle = 0.0;
	public HomingShot(double x, double y, double angle, double speed, int imageNo, GameSprite shooter, int damage) {

		super(x, y, angle, speed, imageNo, shooter, damage);
		aimAngle = angle;
		startCount = mCount;
		mIsThroughBlock = (imageNo == 114);
	}

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
		// Snapshots position, speed and count so that a solid-block hit can be undone.
		int c2 = mCount;
		double x = mRealX;
		double y = mRealY;
		double sx = mSpeedX;
		double sy = mSpeedY;
		int n = super.isAttackBlocks(blocks);
		if (n != -1) {
			// 固体ブロックに当たった場合は状態を戻して当たりを無視する
			if (((BlockSprite) blocks.get(n)).isSolid()) {
				// Restores the saved state and reports no hit (-1). Hits on non-solid blocks are
				// returned unchanged.
				alive();
				setXY(x, y);
				setSpeedXY(sx, sy);
				mCount = c2;
				n = -1;
			}
		}
		return n;
	}

	@Override
	protected void myMove() {
		if(mPhase == 0){
			//初期は鈍重にする。
			if(mSpeed == 0){
				// A zero-speed shot waits 30 frames, aiming at the Mine on frame 30, then enters
				// phase 1 with no speed.
				if(mCount - startCount <= 30){
					if(mCount - startCount == 30){
						aimAngle = getRadToMine();
					}
					return;
				}else {
					mPhase = 1;
					mCount = 0;
					return;
				}

			}
			// A shot launched at 8 reaches zero after 10 frames, then restarts toward the Mine at
			// 15.
			mSpeed -= 0.8;
			if(mSpeed <= 0){
				mSpeed = 15;
				setSpeedXY(0, 0);
				aimAngle = getRadToMine();
				mPhase = 1;
				mCount = 0;
				return;				
			}			
			setSpeedByRadian(aimAngle, mSpeed);
			return;
		}else if(mPhase == 1){
			// mCount was reset on entering phase 1, so turns happen on every tenth frame from then
			// on.
			if(mCount % 10 != 0){
				return;
			}
			mSpeed += 1.0;
			double aimRad = getRadToMine();
			double pm = MathUtil.crossSign(aimAngle, aimRad);
			// Turns 0.25 rad toward the Mine and snaps to the exact angle once within 0.25.
			aimAngle += 0.25 * pm;
			if(Math.abs(aimRad - aimAngle) < 0.25){
				aimAngle = aimRad;
			}
			setSpeedByRadian(aimAngle, mSpeed);			
		}
	}
}
