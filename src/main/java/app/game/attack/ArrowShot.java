/*
 * Flies a straight arrow that dies after 40 ticks and draws it over a fading yellow triangle that
 * points back to where it started. The constructor stores the speedX argument as the heading in
 * radians, then takes one step so that the start point sits one step ahead of the spawn point. The
 * trail list gets one new point on each side every tick.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.Point2D;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class ArrowShot extends AttackSprite {
	private int startX;
	private int startY;
	private SynchronizedList<Point2D> trail;

	public ArrowShot(int x, int y, double speedX, double speedY, GameSprite parent) {
		super(x, y, speedX, speedY, 8, 1, parent);
		angle = speedX;
		mSizeW = mSizeH = 40;
		mMaxW = mMaxH = 30;
		mIsThroughBlock = true;
		arrowImage = ((Mine) GameRegistry.getGame().getMine()).getArrowImage();
		// The player's arrow image is used only when the parent is the player; if the image is
		// null or the parent is anything else, the raw arrow bitmap is loaded instead.
		if ((arrowImage == null) || !(parent instanceof Mine)) {
			arrowImage = new BitmapImage(R.raw.arrow);
		}
		trail = new SynchronizedList<Point2D>();
		trail.append(new Point2D(mRealX, mRealY));
		// One step is taken before startX/startY are read, so the triangle's apex starts one speed
		// step ahead of the spawn point.
		setXY(mRealX + mSpeedX, mRealY + mSpeedY);
		startX = mX;
		startY = mY;
	}

	@Override
	protected void myPaint(DrawContext painter) {
		try {
			// fading triangle trail from the start point to the arrow
			int[] xp = new int[3];
			int[] yp = new int[3];
			int delta = 15;
			// Points 0 and 2 lie 15 pixels on either side of the arrow, at right angles to the
			// heading; point 1 is the fixed start point, so the triangle stretches as the arrow
			// flies.
			xp[0] = MathUtil2.toInt(mRealX + Math.cos(angle + Math.PI / 2) * delta);
			xp[1] = startX;
			xp[2] = MathUtil2.toInt(mRealX + Math.cos(angle - Math.PI / 2) * delta);
			yp[0] = MathUtil2.toInt(mRealY + Math.sin(angle + Math.PI / 2) * delta);
			yp[1] = startY;
			yp[2] = MathUtil2.toInt(mRealY + Math.sin(angle - Math.PI / 2) * delta);

			// The alpha falls in a straight line with mCount: at tick 0 it is 81*255/81 = 255, and
			// at tick 40 it is 41*255/81, about 129.
			double alpha = ((40 + 40 + 1) - mCount) * 255;
			alpha /= 81d;
			painter.setSolidColor(new ColorRgba(255, 255, 0, MathUtil2.toInt(alpha)));
			painter.fillPolygon(xp, yp);
		} catch (Exception e) {
			// Any exception thrown while drawing the triangle is dropped, so the arrow image below
			// is still drawn.
			;
		}
		painter.rotate(angle, mDrawX, mDrawY);
		painter.drawImageCentered(arrowImage, mDrawX, mDrawY);
	}

	@Override
	protected void myMove() {
		if (mCount == 40) {
			kill();
		} else {
			super.myMove();
			// Left-side points are added at the front and right-side points at the back, so the
			// list reads as one outline: newest left point to the origin to newest right point.
			trail.insertAt(0,
					new Point2D(mRealX + Math.cos(angle + Math.PI / 2) * 15, mRealY + Math.sin(angle + Math.PI / 2) * 15));
			trail.append(
					new Point2D(mRealX + Math.cos(angle - Math.PI / 2) * 15, mRealY + Math.sin(angle - Math.PI / 2) * 15));
		}
	}

	private BitmapImage arrowImage;
	private double angle;

}
