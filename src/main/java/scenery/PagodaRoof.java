/*
 * Roof-topped wall block spanning pL to pR with its bottom edge at y 0; roof and stone-base images
 * are tiled along the top and bottom with a pale fill between them.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class PagodaRoof extends BlockSprite {
	private BitmapImage roofImage,baseImage;
	private int roofHeight,baseHeight;
	private int halfWidth;
	private int halfHeight;
	
	public PagodaRoof(int pL,int pR,int pBlockNum) {
		// Height is pBlockNum*60 + 130 and the centre is at minus half of it: 3 blocks give 310,
		// centred at -155.
		super(pL + ((pR-pL)/2), -((pBlockNum * 60 +130) / 2), 0);
		mSizeW = (pR - pL);
		mMaxW = mSizeW;
		mMaxH = mSizeH = -mY * 2;
		roofImage = new BitmapImage(R.raw.roof);
		baseImage = new BitmapImage(R.raw.ishigaki);
		roofHeight = roofImage.getDrawHeight();
		baseHeight = baseImage.getDrawHeight();
		halfWidth = mSizeW / 2;
		halfHeight = mSizeH / 2;
	}
	
	@Override
	protected void myPaint(DrawContext pPainter) {
		int pX = mDrawX - halfWidth;
		int pY = mDrawY - halfHeight;
		pPainter.setSolidColor(new ColorRgba(220, 220, 255));
		pPainter.fillRect(pX, pY + roofHeight, mSizeW, mSizeH - roofHeight - baseHeight + 1);
		
		// A tile starts every 300 px while i < width, so the last one may run past the right edge;
		// a width of 700 draws tiles at 0, 300 and 600.
		for(int i=0;i < mSizeW;i+=300) {
			pPainter.drawImage(roofImage, pX + i, pY);
			pPainter.drawImage(baseImage, pX + i, mDrawY +halfHeight - baseHeight);
		}
	}
}
