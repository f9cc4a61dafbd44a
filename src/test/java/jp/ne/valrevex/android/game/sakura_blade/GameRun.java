/*
 * Wraps one MainActivity start for tests and drives it frame by frame. A test builds it, steps
 * frames with tick() while idling the main looper after each one, and feeds touches in the 800x500
 * base space. The touches are converted to view pixels with the same fit-and-centre scaling the
 * view uses. Widgets, the scene phase and other private state are found by reflection through
 * get(), which every test class shares.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.WidgetManager;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the game as MainActivity starts it, with its frames run one by one by the test
 * (the loop thread is held) and taps given in base (800x500) coordinates.
 */
final class GameRun {
    /**
     * The controller is kept so tests can pause, stop or destroy this activity when they restart
     * it.
     */
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final SakuraBladeGame game;

    GameRun() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The game is taken from the global registry, so it is the one built by the activity
        // created just above.
        game = (SakuraBladeGame) GameRegistry.getGame();
        // Holding the loop right after setup means frame counts in the tests depend only on tick()
        // calls.
        game.onActivityPause();
    }

    /** Runs n frames, letting the main looper handle what each posts. */
    GameRun frames(int n) {
        for (int i = 0; i < n; i++) {
            game.tick();
            // Idling the main looper runs whatever the frame posted, such as activity starts or
            // dialogs, before the next frame.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** Runs frames until the phase is the given one, failing after max frames. */
    GameRun untilPhase(int phase, int max) {
        // The phase is checked before each frame, so an already reached phase costs no frames.
        // untilPhase(1, 10) runs at most ten frames, then fails.
        for (int i = 0; phase() != phase; i++) {
            if (i == max) {
                throw new AssertionError("phase " + phase() + " after " + max + " frames, not " + phase);
            }
            frames(1);
        }
        return this;
    }

    /** A fresh install's title: the loading screen, then the tutorial's three Next taps (start, settings, help). */
    GameRun toTitleMenu() {
        // 360 frames cover the loading screen before the first Next appears.
        frames(360);
        tapText(GameRegistry.getOverlay().getStringByName("next"));
        tapText(GameRegistry.getOverlay().getStringByName("next"));
        tapText(GameRegistry.getOverlay().getStringByName("next"));
        return this;
    }

    /** Touches the game view at a base point, as a finger on the screen does. */
    GameRun tap(double x, double y) {
        // Press and release fall in separate frames, so the game sees each of them on its own.
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    void touch(int action, double x, double y) {
        View v = game;
        // Example on a 1000x1000 view: scale = min(1.25, 2) = 1.25, the x offset is 0 and the y
        // offset is (1000 − 625) / 2 = 187.5. Base (400, 250) becomes (500, 500). On a view not
        // yet laid out, the scale is 0 and every touch lands at (0, 0).
        float scale = Math.min(v.getWidth() / 800f, v.getHeight() / 500f);
        float vx = (float) (x * scale + (v.getWidth() - 800 * scale) / 2);
        float vy = (float) (y * scale + (v.getHeight() - 500 * scale) / 2);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, vx, vy, 0);
        v.dispatchTouchEvent(e);
        // The event is recycled only after dispatch has returned, which gives it back to the pool.
        e.recycle();
    }

    /** Taps the centre of the visible widget showing this text. */
    GameRun tapText(String text) {
        Widget w = widget(text);
        if (w == null) {
            throw new AssertionError("no widget " + text);
        }
        return tap(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** The visible widget showing this text, or null. */
    @SuppressWarnings("unchecked")
    Widget widget(String text) {
        SynchronizedList<Widget2> sprites = (SynchronizedList<Widget2>) get(WidgetManager.class, game, "sprites");
        // Searching from the end makes the last widget added win when several visible ones show
        // the same text.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Widget2 w = sprites.get(i);
            // The list also holds sprites that are not Widgets. The text is a private field
            // declared on Widget.
            if (w instanceof Widget && w.isVisible() && text.equals(get(Widget.class, w, "text"))) {
                return (Widget) w;
            }
        }
        return null;
    }

    int phase() {
        return (Integer) get(PhasedGameScene.class, game, "phase");
    }

    /**
     * getDeclaredField does not search superclasses, so owner must be the class that declares the
     * field. A lookup failure becomes an AssertionError, which fails the test with its cause.
     */
    static Object get(Class<?> owner, Object o, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
