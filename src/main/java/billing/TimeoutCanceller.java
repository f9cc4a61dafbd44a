/*
 * A Runnable that, when run, cancels a future that is still in progress, asking for it to be
 * interrupted, and then runs the optional timeout callback. A future that is already done or
 * cancelled is left alone.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

/**
 * Cancels the future if it is still running and then runs the timeout callback.
 */
public final class TimeoutCanceller implements Runnable {

    public final Runnable onTimeout;
    public final Future<?> future;

    public TimeoutCanceller(Future<?> callable, Runnable onTimeout) {
        this.future = callable;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        Future<?> callable = future;
        Runnable onTimeout = this.onTimeout;
        // The callback fires only when this call did the cancelling.
        if (!callable.isDone() && !callable.isCancelled()) {
            callable.cancel(true);
            zzb.zzn("BillingClient", "Async task is taking too long, cancel it!");
            if (onTimeout != null) {
                onTimeout.run();
            }
        }
    }
}
