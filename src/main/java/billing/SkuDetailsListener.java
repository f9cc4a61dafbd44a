package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * The list holds the SKU details returned for the finished query.
 */
public interface SkuDetailsListener {

  /**
   * Called when a SKU details query has finished.
   *
   * @param result Details of the API response.
   * @param skuDetailsList List of returned SKU details.
   */
  void onSkuDetailsResponse(
      BillingResult result, List<SkuDetails> skuDetailsList);

}
