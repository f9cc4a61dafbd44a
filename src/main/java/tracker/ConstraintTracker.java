/*
 * Tracks one shared constraint value for a set of listeners. The first listener added triggers
 * reading the initial state and starting tracking, and removing the last one stops it. Changes are
 * pushed to a snapshot of the listeners on the background executor. One lock guards the listener
 * set and `state`.
 */
package tracker;

import android.content.Context;

import androidx.work.Logger;

import constraint.ConstraintListener;
import executor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {
    private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");
    protected final Context context;
    private final Object lock = new Object();
    /**
     * Insertion order is kept, so listeners are notified in the order they were added.
     */
    private final Set<ConstraintListener<T>> listeners = new LinkedHashSet();
    T state;
    protected final TaskExecutor taskExecutor;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.context = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener<T> listener) {
        synchronized (this.lock) {
            // A listener that is already present is ignored. Each new listener gets the current
            // state immediately, on the calling thread and under the lock.
            if (this.listeners.add(listener)) {
                if (this.listeners.size() == 1) {
                    this.state = getInitialState();
                    Logger.get().debug(TAG, String.format("%s: initial state = %s", getClass().getSimpleName(), this.state));
                    onStartTracking();
                }
                listener.onConstraintChanged(this.state);
            }
        }
    }

    public abstract T getInitialState();

    public abstract void onStartTracking();

    public abstract void onStopTracking();

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (this.lock) {
            // Tracking stops only when this removal empties the set.
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                onStopTracking();
            }
        }
    }

    public void setState(final T newState) {
        synchronized (this.lock) {
            // Skips identical references and equal values; a non-null state changing to null
            // counts as a change.
            if (this.state != newState) {
                if (this.state == null || !this.state.equals(newState)) {
                    this.state = newState;
                    // The snapshot is taken under the lock so the background task does not iterate
                    // the live set. The task reads `state` when it runs, which may be a newer
                    // value.
                    final List<ConstraintListener<T>> copy = new ArrayList<>(this.listeners);
                    this.taskExecutor.getBackgroundExecutor().execute(new Runnable() {
                        public void run() {
                            for (ConstraintListener<T> listener : copy) {
                                listener.onConstraintChanged(ConstraintTracker.this.state);
                            }
                        }
                    });
                }
            }
        }
    }
}
