/*
 * Runs a tutorial of up to three steps: start panel, setting panel, then help panel. It dims the
 * screen, shows the current panel, text lines and a pointer balloon, and a Next button advances.
 * Each step hides the previous panel. Closing the scene records that the tutorial is done and
 * saves settings.
 */
package app.ending;

import app.purchase.Pointer;
import app.purchase.Scene;
import app.purchase.TextButton;

import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

public class TutorialScene extends Scene
{
  private PhasedGameScene game;
  private int textY;
  private Pointer balloon;
  private FontHolder textFont;
  private Widget currentPanel;
  private Widget startPanel;
  private Widget settingPanel;
  private Widget helpPanel;
  private String[] lines;
  private TextButton nextButton;

  public TutorialScene(Widget panel1, Widget panel2, Widget panel3)
  {
    startPanel = panel1;
    settingPanel = panel2;
    helpPanel = panel3;
    init();
  }

  /**
   * game is assigned in initComponents(), which must therefore have run before dispose().
   */
  @Override
  public void dispose() {
    game.setSettingBoolean("tutorial_opening_done", true);
    game.saveSettings();
    super.dispose();
  }

  @Override
  public boolean onTap(double x, double y, int mouseButton) {
    // On step 2, or on step 1 without a help panel, Next closes the scene. On earlier steps it advances one step.
    if (nextButton.hitTest(x, y)) {
      if (selectedIndex == 2 || (selectedIndex == 1 && helpPanel == null)) {
        dispose();
      } else {
        selectItem(selectedIndex + 1);
      }
      return true;
    }
    // Taps outside the Next button are not consumed.
    return false;
  }

  @Override
  protected void initComponents()
  {
    game = GameRegistry.getGame();
    textFont = new FontHolder(16);
    nextButton = new TextButton(GameRegistry.getOverlay().getStringByName("next"));
    addSprite(nextButton);
    selectItem(0);
    relayout();
  }

  @Override
  protected void paint2(DrawContext dc) {
    dc.setSolidColor(new ColorRgba(0, 0, 0, 180));
    // The dimmed overlay covers the full area first, then the current panel is painted above it.
    dc.fillRect(0, 0, drawWidth, drawHeight);
    currentPanel.paint(dc);
    dc.setSolidColor(ColorRgba.WHITE);
    dc.applyPaintEffect(textFont);
    for (int i = 0; i < lines.length; i++) {
      // Lines are drawn 28 pixels apart at x 80, the same spacing used when computing textY.
      dc.drawText(lines[i], 80, textY + i * 28);
    }
    balloon.draw(dc);
  }

  @Override
  protected void update() {
    // Draw size is taken from the game's base size once, on the first frame of step 0.
    if (selectedIndex == 0 && frameCount == 1) {
      drawWidth = game.getBaseDrawWidth();
      drawHeight = game.getBaseDrawHeight();
    }
    balloon.update();
  }

  @Override
  protected void onItemSelected(int index) {
    if (index == 0) {
      currentPanel = startPanel;
      lines = GameRegistry.getScreen().getStringByName("tutorial_start").split("\n");
      // On step 0 the text goes below the panel. Its first line is 110 pixels under the panel's
      // bottom, and the balloon is 40 pixels under it.
      textY = startPanel.getY() + startPanel.getHeight() + 110;
      balloon = new Pointer(startPanel.getCenterX(), textY - 70, true);
    } else if (index == 1) {
      startPanel.setVisible(false);
      currentPanel = settingPanel;
      lines = GameRegistry.getScreen().getStringByName("tutorial_setting").split("\n");
      // Steps 1 and 2 place the text block above the panel. For 3 lines and a panel at y 400,
      // textY is 256. The lines fall at 256, 284 and 312, and the balloon is at 360.
      textY = settingPanel.getY() - 60 - lines.length * 28;
      balloon = new Pointer(settingPanel.getCenterX(), settingPanel.getY() - 40, false);
    } else if (index == 2) {
      settingPanel.setVisible(false);
      currentPanel = helpPanel;
      lines = GameRegistry.getOverlay().getStringByName("help_exp").split("\n");
      textY = helpPanel.getY() - 60 - lines.length * 28;
      balloon = new Pointer(helpPanel.getCenterX(), helpPanel.getY() - 40, false);
    }
    currentPanel.setVisible(true);
  }

  @Override
  protected void layout() {
    // Puts the Next button right-aligned 10 pixels from the screen's right edge, at y 10.
    Widget2.layoutRowRightAligned(game.getBaseDrawWidth() - 10, 10, 20, nextButton);
  }
}
