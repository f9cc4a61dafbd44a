package billing;

public final class BillingResult {

  public BillingResult(int responseCode, String debugMessage) {}

}
