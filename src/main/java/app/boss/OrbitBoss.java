/*
 * Moves a boss toward the player in short dashes while two attack sprites circle it, and removes
 * both sprites when the boss dies. The constructor creates the two orbs and adds them to the game.
 * Each tick, myMove waits until the boss is on screen. It then picks a new dash every 50 ticks and
 * slows the dash down over time. Finally it places the orbs on a 180-unit circle around the boss,
 * turning in opposite directions.
 */
package app.boss;

import app.game.attack.AttackSprite;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;

//二つの弾を周回させながら自機を追う
public class OrbitBoss extends BossEnemy3 {

    private double targetRadian;
    private double maxSpeed;
    private AttackSprite leftOrb;
    private AttackSprite rightOrb;
    private double baseRadian;
    private int orbitPeriod;
    private boolean started;

    public OrbitBoss(double x, double y) {
        this(x, y, 1);
    }

    public OrbitBoss(double pX, double pY, double scale) {
        super(pX, pY, 17, 1, 0, scale);
        clearBody();
        noGravity = true;
        mIsThroughBlock = true;
        setAngry(true);

        // nextInt(50)/10.0 adds 0.0 to 4.9, so each boss dashes at a peak speed between 10 and
        // 14.9.
        maxSpeed = 10 + GameRegistry.getRandom().nextInt(50) / 10.0;
        leftOrb = AttackSprite.create(pX, pY, 0, 0, 103, this, 20);
        rightOrb = AttackSprite.create(pX, pY, 0, 0, 103, this, 20);
        GameRegistry.getGame().addCharacter(leftOrb);
        GameRegistry.getGame().addCharacter(rightOrb);
        baseRadian = getRadToMine();
        orbitPeriod = 50;
        // On difficulty 0 the orbs sweep half as fast: each half turn takes 100 ticks instead of
        // 50.
        if (difficulty == 0) {
            orbitPeriod = 100;
        }
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        setSpeedXY(0, 0);
        // The orbs were added to the game as separate characters, so they have to be killed here
        // too or they would stay behind.
        leftOrb.die();
        rightOrb.die();
    }

    @Override
    protected void myMove() {
        // The count restarts when the boss first comes on screen, so the 50-tick dash rhythm and
        // the orb angles start from zero at that moment.
        if (!started) {
            if (isOut() == false) {
                started = true;
                mCount = 0;
            } else {
                return;
            }
        }

        if (mCount % 50 == 0) {
            // Every 50 ticks there is a 1-in-8 chance to stand still for the cycle; otherwise the
            // boss aims at the player's current position.
            if (GameRegistry.getRandom().nextInt(8) == 0) {
                setSpeedXY(0, 0);
                mSpeed = 0;
            } else {
                targetRadian = getRadToMine();
                mSpeed = maxSpeed;
            }
        }
        // Speed drops by 0.2 per tick, so a dash at 10 comes to a stop after 50 ticks, just as the
        // next decision is made.
        mSpeed -= 0.2;
        if (mSpeed < 0) {
            mSpeed = 0;
        }
        setSpeedByRadian(targetRadian, mSpeed);

        // The orbit's base angle turns 0.01 rad per tick toward the dash direction, with the sign
        // taken from MathUtil.crossSign.
        baseRadian += 0.01 * MathUtil.crossSign(baseRadian, targetRadian);
        double r = 180;
        // The two orbs sit at base ± π·mCount/orbitPeriod. With a period of 50, at mCount 25 they
        // are at base+π/2 and base−π/2, on opposite sides. At mCount 50 they meet again at base+π.
        leftOrb.setXY(mRealX + r * Math.cos(baseRadian + Math.PI * mCount / orbitPeriod),
                mRealY + r * Math.sin(baseRadian + Math.PI * mCount / orbitPeriod));
        rightOrb.setXY(mRealX + r * Math.cos(baseRadian - Math.PI * mCount / orbitPeriod),
                mRealY + r * Math.sin(baseRadian - Math.PI * mCount / orbitPeriod));
    }

}
