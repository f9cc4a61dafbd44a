// Stand-in for Play Billing's SkuDetails: details built from the SKU id alone (title = id, no description, no price).
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        // Empty; the library gives a formatted price.
        return "";
    }
}
