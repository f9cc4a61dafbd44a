/*
 * Short-lived after-image of the player's sword swing: a stick figure posed from mine that drifts
 * with decaying speed, tilts along its velocity and fades out over 30 ticks. myMove switches the
 * pose and plays the hit sound on tick 1, slows the figure and kills it on tick 30. myPaint sets
 * the fading alpha, rotates, then draws the body and calls drawBlade; burst reuses myPaint, so the
 * final phase looks the same.
 */
package scenery;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;

public class BladeSlash extends StickFigure{
	/**
	 * Picks how drawBlade mirrors and offsets the slash effect; 0 is one case, and any other value
	 * is the other.
	 */
	private int side;
	private Mine mine;
	
	public BladeSlash(double pX,double pY,double pSpeedX,double pSpeedY,int pSide) {
		super(pX, pY, 0);
		side = pSide;
		setSpeedXY(pSpeedX, pSpeedY);
		mIsDirRight = (0 < pSpeedX)?true:false;
		mine = (Mine)GameRegistry.getGame().getMine();
		mIsThroughBlock = true;
		// Lifetime in ticks; it is also the divisor of the fade in myPaint.
		mDeadCount = 30;
		//[0]xs,[1]ys
		int[][] xys = mine.getBodyXys(4);
		copyBody(xys);
	}

	/**
	 * Tilt taken from the velocity and mirrored by direction so both sides lean alike. Speed
	 * (5,5): atan2(5,-5) = 3π/4, so r = -π/4; speed (-5,5) gives +π/4; level motion gives 0.
	 */
	private final double tiltAngle() {
		double deg = 0;
		double spX = mSpeedX;
		double spY = mSpeedY;
		spX = -Math.abs(spX);
		deg = Math.atan2(spY, spX);
		double r = - Math.PI + deg;
		if(mSpeedX < 0) {
			r = -r;
		}

		return r;
	}
	
	private final void drawBlade(DrawContext pPainter,int a) {
		
		ColorRgba	cMineG;
		ColorRgba	cMineW;
		int bladeLength = MathUtil2.toInt(18 * getScale());
		int startX = MathUtil2.toInt(getRightHandX());
		int startY = MathUtil2.toInt(getRightHandY());
		int endX = MathUtil2.toInt(getRightElbowX());
		int endY = MathUtil2.toInt(getRightElbowY());
		double r1;
		// Before the first tick the blade gets a fixed angle, π/2 plus or minus 2.4 by direction;
		// after that it follows getRad from elbow to hand.
		if(mCount < 1) {
			r1 = Math.PI/2 + (mIsDirRight?1:-1)*2.4;
		}else {
			r1 = getRad(endX, endY, startX, startY);
		}
		
		ColorRgba cc;
		// Stroke width and matrix are pushed here and popped after the guard, so the blade's
		// rotation does not carry over into the slash effect.
		pPainter.pushStrokeWidth();
		pPainter.setStrokeWidth(2.3f);
		pPainter.pushMatrix();
		pPainter.rotate(r1, startX,startY);
		cMineG = mine.getBladeColor();
		cMineW = mine.getBladeBackColor();
		// New colour objects carry the fade alpha, so mine's own colours are not changed.
		cMineG = new ColorRgba(cMineG.getRed(), cMineG.getGreen(), cMineG.getBlue(), a);
		cMineW = new ColorRgba(cMineW.getRed(), cMineW.getGreen(), cMineW.getBlue(), a);
		cc = cMineW;
		// In the rotated frame the blade runs along +x from the hand; the back-colour and
		// blade-colour lines swap sides with direction, and the last line closes the tip.
		if(mIsDirRight) {
			pPainter.setSolidColor(cc);
			pPainter.drawLine(startX, startY + 1, startX + bladeLength -3, startY + 1);
			cc = cMineG;
			pPainter.setSolidColor(cc);
			pPainter.drawLine(startX, startY - 1, startX + bladeLength -5, startY -1);
			pPainter.drawLine(startX + bladeLength, startY +1, startX + bladeLength -5, startY -1);
		}else {
			pPainter.setSolidColor(cc);
			pPainter.drawLine(startX, startY - 1, startX + bladeLength -3, startY - 1);
			cc = cMineG;
			pPainter.setSolidColor(cc);
			pPainter.drawLine(startX, startY + 1, startX + bladeLength -5, startY +1);
			pPainter.drawLine(startX + bladeLength, startY -1, startX + bladeLength -5, startY +1);
		}

		// Short gray vertical stroke across the hand as the guard.
		pPainter.setSolidColor(ColorRgba.GRAY);
		pPainter.drawLine(startX +1, startY -2, startX + 1, startY + 2);
		pPainter.popMatrix();
		pPainter.popStrokeWidth();
		//斬撃エフェクト
		double r2 = r1;
		// Side 0 mirrors the blade angle for the slash.
		if(side == 0) {
			r2 = Math.PI - r1;
		}
		
		// Side 0 always uses +29 and 7 up; other sides use ±29 by direction and 14 down.
		int xSlash = (side == 0 || mIsDirRight)?29:-29;
		int ySlash = (side == 0)?-7:14;
		pPainter.pushMatrix();
		pPainter.rotate(r2,startX,startY);
		if(1 <= mCount) {
			BitmapImage im = mine.getSlashImage();
			// The image object comes from mine, so its alpha is put back to 255 after drawing.
			im.setAlpha(a);
			pPainter.drawImageCentered(im, mX + xSlash, mY + ySlash);
			im.setAlpha(255);
		}
		pPainter.popMatrix();
	}
	
	@Override
	protected void burst(DrawContext pPainter) {
		myPaint(pPainter);
	}

	@Override
	protected void myMove() {
		// Tick 1 switches to pose 6 and plays the hit sound once.
		if(mCount == 1) {
			int[][] xys = mine.getBodyXys(6);
			copyBody(xys);
			
			GameRegistry.getGame().playSound("hit");
		}
		// Speed shrinks to 6/7 each tick: 14 becomes 12, then about 10.3.
		double xs = mSpeedX * (6)/(7);
		double ys = mSpeedY * (6)/(7);
		setSpeedXY(xs, ys);
		
		if(mCount == mDeadCount) {
			kill();
		}
	}
	@Override
	protected void myPaint(DrawContext pPainter) {
		double dx = mDrawX;
		double dy = mDrawY + (mSizeH>>1);
		//速度の向きから回転角度を求める
		double rr = tiltAngle();
		ColorRgba c;
		c = mine.getBodyColor();
		// Alpha falls linearly from 255 at tick 0; at tick 10 of 30 it is 255 * 2/3 = 170.
		int a = MathUtil2.toInt(255.0 * (1.0 - ((double)mCount / (double)mDeadCount)));

		pPainter.setSolidColor(new ColorRgba(c.getRed(), c.getGreen(), c.getBlue(), a));
		// Rotates about a point half the box height below mDrawY.
		pPainter.rotate(-rr,dx,dy);
		
		paintBody(pPainter, mBody[0], mBody[1], mDrawX, mDrawY, 1.5,mIsDirRight);
		drawBlade(pPainter,a);
	}
}
