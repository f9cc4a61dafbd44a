// Stand-in for Google Mobile Ads' RequestConfiguration: built and handed to MobileAds, which ignores it.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static final class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            // Ignores the ids, unlike the SDK, which keeps them for requests.
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
