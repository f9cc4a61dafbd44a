/*
 * Runs the title menu and hosts the screens opened from it. Taps, drags and releases go to the
 * open child screen when there is one. Otherwise they go to the title's own widgets, which change
 * the game's stage, character, difficulty, attacks and options and save them at once. Each frame,
 * update steps the child and calls close once the child reports itself disposed; close gives
 * control back and applies the settings screen's choices. With no child open, update may open the
 * loading screen, the tutorial or the recommendation by itself. initComponents must run first,
 * because every other method reads the game and the widgets it creates.
 */
package app.ending;

import app.purchase.ArrowButton;
import app.purchase.HelpScreen;
import app.purchase.LoadingScreen;
import app.purchase.PurchaseScene;
import app.purchase.RecommendScreen;
import app.purchase.SaveLoadScene;
import app.purchase.Scene;
import app.purchase.TextButton;
import app.purchase.TriangleIndicator;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.GameConstants;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ActivityMessenger;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.ResponseListener;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.ToggleImage;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.RequestReviewLauncher;

/**
 * Title menu: stage, character and difficulty, the special attacks once every stage is cleared,
 * the options bought in the shop, and the buttons that open the other screens. An opened screen runs inside this scene until it
 * disposes itself or the back button is tapped, because in phase 0 the game gives every tap to the
 * title and starts the briefing as soon as a scene of its own is disposed. Start disposes the title.
 */
public class TitleScene extends Scene {

	/** The shop's donations, its last three items, are consumed when bought and thanked for plainly. */
	private static final boolean[] DONATIONS = {false, false, false, true, true, true};

	/**
	 * The loading screen and the review request come once per launch, that is once per game.
	 */
	private static SakuraBladeGame launchedGame;

	/**
	 * Fetched in initComponents; every setting read or written here goes through it.
	 */
	private SakuraBladeGame game;
	/**
	 * Read only in initComponents: when true, the opening music is not restarted.
	 */
	private boolean fromBriefing;
	/**
	 * The screen now running inside the title, or null while the title's own widgets take input;
	 * open sets it and close clears it.
	 */
	private Scene child;
	/**
	 * The latest settings screen made; close compares the closed child with it by identity to
	 * decide whether to apply its choices.
	 */
	private EffectSettingScene settings;
	/**
	 * Stage numbers the arrows step through, in ascending order.
	 */
	private SynchronizedList<Integer> stages;
	/**
	 * A position within stages, not a stage number; selectStage keeps it between 0 and the list
	 * size minus one.
	 */
	private int stageIndex;

	private TextButton startButton;
	private TextButton settingsButton;
	private TextButton helpButton;
	private TextButton shopButton;
	private TextButton saveLoadButton;
	private TextButton tutorialButton;
	private TextButton recordButton;
	private TextButton otherGamesButton;
	private TriangleIndicator previousStage;
	private TriangleIndicator nextStage;
	private ArrowButton previousCharacter;
	private ArrowButton nextCharacter;
	private LeafButton[] difficultyButtons;
	private ToggleImage handToggle;
	private TextButton[] specialButtons;
	private TextButton[] optionButtons;
	private BackButton backButton;
	/**
	 * Petals drawn over the title texts and under any child screen; see updateLeaves.
	 */
	private SynchronizedList<FallingLeaf> leaves = new SynchronizedList<FallingLeaf>();

	/**
	 * Coming back from the briefing keeps the title music playing.
	 */
	public TitleScene(boolean fromBriefing) {
		// Set before init, so that anything init runs already sees it.
		this.fromBriefing = fromBriefing;
		init();
	}

	/**
	 * Every menu button except Start is built here at font size 14 and added to the scene's
	 * sprites as it is made.
	 */
	private final TextButton addButton(String text) {
		TextButton button = new TextButton(text, new FontHolder(14));
		addSprite(button);
		return button;
	}

	private final String getSpecialLabel(int slot, int attack) {
		// Gives a label such as "2: " followed by the overlay string looked up under the name
		// special_attack_5.
		return slot + ": " + GameRegistry.getOverlay().getStringByName("special_attack_" + attack);
	}

	/** The setting of the option that buying one of the shop's products unlocks: its flag without "ava". */
	private static String getOption(int i) {
		// Index i matches the shop product GameConstants.otherIds[i]. That unstripped id is also
		// the flag refresh checks before showing the option's button.
		return GameConstants.otherIds[i].replace("ava", "");
	}

