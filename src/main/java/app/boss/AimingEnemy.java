/*
 * Defines a boss that turns to face the sprite returned by getMine and fires aimed bursts at it.
 * The constructor sets default timing and bullet speed and then adjusts them by difficulty. Each
 * tick, myMove runs the parent movement and animates the body. It fires only while that sprite is
 * within half the draw width horizontally.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class AimingEnemy extends BossEnemy3 {
    private int[][][] frames = new int[][][] {
        { { -33, -20, -12, -11, 0, 0, 0, 11, 12, 20, 33 },
          { 8, 18, -3, 7, 20, 20, 15, 7, -3, 18, 8 }},
        { { -28, -18, -18, -14, 0, 0, 0, 14, 18, 18, 28 },
          { -2, 13, -2, 9, 20, 20, 15, 9, -2, 13, -2 }},
        { { -33, -20, -12, -11, 0, 0, 0, 11, 12, 20, 33 },
          { 8, 18, -3, 7, 20, 20, 15, 7, -3, 18, 8 }}
    };

    private int aimPeriod;
    private double bulletSpeedBase;

    public AimingEnemy(double x, double y) {
        this(x, y, 1.0);
    }

    public AimingEnemy(double x, double y, double s) {
        super(x, y, 18, 3, 2, s);
        setShotInfo(10, 15);
        mBulletType = 109;
        setAngry(true);
        gravity = 0.5;
        aimPeriod = 280;
        bulletSpeedBase = 22;
        // Difficulty 1 keeps the defaults (period 280, base speed 22). Difficulty 0 lengthens the
        // period and slows the bullets, and difficulty 2 shortens the period and speeds them up.
        switch (difficulty) {
        case 0:
            aimPeriod = 410;
            bulletSpeedBase = 15;
            break;
        case 1:
            break;
        case 2:
            aimPeriod = 170;
            bulletSpeedBase = 26;
            break;
        }
    }

    @Override
    protected void myMove() {
        super.myMove();
        GameSprite mine = GameRegistry.getGame().getMine();
        mIsDirRight = mX < mine.getX();
        animateBody(frames, mCount, 140, true);
        if (MathUtil.absInt(mX - mine.getX()) < GameRegistry.getGame().getDrawWidth() / 2) {
            // Shots are attempted only during the first 5*mShotFreq ticks of each aimPeriod-long
            // cycle. shotByRadian decides whether a bullet actually leaves, and the sound plays
            // only when it does.
            if (mCount % aimPeriod < 5*mShotFreq) {
                RandomSource rand = GameRegistry.getRandom();
                // Each shot gets the base speed plus 0 to 9, so on difficulty 1 it ranges from 22
                // to 31.
                mBulletSpeed = bulletSpeedBase + rand.nextInt(10);
                // Adds a random offset from nextSymmetric(20), in degrees converted to radians, to
                // the direct angle toward the target.
                double r = getRadToMine() + 0.017453292519943295 * rand.nextSymmetric(20);
                if (shotByRadian(MathUtil2.toInt(getFaceX()), MathUtil2.toInt(getFaceY()), r)) {
                    GameRegistry.getGame().playSound("fire");
                }
            }
        }
    }

    @Override
    protected void moveHead() {
        head.setXY(getFaceX(), getFaceY());
    }
}
