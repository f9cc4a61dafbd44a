/*
 * Builds a tall scenery tree from three stacked images (top, middle, bottom) chosen by variant,
 * optionally mirrored, and adds its TreeBranch blocks to a list the caller passes in. The sprite's
 * box is fixed at 1800 high and centred at y -900, so it spans -1800 to 0. Each part keeps its own
 * absolute y field, and myPaint reads those fields instead of mDrawY, so scrollTo is what keeps
 * the parts in step with mY.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class BigTree extends GameSprite {
	/**
	 * Horizontal offsets of the top and middle images from the bottom image's left edge; they
	 * depend on the variant and mostly on mirroring.
	 */
	private int topOffsetX,middleOffsetX;
	private BitmapImage middleImage,topImage,bottomImage;
	private BitmapImage overlayImage;
	/**
	 * Absolute y of each part's top edge, not relative to mY; scrollTo shifts all three by the
	 * same step.
	 */
	private int middleY,topY;
	private int bottomY;
	private boolean flipped;
	
	public BigTree(int pX,int pVariant,boolean pIsRight) {
		this(pX, pVariant, pIsRight, null, null);
	}
	
	/**
	 * pVariant selects the tree variant and must be 0, 1 or 2; any other value leaves the images null.
	 * pBranchInfo rows are {y, width, image number, 1 for a right branch}.
	 */
	public BigTree(int pX,int pVariant,boolean pIsRight,SynchronizedList<ExpiringSprite> pBranches,int[][] pBranchInfo) {
		//3分割で画像を表示する
		super(pX,0.0,0);
		// Distance inside each side of the bottom image where branches attach; it stays 0 for an
		// unknown variant.
		int samePartWidth = 0;
		if(pVariant == 0) {
			topOffsetX = pIsRight?87:27;
			middleOffsetX = pIsRight?77:57;
			bottomY = -240;
			// The middle image's top is 1140 above the bottom's top: for variant 0, -240 - 1140 =
			// -1380.
			middleY = bottomY - 1140;
			topImage = new BitmapImage(R.raw.big_tree0_top);
			middleImage = new BitmapImage(R.raw.big_tree0_middle);
			bottomImage = new BitmapImage(R.raw.big_tree0_bottom);
			samePartWidth = 110;
		}else if(pVariant == 1) {
			topOffsetX = 25;
			middleOffsetX = pIsRight? 140:185;
			bottomY = -260;
			middleY = bottomY - 1280;
			topImage = new BitmapImage(R.raw.big_tree1_top);
			middleImage = new BitmapImage(R.raw.big_tree1_middle);
			bottomImage = new BitmapImage(R.raw.big_tree1_bottom);
			samePartWidth = 210;
		}else if(pVariant == 2){
			topOffsetX = pIsRight? 29:35;
			middleOffsetX = pIsRight? 135:113;
			bottomY = -300;
			middleY = bottomY - 920;
			topImage = new BitmapImage(R.raw.big_tree2_top);
			middleImage = new BitmapImage(R.raw.big_tree2_middle);
			bottomImage = new BitmapImage(R.raw.big_tree2_bottom);
			samePartWidth = 170;
		}
		flipped = pIsRight;
		mSizeW = overlayImage == null?bottomImage.getDrawWidth():overlayImage.getDrawWidth();
		// The top image starts at -1800 and the box height is 1800, whatever the images measure.
		topY = -(mSizeH = 1800);
		// bottomY cancels out, so this is always setY(-900), the centre of a box reaching from
		// -1800 to 0.
		setY(bottomY + (-bottomY -mSizeH / 2));
		mIsNotDieOut = true;//スクロールアウトさせない
		
		if(pBranches != null && pBranchInfo != null) {
			for(int i=0;i<pBranchInfo.length;i++){
				//{mY,mWidth,mImageNo,mIsRight}
				if(pBranchInfo[i] == null){
					continue;
				}
				int y = pBranchInfo[i][0];
				int w = pBranchInfo[i][1];
				int no = pBranchInfo[i][2];
				boolean isRightBranch = (pBranchInfo[i][3] == 1)?true:false;
				// A branch attaches samePartWidth inside the trunk edge on its side: bx = mX ±
				// (mSizeW/2 - samePartWidth).
				int bx = mX +(isRightBranch?1:-1)*(mSizeW / 2 - samePartWidth);
				pBranches.append(new TreeBranch(bx,y,w,no,isRightBranch));
			}
		}
	}
	
	public void scrollTo(double pY){
		// The step is taken from mY before setY changes it, then applied to all three part
		// positions.
		double spaceY = pY - mY;
		int scrollY = MathUtil2.toInt(spaceY);
		setY(pY);
		topY += scrollY;
		middleY += scrollY;
		bottomY += scrollY;
	}

	@Override
	protected void myPaint(DrawContext pPainter) {
		if(overlayImage != null){
			pPainter.drawImageCenteredFlipped(overlayImage, mDrawX, mDrawY,flipped , false);
		}else {
			int offsetX = mSizeW / 2;
			// All parts share the left edge mDrawX - mSizeW/2; drawing top, then middle, then
			// bottom lets lower parts cover upper ones where they overlap.
			pPainter.drawImageFlipped(topImage, mDrawX-offsetX + topOffsetX, topY , flipped , false);
			pPainter.drawImageFlipped(middleImage, mDrawX-offsetX + middleOffsetX, middleY , flipped , false);
			pPainter.drawImageFlipped(bottomImage, mDrawX-offsetX, bottomY , flipped , false);
		}
	}
}
