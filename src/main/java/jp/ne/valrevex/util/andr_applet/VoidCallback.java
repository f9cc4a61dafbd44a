/*
 * Callback with no arguments, signalling that an operation completed.
 */
package jp.ne.valrevex.util.andr_applet;

public interface VoidCallback {
  void onComplete();
}
