/*
 * Drives the game's shop under Robolectric. Each test starts a local server, reaches the title
 * menu and taps into the shop. It then reads the shop scene's private fields to check what it
 * lists and shows. Purchases go to the BillingClient shown here, which answers every billing call
 * by posting to the main looper, so each tap is followed by frames that let those answers arrive.
 * A test that wants a paid purchase records its SKU before buying; otherwise every flow ends with
 * code 3. openShop must run before buy or shown, since both act on the scene it opens.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ending.TitleScene;
import app.purchase.PurchaseScene;
import app.purchase.Scene;

import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.BillingManager;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The shop, opened from the title, against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Started anew for each test and stopped after it; the game is pointed at its port.
     */
    private HttpServer server;
    private GameRun run;

    @Before
    public void toTitle() throws Exception {
        // A purchase first checks the connection to the game's server: the stand-in answers it.
        server = (HttpServer) Class.forName("GameServer").getMethod("start", int.class).invoke(null, 0);
        // Robolectric then runs each AsyncTask's background work on the calling thread, so that
        // work has finished when the call that started it returns; it is set before the game is
        // built so the build's own tasks run this way too.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        run = new GameRun().toTitleMenu();
        // Port 0 is passed to start, and the port actually bound is read back here.
        run.game.setServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Taps Shop and waits five frames, then follows the game's starter field to the title scene
     * and that scene's child; the cast throws ClassCastException if the child is not the shop.
     */
    private PurchaseScene openShop() {
        run.tapText(StageTest.text("shop")).frames(5);
        Object title = GameRun.get(SakuraBladeGame.class, run.game, "starter");
        return (PurchaseScene) GameRun.get(TitleScene.class, title, "child");
    }

    /** Taps the buy button (the icon) of the item in this row of the list, and lets the purchase flow answer. */
    private void buy(int row) {
        // Rows start at y 80 and are 100 px tall, and the icon sits at x 40, 40 px into its row:
        // row 0 is tapped at (40, 120) and row 1 at (40, 220). The five frames let the purchase
        // answer posted to the main looper arrive.
        run.tap(40, 80 + row * 100 + 40).frames(5);
    }

    private static int shown(PurchaseScene shop) {
        // The shop's selectedIndex: in these tests 1 is the list, 3 follows a purchase made and 4
        // follows an error.
        return (Integer) GameRun.get(Scene.class, shop, "selectedIndex");
    }

    @Test
    public void theShopListsItsItems() {
        PurchaseScene shop = openShop();
        @SuppressWarnings("unchecked")
        SynchronizedList<SkuDetails> details = (SynchronizedList<SkuDetails>) GameRun.get(PurchaseScene.class, shop, "skuDetails");
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            skus.add(details.get(i).getSku());
        }
        assertEquals(List.of(GameConstants.achievementIds), skus);
        // items holds the six rows of the list; the scroll test taps row 5 as the last one.
        assertEquals(6, ((SynchronizedList<?>) GameRun.get(PurchaseScene.class, shop, "items")).size());
    }

    @Test
    public void buyingEndsUnpaidWithTheErrorMessageAndNothingBought() {
        PurchaseScene shop = openShop();
        // No SKU was recorded as paid, so the flow ends with BILLING_UNAVAILABLE, code 3, and its
        // debug message is appended to the connection error text.
        buy(0);
        assertEquals(4, shown(shop));
        assertEquals(StageTest.text("ERROR_CONNECTION") + "\n(Error code: 3, error message: No payment can be made here.)",
                GameRun.get(PurchaseScene.class, shop, "message"));
        assertFalse(run.game.getSettingBoolean("sfmava", false));
        // The message gives way to the list again.
        run.frames(200);
        assertEquals(1, shown(shop));

        // Back on the title and in the shop again: its purchase is answered in the new shop.
        run.tap(30, 30).frames(2);
        // openShop reads the title's child again, so the assertions below check the newly opened
        // shop, not the first one.
        shop = openShop();
        buy(0);
        assertEquals(4, shown(shop));
        run.frames(200);
        assertEquals(1, shown(shop));
    }

    @Test
    public void aPaidPurchaseUnlocksItsOptionForTheNextStage() {
        // The entry is removed by the first purchase flow for this SKU in any client; if no such
        // flow starts, it stays in the shared static list for later tests.
        BillingClient.recordPurchaseForTest("sakura_blade_full_charge");
        PurchaseScene shop = openShop();
        buy(1);
        // 3, not 4: the flow answered OK with one purchase, and the message quotes its SKU in
        // place of $s; flcava is then set.
        assertEquals(3, shown(shop));
        assertEquals(StageTest.text("iap_bought").replace("$s", "\"sakura_blade_full_charge\""),
                GameRun.get(PurchaseScene.class, shop, "message"));
        assertTrue(run.game.getSettingBoolean("flcava", false));

        // Back on the title the option is offered; turned on, it is in force in the stage.
        run.frames(200).tap(30, 30).frames(2);
        // The option's label reads "name: off" and turns to "name: on" once tapped.
        String option = StageTest.text("option_flc") + ": ";
        run.tapText(option + StageTest.text("off"));
        assertTrue(run.widget(option + StageTest.text("on")) != null);
        StageTest.toStage(run);
        assertTrue(((Mine) run.game.getMine()).isFullChargeMode());
    }

    @Test
    public void aPaidDonationIsConsumedAndThankedForAndUnlocksNothing() {
        BillingClient.recordPurchaseForTest("sakura_blade_donation_high");
        PurchaseScene shop = openShop();
        // The list scrolls as a row is dragged, here up to its end: the last row moves up by its overflow.
        run.touch(MotionEvent.ACTION_DOWN, 400, 390);
        // Each touch is followed by a frame so the shop handles down, move and up in turn; the
        // drag moves 300 px up.
        run.frames(1);
        run.touch(MotionEvent.ACTION_MOVE, 400, 90);
        run.frames(1);
        run.touch(MotionEvent.ACTION_UP, 400, 90);
        run.frames(1);
        // Row 5's icon would be at y 80 + 500 + 40 = 620; the overflow is 6 * 100 - 320 + 12 =
        // 292, so after the scroll it is tapped at y 328.
        run.tap(40, 80 + 5 * 100 + 40 - (6 * 100 - 320 + 12)).frames(5);
        // 3 again: the purchase went through before it was consumed.
        assertEquals(3, shown(shop));
        assertEquals(StageTest.text("thank_you"), GameRun.get(PurchaseScene.class, shop, "message"));
        // A donation sets none of the other options.
        for (String option : GameConstants.otherIds) {
            assertFalse(run.game.getSettingBoolean(option, false));
        }
        // Consumed: the player owns nothing.
        BillingClient client = (BillingClient) GameRun.get(BillingManager.class, GameRegistry.getBillingManager(), "billingClient");
        List<Purchase> owned = new ArrayList<>();
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> owned.addAll(purchases));
        // One frame runs the posted answer, filling owned before it is checked.
        run.frames(1);
        assertEquals(0, owned.size());
    }
}