	/** Max charge goes from 1 to the highest level; the other options are on or off. */
	private final String getOptionLabel(int i) {
		ResourceStrings strings = GameRegistry.getOverlay();
		// Option 0 shows the stored level, which defaults to 1; every other option shows the
		// overlay's on or off word, which defaults to off.
		String value = i == 0 ? "" + game.getSettingInt(getOption(0), 1)
				: strings.getStringByName(game.getSettingBoolean(getOption(i), false) ? "on" : "off");
		return strings.getStringByName("option_" + getOption(i)) + ": " + value;
	}

	/**
	 * The leaves show the chosen difficulty in the colours of the chosen character, so the buttons
	 * are made again after either changes.
	 */
	private final void refresh() {
		// Each old button is removed before its replacement is added, so the scene never holds two
		// buttons for one difficulty; on the first call the slots are still null.
		for (int i = 0; i < 3; i++) {
			if (difficultyButtons[i] != null) {
				removeSprite(difficultyButtons[i]);
			}
			String label = game.getDifficultyLabel(i);
			difficultyButtons[i] = new LeafButton(label, i == game.getDifficulty(), i);
			difficultyButtons[i].setLabel(label);
			addSprite(difficultyButtons[i]);
		}
		Widget.unifyWidths(0, difficultyButtons);
		// The customized attacks apply only on a difficulty whose stages are all cleared.
		boolean special = game.isAllStagesCleared(game.getDifficulty());
		for (int i = 0; i < specialButtons.length; i++) {
			specialButtons[i].setVisible(special);
		}
		for (int i = 0; i < optionButtons.length; i++) {
			// An option's button shows only once its product's flag, the id with "ava", is set;
			// the setting it toggles is the id without it.
			optionButtons[i].setVisible(game.getSettingBoolean(GameConstants.otherIds[i], false));
		}
		// The new leaf buttons have no position until layout runs again.
		relayout();
	}

	/**
	 * While the petal effect is on, a leaf starts above the picture every tenth frame and goes once
	 * it has fallen out of it.
	 */
	private final void updateLeaves() {
		// With the effect off, the list is emptied, so no leaves hang mid-fall when the effect is
		// turned back on.
		if (!game.isSakuraEffectEnabled()) {
			leaves.clear();
			return;
		}
		RandomSource random = GameRegistry.getRandom();
		if (frameCount % 10 == 0) {
			// x is drawn from 0 up to three times the width, so a leaf may start well to the right
			// of the picture; y starts 300 above the top.
			leaves.append(new FallingLeaf(random.nextInt(drawWidth * 3), -300, random));
		}
		// Walks backward so that removeAt does not shift a leaf that is still to be visited.
		for (int i = leaves.size() - 1; i >= 0; i--) {
			leaves.get(i).update();
			// A leaf goes once it is more than 50 below the bottom: at a height of 480, that is
			// any y over 530.
			if (leaves.get(i).getPosY() > drawHeight + 50) {
				leaves.removeAt(i);
			}
		}
	}

	private final void selectStage(int index) {
		// Adding the size before the modulo wraps at both ends: with 5 stages, index -1 becomes 4
		// and index 5 becomes 0. This holds while index is no lower than -size, which steps of one
		// keep.
		stageIndex = (index + stages.size()) % stages.size();
		game.setStage(stages.get(stageIndex));
		// Both arrows restart their fade-in, which update steps only while no child is open.
		previousStage.resetFade();
		nextStage.resetFade();
	}

	private final void selectCharacter(int step) {
		// A step of maxCharacters - 1 moves one character back without a negative remainder: with
		// 4 characters, (0 + 3) % 4 = 3. refresh then rebuilds the leaves in the new character's
		// colours.
		game.setMineNumber((game.getMineNumber() + step) % game.getMaxCharacters());
		refresh();
	}

	/**
	 * The title hides its widgets before the tutorial is made, so that the tutorial can show the
	 * one it points at.
	 */
	private final void openTutorial() {
		setActive(false);
		open(new TutorialScene(startButton, settingsButton, helpButton), false);
	}

	private final void open(Scene scene, boolean withBackButton) {
		// Takes the title's widgets out of play while the child runs. The back button stays usable
		// because onTap tests it before handing the tap to the child.
		setActive(false);
		child = scene;
		backButton.setVisible(withBackButton);
		// The child is laid out before it is activated, so its widgets have positions on its first
		// frame.
		scene.relayout();
		scene.setActive(true);
	}

