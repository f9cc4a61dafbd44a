/*
 * Payload class holding one boolean flag, read when AnalyticsImpl receives AnalyticsConfig events.
 */
package analytics.config;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class AnalyticsConfig {
    @KeepForSdk
    public boolean dataCollectionEnabled;
}
