/*
 * Rock ceiling block from pLeft to pRight, 850 high, with its bottom edge at pB and a rock-colour
 * fill; when flat it also draws the snowy rock image along its top.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class SnowRockCeiling extends BlockSprite {
	private BitmapImage rockImage;
	
	public SnowRockCeiling(int pLeft,int pRight,int pB,boolean pIsFlat) {
		
		super((pRight + pLeft) / 2, pB - 425, 3);
		mMaxW = mSizeW = (pRight - pLeft);
		mMaxH = mSizeH = (850);
		
		// Without pIsFlat the image stays null and only the fill is drawn.
		if(pIsFlat) {
			rockImage = new BitmapImage(R.raw.snow_rock_w1000t);
		}
	}
	
	@Override
	protected void myPaint(DrawContext pPainter) {
		pPainter.setSolidColor(RockCliff.ROCK_COLOR);
		pPainter.fillRect(mDrawX - mSizeW / 2, 
				mDrawY - mSizeH / 2, 
				mSizeW + 2, 
				mSizeH + 2);
		
		if(rockImage != null) {
			int pY = mDrawY - mSizeH / 2 - 20;
			int pX = 0;
			// The sign of mDrawX decides which edge the image hangs from; when mDrawX < 0, two
			// copies are drawn.
			if(mDrawX < 0) {
				pX = mDrawX - mSizeW / 2;
				pPainter.drawImage(rockImage, pX, pY);
				
				pX = mDrawX + mSizeW / 2;
				pX += 500;
				pX -= rockImage.getDrawWidth();
			}else {
				pX = mDrawX - mSizeW / 2 - 500;
			}
			pPainter.drawImage(rockImage, pX, pY);
		}
	}

}
