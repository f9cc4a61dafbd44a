/*
 * Exposes the app's blank drawable resource id as a shared constant.
 */
package jp.ne.valrevex.util.andr_applet;

import com.zls.xy.hcryzr.R;

public final class DrawableIds {
  public static final int ICON_ID = R.drawable.blank;
}
