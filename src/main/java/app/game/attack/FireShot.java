/*
 * Defines the base fire shot. The constructor turns the type level into a width, picks the
 * matching fire sheet and splits it into animation frames, and painting cycles through those
 * frames. It dies whenever the inherited block check returns an index.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FireShot extends AttackSprite {

    public FireShot(double x, double y, double rad, double speed, int power,
            GameSprite parent, int type) {
        super(x, y, rad, speed, power, 1, parent);
        int fireLevel = type;
        int basicWidth = 60;
        int width = basicWidth;
        int id = R.raw.fire_60;
        if(fireLevel != 0){
            //炎の大きさを計算
            width = MathUtil2.toInt((double)fireLevel / 10 * basicWidth);
            //10で丸める
            width = width - (width % 10);
            // Widths of 30 or less keep their value with the smallest image. Unmatched widths of
            // 90 or more, such as 100, use fire_90 and are clamped to 90.
            if(width <= 30){
            	id = R.raw.fire_30;
            }else if(width == 40){
            	id = R.raw.fire_40;
            }else if(width == 50){
                id = R.raw.fire_50;
            }else if(width == 60){
            	id = R.raw.fire_60;
            }else if(width == 70){
            	id = R.raw.fire_70;
            }else if(width == 80){
            	id = R.raw.fire_80;
            }else if(width == 120){
            	id = R.raw.fire_120;
            }else if(width == 180){
            	id = R.raw.fire_180;
            }else if(90 <= width ){
            	id = R.raw.fire_90;
            	width = 90;
            }
        }
        BitmapCache cache = BitmapCache.getInstance();
        // Each frame is width wide and 1.5 times as tall.
        mImages = cache.splitImages(id, 0, 0, width, width * 3 / 2);
        // A random start count keeps shots fired together from animating in step.
        mCount = GameRegistry.getRandom().nextInt(100);
        mSizeW = mSizeH = mImages[0][0].getDrawWidth();
        mMaxW = mMaxH = mSizeW - 10;
        // Power 103 gets large energy and no die-out; powers 103 and 113 pass through blocks.
        if(power == 103){
            mEnergy = 10000;
            mIsNotDieOut = true;
        }
        if(power == 103 || power == 113){
            mIsThroughBlock = true;
        }
    }
    
    @Override
    public int isAttackBlocks(
    		SynchronizedList<ExpiringSprite> shots) {
    	int index = super.isAttackBlocks(shots);
    	if(index != -1){
    		die();
    	}
    	return index;
    }
    
    @Override
    protected void myPaint(DrawContext g) {
        // The frame changes every 4 counts and wraps around the frame count.
        g.drawImageCentered(mImages[0][MathUtil2.toInt(mCount / 4) % mImages[0].length], mDrawX, mDrawY);
    }


}
