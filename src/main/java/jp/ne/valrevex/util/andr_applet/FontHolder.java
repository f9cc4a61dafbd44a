/*
 * Wraps a FontSpec built from an integer face code, a style and a size, and converts between the
 * int face constants and the Android Typeface singletons in both directions. Constructors without
 * a face code use Typeface.SERIF. equals compares the held specs by typeface, style and size.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Typeface;
import fonts.FontSpec;

public class FontHolder {

  /** セリフ体フォントタイプ. */
  public static int FACE_SERIF;
  /** サンセリフ体フォントタイプ.*/
  public static int FACE_SANS_SERIF = 1;
  /**  等幅フォントタイプ. */
  public static int FACE_MONOSPACE = 2;
  /**
   * Left at 0, the same value as FACE_SERIF, so toTypeface maps it to Typeface.SERIF.
   */
  public static int FACE_UNSPECIFIED;
  public static int STYLE_BOLD = 1;
  
  private FontSpec font;
  
  public FontHolder(int fontSize){
    font = new FontSpec(Typeface.SERIF, 0, fontSize);
  }
  
  public FontHolder(int fontStyle, int fontSize){
    font = new FontSpec(Typeface.SERIF, fontStyle, fontSize);
  }

  public FontHolder(int fontFaceType, int fontStyle, int fontSize){
    font = new FontSpec(toTypeface(fontFaceType),fontStyle,fontSize);
  }

  /**
   * Checks run in order, so the first constant equal to the code wins; a code matching none of
   * them yields null, which goes straight into FontSpec.
   */
  private final Typeface toTypeface(int fontFaceType){
    if(fontFaceType == FACE_SERIF){
      return Typeface.SERIF;
    }else if(fontFaceType == FACE_SANS_SERIF){
      return Typeface.SANS_SERIF;
    }else if(fontFaceType == FACE_MONOSPACE){
      return Typeface.MONOSPACE;
    }
    
    return null;
  }
  
  public FontSpec getFont(){
    return font;
  }

  /**
   * Compares by reference against the three Android defaults; any other typeface reports
   * FACE_SERIF.
   */
  public int getFace(){
    Typeface face = font.getTypeface();
    if(face == Typeface.SERIF){
      return FACE_SERIF;
    }else if(face == Typeface.SANS_SERIF){
      return FACE_SANS_SERIF;
    }else if(face == Typeface.MONOSPACE){
      return FACE_MONOSPACE;
    }
    
    return FACE_SERIF;
  }

  public int getSize() {
    return font.getSize();
  }  
  
  @Override
  public boolean equals(Object obj) {
    if(this == obj)
      return true;
    if( !(obj instanceof FontHolder))
      return false;
    FontHolder font = (FontHolder)obj;
    
    if(!this.font.getTypeface().equals(font.font.getTypeface())) {
      return false;
    }
    if(this.font.getStyle() != font.font.getStyle()) {
      return false;
    }
    if(this.font.getSize() != font.font.getSize()) {
      return false;
    }
    
    return true;
  }
  
}
