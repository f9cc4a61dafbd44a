package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Wraps a Bitmap (field alpha) with an optional draw size and an opacity value (alpha2).
 */
public class BitmapImage {
  private Bitmap alpha;
  private int overrideWidth, overrideHeight;
  private int alpha2 = 255;
  private String resourceName;

  public BitmapImage(String resName) {
    // The extension is dropped before the raw-resource lookup, so "tutorial_target.png" becomes
    // "tutorial_target".
    if (resName.contains(".")) {
      resName = resName.substring(0, resName.lastIndexOf("."));
    }
    Activity game = GameRegistry.getGame().getActivity();
    int resId = game.getResources().getIdentifier(resName, "raw", game.getPackageName());
    // A missing resource is only logged. Loading then goes on with id 0.
    if (resId == 0) {
      GameRegistry.getGame().logError(new Exception("Error: SKMImage(): cannot find resId of " + resName));
    }
    resourceName = resName;
    this.alpha = BitmapCache.getInstance().loadBitmap(resId);
  }

  public BitmapImage(int resId) {
    // The name is the id as a string, which matches BitmapCache's key, so isCached can recognise
    // it.
    resourceName = "" + resId;
    this.alpha = BitmapCache.getInstance().loadBitmap(resId);
  }

  public BitmapImage(String resName, Bitmap image) {
    this.resourceName = resName;
    this.alpha = image;
  }

  public BitmapImage(Bitmap image) {
    this.alpha = image;
  }

  public static void clearDebugName(String s) {
  }

  public int getAlpha() {
    return alpha2;
  }

  public int getHeight() {
    return alpha.getHeight();
  }

  public int getWidth() {
    return alpha.getWidth();
  }

  public int getDrawHeight() {
    // An override of 0 means the bitmap's own height is used.
    int h = overrideHeight != 0 ? overrideHeight : alpha.getHeight();
    return h;
  }

  public Bitmap getBitmap() {
    return alpha;
  }

  public int getDrawWidth() {
    // An override of 0 means the bitmap's own width is used.
    int w = overrideWidth != 0 ? overrideWidth : alpha.getWidth();
    return w;
  }

  @Override
  public void finalize() {
    releaseIfUncached();
  }

  public void releaseIfUncached() {
    // Only drops the reference, and never while the cache still holds the name, so shared cached
    // bitmaps stay usable.
    if (this.alpha != null && this.resourceName != null && !BitmapCache.getInstance().isCached(this.resourceName)) {
      alpha = null;
    }
  }

  public BitmapImage setDrawSize(int w, int h) {
    overrideWidth = w;
    overrideHeight = h;
    return this;
  }

  public void setAlpha(int a) {
    this.alpha2 = a;
  }
}
