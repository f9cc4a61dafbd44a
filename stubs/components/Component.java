// Stand-in for Firebase's component description: what a component provides, what it needs, and its factory; no container runs it here.
package components;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {

    private final Class<T> type;
    private final boolean intoSet;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> type, boolean intoSet, List<Dependency> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.intoSet = intoSet;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type, false);
    }

    public static <T> Builder<T> intoSetBuilder(Class<T> type) {
        return new Builder<>(type, true);
    }

    public static <T> Component<T> intoSet(final T value, Class<T> type) {
        return intoSetBuilder(type).factory(container -> value).build();
    }

    public static final class Builder<T> {

        private final Class<T> type;
        private final boolean intoSet;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type, boolean intoSet) {
            this.type = type;
            this.intoSet = intoSet;
        }

        /**
         * No check that the dependency names this component's own type, which Firebase rejects.
         */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Builds even when no factory was set, unlike Firebase, whose build then throws.
         */
        public Component<T> build() {
            return new Component<>(type, intoSet, new ArrayList<>(dependencies), factory);
        }
    }
}
