/*
 * Defines a fire circle stepped through phases by its caller. In phase 0 it draws eight white dots
 * whose sizes rotate. reset2 moves it to phase 1, a gradient disc with two moving flames that
 * grows in over 18 counts. launchAtMine throws it at the mine in phase 2 under gravity. When the
 * block check returns an index, it scatters four fireballs and dies.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import app.boss.BossEnemy3;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.BulletShooter;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/** 炎の魔方陣
 *
 */
public class RingBurst extends AttackSprite{
	private BitmapImage frames[];
	private int[] orderIndex;

	public RingBurst(double x, double y, double rad, double speed, int power,
			GameSprite parent, int type) {
		super(x, y, rad, speed, power, 3, parent);
		BitmapImage[][] r = BitmapCache.getInstance().splitImages(R.raw.fire_180, 0, 0, 180, 270);
		frames = r[0];
		// Its size is zero in phase 0 until reset2 sets it.
		mSizeW = mSizeH = 0;
		mBurstType = 6;
		mDeadCount = 30;
		// Each value is a step from 1 to 8 that sets one dot's distance and size.
		orderIndex = new int[]{1, 6, 3, 8, 2, 7, 4, 5};
	}
	
	public void launchAtMine(){
		setSpeedByRadian(getRadToMine(), 20);
		// Vertical speed is capped at -15, so the throw always starts moving up by at least 15 a
		// frame.
		if(-15 < mSpeedY){
			mSpeedY = -15;
		}
		// The hit range depends on the size set earlier by reset2.
		mMaxW = mMaxH = mSizeW - 6;
		mPhase = 2;
	}
	
	public void reset2(){
		// The size is two frame widths, 360 if a frame draws 180 wide.
		mSizeW = mSizeH = frames[0].getDrawWidth() * 2; 
		mPhase = 1;
		mCount = 0;
	}

	
	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> shots) {
		int index = super.isAttackBlocks(shots);
		if(index != -1){
			// The owner must be a BossEnemy3, or the cast throws.
			BulletShooter shooter = (BossEnemy3)owner;
			for(int i = 0; i < 4; i++){
				// The four shots leave at -22.5, -67.5, -112.5 and -157.5 degrees, at speed 23
				// with damage 2.
				GameSprite bullet = create(mX , mY,
						(-(Math.PI / 8) - (Math.PI / 4) * i), 23,
						101, shooter, 30);
				bullet.setDamage(2);
				shooter.setBullet(bullet);
			}
			GameRegistry.getGame().playSoundLater("myburst");
			die();
		}
		return index;
		
	}
	
	@Override
	protected void myMove() {
		if(mPhase == 2){
			mSpeedY += 0.30000000000000004;
		}else{
//			ぐるぐる回る
			if(mCount % 2 == 0){
				for(int i = orderIndex.length - 1; 0 <= i; i--){
					orderIndex[i]--;
					if(orderIndex[i] == 0){
						orderIndex[i] = 8;
					}
				}
			}

		}
		
	}

	@Override
	protected void myPaint(DrawContext g) {
		if(mPhase == 0){
			int i = 0;
			int length = orderIndex.length;
			g.setSolidColor(ColorRgba.WHITE);
            for(i = length - 1; 0 <= i; i--){
            	int index = orderIndex[i];
            	// Step 8 puts a dot 100 out with radius 16; step 1 gives 12 and 2.
            	int pi = index * 100 / length;
            	int w = index * 16 / length;
            	// The (cos−sin, sin+cos) pair adds 45 degrees and scales the distance by √2.
            	double rad = Math.PI * i * 2 / length + Math.PI / 16;
            	int x = mDrawX + MathUtil2.toInt(pi * (Math.cos(rad) - Math.sin(rad))) 
            		- w;
            	int y = mDrawY + MathUtil2.toInt(pi * (Math.sin(rad) + Math.cos(rad)))
            		- w;
            	int h = w;
            	g.fillOval(x, y, w * 2, h * 2);
            }
		}else{
			int count = mCount;
			if(mPhase == 1 && count < 18){
				//伸びる
				g.pushMatrix();
				g.translate(mDrawX, mDrawY);
				// The scale grows from 0.05 at count 0 to 0.9 at count 17, centered on the draw
				// point.
				double scale = (mCount + 1) / 20.0;
				g.scale(scale, scale);
				g.translate(-mDrawX, -mDrawY);
				
			}
			int w = mSizeW / 2 + 1;
			int h = w;
			g.setShaderSource(new RadialGradientShader(mDrawX, mDrawY, w, 
					new float[]{0f,1f},
					new ColorRgba[]{ColorRgba.RED, ColorRgba.ORANGE}));
			// w*3-w is 2w, so the disc spans a full diameter.
			g.fillOval(mDrawX - w, mDrawY - w, w * 3 - w, h * 3 - h);
			g.setShaderSource(null);
			double rad2 = mCount * Math.PI / 30.0;
			double sin2 = Math.sin(rad2);
			double cos2 = Math.cos(rad2);
			
			// The first flame uses sine for both axes and the second uses cosine with a negated y,
			// so each swings along a diagonal over a 60-count cycle.
			int x1 = mDrawX + MathUtil2.toInt(w * sin2);
			int y1 = mDrawY + MathUtil2.toInt(w * sin2);
			int x2 = mDrawX + MathUtil2.toInt(w * cos2);
			int y2 = mDrawY - MathUtil2.toInt(w * cos2);
			g.drawImageCentered(frames[mCount % frames.length], x1, y1);
			g.drawImageCentered(frames[(mCount + 1) % frames.length], x2, y2);
			if(mPhase == 1 && count < 18){
				//伸びる
				g.popMatrix();
			}
		}
	}
}
