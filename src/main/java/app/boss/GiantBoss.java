/*
 * A giant boss driven by phases. In phase -1 it rises and reveals its limbs, then fires four
 * linked ThunderBalls. Phase -10 charges energy. Phases 0 and 2 sweep a sine path around an origin
 * while shooting. Phase 1 releases orbit balls. A hit from bullet type 3 sets isRaging. The next
 * setPhase then sends the boss into phase 3, a sparking interlude that returns to the saved phase.
 * myMove sets the spark offset and index, and paintFace reads them.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import app.effect.BladeTrailEffect;
import app.game.attack.OrbitBall;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class GiantBoss extends EnergyBoss {
	private int offsetX, offsetY;
	/**
	 * Eleven-point outline. Points 0 and 10 are used as shot origins, and point 6 is the face
	 * point in paintFace.
	 */
	private int[][] defaultBody = {
			{ -2, -1, 4, 3, 0, 0, 0, -3, -4, 1, 2 },
			{ 20, 9, 8, -2, 1, -9, -15, -2, 8, 10, 20 } };
	/**
	 * animBody[0] is copied in at the reveal, and both frames go to animateBody. animBody[1] is
	 * the pose used by setPositionForScene.
	 */
	private int[][][] animBody = {{
			{ -2, -1, 6, 4, 0, 0, 0, -3, -6, 1, 2 },
			{ 20, 9, 8, -2, 1, -9, -15, -2, 8, 10, 20 } }, {
			{ -27, -15, 27, 11, 0, 0, 0, -11, -27, 15, 27 },
			{ 15, 3, -15, -11, 0, 0, 0, -11, -15, 3, 15 } } };
	private Mine mine;
	/**
	 * The centre of the sweeping path. It is captured the first time phase 0 starts, while both
	 * values are still zero.
	 */
	private double mOrgX, mOrgY;
	private int mSwitchTime;
	private int mWaitTime;
	private int mFaceCount;
	private int mMoveCount;
	/**
	 * Set by a type-3 hit. It is consumed by the next setPhase, which diverts to phase 3 and
	 * clears it.
	 */
	private boolean isRaging;
	private int mOldPhase;
	private int sparkTick;
	private int hitCount;
	private BitmapImage[] plasmas;
	private int sparkIndex;

	public GiantBoss(double x, double y, boolean persistent) {
		super(x, y, 209, 48, 2, persistent);
		setScale(12);
		mScale = 8;
		copyBody(defaultBody);
		gravity = 0;
		mIsDirRight = true;
		noGravity = true;
		mIsThroughBlock = true;
		purpleMode = true;
		setShotInfo(20, 1);
		mBodyColor = ColorRgba.WHITE;
		leftHand.setAlpha(0);
		rightHand.setAlpha(0);
		leftFoot.setAlpha(0);
		rightFoot.setAlpha(0);
		head.setAlpha(0);
		leftHand.setThroughAttack(true);
		rightHand.setThroughAttack(true);
		leftFoot.setThroughAttack(true);
		rightFoot.setThroughAttack(true);
		// The cast assumes the stage's player sprite is a Mine; anything else throws
		// ClassCastException.
		mine = (Mine) (stage.getMine());
		BitmapCache cache = BitmapCache.getInstance();
		// Only the first row of the sheet, cut into 72 by 72 tiles, is kept as spark frames.
		plasmas = cache.splitImages(R.raw.plasma, 0, 0, 72, 72)[0];
	}

	/**
	 * Returns whether the shot was fired. Callers fire the second shot of a pair only when the
	 * first succeeds.
	 */
	private final boolean shootAt(double x, double y, GameSprite target) {
		double r = getRad(x, y, target.getRealX(), target.getRealY());
		return shotByRadian(MathUtil2.toInt(x), MathUtil2.toInt(y), r);
	}
	
	@Override
	public void damaged(int damage, GameSprite sprite) {
		super.damaged(damage, sprite);
		// Because isRaging is set first, the phase change is stored in mOldPhase and phase 3 is
		// entered. For example, from phase 0 the boss goes to phase 3 and later returns to phase
		// 1.
		if (sprite.getBulletType() == 3) {
			isRaging = true;
			sparkTick = 0;
			setPhase((mPhase + 1) % 3);
			stage.addEffect(new BladeTrailEffect(head, sprite, true));
		} else if (sprite.getBulletType() == 1) {
			// The first type-1 hit only leaves a trail. The second also stops every ThunderBall in
			// mBullets. Later hits do nothing here.
			hitCount++;
			if (hitCount < 2) {
				stage.addEffect(new BladeTrailEffect(head, sprite, false));
			} else if (hitCount == 2) {
				stage.addEffect(new BladeTrailEffect(head, sprite, true));
				for (int i = mBullets.size() - 1;i >= 0; i--) {
					GameSprite b = mBullets.get(i);
					if (b instanceof ThunderBall) {
						((ThunderBall)b).stop();
					}
				}
			}

		} 
		if (mEnergy == 0) {
			stage.killEnemies();
		}
	}

	@Override
	protected void myMove() {
		super.myMove();
		if (mPhase >= 0) {
			mIsDirRight = mX < mine.getX();
		}

		if (mPhase == -1) {
			if (mSubPhase == 0) {
				// The rise starts at speed 20 and loses 0.2 per tick, so it stops and enters
				// sub-phase 1 about 140 ticks later, once the speed reaches -8.
				if (mCount == 80) {
					mSpeedY = 20;
				} else if (80 < mCount) {
					mSpeedY -= 0.2;
					if (mSpeedY <= -8) {
						mSpeedY = 0;
						setSubPhase(1);
					}
				}
			} else if (mSubPhase == 1) {
				// At count 50 the limbs become visible and can be hit. At 180 the trail starts, at
				// 192 the shots fire, and at 300 charging begins.
				if (mCount == 50) {
					for (int i = 0; i < 4; i++) {
						effects.append(new PlasmaGlow(mX, mY, i));
					}
					copyBody(animBody[0]);
					setAngry(true);
					playSound("animal");
					leftHand.setAlpha(255);
					rightHand.setAlpha(255);
					leftFoot.setAlpha(255);
					rightFoot.setAlpha(255);
					head.setAlpha(255);
					leftHand.setThroughAttack(false);
					rightHand.setThroughAttack(false);
					leftFoot.setThroughAttack(false);
					rightFoot.setThroughAttack(false);
				}
				if (mCount == 180) {
					drawTrail = true;
					playSound("burst_air");
				}
				if (180 <= mCount) {
					animateBody(animBody, mCount - 180, 12);
				}
				if (mCount == 192) {
					// The two shots from body points fire at π/6 and 5π/6. The two from the hands
					// fire at the negatives of those angles, and each is linked to one of the
					// first pair.
					ThunderBall bullet0 = new ThunderBall(getBodyPointX(0),
							getBodyPointY(0), 0.5235987755982988,
							10, this, null, false);
					ThunderBall bullet1 = new ThunderBall(getBodyPointX(10),
							getBodyPointY(10),
							2.6179938779914944, 10, this, null, true);
					ThunderBall bullet2 = new ThunderBall(getLeftHandX(),
							getLeftHandY(),
							-0.5235987755982988, 10, this, bullet0,
							false);
					ThunderBall bullet3 = new ThunderBall(getRightHandX(),
							getRightHandY(),
							-2.6179938779914944, 10, this, bullet1,
							true);
					setBullet(bullet0);
					setBullet(bullet1);
					setBullet(bullet2);
					setBullet(bullet3);
				}
				if (mCount == 300) {
					setPhase(-10);
				}
			}
		} else if (mPhase == -10) {
			// エネルギーを充填中
			chargeEnergy();
		} else if (mPhase == 0 || mPhase == 2) {
			// The path has a horizontal period of 880 ticks and a vertical period of 320 ticks.
			// For example, at mMoveCount 220 the boss is at mOrgX + 1600 and about mOrgY + 370.
			setX(mOrgX + Math.sin(Math.PI * mMoveCount / 440) * 1600);
			setY(mOrgY - Math.sin(Math.PI * mMoveCount / 160) * 400);
			mMoveCount++;
			if (100 < mCount) {
				if (!isRaging) {
					// Shooting waits 100 ticks into the phase. It is paused while raging, and it
					// happens on screen only, except at difficulty 2.
					if (difficulty == 2 || !isOut()) {
						switch (mPhase) {
						case 0:
							if (shootAt(getLeftHandX(), getLeftHandY(), mine)) {
								shootAt(getRightHandX(), getRightHandY(), mine);
							}
							break;
						case 2:
							if (shootAt(getBodyPointX(0), getBodyPointY(0), mine)) {
								shootAt(getBodyPointX(10), getBodyPointY(10), mine);
								playSound("biribiri");
							}
							break;
						}
					}
				}
			}
			// After mSwitchTime, the phase advances only when mOrgX lies between mTmpX and mX, so
			// the switch happens at the middle of the sweep.
			if (mSwitchTime < mCount) {
				if (   (mTmpX < mOrgX && mOrgX <= mX)
					|| (mX <= mOrgX && mOrgX < mTmpX)) {
					setPhase((mPhase + 1) % 3);
				}
			}
		} else if (mPhase == 1) {
			if (mSubPhase == 0) {
				if (mCount == mWaitTime) {
					setSubPhase(1);
				}
			} else {
				// After the random wait, sub-phase 1 plays a sound at count 40. It drops an orbit
				// ball every 10 ticks from 70 to 200, which is 14 balls unless raging, then moves
				// to phase 2.
				if (mCount == 40) {
					playSound("biribiri");
				}
				if (200 < mCount) {
					setPhase(2);
				} else if (60 < mCount) {
					if (!isRaging) {
						if (mCount % 10 == 0) {
							stage.addCharacter(new OrbitBall(mX, mY));
						}
					}
				}
			}
		} else if (mPhase == 3) {
			// The interlude keeps sweeping unless it interrupted phase 2. The vertical term uses
			// cos here. The boss returns at count 500, and since isRaging is already false that
			// setPhase is not diverted.
			if (mOldPhase != 2) {
				setX(mOrgX + Math.sin(Math.PI * mMoveCount / 440) * 1600);
				setY(mOrgY - Math.cos(Math.PI * mMoveCount / 160) * 400);
				mMoveCount++;
			}
			if (mCount == 500) {
				setPhase(mOldPhase);
			}
		}
		if (isRaging || mPhase == 3) {
			// Every 6 ticks the spark jumps to a random tile, at 50 to 89 pixels and a
			// whole-degree angle from the face. The sound plays every 60 ticks.
			if (sparkTick % 6 == 0) {
				RandomSource source = GameRegistry.getRandom();
				int size = source.nextInt(40) + 50;
				double r = Math.PI / 180 * source.nextInt(360);
				offsetX = MathUtil2.toInt(size * Math.cos(r));
				offsetY = MathUtil2.toInt(size * Math.sin(r));
				sparkIndex = source.nextInt(plasmas.length);
				if ((sparkTick % (6 * 10)) == 0) {
					playSound("biribiri");
				}
				
			}
			sparkTick++;
		}
	}

	@Override
	protected void myPaint(DrawContext g) {
		// The boss stays invisible for the first 80 ticks of the intro.
		if (mPhase == -1 && mSubPhase == 0 && mCount < 80) {
			return;
		}
		super.myPaint(g);
	}
	
	@Override
	protected void mySetPhase(int phase) {
		switch (phase) {
		case 0:
			if (mOrgX == 0 && mOrgY == 0) {
				mOrgX = mRealX;
				mOrgY = mRealY;
			}
			// Phase 0 lasts at least 500 to 799 ticks. Difficulty 0 slows the shots and difficulty
			// 2 speeds them up.
			mSwitchTime = GameRegistry.getRandom().nextInt(300) + 500;
			mBulletType = 112;
			mBulletOption = 20;
			mShotFreq = 190;
			mBulletSpeed = 0;
			if (difficulty == 0) {
				mShotFreq = 240;
			} else if (difficulty == 2) {
				mShotFreq = 150;
			}
			playSound("animal");
			break;
		case 1:
			mWaitTime = GameRegistry.getRandom().nextInt(50) + 100;
			break;
		case 2:
			// Phase 2 lasts at least 450 to 699 ticks, and its shot interval is scaled by 1.25 or
			// 0.8 depending on difficulty.
			mSwitchTime = GameRegistry.getRandom().nextInt(250) + 450;
			mBulletType = 116;
			mShotFreq = 200;
			mBulletSpeed = 0;
			if (difficulty == 0) {
				mShotFreq *= 1.25;
			} else if (difficulty == 2) {
				mShotFreq *= 0.8;
			}
			break;
		}
	}

	@Override
	protected void moveHead() {
		// At difficulty 2 the head instead circles the face point at radius 80, once every 160
		// ticks, replacing the first placement.
		head.setXY(getFaceX(), getFaceY() - 160);
		if (difficulty == 2) {
			double rad = Math.PI * mFaceCount / 80;
			head.setXY(getFaceX() + Math.cos(rad) * 80, getFaceY() + Math.sin(rad)* 80);
			mFaceCount++;
		}
	}

	@Override
	protected void paintFace(DrawContext g, int[] x, int[] y, double scale) {
		if (angry) {
			super.paintFace(g, x, y, scale);
		} else {
			// When calm, the face is a plain circle of radius scale times 5 at body point 6.
			int size = MathUtil2.toInt(scale * 5);
			int px = x[6] - size;
			int py = y[6] - size;
			int w = size * 2;
			g.fillOval(px, py, w, w);
		}
		if (isRaging || mPhase == 3) {
			BitmapImage image = plasmas[sparkIndex];
			int px = x[6] - image.getDrawWidth() / 2 + offsetX;
			int py = y[6] - image.getDrawHeight() / 2 + offsetY;
			g.drawImage(image, px, py);
		}
	}
	
	@Override
	public void setPhase(int phase) {
		// This diversion is what puts a raging boss into phase 3 no matter which phase was asked
		// for.
		if (isRaging) {
			mOldPhase = phase;
			phase = 3;
			isRaging = false;
		}
		super.setPhase(phase);
	}

	@Override
	public void setPositionForScene(int scene, SynchronizedList<GameSprite> sprites) {
		// The position is saved and restored around setPhase, so the boss stays where it was. Only
		// bullet1 is appended; bullet0 serves only as its link.
		int x = mX;
		int y = mY;
		muted = true;
		setPhase(0);
		setAngry(true);
		drawTrail = true;
		setXY(x, y);
		copyBody(animBody[1]);
		mIsDirRight = false; 
		updateLimbs();
		head.setAlpha(255);
		leftHand.setAlpha(255);
		rightHand.setAlpha(255);
		leftFoot.setAlpha(255);
		rightFoot.setAlpha(255);
		sprites.append(head);
		sprites.append(leftHand);
		sprites.append(rightHand);
		sprites.append(leftFoot);
		sprites.append(rightFoot);

		ThunderBall bullet0 = new ThunderBall(mX - 210, mY + 600, 0, 0, this, null, true);
		ThunderBall bullet1 = new ThunderBall(mX - 210, mY - 300, 0, 0, this, bullet0, true);
		bullet1.setPhase(3);
		bullet1.setCount(81);
		sprites.append(bullet1);
	}
	
	public int currentPhase() {
		return mPhase;
	}
}
