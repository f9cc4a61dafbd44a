/*
 * A rock block filled with one colour, with its width and height each chosen from three size
 * codes. It is edged by left and right bitmaps and topped by a strip bitmap. In mirrored mode
 * every bitmap is drawn flipped vertically and the strip moves to the bottom edge. Each
 * constructor takes the left edge and the bottom edge; the shortest one uses a bottom of 0.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class RockCliff extends BlockSprite
{
	private BitmapImage mainImage;
	private BitmapImage leftImage;
	private BitmapImage rightImage;
	public static final ColorRgba ROCK_COLOR = new ColorRgba(0xa0, 0xa5, 0xb4);
	private boolean mirrored;
	
	public RockCliff(int x, int i, int j){
		this( x, 0, i, j, false );
	}
	
	public RockCliff(int xx, int yy, int i, int j)
	{
		this(xx, yy, i, j, false);
	}
	public RockCliff(int xx, int yy, int i, int h, boolean mirrored)
	{
		super(0.0D, 0.0D, 3);
		this.mirrored = mirrored;
		// For a code outside 0 to 2, the matching size is not assigned here and its image ids stay
		// 0.
		int mainImageId = 0, leftImageId = 0, rightImageId = 0;
		switch (i)
		{
			default:
				break;

			case 0:
				mSizeW = 600;
				mainImageId = R.raw.snow_rock_w600t;
				break;

			case 1:
				mSizeW = 1000;
				mainImageId = R.raw.snow_rock_w1000t;
				break;

			// Code 2 reuses the 1000-wide strip, and myPaint draws it twice, from the left edge
			// and from the centre, to span the 2000 width.
			case 2:
				mSizeW = 2000;
				mainImageId = R.raw.snow_rock_w1000t;
				break;
		}
		switch (h)
		{
			default:
				break;

			case 0:
				mSizeH = 400;
				leftImageId = R.raw.snow_rock_h400l;
				rightImageId = R.raw.snow_rock_h400r;
				break;

			case 1:
				mSizeH = 600;
				leftImageId = R.raw.snow_rock_h600l;
				rightImageId = R.raw.snow_rock_h600r;
				break;

			case 2:
				mSizeH = 900;
				leftImageId = R.raw.snow_rock_h900l;
				rightImageId = R.raw.snow_rock_h900r;
				break;
		}

		mMaxW = mSizeW;
		mMaxH = mSizeH;
		// This turns the left and bottom edges into a centre; for example, xx 0, yy 0 at 600 by
		// 400 gives (300, -200).
		setXY(xx + mSizeW / 2, yy - mSizeH / 2);
		mainImage = new BitmapImage(mainImageId);
		leftImage = new BitmapImage(leftImageId);
		rightImage = new BitmapImage(rightImageId);
	}
	
	@Override
	protected void myPaint(DrawContext g)
	{
		g.setSolidColor(ROCK_COLOR);
		int halfWidth = mSizeW>>1;
		// The fill comes first so the bitmaps drawn afterwards cover it.
		g.fillRect(mDrawX - halfWidth, mDrawY - mSizeH/2, mSizeW, mSizeH);
		if( mirrored ){
			if (leftImage != null)
			{
				// The right edge bitmap starts 60 inside the right side, and the left one starts
				// 40 outside the left side.
				g.drawImageFlipped(rightImage, mDrawX + halfWidth - 60, mDrawY - mSizeH / 2, false, true);
				g.drawImageFlipped(leftImage, mDrawX - halfWidth - 40, mDrawY - mSizeH / 2, false, true);
			}
			if (mSizeW == 2000)
			{
				// When mirrored, the strip's bottom sits 10 below the block's bottom; otherwise
				// its top sits 10 above the block's top.
				g.drawImageFlipped(mainImage, (mDrawX - halfWidth - 50), mDrawY + mSizeH / 2 + 10 - mainImage.getDrawHeight(), false, true);
				g.drawImageFlipped(mainImage, mDrawX - 50, mDrawY + mSizeH / 2 + 10 - mainImage.getDrawHeight(), false, true);
			} else {
				g.drawImageFlipped(mainImage, mDrawX - halfWidth - 50, mDrawY + mSizeH / 2 + 10 - mainImage.getDrawHeight(), false, true);
			}
		} else {
			if (leftImage != null)
			{
				g.drawImage(rightImage, mDrawX + halfWidth - 60, mDrawY - mSizeH / 2);
				g.drawImage(leftImage, mDrawX - halfWidth - 40, mDrawY - mSizeH / 2);
			}
			if (mSizeW == 2000)
			{
				g.drawImage(mainImage, mDrawX - halfWidth - 50, mDrawY - mSizeH / 2 - 10);
				g.drawImage(mainImage, mDrawX - 50, mDrawY - mSizeH / 2 - 10);
			} else {
				g.drawImage(mainImage, mDrawX - halfWidth - 50, mDrawY - mSizeH / 2 - 10);
			}
		}
	}
}
