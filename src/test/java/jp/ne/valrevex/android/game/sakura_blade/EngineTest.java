/*
 * Tests the game engine under Robolectric, one activity per start. The first test lets the
 * engine's own loop thread run and records its hooks. The rest step frames by hand through GameRun
 * and read private state by reflection: the frame counter, the scene phase and the sound pool. A
 * restart stops the old activity and builds a new one, so whatever the next start shows must have
 * come from saved settings.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.zls.xy.hcryzr.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.WidgetManager;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;
import jp.ne.valrevex.util.andr_applet.game.SwitchSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import sound.SoundPlayer;

/** The engine under the game: start, frames, touches, settings, language, pause and sound. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void startGameRunsTheHooksInOrderAndFramesAdvance() throws Exception {
        // Built to create() only, so nothing in the lifecycle has started a loop yet. The game
        // under test is the recording subclass below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Synchronized because the hooks are appended on the loop thread while the test thread
        // polls contains().
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // Each hook records its name before calling super, so the real start-up still runs and
        // later hooks see its effects.
        SakuraBladeGame recorded = new SakuraBladeGame(activity) {
            @Override protected void prepare() { calls.add("prepare"); super.prepare(); }
            @Override protected void onInit() { calls.add("onInit"); super.onInit(); }
            @Override public void loadSettings() { calls.add("loadSettings"); super.loadSettings(); }
            @Override public void setLanguage(String lang) { calls.add("setLanguage"); super.setLanguage(lang); }
            @Override protected void loadResources() { calls.add("loadResources"); super.loadResources(); }
            @Override public void reset() { calls.add("reset"); super.reset(); }
            @Override protected void onUpdate() { calls.add("onUpdate"); super.onUpdate(); }
        };
        // As MainActivity.onResume does; the loop thread then runs the frames.
        recorded.startGame();
        // Waits at most 500 × 10 ms = 5 s for the first frame. If no frame comes, fewer than seven
        // names are recorded and subList below throws.
        for (int i = 0; i < 500 && !calls.contains("onUpdate"); i++) {
            Thread.sleep(10);
        }
        // Ends the recorded game's activity before the frame-by-frame part builds a game of its
        // own.
        recorded.onActivityPause();
        recorded.onActivityDestroy();
        // Only the first seven names are compared, because onUpdate keeps being added once per
        // frame.
        assertEquals(Arrays.asList("prepare", "onInit", "loadSettings", "setLanguage", "loadResources", "reset",
                "onUpdate"), calls.subList(0, 7));

        // The title's loading screen gives way to the tutorial as frames run.
        GameRun run = new GameRun().frames(1);
        // Labels are read from the loaded strings, so the lookup matches whichever language is
        // active.
        String next = GameRegistry.getOverlay().getStringByName("next");
        int frame = frameCount(run);
        assertNull(run.widget(next));
        run.frames(360);
        // Each tick adds exactly one to the counter: 360 ticks take it from frame to frame + 360.
        assertEquals(frame + 360, frameCount(run));
        assertNotNull(run.widget(next));
    }

    @Test
    public void aTouchArrivesAtItsBaseCoordinates() {
        GameRun run = new GameRun();
        // 800x500 scaled by 1.25 into 1000x1000: 187.5 px of band above and below.
        run.game.layout(0, 0, 1000, 1000);
        // The first finger at view (500, 500) maps back to base ((500 − 0) / 1.25, (500 − 187.5) /
        // 1.25) = (400, 250).
        run.game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 500;
        at[0].y = 500;
        at[1].x = 250;
        at[1].y = 437.5f;
        // Pointer index 1 goes down while index 0 is still held, so two points are tracked. (250,
        // 437.5) maps to (250 / 1.25, 250 / 1.25) = (200, 200).
        run.game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));

        // The points are kept in view pixels; toGameX and toGameY undo the scale and the band
        // offset.
        List<PointF> points = run.game.getTouchPoints();
        assertEquals(2, points.size());
        assertEquals(400, run.game.toGameX(points.get(0).x, null), 1e-6);
        assertEquals(250, run.game.toGameY(points.get(0).y, null), 1e-6);
        assertEquals(200, run.game.toGameX(points.get(1).x, null), 1e-6);
        assertEquals(200, run.game.toGameY(points.get(1).y, null), 1e-6);
    }

    @Test
    public void aSavedSettingIsReadByTheNextStart() {
        GameRun run = new GameRun();
        assertFalse(run.game.isDominantHandLeft());
        // No saveSettings call follows, so the setter itself has to store the value for the
        // restart to read it.
        run.game.setDominantHandLeft(true);
        assertTrue(restart(run).game.isDominantHandLeft());
    }

    @Test
    public void setLanguageSwitchesTheStringsAndTheChoiceIsKept() {
        GameRun run = new GameRun();
        assertEquals("en", GameRegistry.getOverlay().getStringByName("lang"));
        run.game.setLanguage("ja");
        assertEquals("ja", GameRegistry.getOverlay().getStringByName("lang"));
        // Only the stored choice can carry "ja" over, since the new activity starts from scratch.
        run = restart(run);
        assertEquals("ja", GameRegistry.getOverlay().getStringByName("lang"));
        // Back to English, which, unlike Japanese, sets no flag of its own on the way.
        run.game.setLanguage("en");
        restart(run);
        assertEquals("en", GameRegistry.getOverlay().getStringByName("lang"));
    }

    @Test
    public void pauseStopsTheStageAndItsClockAndTheTitleButtonRestartsOnTheNextFrame() throws Exception {
        GameRun run = new GameRun().toTitleMenu();
        String start = GameRegistry.getOverlay().getStringByName("start");
        // Start on the title goes to phase 1, the briefing. After 30 frames, its Start goes to
        // phase 2, the stage.
        run.tapText(start).untilPhase(1, 100).frames(30).tapText(start).untilPhase(2, 100);
        long time = run.game.getTimer().getTime();
        Thread.sleep(20);
        // The frame after a 20 ms sleep must read a later time, showing the clock follows wall
        // time while running.
        run.frames(1);
        assertTrue(time < run.game.getTimer().getTime());

        // The pause button is a private field of the scene class. Its centre is computed in base
        // coordinates, which is what tap() expects.
        SwitchSprite pause = (SwitchSprite) GameRun.get(PhasedGameScene.class, run.game, "pauseButton");
        double px = pause.getX() + pause.getWidth() / 2.0;
        double py = pause.getY() + pause.getHeight() / 2.0;
        run.tap(px, py);
        assertTrue(run.game.isPaused());
        int frame = frameCount(run);
        time = run.game.getTimer().getTime();
        // Neither 300 ms nor ten ticks may move the counter while paused.
        Thread.sleep(300);
        run.frames(10);
        assertEquals(frame, frameCount(run));
        run.tap(px, py);
        assertFalse(run.game.isPaused());
        // The two ticks of the unpausing tap add only one counted frame.
        assertEquals(frame + 1, frameCount(run));
        // The time spent paused is not counted.
        assertTrue(run.game.getTimer().getTime() - time < 300);

        // Pauses again so that the pause menu's title button is shown.
        run.tap(px, py);
        Widget toTitle = run.widget(GameRegistry.getOverlay().getStringByName("to_title"));
        double x = toTitle.getX() + toTitle.getWidth() / 2.0;
        double y = toTitle.getY() + toTitle.getHeight() / 2.0;
        // A press alone, with no release. The phase still reads 2 after one frame and becomes 0 on
        // the frame after it.
        run.touch(MotionEvent.ACTION_DOWN, x, y);
        run.frames(1);
        assertEquals(2, run.phase());
        run.frames(1);
        assertEquals(0, run.phase());
        assertFalse(run.game.isPaused());
    }

    @Test
    public void aQueuedSoundPlaysAtTheEndOfTheFrameUnlessSoundIsOff() {
        GameRun run = new GameRun();
        run.game.playSoundLater("beep");
        // Queued only: the sound has not reached the pool before a frame ends.
        assertFalse(pool(run).wasResourcePlayed(R.raw.beep14));
        run.frames(1);
        assertTrue(pool(run).wasResourcePlayed(R.raw.beep14));

        // Unlike the hand setting, this one is saved explicitly before the restart.
        run.game.setSettingBoolean("isSoundEnabled", false);
        run.game.saveSettings();
        run = restart(run);
        run.game.playSoundLater("beep");
        run.frames(1);
        assertFalse(pool(run).wasResourcePlayed(R.raw.beep14));
    }

    /** The app leaves the foreground and is started again, as after the system ended it. */
    private static GameRun restart(GameRun run) {
        // Pause and stop, with no destroy. The new GameRun then reads the game the registry now
        // holds.
        run.controller.pause().stop();
        return new GameRun();
    }

    private static int frameCount(GameRun run) {
        // The counter is declared on WidgetManager, so the lookup is made there even though the
        // object is the game.
        return (Integer) GameRun.get(WidgetManager.class, run.game, "frameCount");
    }

    private static ShadowSoundPool pool(GameRun run) {
        // The pool is a private field of SoundPlayer. Its Robolectric shadow records which
        // resource ids were played.
        return shadowOf((SoundPool) GameRun.get(SoundPlayer.class, run.game.getSoundPlayer(), "pool"));
    }
}
