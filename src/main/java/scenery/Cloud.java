/*
 * Background cloud that is sized to its single image, kept alive when scrolled out, and drawn
 * centred; it is mirrored horizontally only when pTurn is 1.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Cloud extends GameSprite {
	private BitmapImage cloudImage;
	private boolean flipped;
	
	public Cloud(double pX,double pY,int pTurn) {
		super(pX,pY,0);
		cloudImage = new BitmapImage(R.raw.cloud);
		
		if(pTurn==1) {
			flipped = true;
		}
		mIsNotDieOut = true;
		mSizeW = cloudImage.getDrawWidth();
		mSizeH = cloudImage.getDrawHeight();
	}

	@Override
	protected void myPaint(DrawContext pPainter) {
		pPainter.drawImageCenteredFlipped(cloudImage, mDrawX, mDrawY,flipped, false);
	}
	
}
