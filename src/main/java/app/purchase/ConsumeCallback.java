/*
 * Receives the result of consuming a purchase that AcknowledgeCallback passed on, and reaches the
 * scene and purchase through that owner. On success it completes the purchase in the scene and
 * shows the thank-you state 3.
 */
package app.purchase;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import billing.BillingResult;

import billing.ConsumeListener;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import util.Logger;

class ConsumeCallback implements ConsumeListener {

  final AcknowledgeCallback owner;

  ConsumeCallback(AcknowledgeCallback callback) {
    owner = callback;
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult,
      String outToken) {
    int itemIndex;
    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
      owner.scene.onPurchased(owner.purchase);
      itemIndex = 3; // thank you.
    }
    else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
      // Payment Cancelled.
      owner.scene.deselectItem(1);
      // Cancelling goes straight to the product list and returns, so the shared deselectItem call
      // at the end is skipped.
      return;
    }
    else if (billingResult.getResponseCode()
        == BillingResponseCode.ITEM_ALREADY_OWNED) {
      owner.scene.message = GameRegistry.getOverlay().getStringByName("iap_already_bought");
      itemIndex = 5; // bought.
    }
    else {
      // Other codes are logged and shown as a connection error with the code and debug text, in
      // state 4.
      Logger.logError("consumePurchase: " + billingResult.getResponseCode() + ": "
          + billingResult.getDebugMessage());
      owner.scene.message = GameRegistry.getOverlay().getStringByName("ERROR_CONNECTION")
          + "\n(Error code: " + billingResult.getResponseCode()
          + ", error message: " + billingResult.getDebugMessage() + ")";
      itemIndex = 4; // error.
    }
    owner.scene.deselectItem(itemIndex); // ok or error.
  }
}
