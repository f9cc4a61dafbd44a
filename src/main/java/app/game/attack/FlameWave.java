/*
 * A flame that advances along a fixed angle while weaving side to side. A static counter
 * alternates successive flames between the two sides. Speed exists only to move the base point,
 * and the actual position is set by setXY.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FlameWave extends FireShot {
	private double baseX;
	private double baseY;
	private double baseSpeedX;
	private double baseSpeedY;
	private double angle;
	private int side;
	/**
	 * Shared across all instances; every flame created takes the next parity.
	 */
	private static int spawnCount;

	public FlameWave(double x, double y, double angle, double speed, int imageNo, GameSprite shooter, int damage) {

		super(x, y, angle, speed, imageNo, shooter, damage);
		baseX = x;
		baseY = y;
		this.angle = angle;
		baseSpeedX = mSpeedX;
		baseSpeedY = mSpeedY;
		// The sprite's own speed is zeroed, so setXY alone places the flame.
		setSpeedXY(0, 0);
		side = (spawnCount++) % 2;
		mCount = 0;
		mImages = new BitmapImage[1][1];
		mImages[0][0] = new BitmapImage(R.raw.fire004);
	}

	@Override
	protected void myMove() {
		baseX += baseSpeedX;
		baseY += baseSpeedY;
		// The weave amplitude pulses between mMaxW and 2·mMaxW over 28 frames. The side offset
		// itself completes one swing every 40 frames.
		double w = (mMaxW * 1.5 + mMaxW * 0.5 * Math.sin(mCount * Math.PI / 14));
		double offset = (side == 0 ? 1 : -1) * w * Math.sin(mCount * Math.PI / 20);
		double dx = -offset * Math.sin(angle);
		double dy = offset * Math.cos(angle);
		setXY(baseX + dx, baseY + dy);
		// Accelerates by 0.1 per frame. The components are copied into the base speed and then
		// zeroed again.
		mSpeed += 0.1;
		setSpeedByRadian(angle, mSpeed);
		baseSpeedX = mSpeedX;
		baseSpeedY = mSpeedY;
		setSpeedXY(0, 0);
	}

	@Override
	protected void myPaint(DrawContext cv) {

		// Turns the image toward its direction of travel, using the difference between the draw
		// and temporary coordinates.
		double r = Math.atan2(mDrawY - mTmpY, mDrawX - mTmpX);
		cv.rotate(r, mDrawX, mDrawY);
		cv.drawImageCenteredFlipped(mImages[0][0], mDrawX, mDrawY, false, side == 0);
	}
}
