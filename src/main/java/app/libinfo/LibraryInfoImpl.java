/*
 * Produces one description string of library versions. Versions supplied as a component set are
 * formatted once at construction. Those held by the VersionRegistry are read on every describe
 * call and appended.
 */
package app.libinfo;

import java.util.Iterator;
import java.util.Set;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public class LibraryInfoImpl implements LibraryInfo {
    private final VersionRegistry provider;
    private final String versionString;

    LibraryInfoImpl(Set<LibraryVersion> libraryVersions, VersionRegistry versionProvider) {
        this.versionString = formatLibraries(libraryVersions);
        this.provider = versionProvider;
    }

    /**
     * An empty registry adds nothing, which avoids a trailing space.
     */
    public String describe() {
        if (provider.getVersions().isEmpty()) {
            return versionString;
        }
        return versionString + " " + formatLibraries(provider.getVersions());
    }

    public static Component<LibraryInfo> component() {
        return Component.builder(LibraryInfo.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> create(container)).build();
    }

    private static LibraryInfo create(ComponentContainer container) {
        return new LibraryInfoImpl(container.setOf(LibraryVersion.class), VersionRegistry.instance());
    }

    /**
     * Joins entries as name/version with single spaces between them, so {a/1, b/2} gives "a/1
     * b/2". Order follows the set's iterator, and an empty set appends nothing.
     */
    private static String formatLibraries(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraryVersions.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
