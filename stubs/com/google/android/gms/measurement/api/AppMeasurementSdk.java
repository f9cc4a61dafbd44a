// Stand-in for Google Play services' AppMeasurementSdk: measures and sends nothing; zza sets the data-collection flag.
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {

    public void zza(boolean dataCollectionEnabled) {
    }
}
