/*
 * Runs a jumping, fire-spitting boss as a per-tick state machine. myMove dispatches on mPhase, and
 * on mSubPhase for the floating attacks. mySetPhase loads each phase's bullet settings, and
 * choosePhase picks the next phase when a phase's timer runs out. The attacking flag marks
 * airborne moments: jumpAttack sets it, and a landing clears it, either in isAttackBlocks or when
 * vertical speed reaches zero, each time restarting the idle animation through saveIdlePose.
 * lastEnergy is saved at the end of every tick so the floating subphase can tell that a hit was
 * taken since the previous tick.
 */
package app.boss;

import app.game.attack.FallingFire;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.Camera;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import scenery.BlockSprite;

public class MikadoBoss extends EnergyBoss
{
	/**
	 * Each frame pairs 11 x offsets with 11 y offsets, the layout copyBody and animateBody take in
	 * all three tables; these entry frames play in the intro from tick 200 on.
	 */
	private int[][][] entryBodyFrames = {
			{{-8, -6, -18, -10, 0, -2, 4, 9, 16, 9, 11},
					{-16, 1, 3, 12, 4, 0, 11, -1, 10, -8, -17}},
			{{-18, -11, -20, -10, 2, -3, 11, 13, 19, 3, 0},
					{-11, 4, 19, 12, 12, 12, 6, 17, 14, -5, -18}},
			{{-28, -6, -20, -15, 0, 6, -7, 6, 16, 13, 22},
					{10, 17, 19, 9, 9, 19, 1, 5, -9, 2, 7}}
	};
	/**
	 * Frame 0 starts empty and is filled by saveIdlePose with the current body arrays themselves
	 * (assigned, not copied), so each idle cycle starts from the pose held when the boss landed.
	 */
	private int[][][] idleBodyFrames = {
			{
					new int[]{},
					new int[]{}
			},
			{
					new int[]{-10, -9, -22, -10, 0, 6, 1, 14, 18, 20, 29},
					new int[]{-2, 8, 7, 16, 9, 20, 11, 10, -4, 12, 8}
			},
			{
					new int[]{-10, -11, -22, -14, 1, 2, 0, 15, 14, 14, 26},
					new int[]{2, 14, 14, 18, 20, 20, 15, 16, 4, 19, 16}
			},
			{
					new int[]{-20, -12, -20, -14, 1, 2, -1, 13, 21, 15, 25},
					new int[]{19, 17, 20, 20, 20, 20, 16, 18, 20, 20, 20}
			}
	};
	/**
	 * The last frame repeats the first, so a looped pass ends on the pose it started from; frame 3
	 * is also the still pose in setPositionForScene.
	 */
	private int[][][] attackBodyFrames = {
			{
					new int[]{-3, -6, -1, -6, 0, 0, -2, 6, 5, 4, 3},
					new int[]{17, 6, 10, 0, 2, -13, -10, -3, 7, 12, 21}
			},
			{
					new int[]{-14, -10, -14, -7, 0, 1, -1, 9, 17, 12, 17},
					new int[]{10, -1, 3, -7, -5, 1, 3, -9, 1, 2, 14}
			},
			{
					new int[]{2, -7, -13, -8, 0, 2, 6, 10, 5, 4, 14},
					new int[]{-15, -4, -12, 1, 2, 7, 11, 0, -10, -4, -11}
			},
			{
					new int[]{-13, -7, -16, -8, -1, -2, 2, 8, 16, 12, 13},
					new int[]{-13, 2, 8, 10, -5, 4, 1, 11, 7, -7, -18}
			},
			{
					new int[]{-21, -11, -18, -9, -1, -2, 5, 16, 24, 10, 21},
					new int[]{-5, 3, -6, -8, 5, -5, -2, -5, -5, 8, 6}
			},
			{
					new int[]{-3, -6, -1, -6, 0, 0, -2, 6, 5, 4, 3},
					new int[]{17, 6, 10, 0, 2, -13, -10, -3, 7, 12, 21}
			}
	};
	/**
	 * Y where the high jump of phases 4 and 5 begins; the jump halts once the boss is more than
	 * 400 above it.
	 */
	private double startY;
	/**
	 * Tick after which a grounded boss in phase 1 or 2 may jump again.
	 */
	private int nextAttackTime;
	private int animFrame;
	/**
	 * Phase 4 drop positions as fractions of the view width in shuffled order, walked cyclically
	 * by angleIndex.
	 */
	private double[] spreadAngles;
	private int angleIndex;
	private int spinInterval;
	private int sweepInterval;
	private RandomSource random;
	/**
	 * A difference from mEnergy during the floating subphase means the boss was hit this tick.
	 */
	private int lastEnergy;
	/**
	 * True while airborne from a jump and during the intro; while false, myMove zeroes horizontal
	 * speed.
	 */
	private boolean attacking;
	/**
	 * Set when a hit knocks the floating boss down, so the next choosePhase goes to phase 6.
	 */
	private boolean phaseChangePending;

