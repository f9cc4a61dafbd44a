/*
 * Wraps the Play billing client for in-app products and ties it to the running game. The
 * constructor builds the client with the given purchase-update listener and a setup listener, but
 * nothing connects until connect() is called. After that, connected turns true and the callback
 * runs on each successful setup, while any service disconnect clears the flag and reconnects at
 * once. purchase() waits for the game's connection check, looks up the one product's details and
 * launches the purchase flow, keeping the last failure text in lastError. restorePurchases()
 * queries owned in-app purchases, applies the product ids of completed ones to the game and
 * reports success through the listener.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.purchase.LinkListener;
import billing.AcknowledgeListener;
import billing.BillingResult;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.PurchaseTokenParams;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;
import util.Logger;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    private Activity activity;
    private BillingClient billingClient;
    private BillingClientStateListener setupListener;
    /**
     * Set by the setup listener on a successful connection and cleared on disconnect; read through
     * isConnected().
     */
    private boolean connected;

    private String[] productIds;
    private String[] restoredIds;

    /**
     * Reset to null at the start of each purchase() call, then set from a debug message when the
     * details lookup returns nothing or the flow fails to launch.
     */
    private String lastError;

    /**
     * The setup listener is kept in a field so the disconnect handler can pass the same object
     * back to startConnection.
     */
    public BillingManager(Activity activity, VoidCallback callback, PurchaseUpdateListener listener, String[] settingIds, String[] inAppProductIds, String[] restoredIds) {
        this.activity = activity;
        productIds = inAppProductIds;
        this.restoredIds = restoredIds;
        billingClient = BillingClient.newBuilder(activity).setListener(listener).enablePendingPurchases().build();
        setupListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    // A failed setup only logs: connected keeps its value, the callback does not
                    // run and no retry starts from here.
                    Logger.logError("onBillingSetupFinished: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                billingClient.startConnection(setupListener);
            }
        };
    }

    public void acknowledgePurchase(final Purchase purchase, final AcknowledgeListener listener) {
        // Only PURCHASED purchases not yet acknowledged are sent. For any other purchase the listener is
        // never called.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            PurchaseTokenParams params = PurchaseTokenParams.builder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, listener);
        }
    }

    /**
     * A null argument returns before anything is logged or saved. Otherwise the restored ids are
     * logged last to first, settings are saved, and only then is each purchased id set on the
     * game.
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

    /**
     * The token is passed through unchecked; success or failure is reported only through the
     * listener.
     */
    public void consumePurchase(String token, ConsumeListener listener) {
        ConsumeParams params = ConsumeParams.builder().setPurchaseToken(token).build();
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Only in-app product types are looked up, and the answer reaches the listener asynchronously.
     */
    public void querySkuDetails(SkuDetailsListener listener, List<String> skuList) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void purchase(final String productId) {
        SkuDetailsListener listener = new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> details) {
                // Only one id was requested, so the first returned detail is the product to buy. A
                // null or empty list means the flow never opens and the failure text goes to
                // lastError.
                if (details != null && details.size() != 0) {
                    SkuDetails skuDetails = details.get(0);
                    BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    BillingResult response = billingClient.launchBillingFlow(activity, params);
                    if (response.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        lastError = response.getDebugMessage();
                        Logger.logError("onSkuDetailsResponse(launchBillingFlow): " + billingResult.getResponseCode() + ": " + lastError);
                    }
                } else {
                    lastError = billingResult.getDebugMessage();
                    Logger.logError("onSkuDetailsResponse(list is null): " + billingResult.getResponseCode() + ": " + lastError);
                }
            }
        };

        // Cleared before the asynchronous check so a message from an earlier attempt cannot be
        // read as this attempt's result.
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
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                }
            });
        }
    }

    /**
     * Nothing happens, and the listener is never called, when no product ids were configured or
     * the query finds no purchases.
     */
    public void restorePurchases(final LinkListener listener) {
        if (productIds == null) return;
        final PhasedGameScene game = GameRegistry.getGame();
        game.checkConnection(new ResponseListener() {
            @Override
            public void onResponse(String message) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        if (!purchases.isEmpty()) {
                            final SynchronizedList<String> ids = new SynchronizedList<>();
                            for (Purchase e : purchases) {
                                // Pending and other unfinished purchases are skipped; each SKU of
                                // a completed purchase is added, duplicates included.
                                if (e.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                    continue;
                                }
                                for (String id : e.getSkus()) {
                                    ids.append(id);
                                }
                            }
                            int num = ids.size();
                            String[] sa = new String[num];
                            for (int i = 0; i < num; i++) {
                                sa[i] = ids.get(i);
                            }
                            // The array keeps the order in which purchases and their SKUs were
                            // returned. The purchases are applied first, then the game gets the
                            // "decide" event, then the listener receives the localized success
                            // text.
                            applyPurchases(sa);
                            game.onEvent("decide");
                            listener.onLink(GameRegistry.getOverlay().getStringByName("iap_restore_succeeded"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run before any billing call can succeed; the result arrives in the setup listener built
     * in the constructor.
     */
    public void connect() {
        if (billingClient != null) {
            billingClient.startConnection(setupListener);
        }
    }

}
