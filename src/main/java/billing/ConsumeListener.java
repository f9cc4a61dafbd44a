package billing;

/**
 * Listener for the result of a consume request.
 */
public interface ConsumeListener {

  /**
   * Called when the consume request has finished.
   *
   * @param result Details of the API response.
   * @param purchaseToken The purchase token that was (or was to be) consumed.
   */
  void onConsumeResponse(BillingResult result, String purchaseToken);

}
