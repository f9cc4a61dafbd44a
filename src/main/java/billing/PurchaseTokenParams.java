package billing;

/**
 * Holds a purchase token that is never null; instances come only from Builder.build, since the
 * constructor is private.
 */
public final class PurchaseTokenParams {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for purchase token params.
   */
  public static final class Builder {

    private String token;

    private Builder() {}

    /**
     * Sets the purchase token.
     */
    public Builder setPurchaseToken(String token) {
      this.token = token;
      return this;
    }

    /** Creates an {@link PurchaseTokenParams} object with the provided arguments. */
    public PurchaseTokenParams build() {
      // Only null is rejected; an empty token passes and is stored.
      if (this.token == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      }
      final PurchaseTokenParams params = new PurchaseTokenParams();
      params.token = this.token;
      return params;
    }

  }

  private String token;

  private PurchaseTokenParams() {}

  public String getPurchaseToken() {
    return token;
  }

}
