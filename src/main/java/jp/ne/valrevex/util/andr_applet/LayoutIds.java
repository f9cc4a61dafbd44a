package jp.ne.valrevex.util.andr_applet;

public final class LayoutIds {
  /**
   * Exposes these layout ids under fixed names.
   */
  public static final int IMAGE_ID_A = R.id.layoutimage;
  public static final int IMAGE_ID_B = R.id.Button01;
}
