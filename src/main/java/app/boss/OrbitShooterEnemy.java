/*
 * Swings an enemy like a pendulum hung from its spawn point. It draws the string from that point
 * to the body and tilts the body along it. It fires on a fixed tick interval while the player is
 * horizontally close.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

/**
 * 振り子のように揺れながら、自機が近いと弾を撃つ敵
 */
public class OrbitShooterEnemy extends BossEnemy3 {
	private int originX;
	private int originY;
	private double orbitAngle;
	private int orbitRadius;
	/**
	 * Ticks between shots: 200 normal, 400 easy, 160 hard.
	 */
	private int shotInterval;

	private int[][] bodyShape = {
			{0, -8, 0, -8, 0, 0, 0, 8, 0, 8, 0},
			{-11, 6, 0, 6, -5, 9, 13, 6, 0, 6, -11}
	};

	public OrbitShooterEnemy(int x, int y) {
		this(x, y, 1.0);
	}

	public OrbitShooterEnemy(int x, int y, double scale) {
		super(x, y, 7, 3, 0, scale);
		originX = x;
		originY = y;
		mBulletSpeed = 0.0D;
		mBulletType = 108;
		mIsThroughBlock = true;
		copyBody(bodyShape);
		setAngry(true);
		orbitRadius = GameRegistry.getRandom().nextInt(100) + 300;
		// A random starting count puts enemies at different points of the swing and the shot
		// cycle.
		mCount = GameRegistry.getRandom().nextInt(100);
		shotInterval = 200;
		int difficulty = this.difficulty;
		if (difficulty == 0) {
			mBulletType = 101;
			mBulletSpeed = 9.0D;
			shotInterval = 400;
		} else if (difficulty == 2) {
			shotInterval = 160;
		}
	}

	@Override
	protected void paintNormal(DrawContext g) {
		setProperBodyColor(g);
		g.pushStrokeWidth();
		g.setStrokeWidth(2.0F);
		g.drawLine(originX, originY, mDrawX, mDrawY);
		g.popStrokeWidth();
		g.pushMatrix();
		// Rotating by the angle minus pi/2 tilts the body to match the string's angle, with no
		// tilt when the string points at pi/2.
		g.rotate(orbitAngle - Math.PI / 2.0D, mRealX, mRealY);
		super.paintNormal(g);
		g.popMatrix();
	}

	@Override
	protected void myMove() {
		mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
		// The swing goes plus or minus 45 degrees around pi/2 and takes 240 ticks for a full
		// cycle.
		double a = Math.sin(Math.PI * (double)mCount / 120.0D) * (Math.PI / 4.0D);
		orbitAngle = (Math.PI / 2.0D) + a;
		double x = (double)originX + (double)orbitRadius * Math.cos(orbitAngle);
		double y = (double)originY + (double)orbitRadius * Math.sin(orbitAngle);
		// Position is set outright from the angle each tick rather than moved by speed.
		setXY(x, y);
		// Fires only while within half a view width of the player and when the count is an exact
		// multiple of the interval.
		if (Math.abs(mX - GameRegistry.getGame().getMine().getX()) <
				GameRegistry.getGame().getDrawWidth() / 2 &&
				mCount % shotInterval == 0) {
			shot(mX, mY - MathUtil2.toInt(mScale * 10.0D));
			GameRegistry.getGame().playSound("fire");
		}

	}
}
