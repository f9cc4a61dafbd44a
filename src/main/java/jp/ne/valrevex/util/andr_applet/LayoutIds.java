/*
 * Names two platform spinner layouts, the dropdown row and the closed item.
 */
package jp.ne.valrevex.util.andr_applet;

public final class LayoutIds {
  public static final int IMAGE_ID_A = android.R.layout.simple_spinner_dropdown_item;
  public static final int IMAGE_ID_B = android.R.layout.simple_spinner_item;
}
