// Stand-in for Firebase's component factory: makes a component's value from its container.
package components;

public interface ComponentFactory<T> {

    T create(ComponentContainer container);
}
