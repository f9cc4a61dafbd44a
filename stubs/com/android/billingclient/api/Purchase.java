// Stand-in for Play Billing's Purchase: a purchased SKU; made only by a purchase flow a test has paid for (BillingClient.recordPurchaseForTest).
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final ArrayList<String> skus = new ArrayList<>();
    private final String purchaseToken;

    Purchase(String sku) {
        skus.add(sku);
        purchaseToken = "test-token-" + sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        // Always false, even after acknowledgePurchase, where the library reports true.
        return false;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }
}
