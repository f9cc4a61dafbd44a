/*
 * Tests the online features end to end against an HTTP server on a free loopback port, started
 * before and stopped after each test. Each test points the game at that server with setServer and
 * reaches the feature through the title as a player does. Activities the game starts are taken as
 * intents and built by Robolectric with them. Clicks whose work runs on a worker thread are
 * awaited by polling the screen's message while idling the main looper.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;
import jp.ne.valrevex.util.andr_applet.game.ScoreFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Score ranking, cloud save/load and the connection check, against the server stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // stubs/server/GameServer.java is in the unnamed package, so it is reached by name.
        server = (HttpServer) Class.forName("GameServer").getMethod("start", int.class).invoke(null, 0);
    }

    @After
    public void stopServer() {
        // Stops with no grace delay.
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String text(String name) {
        return GameRegistry.getOverlay().getStringByName(name);
    }

    /** The stage cleared with this score, as in SceneTest; ends on the result menu. */
    private static void clearStage(GameRun run, int score) {
        run.tapText(text("start")).untilPhase(1, 10);
        run.frames(5).tapText(text("start")).untilPhase(2, 10).frames(5);
        run.game.addProgress(score);
        for (int i = 0; run.phase() == 2; i++) {
            assertTrue("stage still running", i < 600);
            run.game.killEnemies();
            run.frames(1);
        }
        run.frames(60);
    }

    /** The activity the game started last, built as Android builds it. */
    private static <T extends Activity> T started(GameRun run, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is read
        // only once.
        Intent intent = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the game's own intent gives the screen the extras the game sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses the button and waits for its worker thread to change the message. */
    private static String press(Object button, TextView message) throws InterruptedException {
        String before = message.getText().toString();
        ((Button) button).performClick();
        // Polls at most 200 × 25 ms = 5 s. If the text never changes, the old text is returned and
        // the caller's assertion shows it.
        for (int i = 0; i < 200 && message.getText().toString().equals(before); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message.getText().toString();
    }

    /** Clears stage 1 with the score, sends it with the name and an empty password, and returns the score screen. */
    private static ScoreFrameActivity sendScore(GameRun run, int score, String name) throws InterruptedException {
        // A fresh stage is cleared per send, so every score is a separate result.
        clearStage(run, score);
        run.tapText(text("send_score"));
        ScoreFrameActivity frame = started(run, ScoreFrameActivity.class);
        ((EditText) GameRun.get(ScoreFrameActivity.class, frame, "nameField")).setText(name);
        ((EditText) GameRun.get(ScoreFrameActivity.class, frame, "passwordField")).setText("");
        // Waits for the status text to change after the submit.
        press(GameRun.get(ScoreFrameActivity.class, frame, "submitButton"), status(frame));
        // Returning to the title leaves the run ready for the next sendScore.
        run.tapText(text("to_title")).untilPhase(0, 10).frames(2);
        return frame;
    }

    private static TextView status(ScoreFrameActivity frame) {
        return (TextView) GameRun.get(ScoreFrameActivity.class, frame, "statusText");
    }

    private static String shown(ScoreFrameActivity frame) {
        return status(frame).getText().toString();
    }

    @Test
    public void sentScoresShowTheRankTheServerGives() throws InterruptedException {
        GameRun run = new GameRun().toTitleMenu();
        run.game.setServer(url());
        String first = text("rank_first");

        // An empty name is refused before anything is sent.
        assertEquals(text("name_empty_error"), shown(sendScore(run, 2, "")));
        // The first score, 2, is alone on the server and so is first.
        assertEquals(first, shown(sendScore(run, 2, "taro")));
        // Score 1 ranks below the stored 2. This message is compared as literal English rather
        // than read from the strings.
        assertEquals("You are in 2nd place!", shown(sendScore(run, 1, "jiro")));
        // A second, higher score takes first place, and the ranking page opens at that rank.
        ScoreFrameActivity frame = sendScore(run, 3, "saburo");
        assertEquals(first, shown(frame));
        ((Button) GameRun.get(ScoreFrameActivity.class, frame, "rankingButton")).performClick();
        Intent page = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith(url()));
        // The ranking page's address is on the same server and names rank 1 at its end.
        assertTrue(page.getDataString(), page.getDataString().endsWith("rank=1"));
    }

    @Test
    public void dataSavedThenResetComesBackOnLoad() throws InterruptedException {
        GameRun run = new GameRun().toTitleMenu();
        run.game.setServer(url());
        // The Sound toggle turns sound off, and the tap at (30, 30) is the back button.
        run.tapText(text("settings")).frames(2).tapText(text("sound"));
        run.tap(30, 30).frames(2);
        assertFalse(run.game.getSettingBoolean("isSoundEnabled", true));

        // The title button's label is the two strings joined with "/".
        run.tapText(text("save") + "/" + text("load")).frames(2).tapText(text("save"));
        SaveLoadDialogActivity save = started(run, SaveLoadDialogActivity.class);
        ((EditText) GameRun.get(SaveLoadDialogActivity.class, save, "userIdInput")).setText("hanako");
        // In the save dialog, the login button sends the current data under the user id typed
        // above.
        press(GameRun.get(SaveLoadDialogActivity.class, save, "loginButton"),
                (TextView) GameRun.get(SaveLoadDialogActivity.class, save, "messageView"));

        run.tapText(text("reset_all_data"));
        // Idling lets the confirmation dialog show before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.frames(2);
        // After the reset, the sound setting reads its default of true again.
        assertTrue(run.game.getSettingBoolean("isSoundEnabled", true));
        // All data gone, the tutorial comes again, as on a fresh install.
        run.tapText(text("next")).tapText(text("next")).tapText(text("next"));

        run.tapText(text("save") + "/" + text("load")).frames(2).tapText(text("load"));
        SaveLoadDialogActivity load = started(run, SaveLoadDialogActivity.class);
        ((EditText) GameRun.get(SaveLoadDialogActivity.class, load, "userIdInput")).setText("hanako");
        ((Button) GameRun.get(SaveLoadDialogActivity.class, load, "loginButton")).performClick();
        // The load dialog finishes itself once the data is in, so that is what the wait polls.
        for (int i = 0; i < 200 && !load.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        run.frames(2);
        assertFalse(run.game.getSettingBoolean("isSoundEnabled", true));
        // The loaded setting reaches the sound player too, not only the stored settings.
        assertFalse(run.game.getSoundPlayer().isEnabled());
        // A reply cut short is no data: the settings stay.
        run.game.loadSettingsJson("{\"isSoundEnabled\": tr");
        assertFalse(run.game.getSettingBoolean("isSoundEnabled", true));
    }

    @Test
    public void theErrorReportSharesTheLoggedErrors() {
        GameRun run = new GameRun().toTitleMenu();
        run.game.setServer(url());
        // Runs the AsyncTask work on the calling thread, so it completes within the tap's frames.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        run.game.logError(new IllegalStateException("frame failed"));
        run.tapText(text("help")).frames(2).tapText(text("error_report"));
        // The started intent is a chooser; the SEND intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(run.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: frame failed"));
    }

    @Test
    public void helpLinkWithNoServerShowsTheConnectionError() throws Exception {
        GameRun run = new GameRun().toTitleMenu();
        int closedPort;
        // A port bound and then closed is free, so connections to it are normally refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        run.game.setServer("http://127.0.0.1:" + closedPort);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        run.tapText(text("help")).frames(2).tapText(text("faq"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text("TITLE_ERROR_INTERNET_CONNECTION"), shadowOf(alert).getTitle().toString());
        assertEquals(text("ERROR_INTERNET_CONNECTION"), shadowOf(alert).getMessage().toString());
        // The error dialog is shown in place of opening the page.
        assertNull(shadowOf(run.activity).getNextStartedActivity());
    }
}
