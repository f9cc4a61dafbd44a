/*
 * Defines a fire shot that keeps its speed and turns 0.02 radians a frame toward the mine.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class HomingFire extends FireShot {
    
    private double angle;

    public HomingFire(double x, double y, double rad, double speed, int power,
            GameSprite parent, int type) {
        super(x, y, rad, speed, power, parent, type);
        angle = rad;
        mIsThroughBlock = true;
    }
    
    @Override
    protected void myMove() {
        // It dies with a 20-frame death count if its owner has no energy, at count 240, or once
        // the mine has no energy.
        if(owner.getEnergy() == 0){
            mDeadCount = 20;
            die();
        }else{
            if(mCount != 240 && GameRegistry.getGame().getMine().getEnergy() != 0){
                double am = getRadToMine();
                // The sign from crossSign sets which way the shot turns.
                double da = 0.02 * MathUtil.crossSign(angle, am);
                angle += da;
                setSpeedByRadian(angle, mSpeed);
            }else{
                mDeadCount = 20;
                die();
            }
        }
    }

}
