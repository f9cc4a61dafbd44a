/*
 * Runs a flying boss in a loop. It drifts side to side until a timer raises a barrier, then dashes
 * at the player a set number of times while bouncing inside the map's horizontal bounds and a
 * vertical band. After that it lowers the barrier and drifts again. shieldAlpha is the shared
 * state: it fades in and out in steps of 3, decides when the barrier parts can be hit, and sets
 * the alpha of the body and eyes when painting. The number of dashes alternates between 2 and 3
 * from one cycle to the next.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

/**
 * バリアを張りながら自機に向かって飛び回るボス
 */
public class BarrierBoss extends BossEnemy3 {
	private final int[][] bodyFrames = {
			{8, 9, -4, -4, 4, -7, -10, -1, 0, 9, 8},
			{0, -6, 0, 0, 0, 0, 0, -5, 0, 7, 0}
		};
	/**
	 * shieldAlpha stays between 20 and 255. attackPattern is the dash count for the next barrier,
	 * and turnsLeft counts down the current one.
	 */
	private int shieldAlpha, attackPattern, turnsLeft;
	private double aimAngle;
	
	public BarrierBoss(double x, double y) {
		this(x, y, 0.8D);
	}

	public BarrierBoss(double x, double y, double scale) {
		super(x, y, 20, 1, 3);
		setAngry(true);
		gravity = 0.0D;
		noGravity = true;
		mIsThroughBlock = true;
		ready = true;
		copyBody(bodyFrames);
		shieldAlpha = 20;
		setBarrierAlpha(shieldAlpha);
		head.setAlpha(0);
		head.setThroughAttack(true);
		mSpeedX = 6 * (GameRegistry.getRandom().nextInt(2) == 0 ? 1 : -1);
		attackPattern = 2;
		mSpeed = 15D;
		if (difficulty == 0) {
			mSpeed = 10D;
		} else if (difficulty == 2) {
			mSpeed = 17D;
		}
	}

	/**
	 * Starts again from bodyFrames each call, so rotations never add up. The extra pi turns the
	 * pose to face the heading, and each point is rotated by the standard 2D matrix and rounded.
	 */
	private final void rotateBody(double theta) {
		theta += Math.PI;
		copyBody(bodyFrames);
		//回転
		double sin = Math.sin(theta);
		double cos = Math.cos(theta);
		for (int i = this.mBody[0].length - 1; i >= 0; --i) {
			double x = mBody[0][i];
			double y = mBody[1][i];
			int x2 = MathUtil2.toInt(x * cos - y * sin);
			int y2 = MathUtil2.toInt(x * sin + y * cos);

			mBody[0][i] = x2;
			mBody[1][i] = y2;
		}
	}

	private final void setBarrierAlpha(int dX) {
		// Values of 20 or below draw the feet fully transparent; the feet can only be hit at
		// exactly 255.
		if (dX <= 20) {
			dX = 0;
		}
		rightFoot.setAlpha(dX);
		rightFoot.setThroughAttack(dX != 255);
		leftFoot.setAlpha(dX);
		leftFoot.setThroughAttack(dX != 255);
	}
	

