/*
 * Hollow tree built from top, left and right images above y 0, with an 80-high solid band.
 * paintBackdrop can draw the left trunk and a dark strip on their own, and does nothing once the
 * sprite is out.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class HollowTree extends BlockSprite {
	private BitmapImage topImage,leftImage,rightImage;
	private int topY,leftY;
	private int rightX;

	public HollowTree(int pX) {
		super(pX, 0.0, 0);
		topImage = new BitmapImage(R.raw.hollow_tree_top);
		leftImage = new BitmapImage(R.raw.hollow_tree_left);
		rightImage = new BitmapImage(R.raw.hollow_tree_right);
		mSizeW = (leftImage.getDrawWidth() + rightImage.getDrawWidth())/2;
		mSizeH = 80;
		// The trunk images end at y 0 and the top image sits directly on them.
		topY = -leftImage.getDrawHeight() - topImage.getDrawHeight();
		leftY = -leftImage.getDrawHeight();
		// Puts the right image's left edge at mDrawX - mSizeW + left width, exactly where the left
		// image ends.
		rightX = -mSizeW + leftImage.getDrawWidth(); 
		// The centre is 80 below topY, so the band runs from topY + 40 to topY + 120.
		setY(topY + 40 +mSizeH /2);
	}
	
	//左側の幹と、その下の帯を描く
	public void paintBackdrop(DrawContext pPainter) {
		if(isOut()) {
			return;
		}
		pPainter.drawImage(leftImage, mX - mSizeW, leftY);
		pPainter.setSolidColor(new ColorRgba(30, 50, 80));
		pPainter.fillRect(mX - mSizeW,0,mSizeW,40);
	}
	
	@Override
	protected void myPaint(DrawContext pPainter) {
		pPainter.drawImage(topImage,mDrawX - mSizeW + 46 * 4,topY);
		pPainter.drawImage(leftImage, mDrawX - mSizeW, leftY);
		pPainter.drawImage(rightImage, mDrawX + rightX, leftY);
	}
}