	public MikadoBoss(int inX, int inY, boolean persistent)
	{
		super(inX, inY, 207, 35, 3, persistent);
		copyBody(entryBodyFrames[0]);
		setShotInfo(30,1);
		gravity = 0.6000000000000001;
		// Head and feet start invisible; the intro reveals them at ticks 210 and 220.
		head.setAlpha(0);
		leftFoot.setAlpha(0);
		rightFoot.setAlpha(0);
		setAngry(true);
		random = GameRegistry.getRandom();
		lastEnergy = mMaxEnergy;
		attacking = true;
	}

	/**
	 * Outside phase 0, unless enraged, the boss goes back to resting phase 0, so attacks alternate
	 * with rests. From phase 0 a draw of 0..7 gives phases 1, 2 and 3 two chances in eight each
	 * and phases 4 and 5 one each; a draw of 6, for example, gives phase 4.
	 */
	private final void choosePhase()
	{
		if (phaseChangePending) {
			phaseChangePending = false;
			setPhase(6);
			return;
		}
		if (mPhase == 0 || enraged) {
			int next = random.nextInt(8);
			if (next < 2) {
				setPhase(1);
				return;
			}
			if (next < 4) {
				setPhase(2);
				return;
			}
			if (next < 6) {
				setPhase(3);
				return;
			}
			if (next < 7) {
				setPhase(4);
				return;
			}
			setPhase(5);
		} else {
			setPhase(0);
		}
	}

	/**
	 * Picks a hand at random; the mirrored shot at inRadian + π is only tried when the first shot
	 * was accepted, and the result reports the first shot only.
	 */
	private final boolean shootFromHand(double inRadian, boolean inDoubleShot)
	{
		int x, y;
		if (random.nextInt(2) == 0) {
			x = MathUtil2.toInt(getLeftHandX());
			y = MathUtil2.toInt(getLeftHandY());
		} else {
			x = MathUtil2.toInt(getRightHandX());
			y = MathUtil2.toInt(getRightHandY());
		}
		boolean res = shotByRadian(x, y, inRadian);
		if (res && inDoubleShot) {
			shotByRadian(x, y, inRadian + Math.PI);
		}
		return res;
	}

	/**
	 * Phase 1 is a low hop (vertical speed -20 to -29, next jump 150 to 209 ticks later), phase 2
	 * a high one (-40 to -49, 100 to 159 ticks); any other value returns with nothing changed.
	 * Phases 4 and 5 borrow the phase 2 jump.
	 */
	private final void jumpAttack(int inPhase, int inCount)
	{
		int jumpY = 0;
		switch (inPhase) {
		case 1: {
			nextAttackTime = inCount + 150 + random.nextInt(60);
			setSpeedX(random.nextSymmetric(100) / 10d);
			jumpY = -20 - random.nextInt(10);
			break;
		}
		case 2: {
			nextAttackTime = inCount + 100 + random.nextInt(60);
			setSpeedX(random.nextSymmetric(200) / 10d);
			jumpY = -40 - random.nextInt(10);
			break;
		}
		default: {
			return;
		}
		}
		setSpeedY(jumpY);
		setY(mY - 1);
		attacking = true;
	}

