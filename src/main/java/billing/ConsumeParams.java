package billing;

/**
 * Holds a purchase token that is never null; the private constructor leaves Builder.build as the
 * only way to create one.
 */
public final class ConsumeParams {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for building a {@link ConsumeParams} instance.
   *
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

    /** Creates an {@link ConsumeParams} object with the provided arguments. */
    public ConsumeParams build() {
      // Only null is rejected; an empty string is accepted.
      if (token == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      }
      final ConsumeParams params = new ConsumeParams();
      params.token = this.token;
      return params;
    }

  }

  private String token;

  private ConsumeParams() {}

  public String getPurchaseToken() {
    return token;
  }

}
