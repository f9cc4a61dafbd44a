package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.boss.EnergyBoss;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bosses as their stages make them: the intro, the Skip button, and the fight. */
@RunWith(RobolectricTestRunner.class)
public class BossTest {

    @Test
    public void stage44BossIntroIsSkippedAndTapsBeatTheBoss() {
        GameRun run = new GameRun().toTitleMenu();
        run.game.setStage(43);
        StageTest.toStage(run);
        EnergyBoss boss = run.game.getBoss();
        run.frames(30);
        assertTrue(boss.isWaiting());
        run.tapText(StageTest.text("skip"));
        assertFalse(boss.isWaiting());
        // The fight goes as the enemy's dice fall: a player who loses it retries.
        for (int i = 0; i < 3000 && run.phase() != 3; i++) {
            if (run.phase() == 5) {
                run.frames(60).tapText(StageTest.text("retry")).untilPhase(2, 100).frames(2);
                boss = run.game.getBoss();
                if (boss.isWaiting()) {
                    run.tapText(StageTest.text("skip"));
                }
            }
            StageTest.tapNearestEnemy(run);
            run.frames(4);
        }
        assertEquals(3, run.phase());
        assertEquals(0, run.game.getBoss().getEnergy());
    }

    @Test
    public void everyBossMovesAndPaintsThroughItsFight() {
        GameRun run = new GameRun().toTitleMenu();
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888));
        Set<String> bosses = new TreeSet<>();
        for (int s = 0; s < SakuraBladeGame.stageCount; s++) {
            run.game.setStage(s);
            run.game.setNextPhase(2);
            run.frames(1);
            EnergyBoss boss = run.game.getBoss();
            if (boss == null) {
                continue;
            }
            bosses.add(boss.getClass().getSimpleName());
            run.tapText(StageTest.text("skip"));
            for (int f = 0; f < 300 && run.phase() == 2; f++) {
                run.frames(1);
                if (f % 5 == 0) {
                    run.game.draw(canvas);
                }
            }
            run.game.setNextPhase(0);
            run.frames(1);
        }
        assertEquals(17, bosses.size());
    }
}