	/**
	 * Settings are applied when their screen closes. The language goes last, because a new one
	 * makes the game start the title again.
	 */
	private final void close() {
		// child is cleared first, so input and update go back to the title. refresh then brings
		// the leaves and the special and option buttons up to date with whatever the child
		// changed.
		Scene closed = child;
		child = null;
		backButton.setVisible(false);
		setActive(true);
		refresh();
		if (closed == settings) {
			game.setSakuraEffectEnabled(settings.isSakuraEffectEnabled());
			// The language is passed with underscores, so a hyphenated tag such as en-US becomes
			// en_US.
			game.setLanguage(settings.getSelectedLanguage().replace('-', '_'));
		}
	}

	public void onResume() {
		// Called with no track, it relies on the track that initComponents started.
		GameRegistry.getBgmPlayer().play();
	}

	@Override
	public void dispose() {
		// An open child is disposed together with the title, so it does not outlive it.
		if (child != null) {
			child.dispose();
		}
		super.dispose();
	}

	@Override
	public boolean onDrag(double x, double y) {
		// While a child is open, drags and releases reach only the child.
		return child != null ? child.onDrag(x, y) : super.onDrag(x, y);
	}

	@Override
	public boolean onRelease(double x, double y, int fingerID) {
		return child != null ? child.onRelease(x, y, fingerID) : super.onRelease(x, y, fingerID);
	}

	@Override
	public boolean onTap(double x, double y, int fingerID) {
		// With a child open, every tap is consumed. The back button disposes the child, and update
		// closes it on its next step; any other tap goes to the child.
		if (child != null) {
			if (backButton.hitTest(x, y)) {
				child.dispose();
			} else {
				child.onTap(x, y, fingerID);
			}
			return true;
		}
		if (startButton.hitTest(x, y)) {
			// Start only flags the title; the disposal happens later, outside this tap.
			pendingDispose = true;
		} else if (previousStage.hitTest(x, y)) {
			selectStage(stageIndex - 1);
		} else if (nextStage.hitTest(x, y)) {
			selectStage(stageIndex + 1);
		} else if (previousCharacter.hitTest(x, y)) {
			// A step of maxCharacters - 1 is one character back; see selectCharacter.
			selectCharacter(game.getMaxCharacters() - 1);
		} else if (nextCharacter.hitTest(x, y)) {
			selectCharacter(1);
		} else if (handToggle.hitTest(x, y)) {
			game.setDominantHandLeft(handToggle.isChecked());
		} else if (settingsButton.hitTest(x, y)) {
			// A fresh settings screen is made each time and kept in settings, so close can
			// recognise it.
			settings = new EffectSettingScene();
			open(settings, true);
		} else if (helpButton.hitTest(x, y)) {
			open(new HelpScreen(), true);
		} else if (shopButton.hitTest(x, y)) {
			// The back button is the shop's side button, which it shows on its product list. Each
			// shop gets a billing manager of its own, which answers its purchases.
			GameRegistry.setBillingManager(null);
			// The six icons line up with the six DONATIONS entries; the last three are the
			// donation icons.
			open(new PurchaseScene(GameConstants.achievementIds, new int[] {R.raw.sword_icon_0, R.raw.full_charge_icon_0,
					R.raw.energy_item, R.raw.donation_icon_low, R.raw.donation_icon_middle, R.raw.donation_icon_high},
					GameConstants.basicAchievementIds, GameConstants.otherIds, DONATIONS, DONATIONS, backButton), true);
		} else if (saveLoadButton.hitTest(x, y)) {
			open(new SaveLoadScene(), true);
		} else if (tutorialButton.hitTest(x, y)) {
			openTutorial();
		} else if (recordButton.hitTest(x, y)) {
			open(game.createRecordPanel(), true);
		} else if (otherGamesButton.hitTest(x, y)) {
			// The list of other games opens only once checkConnection answers; the message is
			// ignored.
			game.checkConnection(new ResponseListener() {
				@Override
				public void onResponse(String message) {
					ActivityMessenger.openUrl(game.getGameListUrl());
				}
			});
		} else {
			// The remaining hits are the leaves, the special attacks and the options. This branch
			// returns before the select sound below.
			for (int i = 0; i < difficultyButtons.length; i++) {
				if (difficultyButtons[i].hitTest(x, y)) {
					game.setDifficulty(i);
					// The difficulty is both set for play and stored as a setting, then saved at
					// once.
					game.setSettingInt("difficulty", i);
					game.saveSettings();
					refresh();
					return true;
				}
			}
			// Slot 0, charging nothing, keeps no attack. The others go round all seven attacks.
			int[] attacks = game.getSpecialAttacks();
			for (int i = 1; i < attacks.length; i++) {
				if (specialButtons[i - 1].hitTest(x, y)) {
					// Cycles from 1 to 7: 7 % 7 + 1 = 1 and 3 % 7 + 1 = 4.
					attacks[i] = attacks[i] % 7 + 1;
					// The whole array is written back and saved, then the label is rebuilt from
					// the new value.
					game.setSpecialAttacks(attacks);
					game.saveSettings();
					specialButtons[i - 1].setText(getSpecialLabel(i, attacks[i]));
				}
			}
			for (int i = 0; i < optionButtons.length; i++) {
				// Hidden option buttons are skipped, so an option whose product is not bought
				// cannot be toggled.
				if (optionButtons[i].isVisible() && optionButtons[i].hitTest(x, y)) {
					if (i == 0) {
						// Max charge goes up by one and wraps: at Mine.MAX_CHARGE_LEVEL it goes
						// back to 1, and an unset value counts as 1.
						game.setSettingInt(getOption(0), game.getSettingInt(getOption(0), 1) % Mine.MAX_CHARGE_LEVEL + 1);
					} else {
						game.setSettingBoolean(getOption(i), !game.getSettingBoolean(getOption(i), false));
					}
					game.saveSettings();
					optionButtons[i].setText(getOptionLabel(i));
				}
			}
			return true;
		}
		// Every branch of the chain above reaches this line except the last, which returns first.
		game.playSoundLater("select");
		return true;
	}

