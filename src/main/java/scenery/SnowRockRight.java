/*
 * Mirror of the left rock wall: pX is the right edge, the right rock image sits flush with it, and
 * a fill covers the left part.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class SnowRockRight extends BlockSprite {
	private BitmapImage rockImage;
	private int rockWidth;
	
	public SnowRockRight(int pX,int pBottom) {
		super(pX - 250, pBottom - 425, 3);
		mSizeW = 500;
		mMaxW = mSizeW;
		mSizeH = 850;
		mMaxH = mSizeH;
		rockImage = new BitmapImage(R.raw.snow_rock_h900r);
		rockWidth = rockImage.getDrawWidth();
	}
	
	@Override
	protected void myPaint(DrawContext pPainter) {
		pPainter.setSolidColor(RockCliff.ROCK_COLOR);
		// A fill width of mSizeW - rockWidth + 2 reaches 2 px under the image and closes the seam.
		pPainter.fillRect(mDrawX - mSizeW / 2, 
				mDrawY - mSizeH / 2, 
				mSizeW - rockWidth + 2, 
				mSizeH + 2);
		pPainter.drawImage(rockImage, mDrawX + mSizeW / 2 - rockWidth, mDrawY -mSizeH / 2 - 50);
	}
}
