// Stand-in for Google Mobile Ads' AdListener: banner events; the app overrides what it needs.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only this callback; the library has others.
     */
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
