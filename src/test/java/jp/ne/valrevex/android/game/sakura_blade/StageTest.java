/*
 * Plays stages under Robolectric, with helpers that ShopTest shares. text looks up a string by its
 * resource name, toStage moves from the title into a running stage, and tapNearestEnemy aims a tap
 * at the closest live enemy. The tests read the game's phase, expecting 1 on the briefing, 2 while
 * the stage runs, 3 once it is cleared and 5 after a game over. Stage numbers are 0-based, so
 * stage 0 is loaded as Stage1Info.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.boss.BossEnemy3;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stages as a player plays them: loaded by the game, filled with enemies, cleared by taps. */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

    static String text(String name) {
        // The string named name, as the registered overlay gives it; tests find widgets and
        // compare messages through it rather than through literals.
        return GameRegistry.getOverlay().getStringByName(name);
    }

    /** From the title, Start and the briefing's Start lead into the stage. */
    static GameRun toStage(GameRun run) {
        // Each untilPhase waits with a limit of 10 for the named phase; five frames pass between
        // the two Start taps.
        run.tapText(text("start")).untilPhase(1, 10);
        return run.frames(5).tapText(text("start")).untilPhase(2, 10);
    }

    /** The live enemy nearest to the player, however far. */
    @SuppressWarnings("unchecked")
    static BossEnemy3 nearestEnemy(SakuraBladeGame game) {
        // Read from PhasedGameScene's field. Only BossEnemy3 with non-zero energy count, compared
        // by getDistance2 from the player, and null comes back when none is left.
        SynchronizedList<GameSprite> characters = (SynchronizedList<GameSprite>) GameRun.get(PhasedGameScene.class, game, "characters");
        GameSprite mine = game.getMine();
        BossEnemy3 nearest = null;
        for (int i = 0; i < characters.size(); i++) {
            GameSprite c = characters.get(i);
            if (c instanceof BossEnemy3 && c.getEnergy() != 0
                    && (nearest == null || mine.getDistance2(c) < mine.getDistance2(nearest))) {
                nearest = (BossEnemy3) c;
            }
        }
        return nearest;
    }

    /**
     * Taps the nearest live enemy where it is drawn; when it is off the screen, taps its way from
     * the player, a little high, which sends the player leaping toward it.
     */
    static void tapNearestEnemy(GameRun run) {
        SakuraBladeGame game = run.game;
        BossEnemy3 e = nearestEnemy(game);
        if (e == null) {
            // No live enemy: two frames still pass, so a caller's loop keeps the game moving.
            run.frames(2);
            return;
        }
        // The head segment's position is what gets tapped.
        GameSprite head = e.getHeadSegment();
        double x = game.toScreenX(head.getX());
        double y = game.toScreenY(head.getY());
        // The screen is taken as 800 by 500; a point outside it cannot be tapped directly.
        if (x < 0 || 800 < x || y < 0 || 500 < y) {
            // Off the screen: a leap its way, 200 px from the player and 100 px up, over what lies between.
            double mx = game.toScreenX(game.getMine().getX());
            double my = game.toScreenY(game.getMine().getY());
            double d = Math.hypot(x - mx, y - my);
            // Example: player at (400, 250), enemy head at (1400, 250): d = 1000, so x = 400 +
            // 1000 * 200 / 1000 = 600 and y = 250 - 100 = 150, and each value is then clamped to
            // the screen.
            x = Math.max(0, Math.min(800, mx + (x - mx) * 200 / d));
            y = Math.max(0, Math.min(500, my + (y - my) * 200 / d - 100));
        }
        run.tap(x, y);
    }

    @Test
    public void stage1IsClearedByTappingItsEnemiesAndTheResultMenuOpens() {
        GameRun run = toStage(new GameRun().toTitleMenu());
        // Stage 0 is the first stage, which starts with 8 enemies.
        assertEquals(0, run.game.getStage());
        assertEquals(8, run.game.getEnemyNum());
        // At most 500 rounds of a tap and 8 frames; the loop stops as soon as the phase leaves 2.
        for (int i = 0; i < 500 && run.phase() == 2; i++) {
            tapNearestEnemy(run);
            run.frames(8);
        }
        assertEquals(0, run.game.getEnemyNum());
        // Phase 3 once the last enemy falls; after 60 frames the result menu shows Next.
        assertEquals(3, run.phase());
        run.frames(60);
        assertNotNull(run.widget(text("next")));
    }

    @Test
    public void aPlayerDownEndsInGameOverAndRetryPlaysTheStageAgain() {
        GameRun run = toStage(new GameRun().toTitleMenu());
        run.frames(30);
        // The player is killed directly after 30 frames of play, and the game over phase 5 is
        // awaited with a limit of 300.
        run.game.getMine().die();
        run.untilPhase(5, 300).frames(60);
        assertNotNull(run.widget(text("retry")));
        run.tapText(text("retry")).untilPhase(2, 10);
        // Retry reloads the stage rather than resuming it: the player is alive and all 8 enemies
        // are back.
        assertFalse(run.game.getMine().isDead());
        assertEquals(8, run.game.getEnemyNum());
    }

    @Test
    public void everyStageLoadsByItsNumberAndPutsEnemiesInPlay() {
        GameRun run = new GameRun().toTitleMenu();
        for (int s = 0; s < SakuraBladeGame.stageCount; s++) {
            // The briefing is passed over by setting stage and phase directly; two frames let
            // phase 2 load the stage.
            run.game.setStage(s);
            run.game.setNextPhase(2);
            run.frames(2);
            assertEquals(2, run.phase());
            // Stage s loads class Stage(s+1)Info; for example, s = 0 gives Stage1Info.
            assertEquals("Stage" + (s + 1) + "Info", run.game.getStageInfo().getClass().getSimpleName());
            assertTrue("stage " + (s + 1), run.game.getEnemyNum() > 0);
            // Phase 0 and one frame leave the stage before the next number is set.
            run.game.setNextPhase(0);
            run.frames(1);
        }
    }

    @Test
    public void nextAfterStage9LeadsToStage10() {
        GameRun run = new GameRun().toTitleMenu();
        // Index 8 is the ninth stage.
        run.game.setStage(8);
        toStage(run);
        run.tapText(text("skip"));
        // killEnemies runs every frame until the phase leaves 2; the assertion fails the test
        // after 600 frames.
        for (int i = 0; run.phase() == 2; i++) {
            assertTrue("stage still running", i < 600);
            run.game.killEnemies();
            run.frames(1);
        }
        run.frames(60).tapText(text("next")).untilPhase(1, 10);
        // Next led to the briefing of index 9, the tenth stage, which holds 10 enemies.
        assertEquals(9, run.game.getStage());
        run.frames(5).tapText(text("start")).untilPhase(2, 10);
        assertEquals("Stage10Info", run.game.getStageInfo().getClass().getSimpleName());
        assertEquals(10, run.game.getEnemyNum());
    }
}
