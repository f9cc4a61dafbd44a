// Stand-in for Firebase's component container: hands a factory the values it depends on.
package components;

import java.util.Set;

public interface ComponentContainer {

    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
