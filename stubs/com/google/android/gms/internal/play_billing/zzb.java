// Stand-in for Play Billing's internal logger zzb: zzn logs a warning under the given tag.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {

    private zzb() {
    }

    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }
}
