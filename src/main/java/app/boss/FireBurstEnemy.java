/*
 * Draws an animated fire sprite whose image set is chosen from the hit-box width, and filters out
 * which attackers can hurt it. setSize picks and slices the sheet, myMove advances a counter, and
 * myPaint turns that counter into a frame index.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import app.game.attack.BladeEnemy;
import app.game.attack.LightBlade;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 *
 * 炎弾
 *
 */
public class FireBurstEnemy extends ImmortalEnemy {
	private int imageWidth;
	private int imageHeight;
	private BitmapImage[] frames;
	/**
	 * Starts at a random value from 0 to 99, so fires made together flicker out of step.
	 */
	private int frameCounter;
	
	/**
	 * The constructor hands width and height to the hit box and to setSize.
	 */
	public FireBurstEnemy(int width, int height, GameSprite owner) {
		super(width, height, owner);
		setSize(width, height);
		
		frameCounter = GameRegistry.getRandom().nextInt(100);
		
		mBurstType = 6;
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// Width is rounded down to a multiple of 10. Anything up to 30 uses the 30 sheet; 40 to
		// 80, 120 and 180 have exact sheets; other widths of 90 or more fall back to 90. Example:
		// 137 becomes 130 and uses the 90 sheet.
		width = width - width % 10;
		int r = 0;
		if (width <= 30) {
			width = 30;
			r = R.raw.fire_30;
		} else if (width == 40) {
			r = R.raw.fire_40;
		} else if (width == 50) {
			r = R.raw.fire_50;
		} else if (width == 60) {
			r = R.raw.fire_60;
		} else if (width == 70) {
			r = R.raw.fire_70;
		} else if (width == 80) {
			r = R.raw.fire_80;
		} else if (width == 120) {
			r = R.raw.fire_120;
		} else if (width == 180) {
			r = R.raw.fire_180;
		} else if (90 <= width) {
			width = 90;
			r = R.raw.fire_90;
		}
		BitmapCache cache = BitmapCache.getInstance();
		// Frames are cut as width by 1.5 times width, e.g. 90 by 135, and only the first row is
		// kept.
		frames = cache.splitImages(r, 0, 0, width, width * 3 / 2)[0];
		imageWidth = frames[0].getDrawWidth();
		imageHeight = frames[0].getDrawHeight();
	}
	
	public void setAlpha(int dX) {
		for (int i = frames.length - 1; 0 <= i; i--) {
			frames[i].setAlpha(dX);
		}
	}

	@Override
	public boolean isAttacked(GameSprite e) {
		if (e instanceof LightBlade) {
			return false;
		}
		if (e instanceof BladeEnemy) {
			return false;
		}
		int type = e.getBulletType();
		if (type== 6 ||
				type == 7
				) {
			return false;
		}
		return super.isAttacked(e);
	}

	@Override
	protected void myMove() {
		super.myMove();
		frameCounter++;
	}

	@Override
	protected void myPaint(DrawContext g) {
		// Shifting right by 2 holds each frame for 4 ticks, and the modulo wraps the index around
		// the sheet.
		int index = MathUtil2.toInt(frameCounter >> 2);
		index %= frames.length;
		
		// A frame with alpha 0 is skipped entirely.
		if (frames[index].getAlpha() == 0) {
			return;
		}
		g.drawImage(frames[index], mDrawX - (imageWidth >> 1), mDrawY - (imageHeight >> 1));
	}
	

}
