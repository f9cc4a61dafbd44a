/*
 * Defines a large fire attack that stays in place and runs in two phases counted by mCount. Phase
 * 0 shows a bullet-hole image, plays a sound and shakes the screen at count 8. At count 50 it
 * turns on the hit range, sets damage by difficulty, resets the counter and enters phase 1. Phase
 * 1 spins three flames and fades the hole, and the sprite dies at count 150.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/** 大炎の弾
 *
 */
public class BigFire extends AttackSprite{
	private BitmapImage fireImage;
	private double angle;
	private double spin;
	private int burstRange;

	public BigFire(double x, double y, double rad, double speed, int power,
			GameSprite parent, int type) {
		// Speed and angle passed up are zero, so the sprite never moves and the rad argument is
		// ignored.
		super(x, y, 0, 0, power, 0, parent);
		mEnergy = 10000;
		mImages = new BitmapImage[1][2];
		mImages[0][0] = new BitmapImage(R.raw.bullet_hole1);
		mImages[0][1] = new BitmapImage(R.raw.bullet_hole2);
		BitmapImage fire = (BitmapCache.getInstance().splitImages(R.raw.fire_180, 0, 0, 180, 270))[0][0];
		fireImage = fire;
		// degrees to radians
		angle = GameRegistry.getRandom().nextInt(360) * 0.017453292519943295;
		spin = angle;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mSizeW = mSizeH = 600;
		// A zero hit range keeps it harmless during the warm-up; it becomes 500 at count 50.
		mMaxW = 0;
		burstRange = 600 - 100;
	}
	
	@Override
	protected void burst(DrawContext g) {
		whiteBurst(g, mCount);
	}
	
	@Override
	protected void myMove() {
		if(mPhase == 0){
			if(mCount == 8){
				GameRegistry.getGame().playSoundLater("dankon");
				GameRegistry.getGame().setShake(true, 1);
			}else if(mCount == 50){
				mMaxH = mMaxW = burstRange;
				if(((SakuraBladeGame)GameRegistry.getGame()).getDifficulty()
						!= 0){
					mDamage = 2;
				}else{
					mDamage = 1;
				}
				mCount = 0;
				mPhase = 1;
				GameRegistry.getGame().playSoundLater("big_fire");
				GameRegistry.getGame().setShake(true, 1);
			}
		}else if(mPhase == 1){
			spin += 0.3;
			// Alpha drops by 4 each frame: 3 at count 63 and clamped to 0 from count 64.
			int alpha = 255 - mCount * 4;
			if(alpha < 0){
				alpha = 0;
			}
			mImages[0][1].setAlpha(alpha);
			if(mCount == 150){
				die();
			}
		}
	}

	@Override
	protected void myPaint(DrawContext g) {
		if(mImages[0][1].getAlpha() != 0){
			g.pushMatrix();
			g.rotate(angle, mDrawX, mDrawY);
			int index = 1;
			// The first hole image shows only for counts 0 to 3 of phase 0.
			if(mPhase == 0 && mCount < 4){
				index = 0;
			}
			g.drawImageCentered(mImages[0][index], mDrawX, mDrawY);
			g.popMatrix();
		}
		if(mPhase == 1){
			for(int i = 0; i < 3; i++){
				// The three flames sit 120 degrees apart, each drawn 300 pixels (half of mSizeW)
				// out from the center.
				double rad = spin + i * (Math.PI * 2 / 3);
				g.pushMatrix();
				g.rotate(rad, mDrawX, mDrawY);
				g.drawImageCentered(fireImage, mDrawX + mSizeW / 2, mDrawY);
				g.popMatrix();
			}
		}
		
	}

}
