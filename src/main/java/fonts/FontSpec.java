/*
 * Holds a typeface, a style and a size, then applies them to a Paint when asked.
 */
package fonts;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A typeface, a style (Typeface.NORMAL, BOLD, ...) and a size in pixels, applied to a Paint.
 */
public class FontSpec {
  private Typeface typeface;
  private int style;
  private int size;

  public FontSpec(Typeface typeface, int style, int size) {
    this.typeface = typeface;
    this.style = style;
    this.size = size;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public int getStyle() {
    return style;
  }

  public int getSize() {
    return size;
  }

  public void applyTo(Paint paint) {
    // Typeface.create derives the styled typeface anew on every call; the size is passed to Paint
    // unchanged.
    paint.setTypeface(Typeface.create(typeface, style));
    paint.setTextSize(size);
  }
}
