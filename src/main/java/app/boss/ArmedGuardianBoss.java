/*
 * Drives a running, jumping boss through a phase machine in myMove, and mySetPhase does the entry
 * work for each phase. The boss waits until the player is within two thirds of the view width,
 * then plays an idle animation. Next it powers up, becoming visible, hittable and angry. After
 * that it keeps choosing at random between two attacks: a run that ends in a three-shot spread
 * from the right hand, or a high jump that may fire a spread from the face. turnFrameLimit is
 * shared by both attacks, and difficulty sets shot speed, run speed and how often the airborne
 * spread fires.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

/**
 * 走ったり跳んだりしながら自機に向けて弾を撃つボス
 */
public class ArmedGuardianBoss extends BossEnemy3 {
	/**
	 * Body poses, each an x row and a y row of 11 point offsets, stepped through by animateBody
	 * during phase 1.
	 */
	private final int[][][] idleFrames = {
		{{-12, -3, 2, 14, 5, 24, 24, 12, 0, 6, 12}, {20, 10, 20, 17, 20, 20, 16, 20, 20, 12, 20}},

		{{-12, -3, 2, 14, 5, 24, 24, 12, 0, 6, 12}, {20, 10, 20, 17, 9, 20, 16, 20, 20, 12, 20}},

		{{-12, -5, 2, 14, 4, 13, 18, 10, 1, 5, 12}, {20, 10, 20, 17, 6, 6, 7, 14, 20, 13, 20}},

		{{-12, -6, 13, 13, 2, 10, 14, 10, 7, 5, 12}, {20, 11, 18, 9, 5, -4, -4, 9, 17, 13, 20}},

		{{-12, -6, 9, 8, 2, 3, 8, 5, 4, 5, 12}, {20, 11, 12, 3, 5, -7, -8, 5, 15, 13, 20}},

		{{-12, -5, 6, 5, 2, -1, -3, -4, -5, 4, 12}, {20, 11, 16, 3, 5, -7, -6, 5, 15, 11, 20}},

		{{-12, -5, 6, 5, 2, -1, -3, -4, -5, 4, 12}, {20, 11, 16, 3, 5, -7, -6, 5, 15, 11, 20}}
	};

	/**
	 * Run poses played while phase 3 runs; the sequence goes out to the middle pose and back, so
	 * it loops without a jump.
	 */
	private final int[][][] turnFrames = {
		{{-12, -8, -4, -5, 0, -5, -6, -10, -12, 1, 12}, {20, 11, 15, 5, 8, -5, -6, 5, 16, 14, 20}},
		{{2, -4, -9, -8, 0, -4, -7, -6, -7, -4, 4}, {20, 12, 15, 5, 5, -6, -6, 5, 14, 15, 20}},
		{{12, 2, -8, -8, 2, -4, -7, -4, -1, -6, -12}, {20, 14, 18, 8, 7, -2, -2, 7, 18, 11, 20}},
		{{2, -4, -9, -8, 0, -4, -7, -6, -7, -4, 4}, {20, 12, 15, 5, 5, -6, -6, 5, 14, 15, 20}},
		{{-12, -8, -4, -5, 0, -5, -6, -10, -12, 1, 12}, {20, 11, 15, 5, 8, -5, -6, 5, 16, 14, 20}}
	};
	private final int[][] attackFrames = {
		{-12, -5, -13, -4, 6, 3, -1, -10, -18, 1, 12},
		{20, 11, -18, -14, 7, -6, -6, -4, -12, 14, 20}
	};

	/**
	 * Jump poses: frame 0 is set on entering phase 4, and both frames are animated on ticks 10 to
	 * 14 before take-off.
	 */
	private final int[][][] retreatFrames = {
		{{-3, -13, 0, 0, 2, -1, -5, -3, -5, -8, 6}, {20, 14, 20, 9, 13, 4, 5, 13, 20, 17, 20}},
		{{-3, -1, 0, 0, 3, -1, -4, -5, -7, 3, 6}, {20, 11, 15, 6, 5, -6, -1, 7, 15, 15, 20}}
	};

	private int shotSpeed;
	/**
	 * In phase 3 this is the tick the run ends and the shot fires (60 to 99). In phase 4 it is the
	 * airborne tick the face burst fires (10 to 59).
	 */
	private int turnFrameLimit;
	/**
	 * Counted only on difficulty 1, so that every second in-range jump skips its burst.
	 */
	private int burstCount;
	/**
	 * Set by the first hit from bullet type 1 or 3 and never cleared; from then on the airborne
	 * burst in phase 4 is off.
	 */
	private boolean hitTriggered;
	
	public ArmedGuardianBoss(double x, double y) {
		this(x, y, 0.9D);
	}

