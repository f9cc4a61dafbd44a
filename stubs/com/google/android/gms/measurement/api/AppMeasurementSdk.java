// Stand-in for Google Play services' AppMeasurementSdk: measures and sends nothing; zza (the data-collection flag) is ignored.
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {

    public void zza(boolean dataCollectionEnabled) {
    }
}