	@Override
	protected void initComponents() {
		// Fetched first, because the option labels below read settings through it.
		game = (SakuraBladeGame) GameRegistry.getGame();
		ResourceStrings strings = GameRegistry.getOverlay();
		startButton = new TextButton(strings.getStringByName("start"));
		startButton.setPadding(40, 12);
		addSprite(startButton);
		settingsButton = addButton(strings.getStringByName("settings"));
		helpButton = addButton(strings.getStringByName("help"));
		shopButton = addButton(strings.getStringByName("shop"));
		saveLoadButton = addButton(strings.getStringByName("save") + "/" + strings.getStringByName("load"));
		tutorialButton = addButton(strings.getStringByName("tutorial"));
		recordButton = addButton(strings.getStringByName("record"));
		otherGamesButton = addButton(strings.getStringByName("other_games"));

		previousStage = new TriangleIndicator(false);
		nextStage = new TriangleIndicator(true);
		previousCharacter = new ArrowButton(false);
		nextCharacter = new ArrowButton(true);
		addSprite(previousStage);
		addSprite(nextStage);
		addSprite(previousCharacter);
		addSprite(nextCharacter);

		handToggle = new ToggleImage(strings.getStringByName("dominant_hand_left"), 0, 0, false, new FontHolder(14));
		handToggle.setTextColor(ColorRgba.WHITE);
		handToggle.setImages(new BitmapImage("w_check_on.png"), new BitmapImage("w_check_off.png"));
		handToggle.setChecked(game.isDominantHandLeft());
		addSprite(handToggle);

		int[] attacks = game.getSpecialAttacks();
		// Slot 0 has no button, so button i - 1 stands for slot i.
		specialButtons = new TextButton[attacks.length - 1];
		for (int i = 1; i < attacks.length; i++) {
			specialButtons[i - 1] = addButton(getSpecialLabel(i, attacks[i]));
		}
		Widget.unifyWidths(110, specialButtons);
		optionButtons = new TextButton[GameConstants.otherIds.length];
		for (int i = 0; i < optionButtons.length; i++) {
			optionButtons[i] = addButton(getOptionLabel(i));
		}

		// Starts hidden; open shows it only for screens opened with withBackButton set.
		backButton = new BackButton(ColorRgba.WHITE);
		backButton.setArrowVisible(true);
		backButton.setVisible(false);
		addSprite(backButton);

		// The first stage, the current one, and every cleared stage and the one after it.
		stages = new SynchronizedList<Integer>();
		for (int i = 0; i < game.getMaxStage(); i++) {
			// i == 0 is tested first, so isStageCleared is never asked about stage -1. Example:
			// with stages 0 and 1 cleared and stage 2 current, the list is 0, 1, 2.
			if (i == 0 || i == game.getStage() || game.isStageCleared(i) || game.isStageCleared(i - 1)) {
				stages.append(i);
			}
		}
		// The current stage always passes the test above, so it is found as long as it is below
		// getMaxStage.
		stageIndex = stages.indexOf(game.getStage());
		// Created empty before refresh, which fills it.
		difficultyButtons = new LeafButton[3];
		refresh();
		if (!fromBriefing) {
			// The track alternates with the character number: characters 0 and 2 get opening_0,
			// and characters 1 and 3 get opening_1.
			GameRegistry.getBgmPlayer().play("opening_" + game.getMineNumber() % 2, true);
		}
	}

