/*
 * A decorative leaf drawn from one of two bitmaps, the first for type 0 and the second for any
 * other type, centred on its position and optionally mirrored on either axis.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FallingLeaf extends GameSprite
{
	private BitmapImage leafImage;
	private boolean flipX;
	private boolean flipY;
	
	public FallingLeaf(int inX, int inY, int inKind, boolean inFlip)
	{
		this(inX, inY, inKind, inFlip, false);
	}
	public FallingLeaf(int x, int type, boolean isRight)
	{
		// This form places the leaf with its bottom at y 0.
		this(x, 0, type, isRight, false);
	}
	public FallingLeaf(int x, int y, int type, boolean isRight, boolean up)
	{
		// The y given to super is 0; the real y is applied below, once the image height is known.
		super(x, 0.0D, 0);
		leafImage = new BitmapImage( type == 0 ?R.raw.leaf0109:R.raw.leaf0110 );
		flipX = isRight;
		flipY = up;
		mSizeW = leafImage.getDrawWidth();
		mSizeH = leafImage.getDrawHeight();
		// Subtracting half the image height puts the leaf's bottom edge at y.
		setY(y - mSizeH / 2);
		mIsNotDieOut = true;
	}
	
	@Override
	protected void myPaint(DrawContext g)
	{
		g.drawImageCenteredFlipped(leafImage, mDrawX, mDrawY, flipX, flipY);
	}
}
