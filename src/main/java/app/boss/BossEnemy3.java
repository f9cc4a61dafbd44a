/*
 * Drives a large stick-figure boss whose head and optional hand and foot sprites are registered
 * with the stage as separate characters and are moved to follow the body's joints every frame. Its
 * movement combines gravity, the floor (or a ceiling limit when flipped), map-edge bouncing or
 * stopping, riding moving blocks and turning at block edges. When flipped, every body frame is
 * mirrored vertically and the face is rotated. Damage spawns leaf effects that are kept in a
 * private list, updated in move and painted after the body. Once energy reaches zero, phase
 * changes are ignored, the limbs are killed and the body fades out while it squashes.
 */
package app.boss;

import app.effect.LeafSwirl;
import app.game.attack.AttackSprite;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.Stage47Info;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.Stage49Info;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameObject;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;
import scenery.BlockSprite;

public class BossEnemy3 extends StickFigure {
	/**
	 * Body colour used by setAngry when neither red nor purple mode is on.
	 */
	protected static final ColorRgba shadowColor = new ColorRgba(70, 60, 80);
	/**
	 * Real coordinates of riddenBlock when it was last seen; myMove moves the boss by how far the
	 * block has moved since then.
	 */
	protected double lastBlockX;
	protected double lastBlockY;
	protected boolean bounceOnWall;
	protected boolean stopOnWall;
	protected boolean reverseOnBlock;
	protected boolean stickToBlock;
	/**
	 * Only skips the floor and ceiling clamp in myMove; gravity is still added to the vertical
	 * speed.
	 */
	protected boolean noGravity;
	protected boolean angry;
	protected boolean purpleMode;
	protected boolean redMode;
	protected boolean invincible;
	protected boolean ready;
	/**
	 * Upside-down mode: body frames have their y values negated, the face is rotated 180 degrees,
	 * and groundLimitY acts as a ceiling instead of the floor at height zero.
	 */
	protected boolean flipped;
	protected double gravity;
	/**
	 * Block the boss stands on, or hangs from when flipped; it is set in isAttackBlocks and
	 * cleared as soon as no block is touched.
	 */
	protected ExpiringSprite riddenBlock;
	protected FlameSegment head;
	protected FireBurstEnemy leftHand;
	protected FireBurstEnemy rightHand;
	protected FireBurstEnemy leftFoot;
	protected FireBurstEnemy rightFoot;
	protected SynchronizedList<GameObject> effects;
	protected float outlineWidth;
	/**
	 * Smallest allowed top edge while flipped; a body crossing it is snapped back and its vertical
	 * speed is zeroed.
	 */
	protected int groundLimitY;
	protected int difficulty;
	protected SakuraBladeGame stage;

	public BossEnemy3(double x, double y, int values, int energy, int count) {
		this(x, y, values, energy, count, 1D);
	}

