/*
 * A hit-proxy sprite that cannot be worn down: myMove refills its 10000 energy every frame, and
 * mIsNotDieOut is set. isAttacked lets the parent's test decide, except that light-blade hits
 * destroy the blade and score nothing, and bullet types 6–99 are ignored.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import app.game.attack.LightBlade;

public class ImmortalEnemy extends HitProxy {
    public ImmortalEnemy(int pWidth, int pHeight, GameSprite pParent) {
        super(pWidth, pHeight, pParent);
        mMaxEnergy = 10000;
        mEnergy = mMaxEnergy;
        setSize(pWidth, pHeight);
        mIsNotDieOut = true;
    }

    /**
     * Keeps the current and maximum dimensions equal.
     */
    public void setSize(int w, int h) {
        mSizeW = w;
        mMaxW = w;
        mSizeH = h;
        mMaxH = h;
    }

    @Override
    public boolean isAttacked(GameSprite pTarget) {
        boolean result = super.isAttacked(pTarget);
        if (result && pTarget instanceof LightBlade) {
            pTarget.die();
            return false;
        }
        int t = pTarget.getBulletType();
        if (6 <= t && t < 100) {
            return false;
        }
        return result;
    }

    @Override
    protected void myMove() {
        mEnergy = mMaxEnergy;
    }
}
