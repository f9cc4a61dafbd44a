/*
 * Wraps a synchronized HashMap so that each get and put is locked on its own, and keys returns a
 * snapshot array of the keys in the map's unspecified order.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SyncMap <T, U> {
  private Map<T, U> map;

  public SyncMap() {
    map = Collections.synchronizedMap(new HashMap());
  }

  public U get(T key) {
    return map.get(key);
  }
  public Object[] keys() {
    // Collections.synchronizedMap requires holding the map's own lock while iterating its views.
    synchronized (map) {
      Set<Map.Entry<T, U>> k = map.entrySet();
      // The array is sized once, while the map's lock is held for the whole copy.
      Object[] list = new Object[map.size()];
      Iterator<Map.Entry<T, U>> ite = k.iterator();
      int i = 0;
      while (ite.hasNext() && i < list.length) {
        list[i] = ite.next().getKey();
        i++;
      }
      return list;
    }
  }

  public void put(T key, U value) {
    map.put(key, value);
  }
}
