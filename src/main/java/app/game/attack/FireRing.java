/*
 * A three-tier fire column built on FireShot, drawn along the heading stored from speedX. The base
 * flame sits at the sprite point, and two more rise 180 and 360 pixels up the rotated frame. The
 * two upper flames sway sideways in opposite directions.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FireRing extends FireShot {

	private int swayOffset;
	private double baseAngle;
	private BitmapImage[] sideImages;
	private BitmapImage[] backImages;

	public FireRing(double x, double y, double speedX, double speedY, int type, GameSprite parent, int level) {
		// The level argument is not passed on; the FireShot level is always 30.
		super(x, y, speedX, speedY, type, parent, 30);
		int diff = ((SakuraBladeGame) GameRegistry.getGame()).getDifficulty();
		if (diff == 2)
			mDamage = 2;
		else
			mDamage = 1;
		baseAngle = speedX;
		sideImages = BitmapCache.getInstance().splitImages(R.raw.fire_120, 0, 0, 120, 180)[0];
		backImages = BitmapCache.getInstance().splitImages(R.raw.fire_90, 0, 0, 90, 135)[0];
	}

	@Override
	protected void myPaint(DrawContext painter) {
		// Rotating by the heading minus a quarter turn makes the negative y offsets below point
		// along the direction of the heading.
		painter.rotate(baseAngle - Math.PI / 2, mDrawX, mDrawY);
		// The frame counters are offset by 8 and 4 ticks so the three flames don't flicker in
		// step; the back flame moves half as far as the side flame, in the opposite direction.
		painter.drawImageCentered(backImages[MathUtil2.toInt((mCount + 8) / 4) % backImages.length], mDrawX - swayOffset / 2, mDrawY - 360);
		painter.drawImageCentered(sideImages[MathUtil2.toInt((mCount + 4) / 4) % sideImages.length], mDrawX + swayOffset, mDrawY - 180);
		painter.drawImageCentered(mImages[0][MathUtil2.toInt(mCount / 4) % mImages[0].length], mDrawX, mDrawY);
	}

	@Override
	protected void myMove() {
		// sideways sway of the upper flames
		swayOffset = MathUtil2.toInt(Math.sin(mCount * Math.PI / 4.0) * 20.0);
	}

}
