package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Listener for the purchases updated by a billing flow.
 */
public interface PurchaseUpdateListener {

  /**
   * Called when a billing flow has ended or the purchases have changed.
   *
   * @param result Details of the API response.
   * @param purchases List of updated purchases, or null if there are none.
   */
  void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

}
