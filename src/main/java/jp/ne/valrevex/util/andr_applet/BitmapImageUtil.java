/*
 * Applies a BitmapFilter to one image or an array, making new unnamed BitmapImage wrappers that
 * keep each source's effective draw size.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public final class BitmapImageUtil {
  public static BitmapImage filterImage(BitmapImage origImg, BitmapFilter filter) {
    Bitmap image = filter.filter(origImg.getBitmap());
    BitmapImage filterImg = new BitmapImage(image);
    // getDrawWidth already falls back to pixel size, so the copy draws at the original's displayed
    // size even if the filter changed the bitmap's dimensions.
    filterImg.setDrawSize(origImg.getDrawWidth(), origImg.getDrawHeight());
    return filterImg;
  }

  public static BitmapImage[] filterImages(BitmapImage[] orig, BitmapFilter filter) {
    BitmapImage[] converted = new BitmapImage[orig.length];
    for (int i = 0; i < orig.length; i++) {
      Bitmap image = filter.filter(orig[i].getBitmap());
      converted[i] = new BitmapImage(image);
      converted[i].setDrawSize(orig[i].getDrawWidth(), orig[i].getDrawHeight());
    }
    return converted;
  }

}
