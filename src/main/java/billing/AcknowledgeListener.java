package billing;

/**
 * Listener for the result of an acknowledge purchase request.
 */
public interface AcknowledgeListener {

  /**
   * Called when the acknowledge request has finished.
   *
   * @param result Details of the API response.
   */
  void onAcknowledgeResponse(BillingResult result);

}
