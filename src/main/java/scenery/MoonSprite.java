/*
 * A moon that keeps a camera-relative backdrop position until activate is called, then becomes a
 * spinning, damaging sprite that charges repeatedly. The constructor picks one of four image sizes
 * from the stage type, dims the image when the stage is already cleared, and sets the speed from
 * the difficulty. myMove branches on the triggered flag.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.Camera;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class MoonSprite extends GameSprite {
	private boolean triggered;
	private double rotation;
	private int startY;
	private int image_index;
	private SakuraBladeGame game;
	public MoonSprite(int x, int y, boolean is_blue, int type) {
		super(x, y, 0);
		mEnergy = 10000;
		startY = y;
		mScore = 0;
		mBurstType = 6;
		if( type == StageInfo.TYPE_D ) {
			mImages = BitmapCache.getInstance().splitImages(R.raw.moon_biggest, 0, 0, 324, 324);
		} else if( type == StageInfo.TYPE_C ) {
			mImages = BitmapCache.getInstance().splitImages(R.raw.moon_bigger, 0, 0, 288, 288);
		} else if( type == StageInfo.TYPE_B) {
			mImages = BitmapCache.getInstance().splitImages(R.raw.moon_big, 0, 0, 216, 216);
		} else {
			mImages = BitmapCache.getInstance().splitImages(R.raw.moon, 0, 0, 144, 144);
		}
		if( ((SakuraBladeGame)GameRegistry.getGame()).getStageInfo().isCleared() ){
			mImages[0][0].setAlpha(60);
		}
		// The second image is used only when the moon is blue and its type is at most TYPE_B.
		image_index = (is_blue&&type<=StageInfo.TYPE_B)?1:0;
		mSizeW = mSizeH = mImages[0][0].getDrawWidth();
		mIsNotDieOut = true;
		mIsThroughBlock = true;
		game = (SakuraBladeGame)GameRegistry.getGame();
		int diff = game.getDifficulty();
		// Difficulty 0 gives speed 3, 2 gives 12, and every other value keeps 8.
		mSpeed = 8;
		if( diff == 0 ) {
			mSpeed = 3;
		} else if ( diff == 2){
			mSpeed = 12;
		}
	}
	/** Once active, the moon is one of the game's characters, which move and draw it. */
	public boolean isActive() {
		return triggered;
	}
	public void activate(){
		triggered = true;
		// The hit box is the image size minus 80; for example, the 144-pixel moon gets 64.
		mMaxW = mMaxH = mSizeW - 80;
		mDamage = 1;
	}
	@Override
	protected void burst(DrawContext g) {
		whiteBurst(g, mCount);
	}
	@Override
	protected void myMove() {
		if( triggered ) {
			rotation += 0.16;
			// In each 500-frame cycle it re-aims and plays a sound at frames 0, 70, 140, 210, 280
			// and 350, stops at 420, and stays still until the cycle restarts.
			int inner_count = mCount%500;
			if( inner_count == 420 ) {
				setSpeedXY(0, 0);
			} else if( inner_count < 420 ) {
				if( inner_count%70 == 0) {
					setSpeedByRadian(getRadToMine(), mSpeed);
					GameRegistry.getGame().playSoundLater("tornado");
				}
			}
		} else {
			// follows the camera until activated
			Camera camera = game.getViewCamera();
			if( camera == null ){
				return;
			}
			int halfWidth = game.getBaseDrawWidth()/2;
			double dX = camera.getX();
			// For example, a base width of 800 gives a halfWidth of 400 and an oX of about the
			// camera x minus 1148.6.
			double oX = dX - halfWidth/0.28 + 280;
			int vCenter = game.getDrawHeight()/2;
			double dY = camera.getY() - vCenter + 200;
			double oY = dY;
			// This takes the smaller of the two y values, so the moon never sits lower than its
			// starting y.
			if( startY < oY){
				oY = startY;
			}
			setXY(oX, oY);
		}
	}
	@Override
	protected void myPaint(DrawContext g) {
		// Rotation stays 0 until activation, so before that the moon is drawn unrotated.
		if( rotation != 0 ) {
			g.rotate(rotation, mDrawX, mDrawY);
		}
		g.drawImageCentered(mImages[0][image_index], mDrawX, mDrawY );
	}
}