	@Override
	protected void myMove() {
		super.myMove();

		int phase = this.mPhase;
		if (phase == 0 || phase == 1) {
			if (phase == 0) {
				if (!isOut()) {
					//画面内に入ったら
					setPhase(1);
				}
			} else if (phase == 1) {
				if (this.mCount == 300) {
					//一定時間後バリア発動
					mSpeedX = 0;
					setPhase(2);
					head.setAlpha(255);
					head.setThroughAttack(false);
					return;
				}
			}
			// The speed shrinks by 0.04 per tick and flips to the opposite sign at 6 on reaching
			// zero. Example: starting at 6, it takes 150 ticks to reach 0 and then becomes -6.
			double accelX = 0.04D;
			if (0.0 < mSpeedX) {
				mSpeedX -= accelX;
				if (mSpeedX <= 0D) {
					mSpeedX = -6D;
				}
			} else if (mSpeedX <= 0D) {
				mSpeedX += accelX;
				if (0D <= mSpeedX) {
					mSpeedX = 6D;
				}
			}
			
			return;
		} else if (phase == 2) {
			//バリア発動中
			shieldAlpha += 3;
			// From 20 in steps of 3 the value reaches 254 and then would reach 257, so the clamp
			// is needed for the equality test below.
			if (255 < shieldAlpha) {
				shieldAlpha = 255;
			}
			setBarrierAlpha(shieldAlpha);
			if (shieldAlpha == 255) {
				//アタックパターンを変更
				turnsLeft = attackPattern;
				// The count alternates, so the first barrier dashes twice, the next three times,
				// and so on.
				if (attackPattern == 2) {
					attackPattern = 3;
				} else {
					attackPattern = 2;
				}
				setPhase(3);
			}
		} else if (phase == 3) {
			//バリア発動後
			mIsDirRight = false;
			// The remainder 1 makes the first dash happen on tick 1, with later ones every 120
			// ticks.
			if (this.mCount % 120 == 1) {
				//一定時間後自機に向かって行く
				if (turnsLeft == 0) {
					//回数を終えたら
					this.setSpeedXY(0D, 0D);
					//バリアを解除
					setPhase(4);
					head.setAlpha(0);
					head.setThroughAttack(true);
				} else {
					//回転回数を減らして自機に向かって行く
					double rad = getRadToMine();
					// Aim at the player plus a random offset in degrees converted to radians. The
					// angle is kept so that bounces can re-rotate the body.
					aimAngle = rad + GameRegistry.getRandom().nextSymmetric(20) * 
							0.017453292519943295;
					setSpeedByRadian(aimAngle, mSpeed);
					rotateBody(aimAngle);
					turnsLeft--;
				}

			}
			int[] minmax = ((SakuraBladeGame) GameRegistry.getGame()).getMapMinMaxXs();
			boolean isTurn = false;
			// On passing a bound, the boss is clamped back onto it and that speed component is
			// reversed, like a reflection.
			if (0 < mSpeedX && minmax[1] < mX) {
				setX(minmax[1]);
				mSpeedX*=-1;
				isTurn = true;
			} else if (mSpeedX < 0 && mX < minmax[0]) {
				setX(minmax[0]);
				mSpeedX*=-1;
				isTurn = true;
			}
			// The vertical band runs from -1800 up to 0.
			if (0 < mSpeedY && mY > 0) {
				setY(0.0);
				mSpeedY *= -1;
				isTurn = true;
			} else if (mSpeedY < 0 && mY < -1800) {
				setY(-1800.0);
				mSpeedY *= -1;
				isTurn = true;
			}

            if (isTurn) {
                // After a bounce the body is turned to face the new heading taken from the
                // velocity.
                rotateBody(aimAngle = Math.atan2(mSpeedY, mSpeedX));
  			}
		} else if (phase == 4) {
			shieldAlpha -= 3;
			if (shieldAlpha < 20) {
				shieldAlpha = 20;
			}
			setBarrierAlpha(shieldAlpha);
			// When fully faded, the pose is reset from its rotated state before drifting resumes
			// in phase 1.
			if (shieldAlpha == 20) {
				//バリア解除
				copyBody(bodyFrames);
				setPhase(1);
			}
		}

	}
	

	@Override
	protected void paintFace(DrawContext g, int[] x, int[] y, double scale) {
		int r = MathUtil2.toInt(5D * scale);
		g.fillOval(x[6] - r, y[6] - r, r * 2, r * 2);
		// Eyes appear only above alpha 100 and fade with the barrier.
		if (100 < shieldAlpha) {
			//目を表示
			g.setSolidColor(new ColorRgba(0, 0, 0, shieldAlpha));
			r = MathUtil2.toInt(1.8D * scale);
			int dx = x[6] + (mIsDirRight ? 1 : -1) * MathUtil2.toInt(0.8D * scale);
			int dy = y[6] - MathUtil2.toInt(1.2D * scale);
			int interval = MathUtil2.toInt(0.4D * scale);
			int rate = MathUtil2.toInt(0.1D * scale);
			g.fillOval(dx - r * 2 - interval, dy - r - rate, r * 2, r * 2);
			g.fillOval(dx + r * 0 + interval, dy - r - rate, r * 2, r * 2);
		}
	}

	@Override
	protected void setProperBodyColor(DrawContext g) {
		// While the boss is alive, the body alpha follows shieldAlpha; after death the base
		// colouring is used.
		if (0 < mEnergy) {
			g.setSolidColor(new ColorRgba(mBodyColor.getRed(),
					mBodyColor.getGreen(), mBodyColor.getBlue(), 
					shieldAlpha));
		} else {
			super.setProperBodyColor(g);
		}
	}

}
