/*
 * A settings scene for sound, background music, interface language and save/load of data through a
 * launcher dialog. initComponents builds two image toggles, hidden save and load buttons, and one
 * check box per supported language, all in a single RadioGroup. update shows every sprite on the
 * first visible frame, and layout arranges the language boxes in a grid with the other controls
 * below. Tapping a toggle applies and stores its audio setting. Tapping a language only records
 * its code for getSelectedLanguage. After the load button starts a dialog, update polls the
 * registry entry "loadedData" and reloads the game with it.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.WidgetManager;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.CheckBox;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.ImageIds;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadioGroup;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.ToggleImage;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadLauncher;

public class SettingsScreen extends Scene {
	protected final ColorRgba panelColor = new ColorRgba(230, 230, 230);
	protected ToggleImage soundToggle;
	protected ToggleImage bgmToggle;
	protected CheckBox[] languageButtons;
	/**
	 * Picks two language columns starting 50 px left of centre, instead of three starting 110 px
	 * left.
	 */
	protected boolean compactLayout;

	protected boolean saveLoadEnabled;
	protected String selectedLanguage;
	protected TextButton saveButton;
	protected TextButton loadButton;
	/**
	 * Set only by the load button; while non-null, update polls for loaded data every frame.
	 */
	protected SaveLoadLauncher registerDialog;

	public SettingsScreen() {
		this(false);
	}

	public SettingsScreen(boolean compactLayout) {
		this.compactLayout = compactLayout;
		init();
	}

	private String getLanguageCode() {
		ResourceStrings overlay = GameRegistry.getOverlay();
		// Underscores become hyphens, for example "pt_BR" to "pt-BR", so the code can be compared
		// with the supported language codes in initComponents.
		return overlay.getStringByName("lang").replace("_", "-");
	}

	public String getSelectedLanguage() {
		return selectedLanguage;
	}

	/**
	 * Uses saveButton and loadButton, so it can only be called after initComponents has created
	 * them.
	 */
	public void setSaveLoadEnabled(boolean saveLoadFlag) {
		saveLoadEnabled = saveLoadFlag;
		saveButton.setVisible(saveLoadFlag);
		loadButton.setVisible(saveLoadFlag);
	}

	@Override
	public boolean onTap(double x, double y, int pointerId) {
		if (!isEnabled()) {
			return false;
		}
		WidgetManager game = GameRegistry.getGame();
		if (soundToggle.hitTest(x, y)) {
			// The toggle's checked state goes to the audio system and is stored under
			// "isSoundEnabled"; switching sound off also clears pending sounds.
			GameRegistry.getAudio().setEnabled(soundToggle.isChecked());
			GameRegistry.getGame().setSettingBoolean("isSoundEnabled", soundToggle.isChecked());
			if (!soundToggle.isChecked()) {
				game.clearPendingSounds();
			}

		} else if (bgmToggle.hitTest(x, y)) {
			// Music is enabled or disabled, stored under "isBgmEnabled", and started or stopped at
			// once.
			GameRegistry.getBgmPlayer().setEnabled(bgmToggle.isChecked());
			GameRegistry.getGame().setSettingBoolean("isBgmEnabled", bgmToggle.isChecked());
			if (bgmToggle.isChecked()) {
				GameRegistry.getBgmPlayer().play();
			} else {
				GameRegistry.getBgmPlayer().stop();
			}

		} else if (saveButton.hitTest(x, y)) {
			// The save launcher is not kept in registerDialog, so update does not poll after a
			// save.
			new SaveLoadLauncher(true, game.getRegisterUserUrl())
					.launchIfEnabled(true);
		} else if (loadButton.hitTest(x, y)) {
			registerDialog = new SaveLoadLauncher(false, game.getRegisterUserUrl());
			registerDialog.launch(GameRegistry.getGame().getActivity());
		} else {
			// language
			for (int i = 0; i < languageButtons.length; i++) {
				if (languageButtons[i].hitTest(x, y)) {
					// A language tap only records the code held in the box's subtitle; nothing is
					// applied here.
					selectedLanguage = languageButtons[i].getSubtitle();
					return true;
				}
			}
			// Returns false only when no control was hit.
			return false;
		}
		return true;
	}

	@Override
	protected void initComponents() {
		saveLoadEnabled = true;
		// The selection starts at the current language, so getSelectedLanguage returns it until a
		// box is tapped.
		selectedLanguage = getLanguageCode();

		GameRegistry.getScreen();
		ResourceStrings overlay = GameRegistry.getOverlay();
		FontHolder font = new FontHolder(14);

		saveButton = new TextButton(overlay.getStringByName("save"), font);
		saveButton.setVisible(false);
		addSprite(saveButton);

		loadButton = new TextButton(overlay.getStringByName("load"), font);
		loadButton.setVisible(false);
		addSprite(loadButton);

		font = new FontHolder(14);
		// Both toggles share this one pair of on/off images.
		BitmapImage imgTrue = new BitmapImage(ImageIds.TOGGLE_ON);
		BitmapImage imgFalse = new BitmapImage(ImageIds.TOGGLE_OFF);
		soundToggle = new ToggleImage(overlay.getStringByName("sound"), 0, 0, false, font);
		soundToggle.setVisible(false);
		soundToggle.setTextColor(ColorRgba.WHITE);
		soundToggle.setImages(imgTrue, imgFalse);
		soundToggle.setChecked(GameRegistry.getGame().getSoundPlayer().isEnabled());
		bgmToggle = new ToggleImage(overlay.getStringByName("bgm"), 0, 0, false, font);
		bgmToggle.setVisible(false);
		bgmToggle.setTextColor(ColorRgba.WHITE);
		bgmToggle.setImages(imgTrue, imgFalse);
		bgmToggle.setChecked(GameRegistry.getGame().getBgmPlayer().isEnabled());
		addSprite(soundToggle);
		addSprite(bgmToggle);

		// language
		RadioGroup group = new RadioGroup();
		String[] supportedLangs = GameRegistry.getGame().getSupportedLangs();

		languageButtons = new CheckBox[supportedLangs.length];
		FontHolder buttonFont = new FontHolder(18);
		String language = getLanguageCode();
		for (int i = 0; i < supportedLangs.length; i++) {
			languageButtons[i] = new CheckBox(overlay.getStringByName("lang_" + supportedLangs[i]), 0, 0, false,
					buttonFont);
			languageButtons[i].setVisible(false);
			// The box whose code equals the current language starts checked.
			languageButtons[i].setChecked(language.equals(supportedLangs[i]));
			languageButtons[i].setSubtitle(supportedLangs[i]);
			languageButtons[i].setColors(ColorRgba.WHITE, ColorRgba.GRAY);
			group.addItem(languageButtons[i]);
			addSprite(languageButtons[i]);
		}
		Widget.unifyWidths(0, languageButtons);
	}

	@Override
	protected void paint2(DrawContext g) {
		ResourceStrings overlay = GameRegistry.getOverlay();
		// draw background
		g.setSolidColor(ColorRgba.BLACK);
		// drawWidth and drawHeight hold the base draw size set in setActive.
		g.fillRect(0, 0, drawWidth + 1, drawHeight + 1);

		// title
		int h = 40;
		g.applyPaintEffect(new FontHolder(FontHolder.STYLE_BOLD, 28));
		g.setSolidColor(panelColor);
		g.drawCenteredText(overlay.getStringByName("settings"), drawWidth / 2, h);

		// caption
		h = 106;
		FontHolder font = new FontHolder(FontHolder.STYLE_BOLD, 20);
		g.setSolidColor(ColorRgba.WHITE);
		g.applyPaintEffect(font);
		String label = overlay.getStringByName("language");
		// The caption sits 50 px left of the first language box. This matches layout's x, but here
		// the position is not clamped.
		int labelX = languageButtons[0].getX() - g.getTextWidth(label) - 50;
		g.drawText(label, labelX, h);

		if (saveLoadEnabled) {
			// Only the explanation line uses the clamped x, which lines it up with the toggles
			// placed by layout.
			if (labelX < 70) {
				labelX = 70;
			}
			// explanation
			g.applyPaintEffect(new FontHolder(14));
			// The explanation is drawn 15 px above the save and load buttons.
			g.drawText(overlay.getStringByName("explanation_save_load"), labelX, saveButton.getY() - 15);
		}

	}

	@Override
	protected void update() {
		if (visible) {
			// On the first visible frame every sprite is shown. Save and load visibility is
			// reapplied afterwards because the loop just made them visible too.
			if (frameCount == 1) {
				for (int i = sprites.size() - 1; i >= 0; i--) {
					sprites.get(i).setVisible(true);
				}
				// show or hide save/load buttons
				saveButton.setVisible(saveLoadEnabled);
				loadButton.setVisible(saveLoadEnabled);
			}

		}

		if (registerDialog != null) {
			// load
			String data = GameRegistry.translate("loadedData");
			if (data != null) {
				// load data
				GameRegistry.getBgmPlayer().setSuspended(true);
				GameRegistry.register("loadedData", null);
				GameRegistry.getGame().loadSettingsJson(data);
				GameRegistry.getGame().reload();
			}
		}
	}

	@Override
	protected void layout() {
		DrawContext g = GameRegistry.getGraphics();
		// With drawWidth 800 and the wide layout, x is 290, so the columns start at 290, 410 and
		// 530. Box 4 goes to column 1, row 1, which is (410, 130).
		int x = drawWidth / 2 - (compactLayout ? 50 : 110);
		int x2;
		if (compactLayout) {
			x2 = 2;
		} else {
			x2 = 3;
		}
		for (int i = 0; i < languageButtons.length; i++) {
			languageButtons[i].setPosition(x + (i % x2) * 120, 90 + MathUtil2.toInt(i / x2) * 40);
		}

		FontHolder font = new FontHolder(FontHolder.STYLE_BOLD, 20);
		ResourceStrings overlay = GameRegistry.getOverlay();
		String label = overlay.getStringByName("language");
		g.applyPaintEffect(font);
		// Same caption position as paint2, but clamped to at least 70 so the toggles stay on
		// screen.
		int labelX = x - g.getTextWidth(label) - 50;
		if (labelX < 70) {
			labelX = 70;
		}

		// The toggles go two rows below the last language row. With five languages in three
		// columns the last row index is 1, so y is 90 + 3 × 40 = 210.
		int y = 90 + (MathUtil2.toInt((languageButtons.length - 1) / x2) + 2) * 40;
		soundToggle.setPosition(labelX, y);

		bgmToggle.setPosition(labelX + soundToggle.getWidth() + 40, y);

		// Save sits 110 px below the toggles, and load sits 30 px to the right of save at the same
		// height.
		saveButton.setPosition(labelX + 20, y + 110);
		loadButton.setPosition(labelX + 20 + saveButton.getWidth() + 30, saveButton.getY());
	}

	@Override
	public void setActive(boolean activeFlag) {
		if (activeFlag) {
			// Activation switches the scene to the game's base draw size before layout.
			drawWidth = GameRegistry.getGame().getBaseDrawWidth();
			drawHeight = GameRegistry.getGame().getBaseDrawHeight();
		}
		super.setActive(activeFlag);

		saveButton.setVisible(activeFlag && saveLoadEnabled);
		loadButton.setVisible(activeFlag && saveLoadEnabled);
		if (!saveLoadEnabled) {
			hiddenSprites.append(saveButton);
			hiddenSprites.append(loadButton);
		}

		if (activeFlag) {
			// Relayout runs after the draw size and button visibility have been set.
			relayout();
		}
	}
}
