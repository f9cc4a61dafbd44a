/*
 * Decodes app resources into bitmaps and caches whole images by resource id and sprite-sheet grids
 * by a composite key, in static maps reached through one shared instance. init must run first,
 * since it creates the maps and stores the Resources that decoding uses; clearAll recycles every
 * cached bitmap. splitImagesInto decodes a sheet without caching it, cuts it into cells, caches
 * the grid and wraps each cell in a BitmapImage.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {
  private static BitmapCache instance = null;
  private static Resources resources;

  private BitmapCache() {}

  private static Map<String, Bitmap> bitmapMap;
  private static Map<String, Bitmap[][]> splitMap;

  private boolean useCache = true;

  public static void clearAll() {
    for (Bitmap b : bitmapMap.values()) {
      if (b != null) {
        b.recycle();
      }
    }
    bitmapMap.clear();

    for (Bitmap[][] b2 : splitMap.values()) {
      if (b2 != null) {
        for (int i = b2.length - 1; i >= 0; i--) {
          for (int j = b2[i].length - 1; j >= 0; j--) {
            b2[i][j].recycle();
          }
        }
      }
    }
    splitMap.clear();
  }

  public static BitmapCache getInstance() {
    if (instance == null) {
      instance = new BitmapCache();
    }
    return instance;
  }

  public static void init(Resources res) {
    bitmapMap = new HashMap();
    splitMap = new HashMap();
    BitmapCache.clearAll();
    resources = res;
    instance = new BitmapCache();
  }

  public void putSplit(String key, Bitmap[][] bmps) {
    splitMap.put(key, bmps);
  }

  public Bitmap[][] getSplit(String key) {
    return splitMap.get(key);
  }

  public String makeKey(int resId, int orgX, int orgY, int cellWidth, int cellHeight) {
    // E.g. resource 42, origin (0, 0) and 32 by 32 cells give 42_0_0_32_32, which cannot match the
    // plain id keys used for whole images since those have no underscore.
    return resId + "_" + orgX + "_" + orgY + "_" + cellWidth + "_" + cellHeight;
  }

  public boolean isCached(String resName) {
    return bitmapMap.containsKey(resName) || splitMap.containsKey(resName);
  }

  public Bitmap loadBitmap(int resId) {
    return decodeBitmap(resId, this.useCache);
  }

  public Bitmap decodeBitmap(int resId, boolean cached) {
    if (cached && bitmapMap.containsKey("" + resId)) {
      return bitmapMap.get("" + resId);
    }
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // inScaled false keeps the resource's own pixel size, so the cell offsets in splitImagesInto
    // match the file.
    opt.inScaled = false;
    Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, opt);    
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeStream(resources.openRawResource(resId), null, opt);
    }
    // With cached true the result is stored under the plain id, so later loads of that id return
    // the same Bitmap object.
    if (cached) {
      bitmapMap.put("" + resId, bitmap);
    }
    return bitmap;
  }

  public final BitmapImage[][] splitImages(int resId, int orgX, int orgY, int cellWidth, int cellHeight) {

    return splitImagesInto(resId, orgX, orgY, cellWidth, cellHeight, -1, -1, null);
  }

  public final BitmapImage[][] splitImagesInto(int resId, int orgX, int orgY, int cellWidth, int cellHeight, int maxW, int maxH, BitmapImage[][] inputImgs) {
    String key = makeKey(resId, orgX, orgY, cellWidth, cellHeight);
    Bitmap[][] images;

    if (this.useCache && isCached(key)) {
      images = getSplit(key);
    } else {
      // The whole sheet is decoded uncached so that only its cells stay in memory.
      Bitmap image = decodeBitmap(resId, false);
      // -1 means as many whole cells as fit, e.g. a 100-pixel-wide sheet with 32-pixel cells gives
      // 3 columns.
      if (maxW == -1) {
        maxW = image.getWidth() / cellWidth;
      }
      if (maxH == -1) {
        maxH = image.getHeight() / cellHeight;
      }
      images = new Bitmap[maxH][maxW];
      for (int y = 0; y < maxH && y < images.length; y++) {
        for (int x = 0; x < maxW && x < images[y].length; x++) {
          images[y][x] = Bitmap.createBitmap(image, orgX + x * cellWidth, orgY + y * cellHeight, cellWidth, cellHeight);
        }
      }
      // With a single cell the sheet is kept, since Bitmap.createBitmap can hand back the source
      // itself when the region covers the whole bitmap.
      if (1 < maxW || 1 < maxH) {
        image.recycle();        
      }
      if (this.useCache) {
        putSplit(key, images);
      }
    }

    BitmapImage[][] img2 = inputImgs;
    // A caller-supplied array decides how many cells are wrapped; otherwise the array matches the
    // grid.
    if (inputImgs == null) {
      img2 = new BitmapImage[images.length][images[0].length];
    }
    for (int y = 0; y < img2.length; y++) {
      for (int x = 0; x < img2[y].length; x++) {
        img2[y][x] = new BitmapImage(key + "_" + y + "_" + x, images[y][x]);
      }
    }

    return img2;
  }

}
