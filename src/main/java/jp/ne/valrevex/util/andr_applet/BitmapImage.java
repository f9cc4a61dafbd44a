/*
 * Loads bitmaps through BitmapCache by raw resource name or id, or wraps a given Bitmap, and holds
 * the name that decides whether releaseIfUncached may drop the reference.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Wraps a Bitmap with an optional draw size and an opacity value (alpha).
 */
public class BitmapImage {
  private Bitmap bitmap;
  private int overrideWidth, overrideHeight;
  private int alpha = 255;
  private String resourceName;

  public BitmapImage(String resName) {
    // Strips the extension after the last dot, e.g. tutorial_target.png becomes tutorial_target,
    // to match the raw resource name.
    if (resName.contains(".")) {
      resName = resName.substring(0, resName.lastIndexOf("."));
    }
    Activity game = GameRegistry.getGame().getActivity();
    int resId = game.getResources().getIdentifier(resName, "raw", game.getPackageName());
    // An id of 0 means no raw resource has that name; the error is logged and loading goes on with
    // that id.
    if (resId == 0) {
      GameRegistry.getGame().logError(new Exception("Error: SKMImage(): cannot find resId of " + resName));
    }
    resourceName = resName;
    this.bitmap = BitmapCache.getInstance().loadBitmap(resId);
  }

  public BitmapImage(int resId) {
    // The name is the same string BitmapCache uses as the cache key for this id.
    resourceName = "" + resId;
    this.bitmap = BitmapCache.getInstance().loadBitmap(resId);
  }

  public BitmapImage(String resName, Bitmap image) {
    this.resourceName = resName;
    this.bitmap = image;
  }

  public BitmapImage(Bitmap image) {
    this.bitmap = image;
  }

  public static void clearDebugName(String s) {
  }

  public int getAlpha() {
    return alpha;
  }

  public int getHeight() {
    return bitmap.getHeight();
  }

  public int getWidth() {
    return bitmap.getWidth();
  }

  public int getDrawHeight() {
    // A zero override means none is set, so the bitmap's own size is used; getDrawWidth works the
    // same way.
    int h = overrideHeight != 0 ? overrideHeight : bitmap.getHeight();
    return h;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public int getDrawWidth() {
    int w = overrideWidth != 0 ? overrideWidth : bitmap.getWidth();
    return w;
  }

  @Override
  public void finalize() {
    releaseIfUncached();
  }

  public void releaseIfUncached() {
    // Only the reference is dropped, and only when the name is not a cache key; images from the
    // Bitmap-only constructor have no name and keep theirs.
    if (this.bitmap != null && this.resourceName != null && !BitmapCache.getInstance().isCached(this.resourceName)) {
      bitmap = null;
    }
  }

  public BitmapImage setDrawSize(int w, int h) {
    overrideWidth = w;
    overrideHeight = h;
    return this;
  }

  public void setAlpha(int a) {
    this.alpha = a;
  }
}
