/*
 * Lazily builds one shared AnalyticsApi backed by an AppMeasurementSdk, guarded by double-checked
 * locking on the class object. getInstance validates its arguments, then creates the instance
 * exactly once, passing the SDK factory a bundle that gets a "dataCollectionDefaultEnabled" entry
 * only when firebaseApp.r() returns true. In that same case it subscribes to AnalyticsConfig
 * events, and each event's flag is passed to sdk.zza under the same class lock.
 */
package analytics.impl;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

import analytics.config.AnalyticsConfig;
import com.google.firebase.FirebaseApp;
import events.EventDispatcher;

public class AnalyticsImpl implements AnalyticsApi {
    /**
     * Volatile so a thread that sees a non-null value from the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile AnalyticsApi instance;
    @VisibleForTesting
    final AppMeasurementSdk sdk;

    AnalyticsImpl(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.sdk = appMeasurementSdk;
        new ConcurrentHashMap<>();
    }

    @KeepForSdk
    public static AnalyticsApi getInstance(FirebaseApp firebaseApp, Context context, EventDispatcher eventDispatcher) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventDispatcher);
        // Fails fast when the context has no application context, before any SDK work starts.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsImpl.class) {
                // Rechecked under the lock so two threads racing past the first check build only
                // one instance.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.r()) {
                        // forward later changes of the data collection setting to the SDK
                        eventDispatcher.subscribe(AnalyticsConfig.class, Runnable::run, event -> {
                            boolean z = ((AnalyticsConfig) event.getPayload()).dataCollectionEnabled;
                            // The listener takes the class lock, so when it runs on another thread
                            // it waits until getInstance has assigned instance; checkNotNull
                            // throws if instance is still null.
                            synchronized (AnalyticsImpl.class) {
                                ((AnalyticsImpl) Preconditions.checkNotNull(instance)).sdk.zza(z);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.q());
                    }
                    // The bundle is empty unless the branch above ran.
                    instance = new AnalyticsImpl(zzee.zzg(context, null, null, null, bundle).zzd());
                }
            }
        }
        return instance;
    }
}
