// Stand-in for Play Billing's PurchasesResponseListener: the answer of BillingClient.queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

import billing.BillingResult;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
