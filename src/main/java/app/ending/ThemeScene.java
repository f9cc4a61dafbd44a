/*
 * A white title label whose border takes the text colour and which starts at alpha 0, so it stays
 * invisible until setAlpha raises it.
 */
package app.ending;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.game.TitleLabel;

class ThemeScene extends TitleLabel {

  public ThemeScene(String value) {
    super(value);
    setTextColor(ColorRgba.WHITE);
    setBorderColor(getTextColor());
    setAlpha(0);
  }

  // sets the alpha of both text and border colours
  public void setAlpha(int alpha) {
    // Red, green and blue come from the current colours, so only opacity changes.
    setTextColor(new ColorRgba(textColor.getRed(), textColor.getGreen(), textColor.getBlue(), alpha));
    setBorderColor(new ColorRgba(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(), alpha));
  }
}
