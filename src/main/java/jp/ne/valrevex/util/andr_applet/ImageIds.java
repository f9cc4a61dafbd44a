/*
 * Names raw image resource ids for library code. ON, TOGGLE_ON and CHECKBOX_ON all point at
 * w_check_on and the three OFF names at w_check_off, so replacing either image changes all three.
 */
package jp.ne.valrevex.util.andr_applet;

import com.zls.xy.hcryzr.R;

public final class ImageIds {
  /**
   * Exposes these raw image ids under fixed names.
   */
  public static final int PAUSE_NORMAL = R.raw.pause;
  public static final int PAUSE_PRESSED = R.raw.pause_pressed;
  public static final int ON = R.raw.w_check_on;
  public static final int OFF = R.raw.w_check_off;
  public static final int TOGGLE_ON = R.raw.w_check_on;
  public static final int TOGGLE_OFF = R.raw.w_check_off;
  public static final int CHECKBOX_ON = R.raw.w_check_on;
  public static final int CHECKBOX_OFF = R.raw.w_check_off;
}
