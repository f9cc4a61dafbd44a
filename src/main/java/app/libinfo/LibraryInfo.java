/*
 * A single-method contract whose implementations return one line of text.
 */
package app.libinfo;

/**
 * Describes the libraries in use as one line of "name/version" entries.
 */
public interface LibraryInfo {
    String describe();
}
