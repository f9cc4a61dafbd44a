/*
 * An abstract name and version pair. The package-private factory returns a LibraryVersionValue,
 * and both getters promise non-null strings.
 */
package app.libinfo;

import javax.annotation.Nonnull;

/**
 * A library name with its version, as LibraryInfoImpl formats it: "name/version".
 */
public abstract class LibraryVersion {
    static LibraryVersion of(String name, String version) {
        return new LibraryVersionValue(name, version);
    }

    @Nonnull
    public abstract String getLibraryName();

    @Nonnull
    public abstract String getVersion();
}
