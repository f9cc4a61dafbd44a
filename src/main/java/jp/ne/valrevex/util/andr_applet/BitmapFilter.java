/*
 * Transforms one Bitmap into another, as applied by BitmapImageUtil.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public interface BitmapFilter {
  public Bitmap filter(Bitmap origImg);
}
