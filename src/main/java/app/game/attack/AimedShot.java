/*
 * Defines a straight shot that speeds up along the radian it was fired at and draws a rotated
 * bitmap. A Mine parent gets one of two images, picked by the game's mine number, and any other
 * parent gets a single fixed image.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class AimedShot extends AttackSprite {
    private BitmapImage image;
    private double angle;
    
    public AimedShot(double x, double y, double rad, double speed, int power,
            GameSprite parent, int type) {
        super(x, y, rad, speed, power, 2, parent);
        angle = rad;
        if(parent instanceof Mine){
            int type1 = ((SakuraBladeGame)GameRegistry.getGame()).getMineNumber();
            if(type1 == 1){
                image = new BitmapImage(R.raw.shuu_1);
            }else{
                image = new BitmapImage(R.raw.shuu_0);
            }
        }else{
            image = new BitmapImage(R.raw.black_shot);
        }
        if(power == 9){
        	mEnergy = 5;
        	active = false;
            maxAliveCount = 30;
        }
        // The hit box is square, sized from the image height, and its hit range is 20 pixels
        // smaller than that size.
        mSizeW = mSizeH = image.getDrawHeight();
        mMaxW = mMaxH = mSizeW - 20;
        mIsThroughBlock = true;
    }


    @Override
    protected void myMove() {
        // Speed grows by 2.0 each frame along a fixed angle, so a shot fired at speed 4 moves 6,
        // 8, 10 on later frames.
        mSpeed += 2.0;
        setSpeedByRadian(angle, mSpeed);
        if(getBulletType() == 9 && isOut()){
            kill();
        }
    }

    @Override
    protected void myPaint(DrawContext g) {
        // The image is turned to the flight angle and shifted so its right end sits half a size
        // ahead of the draw point.
        g.rotate(angle, mDrawX, mDrawY);
        g.drawImage(image, mDrawX + mSizeW / 2 - image.getDrawWidth(), mDrawY - mSizeH / 2);
    }
    
}
