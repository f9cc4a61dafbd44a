/*
 * Single-method callback taking no arguments and returning nothing.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * Called when a widget is clicked.
 */
public interface ClickListener {
  void onClick();
}
