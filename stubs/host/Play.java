// Host driver (stand-in for a device): starts MainActivity under Robolectric, runs its frames, plays a script
// of taps and waits, follows the activities the app starts and saves screenshots. It is not a test.
// Run: ./play SCRIPT   (one command a line, '#' starts a comment)
//   tap X Y | drag X1 Y1 X2 Y2 | wait N (frames) | wait Nms (frames and real time) | back | shot NAME
//   field N TEXT (the Nth text field of the current activity) | press LABEL (the button showing LABEL)
//   server (starts stubs/server/GameServer.java on a free loopback port and points the "server" setting at it)
//   setting KEY VALUE (stores a setting, true/false or a number) | restart (the app starts again and reads them)
//   ifphase P COMMAND (runs the command only while the game is in phase P)
//   tapenemy N (up to N taps, 8 frames apart, each where a player aims: at the nearest enemy as it is drawn,
//   or, when it is off the screen, its way from the player and a little high; stops when the stage ends)

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.boss.BossEnemy3;

import jp.ne.valrevex.android.game.sakura_blade.MainActivity;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics make draw produce real pixels for shot; the qualifiers give a landscape 800x540
 * dp screen at mdpi, where one dp is one pixel, so script coordinates are window pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h540dp-land-mdpi")
public class Play {
    /**
     * The MainActivity controller, kept while other activities run so the driver can return to it;
     * only restart replaces it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The activity that gets touches, keys, field text, presses and shots; it is main unless
     * follow has started another activity.
     */
    private ActivityController<? extends Activity> current;
    /**
     * The game from GameRegistry, whose frames the driver runs itself through tick; fetched again
     * on restart.
     */
    private PhasedGameScene game;
    /**
     * The GameServer process from the server command, or null; destroyed when the script ends,
     * even after a failure.
     */
    private Process server;

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play.script");
        if (script == null) {
            throw new IllegalArgumentException("usage: ./play SCRIPT");
        }
        new File("target/play").mkdirs();
        // setup takes MainActivity through create, start and resume before the first command.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        current = main;
        game = (PhasedGameScene) GameRegistry.getGame();
        // The driver runs the frames itself, so the loop thread is held.
        game.onActivityPause();
        try {
            for (String line : Files.readAllLines(Paths.get(script))) {
                // Everything from the first '#' is dropped, so a '#' cannot appear in field text
                // or a label.
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    run(line);
                }
            }
        } finally {
            if (server != null) {
                server.destroy();
            }
        }
    }

    private void run(String line) throws Exception {
        // A missing argument throws ArrayIndexOutOfBoundsException and ends the script.
        String[] a = line.split("\\s+");
        switch (a[0]) {
        case "tap":
            // Down and up at one point, each followed by a frame, so the game handles the press
            // before the release.
            touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
            frames(1);
            touch(MotionEvent.ACTION_UP, f(a[1]), f(a[2]));
            frames(1);
            break;
        case "drag":
            touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
            // Ten equal steps, one frame each: drag 0 0 100 50 moves through (10,5), (20,10) and
            // on to (100,50), then lifts there.
            for (int i = 1; i <= 10; i++) {
                touch(MotionEvent.ACTION_MOVE, f(a[1]) + (f(a[3]) - f(a[1])) * i / 10, f(a[2]) + (f(a[4]) - f(a[2])) * i / 10);
                frames(1);
            }
            touch(MotionEvent.ACTION_UP, f(a[3]), f(a[4]));
            frames(1);
            break;
        case "wait":
            if (a[1].endsWith("ms")) {
                // The frames of that time, and the time itself for what runs on other threads (the network).
                int ms = Integer.parseInt(a[1].replace("ms", ""));
                // At 60 frames a second, wait 500ms runs 30 frames, sleeps 500 ms, then one more
                // frame for what arrived meanwhile; under 17 ms no frames run before the sleep.
                frames(ms * 60 / 1000);
                Thread.sleep(ms);
                frames(1);
            } else {
                frames(Integer.parseInt(a[1]));
            }
            break;
        case "back":
            // The frame after the key pair lets follow notice if the activity finished.
            current.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            frames(1);
            break;
        case "shot":
            shot(a[1]);
            break;
        case "field":
            List<EditText> fields = new ArrayList<>();
            collect(current.get().getWindow().getDecorView(), EditText.class, fields);
            // Indices count EditTexts from 0 in view-tree order; the text is everything after the
            // index, inner spaces kept, or empty when none is given.
            fields.get(Integer.parseInt(a[1])).setText(line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
            break;
        case "press":
            // The label is the rest of the line after 'press ', so it may hold spaces.
            press(line.substring(6).trim());
            frames(1);
            break;
        case "server":
            startServer();
            break;
        case "setting":
            // The app's stored data, as a save on the device holds it; the game reads it when it starts.
            if (a[2].equals("true") || a[2].equals("false")) {
                game.setSettingBoolean(a[1], Boolean.parseBoolean(a[2]));
            } else {
                game.setSettingInt(a[1], Integer.parseInt(a[2]));
            }
            // Written at once, so a later restart reads it.
            game.saveSettings();
            break;
        case "ifphase":
            if (phase() == Integer.parseInt(a[1])) {
                // The nested command is the text after the phase, so 'ifphase 2 tap 100 200' runs
                // 'tap 100 200' only in phase 2; both lines are printed.
                run(line.split("\\s+", 3)[2]);
            }
            break;
        case "restart":
            // The old MainActivity is taken down before a new one is set up; the game is then
            // fetched again and held, as at start.
            main.pause().stop().destroy();
            current = main = Robolectric.buildActivity(MainActivity.class).setup();
            game = (PhasedGameScene) GameRegistry.getGame();
            game.onActivityPause();
            break;
        case "tapenemy":
            // Each pass is 10 frames, 2 inside tapEnemy and 8 here; the loop ends after N passes
            // or once the phase is no longer 2.
            for (int i = Integer.parseInt(a[1]); i > 0 && phase() == 2; i--) {
                tapEnemy();
                frames(8);
            }
            break;
        default:
            throw new IllegalArgumentException("unknown command: " + line);
        }
        System.out.println("> " + line + "    [phase " + phase() + ", " + current.get().getClass().getSimpleName() + "]");
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /** Runs game frames one by one, letting the main looper handle what they post, and follows new activities. */
    private void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Only MainActivity's game is ticked; with another activity on top the game stands
            // still while the looper still runs.
            if (current == main) {
                game.tick();
            }
            // Advances the paused main looper by 16 ms, about one frame at 60 a second, running
            // what was posted and delayed work now due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            follow();
        }
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A one-pointer event in window coordinates, sent through the decor view so normal
        // dispatch reaches the game view.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        current.get().getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Starts the activity the current one asked for; an intent back to MainActivity returns to it. */
    private void follow() {
        // getNextStartedActivity removes the intent it returns, so each start is followed once.
        Intent next = shadowOf(current.get()).getNextStartedActivity();
        if (next == null) {
            // With nothing started, a finished secondary activity is taken down and MainActivity
            // resumes; onActivityPause then holds the loop again, as at start.
            if (current != main && current.get().isFinishing()) {
                current.pause().stop().destroy();
                current = main;
                main.resume();
                game.onActivityPause();
            }
            return;
        }
        String cls = next.getComponent() == null ? null : next.getComponent().getClassName();
        if (cls == null) {
            System.out.println("  (opens " + next.getAction() + " " + next.getDataString() + " " + next.getExtras() + ")");
        } else if (cls.equals(MainActivity.class.getName())) {
            // An intent to MainActivity goes back to the one main controller instead of building a
            // second.
            if (current != main) {
                current.pause().stop().destroy();
                current = main;
                main.resume();
                game.onActivityPause();
            }
        } else {
            try {
                Class<? extends Activity> c = Class.forName(cls).asSubclass(Activity.class);
                // MainActivity is only paused, not stopped, while another activity runs, and is
                // resumed when that one finishes.
                main.pause();
                current = Robolectric.buildActivity(c, next).setup();
                System.out.println("  (starts " + c.getSimpleName() + ")");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void press(String label) {
        // First the latest AlertDialog's three buttons if it is showing, then clickable TextViews,
        // Buttons included, in tree order; the first exact text match is clicked, else it throws.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog && d.isShowing()) {
            for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                TextView v = ((AlertDialog) d).getButton(b);
                if (v != null && label.contentEquals(v.getText())) {
                    v.performClick();
                    return;
                }
            }
        }
        List<TextView> views = new ArrayList<>();
        collect(current.get().getWindow().getDecorView(), TextView.class, views);
        for (TextView v : views) {
            if (v.isClickable() && label.contentEquals(v.getText())) {
                v.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    private static <T> void collect(View v, Class<T> type, List<T> out) {
        // Depth first, each view before its children, which sets the order that field indices
        // follow.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Draws the whole window (Robolectric never calls onDraw by itself) into target/play/NAME.png. */
    private void shot(String name) throws Exception {
        View root = current.get().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // A showing dialog has its own window, outside the decor view, so it is drawn on top,
        // centred: a 300x200 dialog on an 800x540 window lands at (250,170).
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(bmp);
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        try (FileOutputStream out = new FileOutputStream("target/play/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved target/play/" + name + ".png)");
    }

    /** Taps the nearest live enemy as a player sees it, in the game's base 800x500 picture scaled into its view. */
    @SuppressWarnings("unchecked")
    private void tapEnemy() throws Exception {
        SakuraBladeGame g = (SakuraBladeGame) game;
        // characters is private in PhasedGameScene, so it is read by reflection.
        Field f = PhasedGameScene.class.getDeclaredField("characters");
        f.setAccessible(true);
        SynchronizedList<GameSprite> characters = (SynchronizedList<GameSprite>) f.get(g);
        GameSprite mine = g.getMine();
        BossEnemy3 nearest = null;
        for (int i = 0; i < characters.size(); i++) {
            GameSprite c = characters.get(i);
            // Only BossEnemy3 sprites with energy other than 0 count; on equal distance the
            // earlier one in the list is kept.
            if (c instanceof BossEnemy3 && c.getEnergy() != 0
                    && (nearest == null || mine.getDistance2(c) < mine.getDistance2(nearest))) {
                nearest = (BossEnemy3) c;
            }
        }
        if (nearest == null) {
            // With no target nothing is tapped and no frames run here; the caller still runs its
            // 8.
            return;
        }
        double x = g.toScreenX(nearest.getHeadSegment().getX());
        double y = g.toScreenY(nearest.getHeadSegment().getY());
        if (x < 0 || 800 < x || y < 0 || 500 < y) {
            // Off the screen: a leap its way, 200 px from the player and 100 px up, over what lies between.
            double mx = g.toScreenX(mine.getX());
            double my = g.toScreenY(mine.getY());
            double d = Math.hypot(x - mx, y - my);
            // E.g. player at (400,250), enemy head at (1400,250): d is 1000, so x becomes 600 and
            // y 150, both then held inside 800x500.
            x = Math.max(0, Math.min(800, mx + (x - mx) * 200 / d));
            y = Math.max(0, Math.min(500, my + (y - my) * 200 / d - 100));
        }
        int[] at = new int[2];
        g.getLocationInWindow(at);
        // The 800x500 picture is fitted and centred: a view 800 by 540 gives scale 1 and a 20 px
        // margin above, so base (100,100) is tapped at (at[0]+100, at[1]+120).
        float scale = Math.min(g.getWidth() / 800f, g.getHeight() / 500f);
        float wx = (float) (at[0] + (g.getWidth() - 800 * scale) / 2 + x * scale);
        float wy = (float) (at[1] + (g.getHeight() - 500 * scale) / 2 + y * scale);
        touch(MotionEvent.ACTION_DOWN, wx, wy);
        frames(1);
        touch(MotionEvent.ACTION_UP, wx, wy);
        frames(1);
    }

    private int phase() throws Exception {
        // phase is private in PhasedGameScene and read by reflection; its numbers are the game's
        // own.
        Field f = PhasedGameScene.class.getDeclaredField("phase");
        f.setAccessible(true);
        return f.getInt(game);
    }

    private void startServer() throws Exception {
        // Runs GameServer.java as a source file with this JVM's java, asking for port 0 so the
        // system picks a free one.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java", "0")
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line, with error output merged into the same
        // stream.
        String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Keeps the last run of digits: 'GameServer listening on 41234' becomes ' 41234', trimmed
        // to '41234', with no space left to strip.
        String port = first.replaceAll("\\D+", " ").trim().replaceAll(".* ", "");
        // Stored and saved so a restart keeps it, and set on the running game so it takes effect
        // now.
        game.setSettingString("server", "http://127.0.0.1:" + port);
        game.saveSettings();
        game.setServer("http://127.0.0.1:" + port);
        System.out.println("  (" + first + ")");
    }
}
