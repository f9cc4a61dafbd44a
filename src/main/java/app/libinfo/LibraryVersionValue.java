/*
 * Immutable holder for a library name and version that can be compared for equality with any
 * LibraryVersion.
 */
package app.libinfo;

import javax.annotation.Nonnull;

final class LibraryVersionValue extends LibraryVersion {
    private final String libraryName;
    private final String version;

    LibraryVersionValue(String libraryName,
                        String version) {
        // Both fields are rejected when null, so equals, hashCode and toString never meet a null
        // field.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Nonnull
    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Nonnull
    @Override
    public String getVersion() {
        return this.version;
    }

    /**
     * Accepts any LibraryVersion, not just this class, and compares name and version through its
     * getters.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) o;
        return this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion());
    }

    public int hashCode() {
        // Mixes the two hashes with the multiplier 1000003, so equal name and version pairs hash
        // alike, as equals requires.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
