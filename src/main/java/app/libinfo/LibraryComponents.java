/*
 * Builds components that each add one LibraryVersion to the LibraryVersion set. The version is
 * either fixed, or read from the Android Context when the container creates the component, which
 * is why Context is declared as a required dependency.
 */
package app.libinfo;

import android.content.Context;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public class LibraryComponents {
    public static Component<?> libraryComponent(String name, String version) {
        return Component.intoSet(LibraryVersion.of(name, version), LibraryVersion.class);
    }

    public interface ContextVersionSource<T> {
        String extract(T context);
    }

    public static Component<?> contextComponent(String name, final ContextVersionSource<Context> contextVersionSource) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(container -> createVersion(name, contextVersionSource, container)).build();
    }

    /**
     * Fetches the Context from the container and hands it to the extractor, which yields the
     * version string.
     */
    private static LibraryVersion createVersion(String name, ContextVersionSource contextVersionSource, ComponentContainer container) {
        return LibraryVersion.of(name, contextVersionSource.extract((Context) container.get(Context.class)));
    }
}
