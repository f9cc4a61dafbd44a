/*
 * A building block spanning x from ii to jj with its bottom edge at y 0. It is painted as a pale
 * fill between a roof strip and a wall strip, each tiled every 300 pixels. When a build flag is
 * set and the gap is over 250 pixels, a row of framed windows is also drawn.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

public class Mansion extends BlockSprite
{
	private BitmapImage roofImage;
	private BitmapImage wallImage;
	
	public Mansion(int ii, int jj, int floor, boolean iced)
	{
		// The height is floor*60+130 and is always even, so the centre y is exactly minus half of
		// it; for example, floor 2 gives height 250 and y -125.
		super(ii + (jj - ii) / 2, -(floor * 60 + 130) / 2, 0);
		mSizeW = jj - ii;
		mMaxW = jj - ii;
		mMaxH = mSizeH = -mY * 2;
		roofImage = new BitmapImage(iced ? R.raw.roof_oyashiki_snow :R.raw.roof_oyashiki );
		wallImage = new BitmapImage(R.raw.wall_oyashiki );
	}
	
	@Override
	protected void myPaint(DrawContext g)
	{
		int i = mDrawX - mSizeW / 2;
		int k = mDrawY - mSizeH / 2;
		int l = roofImage.getDrawHeight();
		int i1 = k + l;
		int j1 = wallImage.getDrawHeight();
		int k1 = mSizeH - (l + j1);

		g.setSolidColor(new ColorRgba(230, 230, 255));
		g.fillRect(i, i1, mSizeW, k1 + 1);
		if ( ( BuildFlags.isEnabled() ) && 250 < k1)
		{
			// There is one window slot per 300 pixels of width; for example, 900 wide gives slots
			// 0, 1 and 2, and slot 2 is skipped.
			int l1 = MathUtil2.toInt(mSizeW / 300);

			int i2 = i1 - 10;
			ColorRgba colorrgba = new ColorRgba(240, 240, 250);
			ColorRgba frameColor = new ColorRgba(130, 80, 105);
			
			// every third slot is left without a window
			for (int i3 = 0; i3 < l1; i3++)
			{
				if (i3 % 3 == 2)
				{
					continue;
				}

				int j2 = i3 * 300 + i;

				// On buildings at least 600 wide, slot 0 of each group of three moves right 20 and
				// slot 1 moves left 20, so each pair draws closer.
				if (600 <= mSizeW)
				{
					if (i3 % 3 == 0)
					{
						j2 += 20;
					}
					else
					{
						j2 -= 20;
					}
				}
				
				g.setSolidColor(colorrgba);
				g.fillRect(j2 + 50, i2 + 100, 200, 150);
				g.setSolidColor(frameColor);
				g.fillRect(j2 + 40, i2 + 90, 220, 10);
				g.fillRect(j2 + 40, i2 + 90, 10, 160);
				g.fillRect(j2 + 146, i2 + 90, 10, 160);
				g.fillRect(j2 + 40, i2 + 90 + 160, 220, 10);
				g.fillRect(j2 + 250, i2 + 90, 10, 160);
				g.drawLine(j2 + 100, i2 + 100, j2 + 100, i2 + 100 + 150);
				g.drawLine(j2 + 200, i2 + 100, j2 + 200, i2 + 100 + 150);
				for (int k2 = 0; k2 < 120; k2 += 38)
				{
					g.drawLine(j2 + 50, i2 + 100 + k2, j2 + 250, i2 + 100 + k2);
				}
			}
		}

		for (int l2 = 0; l2 < mSizeW; l2 += 300)
		{
			g.drawImage(roofImage, i + l2, k);
			// The wall tile is set flush with the bottom edge, and the roof tile sits at the top
			// edge.
			g.drawImage(wallImage, i + l2, mDrawY + mSizeH / 2 - j1);
		}
	}
}