	private final void saveIdlePose()
	{
		animFrame = 0;
		idleBodyFrames[0][0] = mBody[0];
		idleBodyFrames[0][1] = mBody[1];
	}

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> inBlocks)
	{
		// No block checks while floating or once energy is zero.
		if (noGravity || mEnergy == 0) {
			return -1;
		}
		boolean wasRiding = riddenBlock != null;
		int res = super.isAttackBlocks(inBlocks);
		// A change in riddenBlock means the boss landed on or left a block; either way the idle
		// animation restarts, and only a landing ends an airborne attack.
		if (wasRiding != (riddenBlock != null)) {
			saveIdlePose();
			if (riddenBlock != null && attacking) {
				attacking = false;
				playSound("gucha");
			}
		}
		return res;
	}

	@Override
	public boolean isNotAttackBlock(ExpiringSprite inBlock, double inX, double inY, double inSpeedX, double inSpeedY)
	{
    // True only for a solid block while vertical speed is below one tick of gravity, which covers
    // any upward motion.
    return ((BlockSprite)inBlock).isSolid() && inSpeedY < gravity;
	}

	@Override
	protected void myMove()
	{
		super.myMove();
		if (!attacking) setSpeedX(0);

		switch (mPhase) {
		case -1:
		{
			if (mCount == 70) {
				playSound("animal");
			} else if (mCount == 200) {
				mSpeedY = 0;
			} else if (mCount == 210) {
				head.setAlpha(255);
			} else if (mCount == 220) {
				leftFoot.setAlpha(255);
				rightFoot.setAlpha(255);
			} else if (mCount == 350) {
				setPhase(-10);
				return;
			}
			// Until tick 200 the body is pinned so its centre sits half its height above faceY.
			if (mCount < 200) {
				int bias = mSizeH / 2;
				setY(faceY - bias);
			} else {
				if (attacking) {
					animateBody(entryBodyFrames, mCount - 200, 40);
				} else {
					animateBody(idleBodyFrames, animFrame, 10);
				}
			}
			break;
		}
		case -10:
		{
			chargeEnergy();
			break;
		}
		case 0:
		{
			if (mCount == 60) {
				choosePhase();
			}
			break;
		}
		case 1:
		{
			// Airborne, each tick tries a mirrored pair at a random whole-degree angle.
			if (attacking) {
				double angle = 2* Math.PI*random.nextInt(360)/360;
				if (shootFromHand(angle, true)) playSound("fire");
			}
			// Once grounded and past nextAttackTime the boss jumps again, or, after tick 500,
			// hands over to choosePhase.
			if (nextAttackTime < mCount && !attacking) {
				if (500 < mCount) {
					choosePhase();
				} else {
					jumpAttack(mPhase, mCount);
				}
			}
			if (attacking) {
				animateBody(attackBodyFrames, animFrame, 20, true);
			} else {
				animateBody(idleBodyFrames, animFrame, 10);
			}
			break;
		}
		case 2:
		{
			if (attacking) {
				int x, y;
				if (random.nextInt(2) == 0) {
					x = MathUtil2.toInt(getLeftHandX());
					y = MathUtil2.toInt(getLeftHandY());
				} else {
					x = MathUtil2.toInt(getRightHandX());
					y = MathUtil2.toInt(getRightHandY());
				}
				// Five shots 30 degrees apart start 60 degrees before the player direction, each
				// with a random jitter of whole degrees from nextSymmetric(20), so shot 2 aims at
				// the player.
				double rad = getRadToMine() - Math.PI / 3;
				boolean res = false;
				// The loop stops at the first refused shot, so res ends true, and the sound plays,
				// only when all five were fired.
				for (int i = 0; i < 5; i++) {
					if (res = shotByRadian(x, y, Math.PI * i / 6 + rad + 2 * Math.PI * random.nextSymmetric(20) / 360)) {
						continue;
					}
					break;
				}
				if (res) playSound("fire");
			}
			if (nextAttackTime < mCount && !attacking) {
				if (400 < mCount) {
					choosePhase();
				} else {
					jumpAttack(mPhase, mCount);
				}
			}
			if (attacking) {
				animateBody(attackBodyFrames, animFrame, 20, true);
			} else {
				animateBody(idleBodyFrames, animFrame, 10);
			}
			break;
		}
		case 3:
		{
			// Grounded sprays in ticks 60 to 120 and, except on difficulty 0, 250 to 310: one shot
			// per tick at a random even angle from 0 to 358 degrees.
			if ((60 <= mCount && mCount <= 120) ||
					(250 <= mCount && mCount <= 310 && difficulty != 0)) {
				double angle = 2* Math.PI*((random.nextInt(180)*2)%360)/360;
				if (shootFromHand(angle, false)) playSound("fire");
			} else if (mCount == 350) {
				choosePhase();
			}
			animateBody(idleBodyFrames, animFrame, 10);
			break;
		}
		case 4:
		case 5:
		{
			switch (mSubPhase) {
			case 0: {
				// At tick 80 a high jump under gravity 0.8; the boss freezes midair once more than
				// 400 above startY (y shrinks upward) or at tick 300.
				if (mCount == 80) {
					startY = mRealY;
					gravity = 0.8;
					jumpAttack(2, mCount);
				} else if (80 < mCount) {
					if (mRealY < startY - 400 || mCount == 300) {
						noGravity = true;
						setSpeedXY(0, 0);
						gravity = 0;
						setSubPhase(1);
					}
				}
				break;
			}
			case 1: {
				// Ticks 50 to 99 shake the boss: +20 on ticks divisible by 4 and -20 two ticks
				// later, so each four-tick cycle returns to the same x.
				if (mCount < 100) {
					if (50 <= mCount) {
						switch (mCount % 4) {
						case 0:
							setX(mRealX+20);
							break;
						case 2:
							setX(mRealX-20);
							break;
						}
					}
				} else if (100 <= mCount && mCount < 300) {
					switch (mPhase) {
					case 4: {
						if (mCount % spinInterval == 0) {
							Camera cam = stage.getViewCamera();
							int w = stage.getDrawWidth();
							int h = stage.getDrawHeight();
							// x is the view's left edge plus a shuffled fraction of its width
							// (7/21 gives a third of the way across); y is forced to -1200
							// whenever the view top is at or below that.
							int x = MathUtil2.toInt((cam.getX()-w/2) + w * spreadAngles[angleIndex]);
							int y = MathUtil2.toInt(cam.getY()-h/2);
							if (-1200 <= y) y = -1200;
							shotByRadian(x, y, Math.PI / 3);
							angleIndex = (angleIndex + 1) % spreadAngles.length;
							playSound("fire");
						}
						break;
					}
					case 5: {
						if (mCount % sweepInterval == 0) {
							double angle = 2* Math.PI*(random.nextInt(180)*2)/360;
							shootFromHand(angle, true);
						}
						break;
					}
					}
				} else if (mCount == 300) {
					noGravity = false;
					gravity = 0.8;
					mSpeedY = gravity;
					setSubPhase(2);
				}
				// On difficulties other than 2, an energy change after tick 50 drops the boss
				// early, with feet hidden and ignoring attacks until mySetPhase restores them
				// while mPhase is 6.
				if (50 < mCount && lastEnergy != mEnergy){
          if( difficulty != 2 ){
            // fall down when hit while floating
            phaseChangePending = true;
            noGravity = false;
            gravity = 0.8;
            mSpeedY = gravity;
            rightFoot.setAlpha(0);
            rightFoot.setThroughAttack(true);
            leftFoot.setAlpha(0);
            leftFoot.setThroughAttack(true);
            setSubPhase(2);
          }
        }
				break;
			}
			case 2: {
				// Subphase 2 waits for the landing; subphase 3 then rests until tick 80.
				if (!attacking) {
					setSubPhase(3);
				}
				break;
			}
			case 3: {
				if (mCount == 80) {
					choosePhase();
				}
				break;
			}
			}
			if (attacking) {
				animateBody(attackBodyFrames, animFrame, 10, true);
			} else {
				animateBody(idleBodyFrames, animFrame, 10);
			}
			break;
		}
		case 6:
		{
			if (mCount == 110) {
				choosePhase();
			}
			break;
		}
		}

		// Speed flips only while the body edge is past a map limit and still moving outward, so it
		// cannot flip back and forth at the edge.
		int[] mapMinMaxXs = stage.getMapMinMaxXs();
		if ((mX - mSizeW / 2 < mapMinMaxXs[0] && mSpeedX < 0) ||
				(mapMinMaxXs[1] < mX + mSizeW / 2 && 0 < mSpeedX)) {
			mSpeedX *= -1;
		}
		if (!isWaiting()) {
			// At zero height or less the boss stops falling and is placed with Y at minus half its
			// height.
			if (getHeight() <= 0) {
				mSpeedY = 0;
				setY(-MathUtil2.toInt(mSizeH / 2));
			}
			if (!noGravity) {
				// Zero vertical speed under gravity counts as a landing even when isAttackBlocks
				// saw no change in riddenBlock.
				if (attacking && mSpeedY == 0) {
					attacking = false;
					playSound("gucha");
					saveIdlePose();
				}
			}
		}
		animFrame++;
		lastEnergy = mEnergy;
	}

	@Override
	protected void mySetPhase(int inPhase)
	{
		noGravity = false;
		// Gives the feet hidden by the knock-down branch their visibility and attack contact back.
		if (mPhase == 6) {
			rightFoot.setAlpha(255);
			rightFoot.setThroughAttack(false);
			leftFoot.setAlpha(255);
			leftFoot.setThroughAttack(false);
		}

		switch (inPhase) {
		case 1: {
			// Phases 1 and 2 set their own gravity and start their first jump at once, counted
			// from 0.
			gravity = 0.6000000000000001;
			mBulletOption = 15;
			mBulletType = 112;
			mBulletSpeed = 20;
			mShotFreq = 60;
			if (difficulty == 0) mShotFreq = 90;
			jumpAttack(inPhase, 0);
			break;
		}
		case 2: {
			gravity = 1.2000000000000002;
			mBulletOption = 12;
			mBulletType = 113;
			mBulletSpeed = 20;
			mShotFreq = 70;
			if (difficulty == 0) mShotFreq = 100;
			jumpAttack(inPhase, 0);
			break;
		}
		case 3: {
			mBulletOption = 12;
			mBulletType = 112;
			mBulletSpeed = 16;
			mShotFreq = 12;
			if (difficulty == 0) mShotFreq = 19;
			break;
		}
		case 4: {
			mBulletOption = 20;
			mBulletType = 111;
			mBulletSpeed = 40;
			mShotFreq = 1;
			spinInterval = 7;
            if( difficulty == 0 )
              spinInterval = 13;

            // A shuffle of 0..19, each divided by 21, gives fractions from 0 to 19/21 in random
            // order, each used once per 20 drops.
            int[] orderIndexes = new int[20];
			for (int i = 0; i < orderIndexes.length; i++) {
				orderIndexes[i] = i;
			}
			orderIndexes = MathUtil.shuffle(orderIndexes);
			spreadAngles = new double[orderIndexes.length];
			for (int i = 0; i < spreadAngles.length; i++) {
				spreadAngles[i] = orderIndexes[i] / (double)(spreadAngles.length + 1);
			}
			angleIndex = 0;
			break;
		}
		case 5: {
			mBulletOption = 20;
			mBulletType = 112;
			mBulletSpeed = 20;
			mShotFreq = 1;
			sweepInterval = 50;
            if( difficulty == 0 )
			  sweepInterval = 80;
			break;
		}
		}
		mSubPhase = 0;
	}

	@Override
	protected void moveHead()
	{
		super.moveHead();
		// On a block the head is placed 40 units higher.
		if (riddenBlock != null) {
			head.setY(head.getY() - 40);
		}
	}

	@Override
	protected void paintManBody(DrawContext inPainter, int[] inX, int[] inY, double inImageRate)
	{
		// Nothing is drawn before tick 70 and the body only from tick 200; from tick 200 to 239
		// the body is clipped to an 800-wide area reaching down from faceY.
		if (mPhase == -1) {
			if (mCount < 70) return;
			paintIntro(inPainter, 250);
			boolean isClipped = 200 <= mCount && mCount < 240;
			if (isClipped) {
				inPainter.clipRect(faceX - 400, faceY, 400 * 2, 400 * 2);
			}
			if (200 <= mCount) {
				setProperBodyColor(inPainter);
				super.paintManBody(inPainter, inX, inY, inImageRate);
			}
			if (isClipped) {
				inPainter.restore();
			}
		} else {
			super.paintManBody(inPainter, inX, inY, inImageRate);
		}
	}

	@Override
	public void setPositionForScene(int inOption, SynchronizedList<GameSprite> inSprites)
	{
		// The position is saved before setPhase and written back after it, so the scene keeps the
		// boss where it stands.
		int x = mX, y = mY;
		setPhase(0);
		setXY(x, y);
		mIsDirRight = true;
		// Still pose for the scene: attack frame 3 facing right, all limbs visible, and two
		// FallingFire sprites set relative to the boss.
		copyBody(attackBodyFrames[3]);
		updateLimbs();
		head.setAlpha(255);
		leftFoot.setAlpha(255);
		rightFoot.setAlpha(255);
		inSprites.append(head);
		inSprites.append(leftFoot);
		inSprites.append(rightFoot);
		inSprites.append(new FallingFire(mX + 210, mY - 30, 2*Math.PI/6, 1, 0, this, 20));
		inSprites.append(new FallingFire(mX + 40, mY + 180, 2*Math.PI/6, 1, 0, this, 20));
	}
}
