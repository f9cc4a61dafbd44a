/*
 * Drives a boss that walks between two x limits, rises into a shooting attack at each limit, and
 * dives back to the ground to walk again. myMove runs the per-frame logic for the current mPhase,
 * and mySetPhase sets the speeds, pose and timers on each phase change. isAttackBlocks also
 * changes phase when a block stops the body. The cycle is 0 (walking with positive x speed), 1, 4,
 * 2 (walking with negative x speed), 3, 4 and back to 0. An intro phase -1 reveals the hidden
 * limbs and ends in the charging phase -10.
 */
package app.boss;

import scenery.TreeBranch;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class	AnimalBoss	extends	EnergyBoss
{
	/**
	 * Walking speed per frame: 20, or 15 on easy; the dive in phase 4 uses this plus 15.
	 */
	private double	speed;
	/**
	 * Count at which the walk next switches between moving and standing; mCount is reset to 0 at
	 * each switch.
	 */
	private	int	nextTurnCount;
	/**
	 * Count at which the next three-shot volley fires in phases 1 and 3.
	 */
	private	int	tornadoCount;

	public AnimalBoss(int faceX, int faceY, boolean persistent)
	{
		super(faceX, faceY, 201, 12, 2, persistent);
		copyBody(bodyFrames[0]);
		setShotInfo(20, 1);
		// Bullet speed by difficulty: 15 on easy, 20 on normal, 24 on hard.
		mBulletSpeed = 20;
		if (difficulty == 0)	//簡単
		{
			mBulletSpeed = 15;
		}
		else if (difficulty == 2)	//難しい
		{
			mBulletSpeed = 24;
		}
		mBulletType = 104;
		// The hit box is made square, using the height for both sides.
		mSizeW = mSizeH;
		
		//歩行フレームのx,yを入れ替えたもの
		attackFrames = new int[bodyFrames.length][2][11];
		// Builds 5 attack poses of 11 points each from the walking poses: row 0 of each pose gets
		// the walking y values and row 1 the walking x values.
		for (int i = 0; i < attackFrames.length; i++)
		{
			for (int j = 0; j < 11; j++)
			{
				int	xx = bodyFrames[i][0][j];
				int	yy = bodyFrames[i][1][j];
				attackFrames[i][0][j] = yy;
				attackFrames[i][1][j] = xx;
			}
		}

		speed = 20;
		if (difficulty == 0)	//簡単
		{
			speed = 15;
		}
		// All five limb sprites start fully transparent; the intro in myMove makes them visible at
		// counts 200, 210 and 240.
		setAngry(true);
		head.setAlpha(0);
		rightHand.setAlpha(0);
		leftHand.setAlpha(0);
		rightFoot.setAlpha(0);
		leftFoot.setAlpha(0);

	}//AnimalBoss()

	/**
	 * Five walking poses; in each, row 0 holds the x values and row 1 the y values of the same 11
	 * body points.
	 */
	private int[][][]	bodyFrames = {{ //立ち 移動
		{12,6,-5,-4,7,-10,-14,-22,-20,2,8},{20,13,20,4,3,8,6,9,20,14,20}},	//歩行1
		{{20,12,-5,-7,9,-10,-15,-23,-28,0,8},{20,13,20,9,1,4,1,11,20,10,20}},	//歩行2
		{{9,-2,-16,-11,10,-11,-15,-16,-24,5,17},{20,12,20,11,5,6,3,12,20,14,20}},	//歩行3
		{{7,-1,-18,-15,8,-12,-16,-9,-14,11,23},{20,15,20,11,7,8,4,10,20,14,20}},	//歩行4
		{{8,2,-20,-22,7,-10,-14,-4,-5,6,12},{20,14,20,9,3,8,6,4,20,13,20}},	//歩行5
	};
	/**
	 * A single pose for the dive in phase 4, in the same two-row, 11-point layout as one walking
	 * pose.
	 */
	private int[][]	diveFrames = new int[][]{
		{-8,-3,-17,-9,7,0,-3,-7,-15,2,6},
		{11,3,-17,-22,1,-9,-13,-2,-9,7,18},
	};
	
	private	int[][][]	attackFrames;

	@Override protected void moveLeftHand()
	{
		// Moves the hand sprite 2 * mScale from the hand point, in the direction of the elbow. The
		// same rule is used for the other hand and for the feet.
		double	x = getLeftHandX();
		double	y = getLeftHandY();
		double	angle = Math.atan2(getLeftElbowY() - y, getLeftElbowX() - x);
		double	nextX = x + mScale * 2 * Math.cos(angle);
		double	nextY = y + mScale * 2 * Math.sin(angle);
		leftHand.setXY(MathUtil2.toInt(nextX), MathUtil2.toInt(nextY));
	}

	@Override protected void moveLeftFoot()
	{
		// The left foot is placed along the line from body point 0 toward point 1; the right foot
		// uses points 10 and 9.
		double	x = getBodyPointX(0);
		double	y = getBodyPointY(0);
		double	angle = Math.atan2(getBodyPointY(1) - y, getBodyPointX(1) - x);
		double	nextX = x +  mScale * 2 * Math.cos(angle);
		double	nextY = y + mScale * 2 * Math.sin(angle);
		leftFoot.setXY(MathUtil2.toInt(nextX), MathUtil2.toInt(nextY));
	}

	@Override protected void moveRightHand()
	{
		double	x = getRightHandX();
		double	y = getRightHandY();
		double	angle = Math.atan2(getRightElbowY() - y, getRightElbowX() - x);
		double	nextX = x + mScale * 2 * Math.cos(angle);
		double	nextY = y + mScale * 2 * Math.sin(angle);
		rightHand.setXY(MathUtil2.toInt(nextX), MathUtil2.toInt(nextY));
	}

	@Override protected void moveRightFoot()
	{
		double	x = getBodyPointX(10);
		double	y = getBodyPointY(10);
		double	angle = Math.atan2(getBodyPointY(9) - y, getBodyPointX(9) - x);
		double	nextX = x +  mScale * 2 * Math.cos(angle);
		double	nextY = y + mScale * 2 * Math.sin(angle);
		rightFoot.setXY(MathUtil2.toInt(nextX), MathUtil2.toInt(nextY));
	}

	@Override protected void myMove()
	{
		super.myMove();
		
		// Phases 1 and 3 take 0.1 off the y speed each frame, which adds to the -20 set on entry.
		// Every other phase adds 0.3, which pulls the dive in phase 4 back toward the ground.
		if (mPhase == 1 || mPhase == 3)
		{
			mSpeedY -= 0.1;
		}
		else
		{
			mSpeedY += 0.1 * 3;
		}
		switch (mPhase)
		{
			case	0:
				// On easy and normal the walk alternates between moving for 50 to 80 counts and
				// standing for 30 to 60. On hard the boss never stops walking.
				if (difficulty != 2)	//難しい以外
				{
					if (mCount == nextTurnCount)
					{
						if (mSpeedX == 0)
						{
							setSpeedX(speed);
							nextTurnCount = GameRegistry.getRandom().
								nextInRange(50, 80);
						}
						else
						{
							setSpeedX(0);
							nextTurnCount = GameRegistry.getRandom().
								nextInRange(30, 60);
						}
						mCount = 0;
					}
				}
				if (0 != mSpeedX)
				{
					animateBody(bodyFrames, mCount, 4, true);
				}
				// At x -2250 the walk ends and the first attack starts.
				if (-75 * 30 < mX)
				{
					setX(-75 * 30);
					setPhase(1);
				}
				break;
				
			case	1:
				// After 24 frames of rising the boss hangs in place and schedules its first volley
				// 20 to 60 counts later.
				if (mCount == 24)
				{
					setSpeedY(0);
					tornadoCount = mCount + GameRegistry.getRandom().
						nextInRange(20, 60);
				}
				if (0 != mSpeedY)
				{
					animateBody(attackFrames, mCount, 4, true);
				}
				if (24 < mCount)
				{
					GameSprite	player = GameRegistry.getGame().getMine();
					// On easy and normal only phase 3 shoots; on hard both attack phases do.
					if ((mPhase == 3 ||
							difficulty == 2) &&	//難しい 
						mCount == tornadoCount)
					{
						double	rad = getRadToMine();
						if (mY < player.getY())
						{
							// Only in phase 1 is the aim turned by -π/4 when the boss is above the
							// player in y.
							rad += (mPhase == 1? -1: 0) * Math.PI / 4;
						}
						// Three shots fan out π/6 apart: in phase 3 at rad, rad + π/6 and rad +
						// π/3; in phase 1 the fan opens the other way.
						double	delta = Math.PI / 6 * (mPhase == 1? -1: 1);
						for (int i = 0; i < 3; i ++)
						{
							shotByRadian(rad + delta * i);
						}
						playSound("tornado");
						tornadoCount = mCount +
							GameRegistry.getRandom().nextInRange(40, 100);
					}
					// The attack ends after 180 counts, or sooner once the player is within 500 in
					// x.
					if (mCount == 180 ||
						Math.abs(getX() - player.getX()) < 500)
					{
						setPhase(4);
					}
				}
				break;

			case	2:
				// Only easy gets pauses while walking this way; normal and hard keep moving.
				if (difficulty == 0)	//簡単
				{
					if (mCount == nextTurnCount)
					{
						if (mSpeedX == 0)
						{
							setSpeedX(-speed);
							nextTurnCount = GameRegistry.getRandom().
								nextInRange(50, 80);
						}
						else
						{
							setSpeedX(0);
							nextTurnCount = GameRegistry.getRandom().
								nextInRange(30, 60);
						}
						mCount = 0;
					}
				}
				if (0 != mSpeedX)
				{
					animateBody(bodyFrames, mCount, 4, true);
				}
				// At x -5850 the walk ends and the second attack starts.
				if (mX < -195 * 30)
				{
					setX(-195 * 30);
					setPhase(3);
				}
				break;
				
			case	3:
				if (mCount == 24)
				{
					setSpeedY(0);
					tornadoCount = mCount + GameRegistry.getRandom().
						nextInRange(20, 60);
				}
				if (0 != mSpeedY)
				{
					animateBody(attackFrames, mCount, 4, true);
				}
				if (24 < mCount)
				{
					GameSprite	player = GameRegistry.getGame().getMine();
					if ((mPhase == 3 ||
						difficulty == 2) &&	//難しい 
						mCount == tornadoCount)
					{
						double	rad = getRadToMine();
						if (mY < player.getY())
						{
							rad += (mPhase == 1? -1: 0) * Math.PI / 4;
						}
						double	delta = Math.PI / 6 * (mPhase == 1? -1: 1);
						for (int i = 0; i < 3; i ++)
						{
							shotByRadian(rad + delta * i);
						}
						playSound("tornado");
						tornadoCount = mCount +
							GameRegistry.getRandom().nextInRange(40, 100);
					}
					if (mCount == 180 ||
						Math.abs(getX() - player.getX()) < 500)
					{
						setPhase(4);
					}
				}
				break;
				
			case	4:
				// The dive lands when getHeight() reaches 0. The boss is then set at y = -mSizeH /
				// 2 and its y speed is set to 0.
				if (getHeight() <= 0)
				{
					mSpeedY = 0;
					setY(- MathUtil2.toInt(mSizeH / 2));
				}
				// A landed dive picks the walk that matches its x speed.
				if (mSpeedY == 0)
				{
					if (mSpeedX < 0)
					{
						setPhase(2);
					}
					else
					{
						setPhase(0);
					}
				}
				break;
				
			case	-1:
				// Intro timeline: the sound plays at 70. At 200 the boss starts moving at -6 with
				// its hands shown, the head appears at 210, and at 240 it speeds to -16 and shows
				// its feet.
				switch (mCount)
				{
					case	70:
						playSound("animal");
						break;
					
					case	200:
						setSpeedX(-6);
						rightHand.setAlpha(255);
						leftHand.setAlpha(255);
						playSound("sonic");
						break;
						
					case	210:
						head.setAlpha(255);
						break;
					
					case	240:
						setSpeedX(-16);
						rightFoot.setAlpha(255);
						leftFoot.setAlpha(255);
						break;
			
					default:
						// Before count 200 the boss is pinned at faceX + 150, faceY - 30. From 200
						// to 239 only y is pinned, and from 240 it moves freely.
						if (mCount < 200)
						{
							setXY(faceX + 5 * 30, faceY - 30);
							setSpeedY(0);
						}
						else if (240 <= mCount)
						{
						}
						else
						{
							setY(faceY - 30);
							setSpeedY(0);
						}
						break;
				}
				if (mX < -195 * 30)
				{
					setX(-195 * 30);
					setPhase(-10);
				}
				animateBody(bodyFrames, mCount, 4, true);
				break;
				
			case	-10:
				chargeEnergy();
				break;
		}
	}

	@Override protected void mySetPhase(int newPhase)
	{
		switch (newPhase)
		{
			case	0:
				// When the walk starts from a negative phase (the intro or charging), x is snapped
				// to -5800 first.
				if (mPhase < 0)
				{
					setX(-5800);
				}
				setSpeedX(speed);
				nextTurnCount = GameRegistry.getRandom().nextInRange(50, 80);
				copyBody(bodyFrames[0]);
				playSound("sonic");
				break;
				
			case	1:
			case	3:
				setSpeedXY(0, -20);
				copyBody(attackFrames[0]);
				// The boss faces right only in phase 3.
				mIsDirRight = (newPhase == 3);
				break;
				
			case	2:
				setSpeedX(-speed);
				nextTurnCount = GameRegistry.getRandom().nextInRange(50, 80);
				copyBody(bodyFrames[0]);
				playSound("sonic");
				break;
				
			case	4:
				// The dive heads back toward the middle of the span. For example, at x -2250 with
				// speed 20 the x speed is -35; at x -5850 it is +35.
				double	speedX = (-4000 < mX)?-1: 1;
				speedX *= speed + 15;
				setSpeedXY(speedX, -4);
				copyBody(diveFrames);
				playSound("animal");
				break;
		}
	}

	@Override public int isAttackBlocks(SynchronizedList blocks)
	{
		// The speeds before the block check are kept, so that a stop caused by
		// super.isAttackBlocks can be seen afterwards.
		double	sx = mSpeedX;
		double	sy = mSpeedY;
		int	ret = super.isAttackBlocks(blocks);
		
		// Once energy is 0, the phase is no longer changed here.
		if (mEnergy == 0)
		{
			return	ret;
		}
		// When a block zeroes the x speed, the intro goes to charging and each walk goes straight
		// to its attack.
		if (mSpeedX == 0 && sx != 0)
		{
			switch (mPhase)
			{
				case	-1:
					setPhase(-10);
					break;
			
				case	0:
					setPhase(1);
					break;
				
				case	2:
					setPhase(3);
					break;
			}
		}
		else	if (mSpeedY == 0 && sy != 0)
		{
			// When a block zeroes the y speed during the dive, this counts as landing and starts a
			// walk in the direction of the x speed.
			if (mPhase == 4)
			{
				if (mSpeedX < 0)
				{
					setPhase(2);
				}
				else
				{
					setPhase(0);
				}
			}
		}
		return	ret;
	}

	@Override protected void paintManBody(DrawContext g,
		int[] xs, int[] ys, double zoom)
	{
		if (mPhase == -1)
		{
			// During the intro nothing is drawn before count 70. paintIntro draws from 70, and the
			// body only from 200.
			if (mCount < 70)
			{
				return;
			}
			paintIntro(g, -1);
			boolean	r = (200 <= mCount && mCount < 250);
			if (r)
			{
				// From count 200 to 249 the body is clipped to a 400 by 600 area just left of
				// faceX, starting 300 above faceY, so it appears out of that area as it moves.
				g.clipRect(faceX - 400, faceY - 10 * 30, 400, 600);
			}
			if (200 <= mCount)
			{
				setProperBodyColor(g);
				super.paintManBody(g, xs, ys, zoom);
			}
			if (r)
			{
				g.restore();
			}
		}
		else
		{
			super.paintManBody(g, xs, ys, zoom);
		}
	}

	@Override public boolean isNotAttackBlock(	ExpiringSprite block,
		double x, double y, double sx, double sy)
	{
		// Tree branches let the boss keep the position and speed it asked for. Every other block
		// gets false.
		if (block instanceof TreeBranch)
		{
			setXY(x, y);
			setSpeedXY(sx, sy);
			return	true;
		}
		return	false;
	}

	@Override public void setPositionForScene(int type,
		SynchronizedList<GameSprite>	gameSprites)
	{
		// Position is saved because setPhase(0) may snap x to -5800 after a negative phase.
		int	x = mX;
		int	y = mY;
		// muted is set before setPhase(0), whose phase-0 setup plays a sound.
		muted = true;
		setPhase(0);
		setXY(x, y);
		mIsDirRight = true;
		animateBody(bodyFrames, 5, 3);
		updateLimbs();
		head.setAlpha(255);
		leftHand.setAlpha(255);
		rightHand.setAlpha(255);
		leftFoot.setAlpha(255);
		rightFoot.setAlpha(255);
		gameSprites.append(head);
		gameSprites.append(leftHand);
		gameSprites.append(rightHand);
		gameSprites.append(leftFoot);
		gameSprites.append(rightFoot);
	}

}//class AnimalBoss
