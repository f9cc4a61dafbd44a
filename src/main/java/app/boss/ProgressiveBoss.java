/*
 * Runs five bosses one after another as a single fight, holding only the current one and
 * forwarding its energy bar and its phase-0 start. Phase -1 waits for the current boss to stop
 * waiting, -10 charges, and 0 watches its energy. At zero it dies if the stage is 5; otherwise it
 * enters phase 1, which at count 200 spawns the next boss and starts it once that boss stops
 * waiting.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;

public class ProgressiveBoss extends EnergyBoss {

    private EnergyBoss current;
    /**
     * Stage number from 1 to 5; it hides the inherited stage field, which is reached through
     * super.stage.
     */
    private int stage;

    public ProgressiveBoss() {
        super(10000, 0, 215, 1, 0, true);
        super.stage.removeCharacter(head);
        mIsThroughAttack = true;
        mIsThroughBlock = true;
        mScore = 0;

        clearBody();
        stage = 1;
        current = new SwingBoss(-4500, -480, false);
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
            // While muted, this boss steps the current boss itself, muting it just for that move.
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
                if (stage == 5) {
                    die();
                } else {
                    setPhase(1);
                }
            }
        } else if (mPhase == 1) {
            if (mCount == 200) {
                EnergyBoss boss;
                // Stage is incremented before the switch, so after stage 1 the first new boss is
                // GiantBoss; values beyond 5 end the fight.
                switch (++stage) {
                    case 5:
                        boss = new BossEnemy5(-5200.0, -1200.0, false);
                        break;
                    case 4:
                        boss = new GuardianBoss(-4300.0, -2000.0, false);
                        break;
                    case 3:
                        boss = new TwinBoss(-4900.0, -2000.0, false);
                        break;
                    case 2:
                        boss = new GiantBoss(-4000.0, -2000.0, false);
                        break;
                    default:
                        die();
                        return;
                }
                current = boss;
                super.stage.addCharacter(boss);
            }
            // From count 201 on, the next boss starts as soon as it leaves the waiting state.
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
