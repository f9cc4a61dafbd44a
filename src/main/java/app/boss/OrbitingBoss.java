/*
 * Drives a boss carrying four FireBurstEnemy satellites, which the constructor creates and
 * registers with the game; they are placed around the boss in a cross after each move and are
 * killed when it dies. Their distance from the boss pulses between 100 and 500 with mCount.
 * orbitMode 1 also turns the cross, and orbitMode 2 slows the cycle and holds the satellites while
 * the boss is out.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class OrbitingBoss extends BossEnemy3 {
    private double baseAngle;
    private SynchronizedList<FireBurstEnemy> satellites;
    private int orbitMode;

    public OrbitingBoss(double x, double y, boolean isDirRight) {
        this(x, y, isDirRight, 0);
    }

    public OrbitingBoss(double x, double y, boolean isDirRight, int form) {
        // Defaults to scale 1, base angle 0 and a random starting count from nextInt(100), so
        // bosses spawned separately pulse out of step.
        this(x, y, isDirRight, 1.0, form, 0, GameRegistry.getRandom().nextInt(100));
    }

    public OrbitingBoss(double x, double y, boolean isDirRight, double scale, int orbitMode, double baseAngle, int startCount) {
        super(x, y, 11, 1, 0, scale);
        mIsDirRight = isDirRight;
        this.baseAngle = baseAngle;
        mIsThroughBlock = true;
        mCount = startCount;
        mBulletType = 102;
        mBulletSpeed = 7;
        clearBody();
        gravity = 0;
        this.orbitMode = orbitMode;

        satellites = new SynchronizedList<FireBurstEnemy>();
        for (int i = 0; i < 4; i++) {
            FireBurstEnemy mes = new FireBurstEnemy(120, 120, this);
            satellites.append(mes);
            GameRegistry.getGame().addCharacter(mes);
        }
        placeSatellites();
    }

    private final void placeSatellites() {
        // The distance 300+200*sin(angle) runs from 100 to 500 over a cycle of 2*loopLen frames.
        // Satellites sit 90° apart from baseAngle, and in mode 1 the cross turns at half the pulse
        // rate. Example: mode 0 and mCount 45 put all four satellites 500 away.
        int loopLen = (orbitMode == 2) ? 90 + 60 : 90;
        double angle = mCount * Math.PI / loopLen;
        for (int i = satellites.size() - 1; i >= 0; i--) {
            double a = baseAngle + i * Math.PI / 2;
            if (orbitMode == 1) {
                a += angle / 2;
            }
            double dist = 300 + 200 * Math.sin(angle);
            double cx = mX + dist * Math.cos(a);
            double cy = mY + dist * (1) * Math.sin(a);
            satellites.get(i).setXY(cx, cy);
        }
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        for (int i = satellites.size() - 1; i >= 0; i--) {
            satellites.get(i).die();
        }
    }

    @Override
    protected void myMove() {
        super.myMove();
        if (orbitMode == 2 && isOut()) {
            // In mode 2 while the boss is out, the count is stepped back and the satellites stay
            // where they are.
            mCount--;
        } else {
            placeSatellites();
        }
    }

    @Override
    protected void moveHead() {
        // The head's x offset is mirrored when the boss faces right, and the head sits 50 below
        // the scaled body point 6.
        int flip = mIsDirRight ? -1 : 1;
        head.setXY(
                mRealX + flip * mBody[0][6] * mScale,
                mRealY + mBody[1][6] * mScale + 50
        );
    }
}
