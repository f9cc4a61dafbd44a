// Stand-in for Google Play services' measurement client zzee: zzg makes one, zzd hands out its (inert) AppMeasurementSdk.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class zzee {

    private final AppMeasurementSdk sdk = new AppMeasurementSdk();

    private zzee() {
    }

    public static zzee zzg(Context context, String origin, String appId, String appInstanceId, Bundle options) {
        return new zzee();
    }

    public AppMeasurementSdk zzd() {
        return sdk;
    }
}
