// Stand-in for Play Billing's BillingClientStateListener: the end of BillingClient.startConnection.
package com.android.billingclient.api;

import billing.BillingResult;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
