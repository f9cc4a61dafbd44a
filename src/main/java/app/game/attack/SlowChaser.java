/*
 * Defines a fire shot that slows to a stop along its launch angle, then speeds up toward the mine,
 * turning at most 30 degrees a frame once faster than 5.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class SlowChaser extends FireShot {
    
    private double angle;

    public SlowChaser(double x, double y, double rad, double speed, int power,
            GameSprite parent, int type) {
        super(x, y, rad, speed, power, parent, type);
        angle = rad;
        mBurstType = 6;
        mDeadCount = 1;
        mIsNotDieOut = true;
    }
    
    @Override
    protected void myMove() {
        // Once the owner has no energy, the shot dies at once with a 20-frame death count.
        if(owner.getEnergy() != 0){
            if(mPhase == 0){
                // At 0.1 a frame, a speed-3 shot stops after about 30 frames, and phase 1 starts
                // with the counter reset.
                mSpeed -= 0.1;
                if(mSpeed < 0){
                    mSpeed = 0;
                }
                setSpeedByRadian(angle, mSpeed);
                if(mSpeed == 0){
                    mPhase = 1;
                    mCount = 0;
                }
            }else if(mPhase == 1){
                mSpeed +=0.2;
                GameSprite mine = GameRegistry.getGame().getMine();
                double a1 = getRad(mine);
                // limit the turn once the shot is fast
                if(5 < mSpeed && Math.PI / 6 < Math.abs(angle - a1)){
                    if(0 < angle - a1){
                        a1 = angle - Math.PI / 6;
                    }else{
                        a1 = angle + Math.PI / 6;
                    }
                }
                angle = a1;
                setSpeedByRadian(angle, mSpeed);
                // It lives 240 counts into phase 1, or less if the mine's energy reaches 0.
                if(mCount == 240 || mine.getEnergy() == 0){
                    mDeadCount = 20;
                    die();
                }
            }
        }else{
            mDeadCount = 20;
            die();
        }
    }
}
