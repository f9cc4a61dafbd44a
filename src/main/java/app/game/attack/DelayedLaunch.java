/*
 * Defines a fire shot that slows along its launch angle, then turns toward the mine and relaunches
 * at a speed set by difficulty.
 */
package app.game.attack;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class DelayedLaunch extends FireShot {
    
    private double angle;
    private double launchSpeed;

    public DelayedLaunch(double x, double y, double rad, double speed, int power,
            GameSprite parent, int type) {
        super(x, y, rad, speed, power, parent, type);
        angle = rad;
        mIsThroughBlock = true;
        launchSpeed = 26;
        int difficulty = ((SakuraBladeGame)GameRegistry.getGame()).getDifficulty();
        // Difficulty 0 gives 21, 2 gives 30, and any other value keeps 26.
        switch(difficulty){
        case 0:
            launchSpeed = 21;
            break;
        case 2:
            launchSpeed = 30;
            break;
        }
        
    }
    
    @Override
    protected void myMove() {
        if(mPhase == 0){
            // At 0.2 a frame, a shot fired at speed 4 relaunches after about 20 frames. Phase 1
            // does nothing here, so the launch velocity stays fixed.
            mSpeed -= 0.2;
            if(mSpeed <= 0){
                setSpeedByRadian(getRadToMine(), launchSpeed);
                mPhase = 1;
                GameRegistry.getGame().playSoundLater("big_fire");
            }else{
                setSpeedByRadian(angle, mSpeed);
            }
        }
    }
}
