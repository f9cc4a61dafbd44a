/*
 * A singleton holding a set of LibraryVersion entries, guarded by the set's own lock; instance
 * returns the shared object.
 */
package app.libinfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The one process-wide set of library versions, read by LibraryInfoImpl on every describe call.
 */
public class VersionRegistry {
    private static final VersionRegistry INSTANCE = new VersionRegistry();
    private final Set<LibraryVersion> versions = new HashSet<>();

    VersionRegistry() {
    }

    public static VersionRegistry instance() {
        return INSTANCE;
    }

    /**
     * Returns a snapshot, so callers never see the set change under them.
     */
    public Set<LibraryVersion> getVersions() {
        // The copy is made while holding the lock on versions, so code that also locks the set
        // cannot change it mid-copy.
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
