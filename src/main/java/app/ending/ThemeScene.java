package app.ending;

import jp.ne.valrevex.util.andr_applet.AppColor;
import jp.ne.valrevex.util.andr_applet.game.TitleLabel;

class ThemeScene extends TitleLabel {

  public ThemeScene(String value) {
    super(value);
    setTextColor(AppColor.WHITE);
    setBorderColor(getTextColor());
    // Starts fully transparent, alpha 0.
    applyScale(0);
  }

  // sets the alpha of both text and border colours
  public void applyScale(int alpha) {
    // Rebuilt from the current RGB, so repeated calls change only alpha.
    setTextColor(new AppColor(textColor.getRed(), textColor.getGreen(), textColor.getBlue(), alpha));
    setBorderColor(new AppColor(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(), alpha));
  }
}
