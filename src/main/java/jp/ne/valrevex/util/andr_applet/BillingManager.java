package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.purchase.LinkListener;
import util.Logger;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a BillingClient for in-app products. connected turns true only after connect() and a
 * successful setup callback.
 */
public class BillingManager {
    private Activity activity;
    private BillingClient billingClient;
    private g1.c_2 setupListener;
    private boolean connected;

    private String[] productIds;
    private String[] restoredIds;

    private String lastError;

    public BillingManager(Activity activity, VoidCallback callback, g1.h_2 listener, String[] settingIds, String[] inAppProductIds, String[] restoredIds) {
        this.activity = activity;
        productIds = inAppProductIds;
        this.restoredIds = restoredIds;
        billingClient = BillingClient.newBuilder(activity).c(listener).b().a();
        setupListener = new g1.c_2() {
            @Override
            public void a(BillingResult billingResult) {
                // A successful setup sets connected and runs the callback. A failure is only
                // logged, so connected stays false and the callback never runs.
                if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    Logger.logError("onBillingSetupFinished: " + billingResult.a());
                }
            }

            @Override
            public void b() {
                // On disconnect, clears the flag and starts a new connection attempt with the same
                // setup listener.
                connected = false;
                billingClient.g(setupListener);
            }
        };
    }

    public void acknowledgePurchase(final Purchase purchase, final g1.b_2 listener) {
        // Only PURCHASED purchases with f() false are sent. For any other purchase the listener is
        // never called.
        if (purchase.b() == Purchase.PurchaseState.PURCHASED && !purchase.f()) {
            g1.a_2 params = g1.a_2.b().b(purchase.c()).a();
            billingClient.a(params, listener);
        }
    }

    /**
     * A null array does nothing. Restored ids are logged and settings saved before each purchased
     * id is applied.
     */
    public void applyPurchases(String[] purchasedIds) {
        if (purchasedIds == null) return;

        WidgetManager game = GameRegistry.getGame();
        if (restoredIds != null) {
            for (int i = restoredIds.length - 1; i >= 0; i--) {
                game.logSettingsEvent(restoredIds[i]);
            }
        }
        game.saveSettings();
        for (int i = 0; i < purchasedIds.length; i++) {
            game.setPurchase(purchasedIds[i]);
        }
    }

    public void consumePurchase(String token, g1.e_2 listener) {
        g1.d_2 params = g1.d_2.b().b(token).a();
        billingClient.b(params, listener);
    }

    public void querySkuDetails(g1.i_2 listener, List<String> skuList) {
        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.f(params.a(), listener);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Clears lastError, checks the connection, then queries details for this one product. The
     * billing flow launches with the first result.
     */
    public void purchase(final String productId) {
        g1.i_2 listener = new g1.i_2() {
            @Override
            public void a(BillingResult billingResult, List<SkuDetails> details) {
                // Failures are only logged and stored in lastError. No callback reports them to
                // the caller.
                if (details != null && details.size() != 0) {
                    SkuDetails skuDetails = details.get(0);
                    BillingFlowParams params = BillingFlowParams.b().setSkuDetails(skuDetails).a();
                    BillingResult response = billingClient.launchBillingFlow(activity, params);
                    if (response.b() != BillingClient.BillingResponseCode.OK) {
                        lastError = response.a();
                        Logger.logError("onSkuDetailsResponse(launchBillingFlow): " + billingResult.b() + ": " + lastError);
                    }
                } else {
                    lastError = billingResult.a();
                    Logger.logError("onSkuDetailsResponse(list is null): " + billingResult.b() + ": " + lastError);
                }
            }
        };

        lastError = null;
        GameRegistry.getGame().checkConnection(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.add(productId);
                querySkuDetails(listener, skuList);
            }
        });
    }

    public void refreshPurchases() {
        if (billingClient != null) {
            billingClient.e(BillingClient.SkuType.INAPP, new g1.g_2() {
                @Override
                public void a(BillingResult billingResult, List<Purchase> list) {
                }
            });
        }
    }

    public void restorePurchases(final LinkListener listener) {
        // Does nothing when no product ids were configured.
        if (productIds == null) return;
        final PhasedGameScene game = GameRegistry.getGame();
        game.checkConnection(new ResponseListener() {
            @Override
            public void onResponse(String message) {
                billingClient.e(BillingClient.SkuType.INAPP, new g1.g_2() {
                    @Override
                    public void a(BillingResult result, List<Purchase> purchases) {
                        // An empty list produces no listener call. A non-empty list reports
                        // success even when every entry was skipped as not PURCHASED.
                        if (!purchases.isEmpty()) {
                            final SynchronizedList<String> ids = new SynchronizedList<>();
                            for (Purchase e : purchases) {
                                if (e.b() != Purchase.PurchaseState.PURCHASED) {
                                    continue;
                                }
                                // One purchase can carry several ids, and all of them are
                                // collected.
                                for (String id : e.e()) {
                                    ids.append(id);
                                }
                            }
                            int num = ids.size();
                            String[] sa = new String[num];
                            for (int i = 0; i < num; i++) {
                                sa[i] = ids.get(i);
                            }
                            applyPurchases(sa);
                            game.onEvent("decide");
                            listener.onLink(GameRegistry.getOverlay().translate("iap_restore_succeeded"));
                        }
                    }
                });
            }
        });
    }

    public void connect() {
        if (billingClient != null) {
            // Completes asynchronously. isConnected stays false until the setup callback reports
            // OK.
            billingClient.g(setupListener);
        }
    }

}
