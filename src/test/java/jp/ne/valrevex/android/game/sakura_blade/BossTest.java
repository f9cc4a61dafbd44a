/*
 * Robolectric tests that start a GameRun at the title menu, choose a stage with setStage, tap
 * on-screen text looked up by StageTest.text, and step frames. They then check the game phase and
 * the boss state, including fields named barrier, guard and characters that are read through
 * GameRun.get.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.boss.BossEnemy5;
import app.boss.EnergyBoss;
import app.boss.WingBoss;
import app.game.attack.ChainArc;

import java.util.Set;

import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

import scenery.MoonSprite;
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
        // Index 43 is the stage the test name calls 44; the same offset holds for 42 and 41 in the
        // tests below.
        run.game.setStage(43);
        StageTest.toStage(run);
        EnergyBoss boss = run.game.getBoss();
        // After 30 frames the boss must still be waiting, so the Skip tap is what ends the intro.
        run.frames(30);
        assertTrue(boss.isWaiting());
        run.tapText(StageTest.text("skip"));
        assertFalse(boss.isWaiting());
        // The fight goes as the enemy's dice fall: a player who loses it retries.
        for (int i = 0; i < 3000 && run.phase() != 3; i++) {
            if (run.phase() == 5) {
                // Phase 5 is handled as a lost fight: tap retry, wait up to 100 frames for phase
                // 2, then fetch the boss again, since the retried stage may hold a new one.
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
        // Zero energy shows that phase 3 came from beating the boss.
        assertEquals(0, run.game.getBoss().getEnergy());
    }

    @Test
    public void everyBossMovesAndPaintsThroughItsFight() {
        GameRun run = new GameRun().toTitleMenu();
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888));
        Set<String> bosses = new TreeSet<>();
        // Each stage jumps straight to phase 2. Stages with no boss are skipped.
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
                // Drawing on frames 0, 5, ..., 295 gives at most 60 paints to the 800x500 bitmap
                // per boss.
                if (f % 5 == 0) {
                    run.game.draw(canvas);
                }
            }
            // Going back to phase 0 lets the next stage start from the same phase.
            run.game.setNextPhase(0);
            run.frames(1);
        }
        // The set holds simple class names, so a boss class used by several stages counts once
        // toward the 17.
        assertEquals(17, bosses.size());
    }

    @Test
    public void stage43MoonComesAtThePlayerOnceTheBossWakes() {
        GameRun run = new GameRun().toTitleMenu();
        run.game.setStage(42);
        // The first start tap must reach phase 1 within 10 frames, and the second must reach phase
        // 2 within 1000.
        run.tapText(StageTest.text("start")).untilPhase(1, 10);
        run.frames(5).tapText(StageTest.text("start")).untilPhase(2, 1000);
        BossEnemy5 boss = (BossEnemy5) run.game.getBoss();
        MoonSprite moon = ((StageMap) run.game.getMap()).getMoon();
        run.frames(30).tapText(StageTest.text("skip"));
        // Two hits of the chain lightning before it wakes, while it has no guard yet, leave the fight going.
        ChainArc arc = new ChainArc(0, 0, (Mine) run.game.getMine(), boss);
        boss.damaged(0, arc);
        boss.damaged(0, arc);
        // The boss wakes once its barrier falls; that fight is not this test's, so the barrier falls at once.
        ((GameSprite) GameRun.get(BossEnemy5.class, boss, "barrier")).die();
        // A non-null guard is taken as the boss being awake; the loop fails after 3000 frames.
        for (int i = 0; GameRun.get(BossEnemy5.class, boss, "guard") == null; i++) {
            assertTrue("boss asleep", i < 3000);
            run.frames(1);
        }
        // It leaves its place by the camera and, re-aiming every 70 frames, comes at the player.
        GameSprite mine = run.game.getMine();
        // The distance is measured only once the boss is awake, and it must shrink by more than
        // 300 px in 150 frames.
        double before = Math.hypot(moon.getX() - mine.getX(), moon.getY() - mine.getY());
        run.frames(150);
        assertTrue(Math.hypot(moon.getX() - mine.getX(), moon.getY() - mine.getY()) < before - 300);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stage42WingGuardSwaysAroundWhereItIsSummoned() {
        GameRun run = new GameRun().toTitleMenu();
        run.game.setStage(41);
        StageTest.toStage(run);
        run.frames(30).tapText(StageTest.text("skip"));
        SynchronizedList<GameSprite> characters = (SynchronizedList<GameSprite>) GameRun.get(PhasedGameScene.class, run.game, "characters");
        GameSprite guard = null;
        // If more than one WingBoss is present, the last one in the list is tracked.
        for (int i = 0; i < characters.size(); i++) {
            if (characters.get(i) instanceof WingBoss) {
                guard = characters.get(i);
            }
        }
        // The guardian summons it at x -2700; it sways 300 px either side of there.
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int f = 0; f < 320; f++) {
            run.frames(1);
            min = Math.min(min, guard.getX());
            max = Math.max(max, guard.getX());
        }
        // The midpoint of the swing must lie within 30 px of -2700; for example, a min of -3000
        // and a max of -2400 give -2700.
        assertEquals(-2700, (min + max) / 2, 30);
    }
}
