/*
 * Chains seven bosses into one fight, keeping only the current one, showing its energy bar and
 * pushing phase 0 to it. Phase -1 waits for the current boss to stop waiting, -10 charges, and 0
 * checks its energy. At zero it dies if the stage is 7; otherwise it enters phase 1, which at
 * count 200 swaps in the next boss and starts it once that boss stops waiting.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;

public class SequentialBoss extends EnergyBoss {

    private EnergyBoss current;
    /**
     * Stage from 1 to 7; it shadows the inherited stage field, so the stage object is used through
     * super.stage.
     */
    private int stage;

    public SequentialBoss() {
        super(10000, 0, 214, 1, 0, true);
        super.stage.removeCharacter(head);
        mIsThroughAttack = true;
        mIsThroughBlock = true;
        mScore = 0;

        // With the head removed, the body cleared and the through-attack and through-block flags
        // set, this boss is a bodiless controller with no score, death effect or burst sound.
        clearBody();
        stage = 1;
        current = new AnimalBoss(-3200, -700, false);
        super.stage.addCharacter(current);
        dieEffect = false;
        mBurstSound = null;
    }

    public int getStage() {
        return stage;
    }

    @Override
    public void startFight() {
        current.startFight();
        super.startFight();
    }

    @Override
    protected void myMove() {
        super.myMove();
        if (mPhase == -1) {
            if (muted) {
                EnergyBoss boss = current;
                boss.setMuted(true);
                boss.move(super.stage.getMap().getField());
                boss.setMuted(false);
            }
            if (!current.isWaiting()) {
                setPhase(-10);
            }
        } else if (mPhase == -10) {
            chargeEnergy();
        } else if (mPhase == 0) {
            if (current.getEnergy() == 0) {
                if (stage == 7) {
                    die();
                } else {
                    setPhase(1);
                }
            }
        } else if (mPhase == 1) {
            if (mCount == 200) {
                // Pre-increment means stage 1 is followed by ShotBoss, and the order runs up to
                // MikadoBoss at stage 7.
                switch (++stage) {
                    case 7:
                        current = new MikadoBoss(-4200, -1200, false);
                        break;
                    case 6:
                        current = new BossEnemy4(-4800, -1000, false);
                        break;
                    case 5:
                        current = new AnimalBoss2(-1800, -750, false);
                        break;
                    case 4:
                        current = new ArmBoss(-3300, -1900, false);
                        break;
                    case 3:
                        current = new TailBoss(-5300, -850, false);
                        break;
                    case 2:
                        current = new ShotBoss(-4900, -650, false);
                        break;
                    default:
                        die();
                        return;
                }
                super.stage.addCharacter(current);
            }
            // Counts above 200 keep polling until the new boss leaves the waiting state.
            if (200 < mCount && !current.isWaiting()) {
                current.startFight();
                setPhase(0);
            }
        }
    }

    @Override
    protected void mySetPhase(int pPhase) {
        if (pPhase == 0) {
            current.setPhase(0);
        }
    }

    @Override
    public void paintEnergy(DrawContext pP) {
        current.paintEnergy(pP);
    }
}
