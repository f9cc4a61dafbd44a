/*
 * Owns a fixed set of leaf effects, spreads their launch angles evenly around a circle, and runs
 * their update and paint itself. It finishes once every leaf has finished.
 */
package app.effect;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

public class LeafSwirl extends GameObject {
    private LeafEffect leaves[];

    public LeafSwirl(int x, int y, int num, boolean fading, boolean clockwise) {
        this(x, y, num, fading, clockwise,
                ((SakuraBladeGame) GameRegistry.getGame()).getMineNumber() % 2);
    }


    public LeafSwirl(int x, int y, int num, boolean fading, boolean clockwise, int type) {
        super(x, y);
        leaves = new LeafEffect[num];
        double delta = Math.PI / num;
        for (int i = leaves.length - 1; i >= 0; i--) {
            // The angles are centered on -PI/2 and spaced 2 * PI / num apart; with num 3 they are
            // -7PI/6, -PI/2 and PI/6. Leaves at even indices are small.
            double angle = -Math.PI / 2 - delta * (num - 1) + delta * 2 * i;
            leaves[i] = new LeafEffect(x, y, type, angle, fading, clockwise, i % 2 == 0);
        }
    }

    @Override
    protected void onUpdate() {
        // With num 0 the array is empty, so the swirl finishes on its first update.
        boolean allDead = true;
        for (int i = leaves.length - 1; i >= 0; i--) {
            leaves[i].update();
            if (!leaves[i].isFinished()) {
                allDead = false;
            }
        }
        if (allDead) {
            finish();
        }
    }

    @Override
    protected void onPaint(DrawContext dc) {
        for (int i = leaves.length - 1; i >= 0; i--) {
            // Finished leaves are skipped so they no longer draw.
            if (!leaves[i].isFinished()) {
                leaves[i].paint(dc);
            }
        }
    }
}
