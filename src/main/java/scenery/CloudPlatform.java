/*
 * A 600 by 6 cloud platform that can sway sideways around where it was placed, following a sine of
 * the frame count, and is drawn as one offset cloud bitmap.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class CloudPlatform extends BlockSprite
{
	private BitmapImage cloudImage;
	private double swayAmplitude;
	private double swayPeriod;
	private double baseX;
	public CloudPlatform(int inX, int inY)
	{
		this( inX, inY, 0, 0 );
	}
	public CloudPlatform(int inX, int inY, double inSwayAmplitude, double inSwayPeriod)
	{
		super(0.0D, 0.0D, 2);
		swayAmplitude = inSwayAmplitude;
		swayPeriod = inSwayPeriod;
		mSizeW = 600;
		mMaxW = 600;
		mSizeH = 6;
		mMaxH = 6;
		// The inputs are the left and bottom edges, turned into a centre: add half the width (300)
		// and subtract half the height (3).
		setXY(inX + 300, inY - 3);
		cloudImage = new BitmapImage(R.raw.purple_cloud_600);
		// This is captured after setXY, so the sway is centred on the placed position.
		baseX = mRealX;
	}
	
	@Override
	protected void myMove()
	{
		if( swayAmplitude != 0 ){
			// With a sway period of 60 the offset peaks at +amplitude at frame 30 and a full cycle
			// takes 120 frames; an amplitude of 0 leaves the cloud still.
			setX(baseX + swayAmplitude*Math.sin(mCount*Math.PI/swayPeriod));
		}
	}
	
	@Override
	protected void myPaint(DrawContext g)
	{
		g.drawImage(cloudImage, mDrawX - (mSizeW >> 1) - 50, mDrawY - mSizeH / 2 - 10);
	}
}
