/*
 * Handles the billing library's answer to acknowledging one purchase for a PurchaseScene.
 * Consumable products are passed on to ConsumeCallback, and other products are finished in the
 * scene itself. The result is reported by writing the scene's message and switching its state with
 * deselectItem: 3 thank you, 1 product list, 5 already bought, 4 error.
 */
package app.purchase;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import billing.BillingResult;
import com.android.billingclient.api.Purchase;

import billing.AcknowledgeListener;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import util.Logger;

class AcknowledgeCallback implements AcknowledgeListener {

  /**
   * The scene and the purchase are kept so that ConsumeCallback can reach both through this
   * object.
   */
  final PurchaseScene scene;
  final Purchase purchase;

  AcknowledgeCallback(
      PurchaseScene ps, Purchase purchase) {
    scene = ps;
    this.purchase = purchase;
  }

  @Override
  public void onAcknowledgeResponse(BillingResult billingResult) {
    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
      //Purchase acknowledged.
      if (scene.consumables != null) {
        // Finds the purchased SKU's position in skuIds, because consumables is a parallel array
        // indexed the same way.
        for (int i = scene.skuIds.length - 1; 0 <= i; i--) {
          for (String sku : purchase.getSkus()) {
            if (sku.equals(scene.skuIds[i])) {
              if (scene.consumables[i]) {
                //consume
                scene.billing.consumePurchase(
                    purchase.getPurchaseToken(), new ConsumeCallback(this));
              }
              else {
                //thank you
                scene.onPurchased(purchase);
                scene.deselectItem(3);
              }
              break;
            }
          }
        }
      }
    }
    else if (billingResult.getResponseCode()
        == BillingResponseCode.USER_CANCELED) {
      //Payment Cancelled.
      scene.deselectItem(1);
    }
    else {
      // An item the account already owns shows state 5; any other code is logged and shown in
      // state 4 with its number and debug text.
      int itemIndex;
      if (billingResult.getResponseCode()
          == BillingResponseCode.ITEM_ALREADY_OWNED) {
        scene.message = GameRegistry.getOverlay().getStringByName("iap_already_bought");
        itemIndex = 5;
      }
      else {
        Logger.logError("acknowledgePurchase: " + billingResult.getResponseCode() + ": "
            + billingResult.getDebugMessage());
        scene.message = GameRegistry.getOverlay().getStringByName("ERROR_CONNECTION")
            + "\n(Error code: " + billingResult.getResponseCode()
            + ", error message: " + billingResult.getDebugMessage() + ")";
        itemIndex = 4;
      }
      scene.deselectItem(itemIndex); // error.
    }
  }
}
