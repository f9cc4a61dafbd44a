/*
 * Thin, 50-high pass-through ledge with a snowy rock image drawn 20 px above its top.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class SnowRockLedge extends BlockSprite {
	private BitmapImage rockImage;
	
	public SnowRockLedge(int pX,int pWidth,boolean pFlipped,int pY) {
		// pX is the ledge's left end when flipped and its right end otherwise.
		super(pFlipped?pX + (pWidth / 2):pX - (pWidth / 2), pY, 1);
		rockImage = new BitmapImage(R.raw.snow_rock_w1000t);
		mSizeW = pWidth;
		mMaxW = mSizeW;
		mSizeH = (50);
		mMaxH = mSizeH;
		mIsThroughBlock = true;
	}
	
	@Override
	protected void myPaint(DrawContext pPainter) {
		// The rock-colour fill is drawn only while mDrawY is negative; the image is right-aligned
		// when mDrawX < 0 and left-aligned otherwise.
		if(mDrawY < 0) {
			pPainter.setSolidColor(RockCliff.ROCK_COLOR);
			pPainter.fillRect(mDrawX - mSizeW / 2, 
					mDrawY - mSizeH / 2, 
					mSizeW + 2, 
					mSizeH + 2);
		}
		int pY = mDrawY - mSizeH / 2 - 20;
		int pX = 0;
		if(mDrawX < 0) {
			pX = mDrawX + mSizeW / 2;
			pX -= rockImage.getDrawWidth();
		}else {
			pX = mDrawX - mSizeW / 2;
		}
		
		
		pPainter.drawImage(rockImage, pX, pY);
	}

}
