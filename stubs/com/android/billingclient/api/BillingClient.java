// Stand-in for Play Billing's BillingClient: answers unpaid. It connects, lists the queried SKUs, ends every purchase flow unpaid (billing unavailable), and owns nothing, unless a test's own call has paid for a SKU (owned until consumed); every answer comes later on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import billing.AcknowledgeListener;
import billing.BillingResult;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.PurchaseTokenParams;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    /** SKUs a test has paid for, each for its next purchase flow. */
    private static final List<String> paidSkus = new ArrayList<>();

    /** What the purchase flows of this client have bought. */
    private final List<Purchase> purchases = new ArrayList<>();

    private final PurchaseUpdateListener purchaseUpdateListener;

    private BillingClient(PurchaseUpdateListener purchaseUpdateListener) {
        this.purchaseUpdateListener = purchaseUpdateListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the next purchase flow of this SKU, in any client, ends paid. Nothing else in
     * this stand-in ever makes a purchase.
     */
    public static void recordPurchaseForTest(String sku) {
        synchronized (paidSkus) {
            paidSkus.add(sku);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always answers OK; the library's connection to the Play service can fail or
                // drop, and this stub never reports a disconnect.
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * The flow starts, and ends without payment: the listener hears BILLING_UNAVAILABLE. A SKU that
     * a test has paid for is bought instead, and the listener hears it purchased.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen is shown, unlike the library.
        final boolean paid;
        synchronized (paidSkus) {
            paid = paidSkus.remove(params.getSkuDetails().getSku());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    Purchase purchase = new Purchase(params.getSkuDetails().getSku());
                    purchases.add(purchase);
                    purchaseUpdateListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                            java.util.Collections.singletonList(purchase));
                } else {
                    purchaseUpdateListener.onPurchasesUpdated(
                            result(BillingResponseCode.BILLING_UNAVAILABLE, "No payment can be made here."), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // The SKU type is ignored; every purchase made is returned.
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
            }
        });
    }

    public void acknowledgePurchase(PurchaseTokenParams params, final AcknowledgeListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Answers OK without marking the purchase, so its isAcknowledged stays false,
                // unlike the library.
                listener.onAcknowledgeResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // A consumed purchase is owned no more, and can be bought again.
                purchases.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
                listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
            }
        });
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {

        private PurchaseUpdateListener listener;

        private Builder() {
        }

        public Builder setListener(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks; the library's build throws when no listener is set or pending
         * purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
