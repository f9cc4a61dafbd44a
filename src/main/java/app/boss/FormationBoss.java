/*
 * Acts as a bodiless parent boss that runs a group of child bosses as one fight. Children join
 * through addChild, which also puts them on the stage. startFight starts each child before this
 * boss, and entering phase 0 pushes phase 0 to every child. Phase -1 waits until every child has
 * left the waiting state and then charges; phase 0 drops children whose energy reaches zero and
 * dies once none remain.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class FormationBoss extends EnergyBoss {
    private SynchronizedList<EnergyBoss> children;

    @Override
    protected void mySetPhase(int pPhase) {
        if (pPhase == 0) {
            for (int i = children.size() - 1; 0 <= i ; --i) {
                EnergyBoss child = children.get(i);
                child.setPhase(0);
            }
        }
    }

    public FormationBoss() {
        super(10000, 0, 213, 1, 0, true);
        stage.removeCharacter(head);
        mIsThroughAttack = true;
        mIsThroughBlock = true;
        clearBody();
        children = new SynchronizedList<>();
    }

    @Override
    public void paintEnergy(DrawContext pP) {
    }

    @Override
    public void startFight() {
        for (int i = 0; i < children.size() ; ++i) {
            EnergyBoss child = children.get(i);
            child.startFight();
        }
        super.startFight();
    }

    @Override
    protected void myMove() {
        super.myMove();

        if (mPhase == -1) {
            int waitCount = 0;
            // waitCount counts the children that are no longer waiting, so phase -10 begins only
            // when that equals the child count.
            for (int i = children.size() - 1; 0 <= i ; --i) {
                EnergyBoss child = children.get(i);
                // While muted, this boss steps each child's movement itself.
                if (muted) {
                    child.move(stage.getMap().getField());
                }
                if (!child.isWaiting()) {
                    ++waitCount;
                }
            }
            if (mCount == 500) {
                stage.setSubPhase(2);
            }
            if (waitCount == children.size()) {
                setPhase(-10);
            }
        } else if (mPhase == -10) {
            chargeEnergy();
        } else if (mPhase == 0) {
            // Scans from the end so that removeAt does not shift a child that has not been checked
            // yet.
            for (int i = children.size() - 1; 0 <= i ; --i) {
                EnergyBoss child = children.get(i);
                if (child.getEnergy() == 0) {
                    children.removeAt(i);
                    if (children.size() == 0) {
                        die();
                    }
                }
            }
        }
    }

    public void addChild(EnergyBoss child) {
        children.append(child);
        stage.addCharacter(child);
    }

}