	public ArmedGuardianBoss(double x, double y, double scale) {
		super(x, y, 19, 4, 1, scale);
		mBodyColor = ColorRgba.WHITE;
		mIsDirRight = GameRegistry.getRandom().nextInt(2) == 0;
		copyBody(idleFrames[0]);
		// Hands and head start at alpha 0, so attacks pass through them until phase 2 raises them
		// to 255.
		setPartsTransparency(0);
		setShotInfo(12, 1);
		mBulletType = 101;
		mBulletOption = 15;
		reverseOnBlock = true;
		bounceOnWall = true;
		gravity = 0.9D;
		shotSpeed = 18;
		// Shot base speed by difficulty: 13 easy, 18 normal, 20 hard; each bullet adds 0 to 9.9 on
		// top.
		int difficulty = this.difficulty;
		if (difficulty == 0) {
			shotSpeed = 13;
		} else if (difficulty == 2) {
			shotSpeed = 20;
		}
	}
	
	private final void chooseNextPhase() {
		// nextInt(2) + 3 gives only 3 (run and shoot) or 4 (jump).
		setPhase(GameRegistry.getRandom().nextInt(2) + 3);
	}
	
	/**
	 * Only alpha 255 makes a part hittable; any lower value, even 254, makes attacks pass through
	 * it.
	 */
	private final void setPartsTransparency(int dX) {
		rightHand.setAlpha(dX);
		rightHand.setThroughAttack(dX != 255);
		leftHand.setAlpha(dX);
		leftHand.setThroughAttack(dX != 255);
		head.setAlpha(dX);
		head.setThroughAttack(dX != 255);
	}

	@Override
	public void damaged(int s, GameSprite e) {
		super.damaged(s, e);
		if (e.getBulletType() == 1 ||
				e.getBulletType() == 3) {
			// The effect is added only once per boss, on the first qualifying hit.
			if (!hitTriggered) {
				hitTriggered = true;
				stage.addEffect(new BladeTrailEffect(head, e, true));
			}
		}
	}

	@Override
	protected void deadAction() {
		super.deadAction();
		setSpeedXY(0.0D, 0.0D);
	}

	@Override
	public boolean isNotAttackBlock(ExpiringSprite sprite, double x, double y, double speedX, double speedY) {
		BlockSprite block = (BlockSprite)sprite;
		// True only for solid blocks, and then only while moving upward or while y is more than
		// half the body height above the block's y.
		return block.isSolid() && (speedY < 0.0D || y < sprite.getY() - MathUtil2.toInt(mSizeH / 2));
	}