	@Override
	protected void paint2(DrawContext g) {
		ResourceStrings strings = GameRegistry.getScreen();
		g.setSolidColor(ColorRgba.BLACK);
		// The fill reaches one pixel past each edge, so no unfilled line is left at the border.
		g.fillRect(0, 0, drawWidth + 1, drawHeight + 1);
		g.setSolidColor(ColorRgba.WHITE);
		g.applyPaintEffect(new FontHolder(FontHolder.FACE_SERIF, FontHolder.STYLE_BOLD, 36));
		g.drawCenteredText(strings.getStringByName("app_name"), drawWidth / 2, 50);
		g.applyPaintEffect(new FontHolder(FontHolder.STYLE_BOLD, 24));
		g.drawCenteredText(game.getStageLabel(game.getStage()), drawWidth / 2, 190);
		g.applyPaintEffect(new FontHolder(18));
		g.drawCenteredText(strings.getStringByName("character_" + game.getMineNumber()), drawWidth / 2, 250);
		// Leaves are drawn over the texts and under any child screen, which is drawn last.
		for (int i = 0; i < leaves.size(); i++) {
			leaves.get(i).draw(g);
		}
		if (child != null) {
			child.draw(g);
		}
	}

	@Override
	protected void update() {
		// Leaves keep falling even while a child runs.
		updateLeaves();
		if (child != null) {
			child.updateScene();
			// A child disposed by its own step, or earlier by the back button, is closed here.
			if (child.isDisposed()) {
				close();
			}
			// While a child is open, the arrows do not fade in and nothing opens by itself. The
			// screens below therefore open one at a time, each on a frame when none is open.
			return;
		}
		previousStage.stepFadeIn();
		nextStage.stepFadeIn();
		// What is due opens by itself: the loading screen on launch, with the review request every
		// fifth launch until it is answered; the tutorial until it is seen; the recommendation of
		// the other games once the first stage is cleared.
		if (launchedGame != game) {
			// launchedGame is static and outlives the scene, so setting it first makes this branch
			// run once per game instance.
			launchedGame = game;
			// Example: with run_count 10 and no answer stored, 10 % 5 == 0, so the request is
			// enabled; with run_count 7 it is not.
			new RequestReviewLauncher().launchIfEnabled(!game.getSettingBoolean("request_review_done", false)
					&& game.getSettingInt("run_count", 0) % 5 == 0);
			open(new LoadingScreen(), false);
		} else if (!game.getSettingBoolean("tutorial_opening_done", false)) {
			openTutorial();
		} else if (!game.getSettingBoolean("recommend_other_games_done", false) && game.isStageCleared(0)) {
			// The title goes inactive before the screen is made, as for the tutorial, so that the
			// screen can show the button it points at.
			setActive(false);
			open(new RecommendScreen(otherGamesButton), false);
		}
	}

	@Override
	protected void layout() {
		// Rows sit at fixed y values from 120 to 465, centred on half the drawing width.
		int x = drawWidth / 2;
		backButton.setPosition(10, 10);
		startButton.setCenter(x, 120);
		previousStage.setCenter(40, 200);
		nextStage.setCenter(drawWidth - 40, 200);
		previousCharacter.setCenter(x - 150, 250);
		nextCharacter.setCenter(x + 150, 250);
		Widget2.layoutArrayRowCentered(x, 310, 20, difficultyButtons);
		handToggle.setPosition(40, 355);
		// The option row is centred 90 to the right of the middle, at the height of the hand
		// toggle that sits at the left edge.
		Widget2.layoutArrayRowCentered(x + 90, 365, 10, optionButtons);
		Widget2.layoutArrayRowCentered(x, 410, 10, specialButtons);
		Widget2.layoutArrayRowCentered(x, 465, 10, settingsButton, helpButton, shopButton, saveLoadButton,
				tutorialButton, recordButton, otherGamesButton);
	}
}
