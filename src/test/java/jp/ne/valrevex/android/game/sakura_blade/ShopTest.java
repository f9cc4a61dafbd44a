package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ending.TitleScene;
import app.purchase.PurchaseScene;
import app.purchase.Scene;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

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

    private HttpServer server;
    private GameRun run;

    @Before
    public void toTitle() throws Exception {
        // A purchase first checks the connection to the game's server: the stand-in answers it.
        server = (HttpServer) Class.forName("GameServer").getMethod("start", int.class).invoke(null, 0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new process: the billing manager of an earlier test's game is gone.
        GameRegistry.setScene(null);
        run = new GameRun().toTitleMenu();
        run.game.setServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private PurchaseScene openShop() {
        run.tapText(StageTest.text("shop")).frames(5);
        Object title = GameRun.get(SakuraBladeGame.class, run.game, "starter");
        return (PurchaseScene) GameRun.get(TitleScene.class, title, "child");
    }

    /** Taps the shop's item in this row of its list, and lets the purchase flow answer. */
    private void buy(int row) {
        run.tap(400, 80 + row * 100 + 50).frames(5);
    }

    private static int shown(PurchaseScene shop) {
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
        assertEquals(List.of("sakura_blade_max_charge_level_n", "sakura_blade_special_no_damage",
                "sakura_blade_full_charge"), skus);
        assertEquals(3, ((SynchronizedList<?>) GameRun.get(PurchaseScene.class, shop, "items")).size());
    }

    @Test
    public void buyingEndsUnpaidWithTheErrorMessageAndNothingBought() {
        PurchaseScene shop = openShop();
        buy(0);
        assertEquals(4, shown(shop));
        assertEquals(StageTest.text("ERROR_CONNECTION") + "\n(Error code: 3, error message: No payment can be made here.)",
                GameRun.get(PurchaseScene.class, shop, "message"));
        assertFalse(run.game.getSettingBoolean("sfmava", false));
        // The message gives way to the list again.
        run.frames(200);
        assertEquals(1, shown(shop));
    }

    @Test
    public void aPaidPurchaseUnlocksItsOptionForTheNextStage() {
        BillingClient.recordPurchaseForTest("sakura_blade_full_charge");
        PurchaseScene shop = openShop();
        buy(2);
        assertEquals(3, shown(shop));
        assertEquals(StageTest.text("iap_bought").replace("$s", "\"sakura_blade_full_charge\""),
                GameRun.get(PurchaseScene.class, shop, "message"));
        assertTrue(run.game.getSettingBoolean("flcava", false));

        // Back on the title the option is offered; turned on, it is in force in the stage.
        run.frames(200).tap(30, 30).frames(2);
        String option = StageTest.text("option_flc") + ": ";
        run.tapText(option + StageTest.text("off"));
        assertTrue(run.widget(option + StageTest.text("on")) != null);
        StageTest.toStage(run);
        assertTrue(((Mine) run.game.getMine()).isFullChargeMode());
    }
}