	@Override
	protected void myMove() {
		super.myMove();
		int phase = this.mPhase;
		if (phase == 0) {
			int viewWidth = GameRegistry.getGame().getDrawWidth();
			int disX = viewWidth * 2 / 3;
			// Compares squared distance against the squared threshold, which avoids a square root.
			if (getDistance2(GameRegistry.getGame().getMine()) < disX * disX) {
				setPhase(1);
			}
		} else if (phase == 1) {
			animateBody(idleFrames, this.mCount, 18, false);
			if (this.mCount == 105) {
				setPhase(2);
			}
		} else if (phase == 2) {
			if (this.mCount == 80) {
				chooseNextPhase();
			}
		} else if (phase == 3) {
			// Run poses are shown only until the stop tick; after that the attack pose set below
			// stays.
			if (this.mCount < this.turnFrameLimit) {
				animateBody(turnFrames, this.mCount, 12, true);
			}

			if (this.mCount == this.turnFrameLimit) {
				// Faces the player at the moment of stopping, so the recoil and the aim below both
				// use the new facing.
				mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
				mSpeedX = 0.0D;
				boolean isFarFromMine = true;
				int viewWidth = GameRegistry.getGame().getDrawWidth();

				// When off screen, it shoots only if its x is within two thirds of a view width of
				// the camera.
				if (isOut()) {
					//画面外なら、カメラの近くにいるときだけ撃つ
					isFarFromMine = MathUtil.abs((double)mX - GameRegistry.getGame().getViewCamera().getX()) < viewWidth * 2 / 3;
				}
				if (difficulty == 2) {
					//難易度2では常に撃つ
					isFarFromMine = true;
				}
				if (isFarFromMine) {
					copyBody(attackFrames);
					// Recoil pushes away from the facing direction, e.g. facing right gives -25.
					mAddSpeedX = (mIsDirRight ? -1 : 1) * 25;
					double baseRad = getRadToMine();
					RandomSource r = GameRegistry.getRandom();
					for (int i = 0; i < 3; i++) {
						mBulletSpeed = (double)this.shotSpeed + (double)r.nextInt(100) / 10.0D;
						// A random integer treated as degrees and multiplied by pi/180, so each of
						// the three shots gets its own spread around the aim.
						double delta = (double)r.nextSymmetric(20) * 0.017453292519943295D;
						double rad = baseRad + delta;
						shotByRadian(MathUtil2.toInt(getRightHandX()), MathUtil2.toInt(getRightHandY()), rad);
					}
					GameRegistry.getGame().playSound("fire");
				}
			}

			// Next phase comes 80 ticks after the stop tick, whether or not it shot.
			if (this.mCount == this.turnFrameLimit + 80) {
				chooseNextPhase();
			}
		} else if (phase == 4) {
			int subPhase = this.mSubPhase;
			if (subPhase == 0) {
				if (10 <= this.mCount && this.mCount < 15) {
					animateBody(retreatFrames, this.mCount, 5);
				}

				if (this.mCount == 15) {
					RandomSource r = GameRegistry.getRandom();
					// Re-rolled here so that the airborne burst tick is counted from the start of
					// sub-phase 1.
					turnFrameLimit = r.nextInt(50) + 10;
					double dSX = (double)r.nextSymmetric(100) / 10.0D;
					// Vertical take-off speed ranges from -30 to -39.9, and horizontal speed is a
					// random tenth-scaled value centred on zero.
					double dSY = -30.0D - (double)r.nextInt(100) / 10.0D;
					mSpeedX = dSX;
					mSpeedY = dSY;
					// Lifts one unit before sub-phase 1, whose landing test includes an exact
					// compare of mY with -mSizeH/2.
					setY(mY - 1);
					setSubPhase(1);
				}
			} else if (subPhase == 1) {
				boolean isFarFromMine = true;
				int viewWidth = GameRegistry.getGame().getDrawWidth();
				if (isOut()) {
					//画面外なら、カメラの近くにいるときだけ撃つ
					isFarFromMine = MathUtil.abs((double)mX - GameRegistry.getGame().getViewCamera().getX()) < viewWidth * 2 / 3;
				}

				if (this.mCount == this.turnFrameLimit) {
					if (isFarFromMine) {
						// Easy never bursts here; a hit from bullet type 1 or 3 also turns the
						// burst off.
						boolean isMultiBurst = !this.hitTriggered && this.difficulty != 0;
						if (this.difficulty == 1) {
							//ノーマルでは1回おきに撃たない
							this.burstCount++;
							// Example: the counts run 1, 2, 3, 4, so the 2nd and 4th in-range
							// jumps fire nothing.
							if (this.burstCount % 2 == 0) {
								isMultiBurst = false;
							}
						}

						if (isMultiBurst) {
							double baseRad = getRadToMine();
							RandomSource r = GameRegistry.getRandom();
							for (int i = 0; i < 3; i++) {
								this.mBulletSpeed = 13.0D + (double)r.nextInt(100) / 10.0D;
								double delta = (double)r.nextSymmetric(20) * 0.017453292519943295D;
								double rad = baseRad + delta;
								shotByRadian(MathUtil2.toInt(getFaceX()), MathUtil2.toInt(getFaceY()), rad);
							}
							GameRegistry.getGame().playSound("fire");
						}
					}
				}

				// Landing on a block, or sitting at the height -mSizeH/2, ends the jump.
				if (this.riddenBlock != null ||
						this.mY == -MathUtil2.toInt(this.mSizeH / 2)) {
					chooseNextPhase();
				}
			}
		}

	}

	@Override
	protected void mySetPhase(int next) {
		// Entering phase 2 spawns four glow effects, plays a sound and makes the parts hittable.
		if (next == 2) {
			int i;

			for (i = 0; i < 4; i++) {
				effects.append(new PlasmaGlow(mX, mY, i));
			}

			GameRegistry.getGame().playSound("animal");
			setAngry(true);
			setPartsTransparency(255);
		} else if (next == 3) {
			// Run length is 60 to 99 ticks, in a random direction at 7, 12 or 16 by difficulty.
			this.turnFrameLimit = GameRegistry.getRandom().nextInt(40) + 60;
			int i = 12;
			if (this.difficulty == 0) {
				i = 7;
			} else if (this.difficulty == 2) {
				//ハードでは速く走る
				i = 16;
			}

			mSpeedX = (GameRegistry.getRandom().nextInt(2) == 0 ? 1 : -1) * i;
		} else if (next == 4) {
			copyBody(retreatFrames[0]);
			setSpeedXY(0.0D, 0.0D);
		}

		// Every phase change restarts at sub-phase 0, which phase 4 relies on.
		this.mSubPhase = 0;
	}

	@Override
	protected void paintFace(DrawContext g, int[] x, int[] y, double scale) {
		// Before phase 2 the face is drawn only as a plain filled circle at body point 6.
		if (angry) {
			super.paintFace(g, x, y, scale);
		} else {
			int r = MathUtil2.toInt(5.0D * scale);
			g.fillOval(x[6] - r, y[6] - r, r * 2, r * 2);
		}

	}
}
