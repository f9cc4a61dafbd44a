/*
 * A floating enemy that bobs on a sine wave around its spawn height until damaged. On frame 20 of
 * the damage it fires a five-shot fan at the player. Its head orbits the body, and only the face
 * is drawn.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;

public class OrbitShooter extends BossEnemy3 {

    private double baseY;
    private int shotCount;

    public OrbitShooter(int x, int y, boolean isDirRight) {
        this(x, y, isDirRight, 1.0);
    }

    public OrbitShooter(int pX, int pY, boolean pIsDirRight, double pScale) {
        super(pX, pY, 4, 2, 0, pScale);
        mIsDirRight = pIsDirRight;
        baseY = pY;
        // A random starting count puts several shooters out of phase with each other.
        mCount = GameRegistry.getRandom().nextInt(100);
        mBulletType = 102;
        mBulletSpeed = 7.0;
        if (difficulty == 2) {
            mBulletSpeed = 11;
            mPowerRate = 2.0;
        }
        clearBody();
    }

    @Override
    protected void myMove() {
        if (this.isDamaging()) {
            if (mDamageCount == 20) {
                // fan of five shots centred on the player
                double aTGRad = getRad(GameRegistry.getGame().getMine());
                // The fan starts 60° before the player's bearing and steps by 30°, so the five
                // shots cover −60° to +60°.
                aTGRad = aTGRad - (Math.PI / 3);
                for (int i = 0; i < 5; ++i) {
                    double aRad = aTGRad + i * (Math.PI / 6);
                    shotByRadian(aRad);
                }
                GameRegistry.getGame().playSound("big_fire");
            }
        } else {
            // Amplitude is 20 and the period is 160 frames, measured from baseY rather than
            // accumulated.
            setY(baseY + Math.sin(Math.PI * mCount / 80) * 20);
        }
    }

    @Override
    protected void moveHead() {
        ++shotCount;
        double rad;
        // Advances π/100 per frame, which is one orbit every 200 frames, clockwise or
        // counter-clockwise by facing, at a radius of 11 × scale.
        rad = shotCount * (mIsDirRight ? 1 : -1);
        rad = rad * Math.PI / 100;
        double length = mScale * 11;
        double px = length * Math.cos(rad);
        double py = length * Math.sin(rad);
        head.setXY(mRealX + px, mRealY + py);
    }

    @Override
    protected void paintManBody(DrawContext pP, int[] pX, int[] pY, double pScale) {
        paintFace(pP, pX, pY, pScale);
    }
}