	/**
	 * The scale is six times rate1, so rate1 = 1 gives scale 6 and an outline width of 30. count
	 * picks the limbs: 1 gives hands only, 2 gives hands and feet, 3 gives feet only, and any
	 * other value gives neither.
	 */
	public BossEnemy3(double x, double y, int values, int energy, int count, double rate1) {
		super(x, y, values);
		double rate = rate1 * 6;
		mMaxDamageCount = 50;
		mDeadCount = 200;
		mDeadColor = ColorRgba.BLACK;
		gravity = 0.1;

		// Called before the head and limbs exist, which is why setScale checks each of them for
		// null.
		setScale(rate);
		outlineWidth = (float) (rate * 5);
		mIsNotDieOut = true;
		mIsThroughAttack = true;
		mIsNotBlockDie = true;
		mMaxW = 0;
		mMaxH = 0;
		mScore = 1;
		effects = new SynchronizedList<>();
		copyBody(mStandBody);

		this.setShotInfo(6, 1);
		mBulletType = 101;

		// The head is its own character and shares the boss's maximum energy; isHit tests only the
		// head.
		head = new FlameSegment(MathUtil2.toInt(mScale * 8), this);
		stage = (SakuraBladeGame) GameRegistry.getGame();
		stage.addCharacter(head);
		if (count == 1 || count == 2) {
			leftHand = new FireBurstEnemy(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5), this);
			rightHand = new FireBurstEnemy(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5), this);
			stage.addCharacter(leftHand);
			stage.addCharacter(rightHand);
		}
		if (count == 3 || count == 2) {
			leftFoot = new FireBurstEnemy(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5), this);
			rightFoot = new FireBurstEnemy(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5), this);
			stage.addCharacter(leftFoot);
			stage.addCharacter(rightFoot);
		}
		mMaxEnergy = energy;
		mEnergy = mMaxEnergy;
		head.setEnergy(mMaxEnergy);
		mBodyColor = ColorRgba.LIGHT_GRAY;
		mBurstSound = "slashed";
		groundLimitY = -1800;
		difficulty = stage.getDifficulty();
	}

	@Override
	public boolean animateBody(int[][][] frameBodies, int rate, int divisor, boolean mirror) {
		// Each frame is copied with row 1 (the y offsets) negated, so the pose is flipped upside
		// down while the x offsets are kept. The passed array is left unchanged.
		if (flipped) {
			int[][][] mirrorBodies = new int[frameBodies.length][frameBodies[0].length][frameBodies[0][0].length];
			for (int i = frameBodies.length - 1; i >= 0; i--) {
				for (int j = frameBodies[i][0].length - 1; j >= 0; j--) {
					mirrorBodies[i][0][j] = frameBodies[i][0][j];
					mirrorBodies[i][1][j] = -frameBodies[i][1][j];
				}
			}
			frameBodies = mirrorBodies;
		}
		return super.animateBody(frameBodies, rate, divisor, mirror);
	}

	@Override
	public void attackEach(GameSprite sprite) {
		super.attackEach(sprite);

		// Turning to face the Mine keeps attacks and face direction aimed at it after a touch.
		if (sprite instanceof Mine) {
			mIsDirRight = (getX() < sprite.getX());
		}
	}

	protected void clearBody() {
		for (int i = 0; i < mBody[0].length; i++) {
			mBody[0][i] = 0;
			mBody[1][i] = 0;
		}
	}

	@Override
	protected void burst(DrawContext p, int count) {
		// The squash is drawn only while 255 - 5*mCount is positive, which means up to mCount 50.
		int a = 255 - mCount * 5;
		if (a > 0) {
			setProperBodyColor(p);
			p.pushMatrix();
			int cx = mDrawX;
			int cy = mDrawY + mSizeH / 2;
			// Stretches vertically and narrows horizontally around the bottom centre; for example
			// mCount 25 gives rate 1.5, so the width becomes 2/3 and the height 1.5 times.
			double rate = (double) mCount / 50 + 1;
			p.translate(cx, cy);
			p.scale(1 / rate, rate);
			p.translate(-cx, -cy);
			paintBody(p, mX, mY, mScale, mIsDirRight);
			p.popMatrix();
		}
	}

	public FlameSegment getHeadSegment() {
		return head;
	}

	@Override
	public void copyBody(int[][] src) {
		// Mirrors the pose the same way as animateBody, so a flipped boss stays upside down when a
		// fixed body is copied.
		if (flipped) {
			int[][] mirrorBody = new int[src.length][src[0].length];
			for (int i = src[1].length - 1; i >= 0; i--) {
				mirrorBody[0][i] = src[0][i];
				mirrorBody[1][i] = -src[1][i];
			}
			src = mirrorBody;
		}
		super.copyBody(src);
	}

	public boolean isReady() {
		return ready;
	}

	@Override
	public void damaged(int damage, GameSprite sprite) {
		super.damaged(damage, sprite);
		// The leaf burst only appears while energy remains; its direction flag is true when the
		// Mine is left of the head.
		if (mEnergy != 0) {
			if (stage.isSakuraEffectEnabled()) {
				effects.append(new LeafSwirl(head.getX(), head.getY(), 4, true, (stage.getMine().getX() < head.getX())));
			}
		}
		// On stage 46 a hit from bullet type 9 marks the Stage47Info as cleared, and on stage 48 a
		// hit from type 10 marks the Stage49Info. Any other stage or type has no effect here.
		if (stage.getStage() == 46) {
			if (sprite.getBulletType() == 9) {
				Stage47Info info = (Stage47Info) (stage.getStageInfo());
				info.setCleared();
			}
		} else if (stage.getStage() == 48) {
			if (sprite.getBulletType() == 10) {
				Stage49Info info = (Stage49Info) (stage.getStageInfo());
				info.setCleared();
			}
		}
	}

	@Override
	protected void deadAction() {
		// Limbs exist only for some count values, so each one is checked before it is killed.
		if (leftHand != null) {
			leftHand.kill();
		}
		if (rightHand != null) {
			rightHand.kill();
		}
		if (leftFoot != null) {
			leftFoot.kill();
		}
		if (rightFoot != null) {
			rightFoot.kill();
		}
		if (stage.isSakuraEffectEnabled()) {
			effects.append(new LeafSwirl(head.getX(), head.getY(), 12, false, (stage.getMine().getX() < head.getX())));
		}
	}

	@Override
	protected void deadMove() {
		// The head keeps tracking the body while it falls after death.
		moveHead();
		if (!noGravity) {
			mSpeedY += 0.1;
		}
		SynchronizedList<ExpiringSprite> blocks = stage.getMap().getField();
		int foot = isAttackBlocks(blocks);
		// Standing on a block stops the fall. Otherwise the floor, or the ceiling limit when
		// flipped, clamps the position just as in myMove.
		if (foot != -1) {
			mSpeedY = 0;
		} else if (flipped) {
			if (mY - mSizeH / 2 <= groundLimitY) {
				mSpeedY = 0;
				int y = groundLimitY + MathUtil2.toInt((mSizeH >> 1));
				setY(y);
			}
		} else {
			if (getHeight() <= 0) {
				mSpeedY = 0;
				int y = -MathUtil2.toInt((mSizeH >> 1));
				setY(y);
			}
		}
		moveSimple();
	}

	public boolean isInvincible() {
		return invincible;
	}

	protected void updateEffects() {
		GameObject effect;
		// Iterates backwards, so removing a finished effect does not shift the indices of the
		// effects still to be visited.
		for (int i = effects.size() - 1; i >= 0; i--) {
			try {
				effect = (GameObject) effects.get(i);
				effect.update();
				if (effect.isFinished()) {
					effects.removeAt(i);
				}
			} catch (Exception e) {

			}
		}
	}

	protected void paintNormal(DrawContext p) {
		super.myPaint(p);
	}

	@Override
	protected GameSprite getBulletByType(int x, int y, double angle, double speed, int bulletType, GameSprite parent,
			int option) {
		return AttackSprite.create(x, y, angle, speed, bulletType, parent, option);
	}

	protected void paintEffects(DrawContext p) {
		for (int i = 0; i < effects.size(); ++i) {
			GameObject go = (GameObject) effects.get(i);
			if (go != null) {
				go.paint(p);
			}
		}
	}

	protected void updateLimbs() {
		if (leftHand != null) {
			moveLeftHand();
		}
		if (rightHand != null) {
			moveRightHand();
		}

		moveHead();
		if (leftFoot != null) {
			moveLeftFoot();
		}
		if (rightFoot != null) {
			moveRightFoot();
		}
	}

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
		// The horizontal position and speed are saved before the base collision. When the block
		// hit is solid they are restored, which undoes any horizontal push-back.
		double x = mRealX;
		double vx = mSpeedX;

		int index = super.isAttackBlocks(blocks);
		if (index != -1) {
			BlockSprite block = (BlockSprite) blocks.get(index);
			if (block.isSolid()) {
				setX(x);
				mSpeedX = vx;
			}
		}

		// If the collision zeroed the horizontal speed, the boss turns and moves away at the speed
		// it had before.
		if (reverseOnBlock) {
			if (0 == mSpeedX) {
				if (0 != vx) {
					mSpeedX = -vx;
				}
			}
		}

		if (index == -1) {
			riddenBlock = null;
		} else {
			// A block becomes riddenBlock only when the boss was not already riding one, and only
			// if the block is below (or above when flipped). A side contact does not count.
			if (riddenBlock == null) {
				ExpiringSprite block = blocks.get(index);
				if (flipped) {
					// 上にあるときのみ
					if (block.getY() + MathUtil2.toInt(block.getSizeH() / 2) <= mY - MathUtil2.toInt(mSizeH / 2)) {
						riddenBlock = block;
					}
				} else {
					// 下にあるときのみ
					if (mY + MathUtil2.toInt(mSizeH / 2) <= block.getY() - MathUtil2.toInt(block.getSizeH() / 2)) {
						riddenBlock = block;
					}
				}
				if (riddenBlock == block) {
					// 座標保持
					lastBlockX = riddenBlock.getRealX();
					lastBlockY = riddenBlock.getRealY();
				}
			}
		}

		return index;
	}

	@Override
	public boolean isHit(double x, double y) {
		// Hits are refused while dead or while the damage blink is running, and otherwise are
		// delegated to the head alone.
		if (mBody == null || mEnergy == 0) {
			return false;
		}
		if (isDamaging()) {
			return false;
		}
		return head.isHit(x, y);
	}

	protected void setAngry(boolean b) {
		angry = b;
		// Red mode takes priority over purple. The colour is reset even when b is false.
		mBodyColor = (redMode) ? new ColorRgba(245, 40, 20)
				: ((purpleMode) ? new ColorRgba(120, 40, 130) : shadowColor);
	}

	/**
	 * Hook called with each fade alpha that setProperBodyColor computes during death; it does
	 * nothing here.
	 */
	protected void onFadeAlpha(int alpha) {

	}

	protected void moveLeftFoot() {
		double x1 = getBodyPointX(0);
		double y1 = getBodyPointY(0);
		double x2 = getBodyPointX(1);
		double y2 = getBodyPointY(1);
		// Places the foot one ninth of the way from body point 0 toward body point 1.
		leftFoot.setXY(x1 + (x2 - x1) / 9, y1 + (y2 - y1) / 9);
	}

	protected void moveLeftHand() {
		double x0 = getLeftHandX();
		double y0 = getLeftHandY();
		double x2 = getLeftElbowX();
		double y2 = getLeftElbowY();
		// Places the hand beyond the hand joint, along the forearm, by one seventh of its length;
		// for example a hand at x 70 with the elbow at 0 gives 80.
		leftHand.setXY(x0 - (x2 - x0) / 7, y0 - (y2 - y0) / 7);
	}

	@Override
	public void move(SynchronizedList<ExpiringSprite> blocks) {
		// The limbs and effects are updated after the base movement, so they follow this frame's
		// body position.
		super.move(blocks);

		updateLimbs();
		updateEffects();
	}

	@Override
	protected void myMove() {
		super.myMove();

		if (riddenBlock != null) {
			// Block type 2 moves; the boss is shifted by the block's change since
			// lastBlockX/lastBlockY, which makes it ride the block.
			if (riddenBlock.getBlockType() == 2) {
				// 動く床
				double x = riddenBlock.getRealX();
				double y = riddenBlock.getRealY();
				if (x != lastBlockX) {
					setX(mRealX + (x - lastBlockX));
					lastBlockX = x;
				}
				if (y != lastBlockY) {
					setY(mRealY + (y - lastBlockY));
					lastBlockY = y;
				}
			}
		}
		boolean cant = false;

		if (mSpeedX != 0 || mAddSpeedX != 0) {
			if (bounceOnWall || stopOnWall) {
				int[] xs = stage.getMapMinMaxXs();
				// xs holds the map's minimum and maximum x. For example, with xs = [0, 800], width
				// 100, x 60 and speed -20, the next x of 40 is below 50, so x is clamped to 50 and
				// the speed then bounces to +20 or is set to 0.
				if ((mX + mSpeedX + mAddSpeedX < xs[0] + mSizeW / 2)
						|| (xs[1] - mSizeW / 2 < mX + mSpeedX + mAddSpeedX)) {
					// Extra speed is dropped whenever the next step would cross an edge, even if
					// the clamp below is not triggered.
					mAddSpeedX = 0;
					// 画面端にいる
					if (mX + mSpeedX < xs[0] + mSizeW / 2) {
						int x = xs[0] + mSizeW / 2;
						setX(x);
						cant = true;
					} else if (xs[1] - mSizeW / 2 < mX + mSpeedX) {
						int x = xs[1] - mSizeW / 2;
						setX(x);
						cant = true;
					}
					if (cant) {
						if (bounceOnWall) {
							mSpeedX *= -1;
						} else if (stopOnWall) {
							mSpeedX = 0;
						}
					}
				}
			}
		}

		// 乗っている足場の端で折り返す
		if (stickToBlock) {
			if (riddenBlock != null) {
				// When the boss passes the block's edge in its moving direction, the last step is
				// undone and the horizontal speed is reversed.
				if (0 < mSpeedX && riddenBlock.getRealX() + riddenBlock.getSizeW() / 2 < mRealX
						+ mSizeW / 2) {
					setXY(mRealX - mSpeedX, mRealY - mSpeedY);
					mSpeedX *= -1;
				} else if (mSpeedX < 0 && mRealX - mSizeW / 2 < riddenBlock.getRealX()
						- riddenBlock.getSizeW() / 2) {
					setXY(mRealX - mSpeedX, mRealY - mSpeedY);
					mSpeedX *= -1;
				}
			}
		}

		// When flipped, the ceiling clamp fires once the top edge reaches groundLimitY.
		mSpeedY += gravity;
		if (!noGravity) {
			if (flipped) {
				if (mY - mSizeH / 2 <= groundLimitY) {
					mSpeedY = 0;
					int y = groundLimitY + MathUtil2.toInt(mSizeH / 2);
					setY(y);
				}
			} else {
				if (getHeight() <= 0) {
					mSpeedY = 0;
					int y = -MathUtil2.toInt(mSizeH / 2);
					setY(y);
				}
			}
		}
	}

	@Override
	protected void myPaint(DrawContext p) {
		if (mEnergy > 0) {
			if (isDamaging()) {
				// While damaged and still alive, the body is hidden on four frames of every eight,
				// which makes it blink.
				if (mCount % 8 < 4) {
					return;
				}
			}
		}

		paintNormal(p);
	}

	protected void moveRightFoot() {
		double x1 = getBodyPointX(10);
		double y1 = getBodyPointY(10);
		double x2 = getBodyPointX(9);
		double y2 = getBodyPointY(9);
		rightFoot.setXY(x1 + (x2 - x1) / 9, y1 + (y2 - y1) / 9);
	}

	protected void moveRightHand() {
		double x0 = getRightHandX();
		double y0 = getRightHandY();
		double x2 = getRightElbowX();
		double y2 = getRightElbowY();
		rightHand.setXY(x0 - (x2 - x0) / 7, y0 - (y2 - y0) / 7);
	}

	protected void moveHead() {
		// The head is placed two fifths of the way from body point 5 toward point 4, with x
		// mirrored by facing and shifted 2*scale toward facing. For example, with point 5 at
		// (0,-10), point 4 at (0,-20) and scale 1, the length is 10*0.4 = 4, so the head sits at y
		// -14.
		int rate = (mIsDirRight) ? -1 : 1;
		double x1 = mBody[0][5] * rate * mScale + mRealX;
		double y1 = mBody[1][5] * mScale + mRealY;
		double x2 = mBody[0][4] * ((mIsDirRight) ? -1 : 1) * mScale + mRealX;
		double y2 = mBody[1][4] * mScale + mRealY;
		double rad = Math.atan2(y2 - y1, x2 - x1);
		double len = ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		len = Math.sqrt(len);
		len = len * (double) 2 / 5;
		double addx = 2 * (mIsDirRight ? +1 : -1) * mScale;
		int x = MathUtil2.toInt(x1 + addx + (len * Math.cos(rad)));
		int y = MathUtil2.toInt(y1 + (len * Math.sin(rad)));
		head.setXY(x, y);
	}

	@Override
	public void paint(DrawContext p) {
		super.paint(p);
		// Effects are painted after the body so they appear on top.
		paintEffects(p);
	}

	@Override
	protected void paintBody(DrawContext p, int[] xs, int[] ys, int startIndex, int endIndex, double size,
			boolean mirror) {
		// The stroke width is restored afterwards, so the thick outline does not leak into other
		// drawing.
		p.pushStrokeWidth();
		p.setStrokeWidth(outlineWidth);
		super.paintBody(p, xs, ys, startIndex, endIndex, size, mirror);
		p.popStrokeWidth();
	}

	@Override
	protected void paintFace(DrawContext p, int[] xs, int[] ys, double size) {
		// After the 180-degree rotation left and right are swapped, so the facing flag is toggled
		// for the face drawing and restored at the end.
		if (flipped) {
			p.rotate(Math.PI, xs[6], ys[6]);
			// 方向反転
			mIsDirRight = !mIsDirRight;
		}

		// The angry face is a filled circle at face point 6 with two round eyes. The normal face
		// uses the base face plus two taller eyes and a mouth oval below them.
		if (angry) {
			int r = MathUtil2.toInt(5 * size);
			int x0 = xs[6] - r;
			int y0 = ys[6] - r;
			p.fillOval(x0, y0, r * 2, r * 2);

			int dx = mIsDirRight ? +1 : -1;
			int tx = xs[6] + dx * MathUtil2.toInt(0.8 * size);
			int ty = ys[6] - MathUtil2.toInt(1.2 * size);
			int tw = MathUtil2.toInt(0.4 * size);
			int th = ty - MathUtil2.toInt(0.1 * size);
			int draw = MathUtil2.toInt(1.8 * size);
			p.setSolidColor(ColorRgba.BLACK);

			x0 = tx - 2 * (draw) - tw;
			y0 = th - draw;
			p.fillOval(x0, y0, 2 * draw, 2 * draw);
			x0 = tx + draw * (0) + tw;
			p.fillOval(x0, y0, 2 * draw, 2 * draw);
		} else {
			// 普通の顔
			super.paintFace(p, xs, ys, size);

			p.setSolidColor(ColorRgba.BLACK);
			int dx = mIsDirRight ? +1 : -1;
			int tx = xs[6] + dx * MathUtil2.toInt(2 * size);
			int ty = ys[6] - MathUtil2.toInt(1.2 * size);
			int tw = MathUtil2.toInt(0.4 * size);
			int eo = MathUtil2.toInt(0.5 * size);
			int draw = MathUtil2.toInt(2 * size) / 2;
			int th = ty - eo;
			int x0 = tx - 2 * (draw) - tw;
			int y0 = th - MathUtil2.toInt(1.5D * draw);
			p.fillOval(x0, y0, 2 * draw, MathUtil2.toInt(1.5D * draw) * 2);
			x0 = tx + draw * (0) + tw;
			p.fillOval(x0, y0, 2 * draw, MathUtil2.toInt(1.5D * draw) * 2);
			x0 = tx - MathUtil2.toInt(1.2D * draw);
			y0 = ty + MathUtil2.toInt((double) MathUtil2.toInt(1.2D * draw) * 1.5D);
			p.fillOval(x0, y0, MathUtil2.toInt(1.2D * draw) * 2, MathUtil2.toInt((double) MathUtil2.toInt(1.2D * draw) * 1.5D) * 2);
		}

		if (flipped) {
			// 方向を戻す
			mIsDirRight = !mIsDirRight;
		}
	}

	@Override
	public void setPhase(int phase) {
		// A defeated boss ignores phase changes, so its death sequence cannot be interrupted.
		if (mEnergy == 0) {
			return;
		}
		super.setPhase(phase);
	}

	public void setPositionForScene(int scene, SynchronizedList<GameSprite> sprites) {
	}

	@Override
	protected void setProperBodyColor(DrawContext p) {
		if (mEnergy == 0) {
			// The fade alpha drops by 6 per tick and is clamped at 0; mCount 20 gives 135, and
			// from mCount 43 onward it is 0.
			int a = 255 - mCount * 6;
			if (a < 0) {
				a = 0;
			}
			p.setSolidColor(new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(), a));
			onFadeAlpha(a);
		} else {
			p.setSolidColor(mBodyColor);
		}
	}

	@Override
	public void setScale(double rate) {
		super.setScale(rate);
		// The head flame is sized at scale*8 and each limb at scale*5, matching the constructor,
		// so rescaling keeps the attached parts in proportion.
		if (head != null) {
			head.setFlameSize(MathUtil2.toInt(mScale * 8));
		}
		if (leftHand != null) {
			leftHand.setSize(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5));
		}
		if (rightHand != null) {
			rightHand.setSize(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5));
		}
		if (leftFoot != null) {
			leftFoot.setSize(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5));
		}
		if (rightFoot != null) {
			rightFoot.setSize(MathUtil2.toInt(mScale * 5), MathUtil2.toInt(mScale * 5));
		}
	}

	@Override
	public void setSubPhase(int phase) {
		// Like setPhase, this is ignored once energy is zero.
		if (mEnergy == 0) {
			return;
		}
		super.setSubPhase(phase);
	}
}
