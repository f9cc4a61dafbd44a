package jp.ne.valrevex.util.andr_applet;

public final class DrawableIds {
  /**
   * Exposes this drawable id under a fixed name.
   */
  public static final int ICON_ID = R.drawable.blank;
}
