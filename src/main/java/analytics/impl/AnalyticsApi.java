package analytics.impl;

/**
 * The analytics connector that AnalyticsImpl.getInstance hands out.
 */
public interface AnalyticsApi {
}
