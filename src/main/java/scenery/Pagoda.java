/*
 * A tower block spanning x from ii to jj, 198 pixels tall per floor. It is painted in 300-wide
 * columns, each a top bitmap with body bitmaps stacked beneath it.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class Pagoda extends BlockSprite
{
	private BitmapImage topImage;
	private BitmapImage bodyImage;
	
	public Pagoda(int ii, int jj, int floor)
	{
		super(ii + (jj - ii) / 2, -(floor * 198) / 2, 0);
		mSizeW = jj - ii;
		mMaxW = jj - ii;
		int k1 = -mY * 2;
		mMaxH = mSizeH = k1;
		// After the size is fixed, the block is lowered by 100; for example, floor 2 gives height
		// 396 and centre y -98, so the bottom sits at 100.
		setY(mY + 100);
		topImage = new BitmapImage(R.raw.roof_tenshu_top );
		bodyImage = new BitmapImage(R.raw.roof_tenshu );
	}
	
	@Override
	protected void myPaint(DrawContext g)
	{
		int i = mDrawX - mSizeW / 2;
		int k = mDrawY - mSizeH / 2;
		int j1 = topImage.getDrawHeight();
		int k1 = bodyImage.getDrawHeight();

		for (int l1 = 0; l1 < mSizeW; l1 += 300)
		{
			g.drawImage(topImage, i + l1, k);
			// Body tiles start just below the top image and repeat while they start above the
			// height, so the last tile can overrun the bottom.
			for (int i2 = j1; i2 < mSizeH; i2 += k1)
			{
				g.drawImage(bodyImage, i + l1, k + i2);
			}
		}
	}
}
