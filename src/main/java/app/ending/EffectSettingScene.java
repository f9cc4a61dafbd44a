/*
 * Adds a "disable sakura effect" checkbox to the settings screen, below the sound toggle. It
 * lowers the save and load buttons to make room. The checkbox is inverted relative to the stored
 * setting: checked means the effect is off.
 */
package app.ending;

import app.purchase.SettingsScreen;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.ToggleImage;

public class EffectSettingScene extends SettingsScreen
{
  private ToggleImage effectCheckBox;

  public EffectSettingScene()
  {
  }

  public boolean isSakuraEffectEnabled() {
    // Negates the checkbox, because a checked box means the effect is disabled.
    return !effectCheckBox.isChecked();
  }

  @Override
  public boolean onTap(double x, double y, int mouseButton) {
    if (!isEnabled()) {
      return false;
    }
    // A tap on the checkbox is consumed here and never reaches the base screen's handlers.
    if (effectCheckBox.hitTest(x, y)) {
      return true;
    }
    return super.onTap(x, y, mouseButton);
  }

  @Override
  protected void initComponents()
  {
    ResourceStrings overlay = GameRegistry.getScreen();
    FontHolder smallFont = new FontHolder(14);
    BitmapImage checkedImage = new BitmapImage("w_check_on.png");
    BitmapImage uncheckedImage = new BitmapImage("w_check_off.png");
    // layout() and onTap() dereference effectCheckBox, so it is created before
    // super.initComponents() runs.
    effectCheckBox = new ToggleImage(overlay.getStringByName("disable_sakura_effect"), 0, 0, false, smallFont);
    effectCheckBox.setVisible(false);
    effectCheckBox.setTextColor(ColorRgba.WHITE);
    effectCheckBox.setImages(checkedImage, uncheckedImage);
    // Reads "is_sakura_effect_enabled", defaulting to true, and inverts it, so by default the box
    // starts unchecked.
    effectCheckBox.setChecked(!GameRegistry.getGame().getSettingBoolean("is_sakura_effect_enabled", true));
    addSprite(effectCheckBox);
    super.initComponents();
  }

  @Override
  protected void layout() {
    super.layout();
    effectCheckBox.setPosition(soundToggle.getX(), soundToggle.getY() + 40);
    // Both buttons share saveButton's y, moved 20 down to clear the checkbox.
    int buttonY = saveButton.getY() + 20;
    saveButton.setY(buttonY);
    loadButton.setY(buttonY);
  }
}
