/*
 * A sprite that owns a list of bullet sprites and creates, moves, paints and discards them
 * together with itself. Shooting calls funnel into shotByRadian, which gates on mShotFreq and
 * mCount and then dispatches on mShotType to a single shot, a twin shot, or an n-way spread. Each
 * pattern first checks canShot against the cap and then calls setBullet. Bullets come from
 * getBulletByType, which returns null here, so nothing is added unless it is overridden. isDead
 * waits for the bullet list to empty.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class BulletShooter extends GameSprite {
	public static final int SHOT_SINGLE 	= 0;
	public static final int SHOT_TWIN 		= 1;
	public static final int SHOT_THREE_WAY	= 2;
	public static final int SHOT_FIVE_WAY	= 3;
	public static final int SHOT_ROUND 		= 4;
	public static final int SHOT_CROSS 		= 5;

	public static final int DEFAULT_TWIN_DISTANCE = 8;

	protected int mBulletType;
	protected int mBulletOption;
	/**
	 * Holds one of the SHOT_ constants; any other value is routed to customShot.
	 */
	protected int mShotType;
	/**
	 * Used by twinWay as the half spacing between the two bullets; 0 selects
	 * DEFAULT_TWIN_DISTANCE.
	 */
	protected int mShotOption;
	protected int mMaxBullets;
	/**
	 * Shots fire once every mShotFreq ticks, and 0 disables shooting entirely.
	 */
	protected int mShotFreq = 1;
	protected double mBulletSpeed = 6;
	protected SynchronizedList<GameSprite> mBullets = new SynchronizedList<GameSprite>();

	public BulletShooter(double iX, double iY, int iNum) {
		super(iX, iY, iNum);
	}

	/**
	 * Only bullets of the current type with positive energy count against the cap. For example,
	 * with a cap of 10 and 8 survivors, a three-way request needs 3 > 2 and is refused.
	 */
	protected boolean canShot(int iCount) {
		int cShotMax = getShotMaxByType(mBulletType);
		int cShot = mBullets.size();
		GameSprite bullet;
		boolean cCan = true;

		int numOfSurvive = 0;
		for (int i = cShot - 1; i >= 0; i--) {
			bullet = (GameSprite)mBullets.get(i);
			if (bullet != null) {
				if ((bullet.getEnergy() > 0) &&
						(bullet.getBulletType() == mBulletType)) {
					numOfSurvive++;
				}
			}
		}
		if(iCount > cShotMax - numOfSurvive){
			cCan = false;
		}

		return cCan;
	}

	public void clearBullets() {
		GameSprite bullet;
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			bullet = (GameSprite)mBullets.get(i);
			if (bullet != null) {
				bullet.kill();
			}
		}

		// Unlike dieBullets, which leaves bullets listed until moveBullets drops them, this kills
		// every bullet and empties the list at once.
		mBullets.clear();
	}

	protected boolean crossShot(int iX, int iY, double iRad) {
		// With 4 bullets and a gap of π/2, nWay fires at iRad, iRad±π/2, plus iRad+π, giving a
		// cross.
		return nWay(iX, iY, iRad, 4, Math.PI / 2);
	}

	protected boolean customShot(int iX, int iY, double iRad) {
		return false;
	}

	public void dieBullets() {
		GameSprite bullet;
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			bullet = mBullets.get(i);
			if (bullet != null) {
				bullet.die();
			}
		}
	}

	@Override
	public void finalize() {
		clearBullets();
		super.finalize();
	}

	protected boolean fiveWay(int iX, int iY, double iRad) {
		// The five directions are iRad, ±30° and ±60°.
		return nWay(iX, iY, iRad, 5, Math.PI / 6);
	}

	protected boolean gapShot(int iGap) {
		return gapShot(mX, mY, iGap);
	}

	protected boolean gapShot(int iX, int iY, double iRad, int iGap) {
		// The offset c is in degrees and is bounded by iGap / 2, using integer division, so a gap
		// of 5 yields a bound of 2.
		double c = GameRegistry.getRandomAlt().nextSymmetric(iGap / 2);
		double rad = iRad + c * Math.PI / 180.0;
		return shotByRadian(iX, iY, rad);
	}

	protected boolean gapShot(int iX, int iY, int iGap) {
		double rad = getRadToMine(iX, iY);
		return gapShot(iX, iY, rad, iGap);
	}

	protected GameSprite getBulletByType(int iX, int iY, double iRad, double iSpeed, int iBulletType, GameSprite iParent, int iOption) {
		return null;
	}

	/**
	 * Returns the same cap, mMaxBullets, whatever the type.
	 */
	protected int getShotMaxByType(int iBulletType) {
		return mMaxBullets;
	}

	@Override
	public boolean isDead() {
		// Bullets still in flight keep the shooter alive after its own death.
		return (super.isDead() && (mBullets.size() == 0));
	}

	@Override
	public void move(SynchronizedList<ExpiringSprite> iEnemies) {
		moveBullets(iEnemies);
		super.move(iEnemies);
	}

	public void moveBullets(SynchronizedList<ExpiringSprite> iEnemies) {
		GameSprite bullet;

		// The loop walks backwards, so removing the current bullet does not shift entries not yet
		// visited.
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			bullet = (GameSprite)mBullets.get(i);
			if (bullet != null) {
				// A bullet is kept while it is alive and either ignores going out of bounds
				// (mIsNotDieOut) or is still inside.
				if (!bullet.isDead() && (bullet.mIsNotDieOut || !bullet.isOut())) {
					bullet.move(iEnemies);
				} else {
					bullet.kill();
					mBullets.remove(bullet);
				}
			}

		}
	}

	protected boolean nWay(int iX, int iY, double iRad, int iNum, double iGap) {
		// The whole volley is checked up front, so a partial spread is never fired.
		if (!canShot(iNum)) {
			return false;
		}
		// Bullets are placed symmetrically around iRad. For round shots (8 bullets, π/4),
		// numOfHalf is 3, giving 0°, ±45°, ±90° and ±135°, and the even-count branch then adds
		// +180°.
		int numOfHalf = ((iNum - 1) >> 1);
		setBullet(iX, iY, iRad);
		for (int i = 0; i < numOfHalf; i++) {
			double rad = (double)(i + 1) * iGap;
			setBullet(iX, iY, iRad + rad);
			setBullet(iX, iY, iRad - rad);
		}
		if ((iNum % 2) == 0) {
			double rad = (double)(numOfHalf + 1) * iGap;
			setBullet(iX, iY, iRad + rad);
		}
		return true;
	}

	@Override
	public void paint(DrawContext iContext) {
		super.paint(iContext);
		paintBullet(iContext);
	}

	public void paintBullet(DrawContext iContext) {
		GameSprite bullet;

		// Painting runs from the end to index 0, so bullets inserted by setBulletToFront are drawn
		// last, on top.
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			bullet = (GameSprite)mBullets.get(i);
			if (bullet != null){
				bullet.paint(iContext);
			}
		}
	}

	public GameSprite removeBullet(GameSprite iBullet) {
		return mBullets.remove(iBullet);
	}

	protected boolean roundShot(int iX, int iY, double iRad) {
		return nWay(iX, iY, iRad, 8, Math.PI / 4);
	}

	protected boolean setBullet(int iX, int iY, double iRad) {
		GameSprite bullet = getBulletByType(iX, iY, iRad, mBulletSpeed, mBulletType, this, mBulletOption);
		if (bullet == null) {
			return false;
		}
		mBullets.append(bullet);
		return true;
	}

	public boolean setBullet(GameSprite iBullet) {
		if (iBullet == null) {
			return false;
		}
		mBullets.append(iBullet);
		return true;
	}

	public boolean setBulletToFront(int iX, int iY, double iRad) {
		GameSprite bullet = getBulletByType(iX, iY, iRad, mBulletSpeed, mBulletType, this, mBulletOption);
		return setBulletToFront(bullet);
	}

	public boolean setBulletToFront(GameSprite iBullet) {
		if (iBullet == null) {
			return false;
		}
		mBullets.insertAt(0, iBullet);
		return true;
	}

	/**
	 * Changing the cap discards all current bullets; setting the same cap keeps them.
	 */
	protected void setShotInfo(int iMax, int iFreq) {
		if (iMax != mMaxBullets) {
			clearBullets();
		}
		mMaxBullets = iMax;
		mShotFreq = iFreq;
	}

	protected boolean shot() {
		return shot(mX, mY);
	}

	protected boolean shot(int iX, int iY) {
		double rad = getRadToMine(iX, iY);
		return shotByRadian(iX, iY, rad);
	}

	protected boolean shotByDegree(int iDegree) {
		double rad = (double)iDegree * Math.PI / 180.0;
		return shotByRadian(mX, mY, rad);
	}

	protected boolean shotByDegree(int iX, int iY, int iDegree) {
		double rad = (double)iDegree * Math.PI / 180.0;
		return shotByRadian(iX, iY, rad);
	}

	protected boolean shotByRadian(double iRad) {
		return shotByRadian(mX, mY, iRad);
	}

	protected boolean shotByRadian(int iX, int iY, double iRad) {
		// This guard prevents the modulo below from dividing by zero.
		if (mShotFreq == 0) {
			return false;
		}
		// fires only on the last tick of each shot-frequency cycle
		if (mCount % mShotFreq != (mShotFreq - 1)) {
			return false;
		}
		switch(mShotType) {
			case SHOT_SINGLE:
				if (!canShot(1)) {
					return false;
				}
				setBullet(iX, iY, iRad);
				break;

			case SHOT_TWIN:
				return twinWay(iX, iY, iRad);

			case SHOT_THREE_WAY:
				return threeWay(iX, iY, iRad);

			case SHOT_FIVE_WAY:
				return fiveWay(iX, iY, iRad);

			case SHOT_ROUND:
				return roundShot(iX, iY, iRad);

			case SHOT_CROSS:
				return crossShot(iX, iY, iRad);

			default:
				return customShot(iX, iY, iRad);
		}
		return true;
	}

	protected boolean threeWay(int iX, int iY, double iRad) {
		return nWay(iX, iY, iRad, 3, Math.PI / 6);
	}

	protected boolean twinWay(int iX, int iY, double iRad) {
		if (!canShot(2)) {
			return false;
		}
		int distance;
		if (mShotOption == 0) {
			distance = DEFAULT_TWIN_DISTANCE;
		} else {
			distance = mShotOption;
		}
		// The two bullets are offset by distance on either side, perpendicular to iRad, and both
		// fly along iRad. At iRad = 0, they start at (iX, iY - d) and (iX, iY + d), with the
		// offsets truncated to int.
		setBullet((int)((double)distance * Math.sin(iRad)) + iX, -(int)((double)distance * Math.cos(iRad)) + iY, iRad);
		setBullet(iX + (-(int)((double)distance * Math.sin(iRad))), iY + (int)((double)distance * Math.cos(iRad)), iRad);

		return true;
	}

}
