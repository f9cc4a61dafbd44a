/*
 * Drives a pair of electric balls that a giant boss launches. One ball holds a partner reference
 * and acts as the leader: it passes its x speed and its phase changes to the partner. In phase 3
 * it also builds a column of DeathBurst bullets from itself to the partner, kept on its own x and
 * removed at count 230. Each ball slows to a stop, waits in phase 1 (the leader until the giant's
 * phase is 0 or more), then patrols its own part of the map in phase 2. The edge checks at the end
 * of myMove keep each ball inside a range trimmed by the map and by its distance from the giant.
 */
package app.boss;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class ThunderBall	extends	GameSprite
{
	private BitmapImage[]	ballImages;
	private int	imageIndex;
	private int	minX;
	private int	maxX;
	private double	baseY;
	private GiantBoss	giant;
	private ThunderBall	partner;
	private double	radian;
	private double	groundY;
	private boolean	isLeft;
	private boolean	stopped;
	private SakuraBladeGame	stage;

	/**
	 * For example, when nextInt(2) gives 1 and nextInRange gives 90, the x speed is -9.0; it is
	 * then kept for 80 to 200 counts.
	 */
	private int	nextSwitchCount;	//次に移動方向変える時刻
	
	private	BitmapImage[]	lightningImages;
	private SynchronizedList<DeathBurst>	thunders;
	private	int	lightIndex;
	private	int	phase3Count;
	
	public ThunderBall(double x, double y, double inRadian, double speed,
		GiantBoss giant, ThunderBall partner, boolean isLeft)
	{
		super(x, y, 22);
		setSpeedByRadian(inRadian, speed);
		this.giant = giant;
		this.partner = partner;
		this.isLeft = isLeft;
		mIsThroughAttack = true;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mBurstType = 6;
		radian = inRadian;
		mSpeed = speed;
		stage = (SakuraBladeGame)GameRegistry.getGame();
		StageInfo	info = stage.getStageInfo();
		int[]	minMax = stage.getMapMinMaxXs();
		minX = minMax[0];
		maxX = minMax[1];
		// Each ball gives up the quarter of the map nearest the other side. For example, a map
		// from 0 to 4000 leaves 0 to 3000 for the left ball and 1000 to 4000 for the right one.
		int	dX = (maxX - minX) / 4;
		if (isLeft)
		{
			maxX -= dX;
		}
		else
		{
			minX += dX;
		}

		ballImages = BitmapCache.getInstance().splitImages(
			R.raw.ikazuchi_ball, 0, 0, 200, 200)[0];
		mSizeW = ballImages[0].getDrawWidth();
		mSizeH = ballImages[0].getDrawHeight();
		// The leader settles at baseY and the other ball at groundY (-390). The lightning column
		// spans the gap between these two heights.
		baseY = info.getBottomBound() - stage.getDrawHeight() / 2 + 30;
		groundY = -13 * 30;
		// Only the leader keeps a list of thunder bullets and the lightning images.
		if (partner != null)
		{
			thunders = new SynchronizedList<>();
			lightningImages = new BitmapImage[3];
			lightningImages[0] = new BitmapImage(R.raw.ikazuchi1);
			lightningImages[1] = new BitmapImage(R.raw.ikazuchi2);
			lightningImages[2] = new BitmapImage(R.raw.ikazuchi3);
		}
		difficulty = stage.getDifficulty();
	}

	private int	difficulty;
	/**
	 * Picks a random x speed between 7.0 and 11.0 in either direction and copies it to the
	 * partner. This is only reached for the leader, since it uses partner. Once stop() has been
	 * called, it only sets the speed to 0.
	 */
	private final void	updateSpeedX()
	{
		if (stopped)
		{
			mSpeedX = 0;
		}
		else
		{
			RandomSource r = GameRegistry.getRandom();
			int	spd = ((r.nextInt(2) == 0)?1:-1) * r.nextInRange(70, 110);
			mSpeedX = (double)spd / 10;
			nextSwitchCount = mCount + GameRegistry.getRandom().
				nextInRange(80, 200);
			partner.setSpeedX(mSpeedX);
		}
	}
	
	@Override protected void burst(DrawContext g)
	{
		whiteBurst(g, mCount);
	}

	public void	setCount(int count)
	{
		mCount = count;
	}

	public void	stop()
	{
		mSpeedX = 0;
		stopped = true;
	}

	@Override public boolean isOut()
	{
		// The leader is never reported out during phase 3, so the column it owns keeps being
		// updated.
		if (partner != null && mPhase == 3)
		{
			return	false;
		}
		return	super.isOut();
	}
	
	@Override protected void myMove()
	{
		switch (mPhase)
		{
			case	0:
				// Phase 0 slows the launch by 0.2 per frame along the launch angle, and moves to
				// phase 1 once the speed reaches 0.
				mSpeed -= 0.2;
				if (mSpeed <= 0)
				{
					mSpeed = 0;
					setPhase(1);
				}
				setSpeedByRadian(radian, mSpeed);
				break;
		
			case	1:
				if (partner != null)
				{
					if (giant.currentPhase() >= 0)
					{
						setPhase(2);
					}
				}
				break;
			
			case	2:
				if (partner == null)
				{
					// The ball is held at groundY by checking the next step, so it never passes
					// that line.
					if (groundY < mRealY + mSpeedY)
					{
						mSpeedY = 0;
						setY(groundY);
					}
				}
				else
				{
					if (mRealY + mSpeedY < baseY)
					{
						mSpeedY = 0;
						setY(baseY);
					}
					if (nextSwitchCount <= mCount)
					{
						updateSpeedX();
					}
					// The leader starts its strike once the count reaches phase3Count.
					if (phase3Count <= mCount)
					{
						setPhase(3);
					}
				}
				break;
			
			case	3:
				if (partner != null)
				{
					// At count 80 the leader places bullets every 160 in y, starting 160 below its
					// own y and continuing while below the partner's y.
					if (mCount == 80)
					{
						lightIndex = GameRegistry.getRandom().nextInt(lightningImages.length);
						double	curY = mRealY - 160;
						double	toY = partner.getRealY();
						while (curY < toY)
						{
							DeathBurst	db = new DeathBurst(mRealX, curY, 160, giant);
							giant.setBullet(db);
							thunders.append(db);
							curY += 160;
						}
						stage.playSoundLater("thunder");
						stage.setShake(true, 1);
					}
					if (thunders.size() != 0)
					{
						for (int i = thunders.size() - 1; i >= 0; i--)
						{
							thunders.get(i).setX(mRealX);
						}
					}
					// At count 230 the column is removed, with even-indexed bullets killed and odd
					// ones put through die(), and patrolling starts again.
					if (mCount == 230)
					{
						for (int i = thunders.size() - 1; i >= 0; i--)
						{
							ImmortalEnemy	e = thunders.get(i);
							if ((i % 2) == 0)
							{
								e.kill();
							}
							else
							{
								e.die();
							}
						}
						setPhase(2);
					}
				}
				break;
		}
		// The frame is picked at random each tick from the first half of ballImages; the second
		// half is used for the flash in phase 3.
		imageIndex = GameRegistry.getRandom().nextInt(ballImages.length / 2);
		int	minX2 = minX;
		int	maxX2 = maxX;
		// Only the outer edge is limited, to 2000 from the giant's x.
		if (isLeft)
		{
			int	limX = giant.getX() - 2000;
			if (minX2 < limX)
			{
				minX2 = limX;
			}
		}
		else
		{
			int	limX = giant.getX() + 2000;
			if (limX < maxX2)
			{
				maxX2 = limX;
			}
		}
		// The x speed is reversed when the next step would push the ball's half-width past the
		// trimmed range.
		if ((mSpeedX < 0 && mRealX + mSpeedX < minX2 + mSizeW / 2) ||
			(0 < mSpeedX && maxX2 - mSizeW / 2 < mRealX + mSpeedX))
				mSpeedX *= -1;
	}

	@Override protected void myPaint(DrawContext g)
	{
		int	index = imageIndex;

		if (mPhase == 3)
		{
			// Before count 80 the ball flashes two frames out of every four; from count 80 on it
			// stays on the flash frames.
			if ((mCount < 80 && (mCount % 4) < 2) || 80 <= mCount)
			{
				index += ballImages.length / 2;
			}
		}
		ColorRgba	cl = ColorRgba.BLACK;
		g.setShaderSource(new RadialGradientShader(
			mDrawX, mDrawY, 60F, new float[]{0F, 0.5F, 1F},
			new ColorRgba[]{cl, cl, new ColorRgba(0, 0, 0, 0)}));
		g.fillOval(mDrawX - 60, mDrawY - 60, 60 * 2, 60 * 2);
		g.setShaderSource(null);
		g.drawImageCentered(ballImages[index], mDrawX, mDrawY);
		if (partner != null && mPhase == 3 && 80 <= mCount && mCount <= 230)
		{
			// The alpha fades from 310 at count 80 to 55 at count 230. It is halved on two frames
			// of every four and then capped at 255. At count 80, for example, it is 255, or 155 on
			// a halved frame.
			int	alpha = MathUtil2.toInt((150 - (mCount - 80)) * 255.0 / 150) + 55;
			if ((mCount % 4) < 2)
			{
				alpha /= 2;
			}
			if (255 < alpha)
			{
				alpha = 255;
			}
			lightningImages[lightIndex].setAlpha(alpha);
			g.drawImage(lightningImages[lightIndex],
				mX - lightningImages[lightIndex].getDrawWidth() / 2, mY);
		}
	}

	@Override protected void mySetPhase(int newPhase)
	{
		switch (newPhase)
		{
			case	2:
				if (partner == null)
				{
					mSpeedY = 8;
				}
				else
				{
					mSpeedY = -8;
					// updateSpeedX is still called here to schedule the next switch, but unless
					// the ball is stopped its random speed is replaced by 8 toward the ball's
					// outer side.
					updateSpeedX();
					if (!stopped)
					{
						if (isLeft)
						{
							mSpeedX = -8;
						}
						else
						{
							mSpeedX = 8;
						}
					}
					partner.setSpeedX(mSpeedX);
					int	min = 180;
					int	max = 250;
					// Counts before a strike: 180 to 250 on normal, 300 to 400 on easy, and 80 to
					// 160 on hard.
					switch (difficulty)
					{
						case	0:	//簡単
							min = 300;
							max = 400;
							break;
						case	2:	//難しい
							min = 80;
							max = 160;
							break;
					}
					phase3Count = GameRegistry.getRandom().nextInRange(min, max);
					thunders.clear();
					partner.setPhase(newPhase);
				}
				break;
			
			case	3:
				if (partner != null)
				{
					partner.setPhase(newPhase);
				}
				break;
		}
	}
}
