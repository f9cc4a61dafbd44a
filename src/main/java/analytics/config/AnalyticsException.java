/*
 * Checked exception whose public constructor rejects a null or empty detail message through
 * Preconditions.checkNotEmpty.
 */
package analytics.config;

import com.google.android.gms.common.internal.Preconditions;

public class AnalyticsException extends Exception {
    @Deprecated
    protected AnalyticsException() {
    }

    public AnalyticsException(String str) {
        super((String) Preconditions.checkNotEmpty(str, "Detail message must not be empty"));
    }
}
