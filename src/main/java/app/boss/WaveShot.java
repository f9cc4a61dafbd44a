/*
 * Draws an image that turns by 0.18 radians per frame, clockwise or the other way, and is killed
 * at count 30.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class WaveShot	extends	GameSprite
{
	private BitmapImage image;
	private double	offsetX;
	private boolean	isRight;
	
	public	WaveShot(double offsetX, double offsetY, double angle,
		boolean isRightWave, BitmapImage image)
	{
		super(offsetX, offsetY, 0);
		// The field is given the starting angle. myMove advances it and myPaint rotates by it, so
		// the position is held only by the superclass.
		this.offsetX = angle;
		isRight = isRightWave;
		this.image = image;
		mIsThroughBlock = true;
		mIsThroughAttack = true;
	}

	@Override protected void myMove()
	{
		offsetX += 0.18 * (isRight?1:-1);
		if (mCount == 30)
		{
			kill();
		}
	}

	@Override protected void myPaint(DrawContext g)
	{
		g.rotate(offsetX, mDrawX, mDrawY);
		g.drawImageCentered(image, mDrawX, mDrawY);
	}
}
