/*
 * Two-method callback, one method per dialog button, neither taking arguments.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * Receives the button chosen in a ConfirmDialog.
 */
public interface ConfirmListener {
  void onPositive();
  void onNegative();
}
