/*
 * Produces a recoloured copy of an Android bitmap. It reads every pixel as a packed ARGB int into
 * one array, rewrites that array in place, and writes it into a mutable ARGB_8888 copy of the
 * source. When both colour arrays are null, it reorders each pixel's RGB channels instead of
 * swapping colours.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

/**
 * 色の置き換えフィルター
 */
public class ColorReplaceFilter implements BitmapFilter
{
  private int[] fromColors;
  private int[] toColors;

  /**
   * Scratch buffers held by the instance and reused for every pixel in channel-reorder mode.
   */
  private final int[] channels = new int[3];
  private final int[] mappedChannels = new int[3];
  /**
   * In channel-reorder mode each output channel takes the input channel at this index (0 red, 1
   * green, 2 blue).
   */
  private int redIndex;
  private int greenIndex;
  private int blueIndex;

  /**
   * 色の置き換えフィルター
   */
  public ColorReplaceFilter(int fromColor, int toColor)
  {
    fromColors = new int[1];
    fromColors[0] = fromColor;
    toColors = new int[1];
    toColors[0] = toColor;
  }

  /**
   * 色の置き換えフィルター
   */
  public ColorReplaceFilter(int[] fromColorS, int[] toColorS)
  {
    this.fromColors = fromColorS;
    this.toColors = toColorS;
  }

  @Override
  public Bitmap filter(Bitmap src)
  {
    int width = src.getWidth();
    int height = src.getHeight();
    int cnt = width * height;
    int[] inPixels = new int[width * height];
    int index;
    int[] rgb;

    src.getPixels(inPixels, 0, width, 0, 0, width, height);

    for (index = cnt - 1; index >= 0; --index)
    {
      if (fromColors == null && toColors == null)
      {
        // Example: 0xFF336699 splits into alpha 0xFF and channels 0x33, 0x66, 0x99; alpha is put
        // back unchanged.
        int a = (inPixels[index] & 0xff000000) >>> 24;
        rgb = channels;
        rgb[0] = (inPixels[index] & 0x00ff0000) >>> 16;
        rgb[1] = (inPixels[index] & 0x0000ff00) >>> 8;
        rgb[2] = (inPixels[index] & 0x000000ff);

        int[] result = mappedChannels;
        result[0] = rgb[redIndex];
        result[1] = rgb[greenIndex];
        result[2] = rgb[blueIndex];

        inPixels[index] = (a << 24) + (result[0] << 16) + (result[1] << 8) + result[2];
      }
      else// 色の置き換え
      {
        // Pairs past the shorter array are ignored. Matching works both ways: a pixel equal to
        // fromColors[i] becomes toColors[i], and one equal to toColors[i] becomes fromColors[i].
        // The loop runs from the last pair down, so the later pair wins when a pixel matches
        // several.
        int count = Math.min(fromColors.length, toColors.length);
        for (int i = count - 1; i >= 0; i--)
        {
          if (inPixels[index] == fromColors[i])
          {
            inPixels[index] = toColors[i];
            break;
          }
          else if (inPixels[index] == toColors[i])
          {
            inPixels[index] = fromColors[i];
            break;
          }
        }
      }
    }
    // The source bitmap is not modified; the result is a new mutable copy holding the rewritten
    // pixels.
    Bitmap dst1 = src.copy(Bitmap.Config.ARGB_8888, true);
    dst1.setPixels(inPixels, 0, width, 0, 0, width, height);
    return dst1;
  }

}
