/*
 * Callback receiving a status string with an integer value.
 */
package jp.ne.valrevex.util.andr_applet;

public interface ValueListener {
  public void onValue(String status, int value);
}
