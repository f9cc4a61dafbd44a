/*
 * Tests the title menu and every screen it leads to, driven by taps through GameRun. State is
 * checked through public getters and private fields read by reflection. Phases run 0 title, 1
 * briefing, 2 stage, 3 result and 4 ending, as the waits below use them. Tests that need a second
 * start save their settings and destroy the activity before building a new GameRun. Network-backed
 * screens use a loopback server and a synchronous AsyncTask executor.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;

import app.ending.TitleScene;
import app.purchase.RankingScreen;
import app.purchase.Scene;
import app.purchase.SceneManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.RequestReviewDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The title menu and the screens it opens, each reached as a player reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    private static String text(String name) {
        return GameRegistry.getOverlay().getStringByName(name);
    }

    /** The title's back button, top left. */
    private static void back(GameRun run) {
        // Two extra frames let the title come back before the next lookup.
        run.tap(30, 30).frames(2);
    }

    /**
     * Start, the briefing's Start, and the stage cleared as the player's hits clear it: their score
     * added and every enemy down (a boss after its intro is skipped). Ends on the result menu.
     */
    private static void clearStage(GameRun run, int score) {
        run.tapText(text("start")).untilPhase(1, 10);
        run.frames(5).tapText(text("start")).untilPhase(2, 10).frames(5);
        // A boss stage opens with an intro that the Skip widget ends.
        if (run.game.getBoss() != null) {
            run.tapText(text("skip"));
        }
        run.game.addProgress(score);
        // Kills the enemies every frame, failing after 600 frames still in the stage. Leaving
        // phase 2 must lead to the result, phase 3.
        for (int i = 0; run.phase() == 2; i++) {
            assertTrue("stage still running", i < 600);
            run.game.killEnemies();
            run.frames(1);
        }
        assertEquals(3, run.phase());
        run.frames(60);
    }

    /** The scene on top of the game's scenes. */
    @SuppressWarnings("unchecked")
    private static Scene topScene(GameRun run) {
        // Scenes are stacked on the event manager's SceneManager, and the last one is the top. An
        // empty stack throws here.
        List<Scene> scenes = (List<Scene>) GameRun.get(SceneManager.class, run.game.getEventManager(), "scenes");
        return scenes.get(scenes.size() - 1);
    }

    @Test
    public void startLeadsThroughTheBriefingToTheStage() {
        GameRun run = new GameRun().toTitleMenu();
        run.tapText(text("start")).untilPhase(1, 10);
        // Back from the briefing returns to the title, and Start works again afterwards.
        run.frames(5).tapText(text("back")).untilPhase(0, 10);
        run.frames(2).tapText(text("start")).untilPhase(1, 10);
        run.frames(5).tapText(text("start")).untilPhase(2, 10);
        // Stage index 0 is the first stage.
        assertEquals(0, run.game.getStage());
    }

    @Test
    public void theTitlesChoicesOfStageDifficultyCharacterAndHandCarryIntoTheStage() {
        GameRun run = new GameRun().toTitleMenu();
        // On a fresh install only the first stage is open; clearing it opens the second.
        run.tap(760, 200);
        assertEquals(0, run.game.getStage());
        StageTest.toStage(run);
        // Taps the nearest enemy every eight frames, at most 500 times, until the stage ends.
        for (int i = 0; i < 500 && run.phase() == 2; i++) {
            StageTest.tapNearestEnemy(run);
            run.frames(8);
        }
        run.frames(60).tapText(text("to_title")).untilPhase(0, 10).frames(2);
        // The first clear brings the recommendation of the other games over the title; Next closes it.
        run.tapText(text("next")).frames(2);
        assertNull(run.widget(text("next")));
        run.tap(760, 200);
        // The same tap now moves to index 1, opened by the clear.
        assertEquals(1, run.game.getStage());

        run.tapText(run.game.getDifficultyLabel(2)).tap(550, 250).tapText(text("dominant_hand_left"));
        assertTrue(run.game.isDominantHandLeft());
        run.tapText(text("start")).untilPhase(1, 10);
        run.frames(5).tapText(text("start")).untilPhase(2, 10);
        // Index 1 plays the stage whose info class is named Stage2Info.
        assertEquals("Stage2Info", run.game.getStageInfo().getClass().getSimpleName());
        assertEquals(2, run.game.getDifficulty());
        assertEquals(1, GameRun.get(Mine.class, run.game.getMine(), "mineNumber"));
        // Left-handed, the charge button is at the bottom right.
        assertTrue(((Widget2) GameRun.get(SakuraBladeGame.class, run.game, "chargeButton1")).getX() > 400);
    }

    @Test
    public void onceEveryStageIsClearedTheTitleChoosesTheSpecialAttacks() {
        GameRun run = new GameRun();
        // Marks stages 1 to 44 cleared and saves them, as if every stage had been won.
        for (int stage = 1; stage <= 44; stage++) {
            run.game.setSettingBoolean("stage" + stage + "_cleared", true);
        }
        run.game.saveSettings();
        run.controller.pause().stop().destroy();

        // Over the title, the recommendation of the other games that cleared stages bring.
        run = new GameRun().toTitleMenu().tapText(text("next"));
        int attack = run.game.getSpecialAttacks()[1];
        run.tapText("1: " + text("special_attack_" + attack));
        // Each tap moves to the next attack and wraps after 7: for example 3 becomes 4, and 7
        // becomes 1.
        int chosen = attack % 7 + 1;
        assertEquals(chosen, run.game.getSpecialAttacks()[1]);
        assertNotNull(run.widget("1: " + text("special_attack_" + chosen)));
        StageTest.toStage(run);
        // The choice reaches the stage's Mine, not only the title's label.
        assertEquals(chosen, ((int[]) GameRun.get(Mine.class, run.game.getMine(), "specialAttacks"))[1]);
    }

    @Test
    public void settingsChosenInTheTitleLastAfterARestart() {
        GameRun run = new GameRun().toTitleMenu();
        assertTrue(leaves(run).size() > 0);
        run.tapText(text("settings")).frames(2);
        // Turns off sound, music and the petal effect, and switches to Japanese.
        run.tapText(text("sound")).tapText(text("bgm")).tapText(text("disable_sakura_effect")).tapText(text("lang_ja"));
        back(run);
        run.controller.pause().stop().destroy();

        // The tutorial is not shown again, so Start is reachable right after loading.
        GameRun again = new GameRun().frames(360);
        assertEquals("ja", text("lang"));
        assertNotNull(again.widget(text("start")));
        assertFalse(again.game.getSoundPlayer().isEnabled());
        assertFalse(again.game.getBgmPlayer().isEnabled());
        assertFalse(again.game.isSakuraEffectEnabled());
        // With the petal effect off, the title has no falling leaves.
        assertEquals(0, leaves(again).size());
    }

    /** The title's falling leaves. */
    private static SynchronizedList<?> leaves(GameRun run) {
        return (SynchronizedList<?>) GameRun.get(TitleScene.class, topScene(run), "leaves");
    }

    @Test
    public void eachScreenOpensFromTheTitleAndItsBackButtonReturns() throws IOException {
        GameRun run = new GameRun().toTitleMenu();
        // Each pair is a title button and a widget shown only on the screen it opens.
        String[][] screens = {{text("help"), text("faq")}, {text("shop"), text("information")},
                {text("save") + "/" + text("load"), text("reset_all_data")}};
        for (String[] screen : screens) {
            run.tapText(screen[0]).frames(2);
            assertNotNull(screen[0], run.widget(screen[1]));
            assertNull(run.widget(text("start")));
            back(run);
            assertNull(run.widget(screen[1]));
            assertNotNull(run.widget(text("start")));
        }

        // The tutorial closes with its own Next buttons.
        run.tapText(text("tutorial")).tapText(text("next")).tapText(text("next")).tapText(text("next")).frames(2);
        assertNull(run.widget(text("next")));
        assertNotNull(run.widget(text("settings")));

        // Other games: once the connection test answers, the list opens outside, over the title.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers any path with status 200 and the body "1".
        server.createContext("/", exchange -> {
            byte[] body = "1".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            run.game.setServer("http://127.0.0.1:" + server.getAddress().getPort());
            // Runs the connection check on the calling thread, so it completes during the tap,
            // before the server stops in the finally block.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            run.tapText(text("other_games"));
        } finally {
            server.stop(0);
        }
        Intent list = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, list.getAction());
        assertEquals(run.game.getGameListUrl(), list.getDataString());
        // The list opens outside the game, and the game stays on the title.
        assertEquals(0, run.phase());
        assertNotNull(run.widget(text("start")));
    }

    @Test
    public void theResultMenuSharesTheResult() {
        GameRun run = new GameRun().toTitleMenu();
        clearStage(run, 2);
        run.tapText(text("share"));
        Intent chooser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text starts with the game's share string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(run.game.getShareString()));
    }

    @Test
    public void theReviewRequestComesEveryFifthLaunchUntilAnswered() {
        // A first launch opens no review request.
        GameRun run = new GameRun().frames(2);
        assertNull(shadowOf(run.activity).getNextStartedActivity());
        run = relaunchAs(run, 5);
        Intent request = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(RequestReviewDialogActivity.class.getName(), request.getComponent().getClassName());
        RequestReviewDialogActivity dialog = Robolectric.buildActivity(RequestReviewDialogActivity.class, request).setup().get();
        ((Button) GameRun.get(RequestReviewDialogActivity.class, dialog, "reviewButton")).performClick();
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(run.game.getDownloadUrl(), store.getDataString());
        // Answered, it is not asked again on the next fifth launch.
        run = relaunchAs(run, 10);
        assertNull(shadowOf(run.activity).getNextStartedActivity());
    }

    /** The app started again as its nth launch. */
    private static GameRun relaunchAs(GameRun run, int launch) {
        // Stores launch − 1, so the new start is the nth. For example, 5 is stored as 4.
        run.game.setSettingInt("run_count", launch - 1);
        run.game.saveSettings();
        run.controller.pause().stop().destroy();
        return new GameRun().frames(2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void endingRunsToItsEndAndReturnsToTheTitle() {
        GameRun run = new GameRun().toTitleMenu();
        // The last stage, through the game's own setter rather than by clearing the 43 before it.
        run.game.setStage(43);
        clearStage(run, 1);
        run.tapText(text("ending")).untilPhase(4, 10);

        Scene ending = topScene(run);
        // Drawn as the screen draws it: the landscape and the credits light much of it, not just Skip.
        Bitmap bitmap = Bitmap.createBitmap(run.game.getWidth(), run.game.getHeight(), Bitmap.Config.ARGB_8888);
        int mostLit = 0;
        // Draws every 250th frame and samples every tenth pixel in both directions. A sample
        // counts as lit when its colour, ignoring alpha, is not black. On a 1000x1000 view that is
        // 10,000 samples, and 900 lit ones give 9 %. The loop fails after 10,000 frames without
        // the reset button.
        for (int i = 0; run.widget(text("reset")) == null; i++) {
            assertTrue("ending still running", i < 10000);
            run.frames(1);
            if (i % 250 == 0) {
                run.game.draw(new Canvas(bitmap));
                int lit = 0;
                for (int y = 0; y < bitmap.getHeight(); y += 10) {
                    for (int x = 0; x < bitmap.getWidth(); x += 10) {
                        lit += (bitmap.getPixel(x, y) & 0xffffff) != 0 ? 1 : 0;
                    }
                }
                mostLit = Math.max(mostLit, lit * 100 / ((bitmap.getHeight() / 10) * (bitmap.getWidth() / 10)));
            }
        }
        // More than 8 % lit at the brightest sample shows more was drawn than the Skip button.
        assertTrue("lit " + mostLit + "%", mostLit > 8);
        // The reset button fades in, then takes the player back.
        run.frames(60).tapText(text("reset")).untilPhase(0, 10).frames(2);
        // Returning to the title disposes of the ending scene.
        assertTrue(ending.isDisposed());
        assertNotNull(run.widget(text("start")));
    }

    @Test
    public void recordsPanelShowsTheStoredRecordsBestFirst() {
        GameRun run = new GameRun().toTitleMenu();
        // Two clears, scoring 3 and then 1, so the best-first order differs from the play order.
        clearStage(run, 3);
        run.tapText(text("to_title")).untilPhase(0, 10).frames(2);
        clearStage(run, 1);
        run.tapText(text("to_title")).untilPhase(0, 10).frames(2);

        // 40 frames let the panel appear before its rows are read.
        run.tapText(text("record")).frames(40);
        Object starter = GameRun.get(SakuraBladeGame.class, run.game, "starter");
        // The panel is the child of the title scene held in the game's starter field.
        RankingScreen panel = (RankingScreen) GameRun.get(TitleScene.class, starter, "child");
        @SuppressWarnings("unchecked")
        SynchronizedList<TextSprite> rows = (SynchronizedList<TextSprite>) GameRun.get(RankingScreen.class, panel, "rows");
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            cells.add((String) GameRun.get(TextSprite.class, rows.get(i), "text"));
        }
        // Rank, score, time and date a row; the higher score first, then empty rows.
        assertEquals(List.of("1", "3"), cells.subList(0, 2));
        assertTrue(cells.get(2), cells.get(2).matches("\\d+'\\d\\d''\\d\\d"));
        assertFalse(cells.get(3).equals("----"));
        assertEquals(List.of("2", "1"), cells.subList(4, 6));
        assertEquals(List.of("--", "--", "--'--''--", "----"), cells.subList(8, 12));

        back(run);
        // Back closes the panel and disposes of it.
        assertTrue(panel.isDisposed());
        assertNotNull(run.widget(text("start")));
    }
}
