/*
 * Settings screen with save, load and reset-all-data buttons. A tap on save or load starts a
 * SaveLoadLauncher, with true for save and false for load, using the game's registration URL. A
 * tap on reset opens a confirmation whose positive answer clears the settings, reloads them and
 * requests a restart. Only the load launcher is kept, in registerPage. Once it is set, update
 * checks the registry key "loadedData" every frame and applies any JSON found there to the game.
 * Whether save and load are shown follows showExplanation, which initComponents sets to true.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.ConfirmDialog;
import jp.ne.valrevex.util.andr_applet.ConfirmListener;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.WidgetManager;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadLauncher;

public class SaveLoadScene extends Scene {
  /** buttons */
  protected TextButton saveButton;
  protected TextButton loadButton;
  protected TextButton resetButton;

  protected final ColorRgba backgroundColor = new ColorRgba(230, 230, 230);
  protected SaveLoadLauncher registerPage;
  /** if true, 'save' and 'load' buttons will visible */
  protected boolean showExplanation;
  /**
   * The argument is not read; showExplanation takes its value in initComponents, which init calls.
   */
  public SaveLoadScene(boolean showExplanation) {
    // The Scene constructor has already created the sprite lists and fetched the game, so
    // addSprite in initComponents can register the buttons.
    init();
  }

  public SaveLoadScene() {
    this(false);
  }

  @Override
  public boolean onTap(double x, double y, int fingerID) {
    // An inactive scene consumes no taps.
    if (!isEnabled()) return false;
    WidgetManager gameView = GameRegistry.getGame();
    if (saveButton.hitTest(x, y)) {
      // The save launcher is not stored, so update does no polling for a save.
      SaveLoadLauncher saveLoadLauncher = new SaveLoadLauncher(true, gameView.getRegisterUserUrl());
      saveLoadLauncher.launchIfEnabled(true);
    } else if (loadButton.hitTest(x, y)) {
      // Keeping the load launcher is what makes update start polling for loaded data.
      registerPage = new SaveLoadLauncher(false, gameView.getRegisterUserUrl());
      registerPage.launchIfEnabled(true);
    } else if (resetButton.hitTest(x, y)) {
      ResourceStrings resources = GameRegistry.getOverlay();
      ConfirmDialog confirm = new ConfirmDialog("confirm_reset_all_data", resources.getStringByName("reset_all_data"), resources.getStringByName("confirm_reset_all_data"));
      ConfirmListener listener = new ConfirmListener() {
        @Override
        public void onPositive() {
          // The order matters: the stored settings are cleared, defaults are reloaded, and only
          // then is a restart requested.
          GameRegistry.getGame().clearSettings();
          GameRegistry.getGame().loadSettings();
          GameRegistry.getGame().requestRestart();
        }
        @Override
        public void onNegative() {
        }
      };
      confirm.setListener(listener);
      confirm.setShowing(true);
    }
    // Any tap on an enabled scene is reported as handled, even one that hits no button.
    return true;
  }

  @Override
  protected void initComponents() {
    showExplanation = true;
    ResourceStrings resources = GameRegistry.getOverlay();
    FontHolder font = new FontHolder(14);
    saveButton = new TextButton(resources.getStringByName("save"), font);
    // All three buttons start hidden. update on frame 1 and setActive make them visible.
    saveButton.setVisible(false);
    addSprite(saveButton);
    loadButton = new TextButton(resources.getStringByName("load"), font);
    loadButton.setVisible(false);
    addSprite(loadButton);
    resetButton = new TextButton(resources.getStringByName("reset_all_data"), font);
    resetButton.setVisible(false);
    addSprite(resetButton);
  }

  @Override
  protected void paint2(DrawContext g) {
    ResourceStrings resources = GameRegistry.getOverlay();
    g.setSolidColor(ColorRgba.BLACK);
    g.fillRect(0, 0, drawWidth + 1, drawHeight + 1);

    FontHolder font = new FontHolder(FontHolder.STYLE_BOLD, 28);
    g.applyPaintEffect(font);
    g.setSolidColor(backgroundColor);
    int offsetY = 40;
    g.drawCenteredText(resources.getStringByName("settings"), drawWidth / 2, offsetY);
    font = new FontHolder(FontHolder.STYLE_BOLD, 20);
    g.setSolidColor(ColorRgba.WHITE);
  	g.applyPaintEffect(font);
  	// The explanation text starts 20 px left of the save button and 15 px above it.
  	int baseX = saveButton.getX();
  	baseX -= 20;
    if (showExplanation) {
      g.applyPaintEffect(new FontHolder(14));
      g.drawText(resources.getStringByName("explanation_save_load"), baseX, saveButton.getY() - 15);
    }
  }

  @Override
  protected void update() {
    // setActive(true) sets frameCount to 0 and updateScene adds one after each update, so this
    // runs on the second update after activation. It shows every sprite and then applies
    // showExplanation to save and load again.
    if (visible && (frameCount == 1)) {
      for (int i = sprites.size() - 1; i >= 0 ; i--) {
        sprites.get(i).setVisible(true);
      }
      //'save' and 'load' buttons should be shown with explanations
      saveButton.setVisible(showExplanation);
      loadButton.setVisible(showExplanation);
    }
    if (registerPage != null) {
      // A null value means nothing has loaded yet. Writing null back clears the key, so each
      // loaded result is applied only once.
      String loadedData = GameRegistry.translate("loadedData");
      if (loadedData != null) {
        GameRegistry.register("loadedData", null);
        GameRegistry.getGame().loadSettingsJson(loadedData);
        GameRegistry.getGame().reset();
      }
    }
  }

  @Override
  protected void layout() {
    DrawContext g = GameRegistry.getGraphics();
    g.applyPaintEffect(new FontHolder(FontHolder.STYLE_BOLD, 20));
    saveButton.setPosition(90, 110);
    // The load button sits 30 px right of the save button's right edge; a save button 100 wide
    // puts it at x 220.
    loadButton.setPosition(saveButton.getWidth() + 90 + 30, saveButton.getY());
    resetButton.setPosition(90, 210);
  }
  @Override
  public void setActive(boolean active) {
    if (active) {
      PhasedGameScene game = GameRegistry.getGame();
      // On activation this scene always uses the base draw size, whatever the shared flag in Scene
      // says.
      drawWidth = game.getBaseDrawWidth();
      drawHeight = game.getBaseDrawHeight();
    }
    super.setActive(active);
    // This runs after super.setActive, which hides every sprite on deactivation and on activation
    // reshows those it recorded. These lines then override the result for the three buttons.
    saveButton.setVisible(active && showExplanation);
    loadButton.setVisible(active && showExplanation);
    resetButton.setVisible(active);
    // With explanations off, save and load are dropped from the record so they are not reshown
    // later, and reset moves up to the row the save button used.
    if (!showExplanation) {
      hiddenSprites.remove(saveButton);
      hiddenSprites.remove(loadButton);
      resetButton.setY(110);
    }
  }

}
