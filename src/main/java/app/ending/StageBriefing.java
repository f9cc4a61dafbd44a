/*
 * Shows the briefing screen before a stage: a title, per-stage explanation text and icons from the
 * screen strings, and start and back buttons placed on the side of the player's dominant hand.
 * Selection index 0 is the briefing; tapping start either sets a flag that update consumes to
 * dispose the scene or, when the game's stage is 42, switches to index 1, which plays two text
 * sprites on black and disposes itself at frame 210. Tap handling only sets flags and update acts
 * on them, with back also returning the game to phase 0. The stage branches in drawBriefing read
 * fixed slots of the images array that initComponents fills.
 */
package app.ending;

import app.purchase.Scene;
import app.purchase.TextButton;
import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextWrapper;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class StageBriefing extends Scene {

	/**
	 * Zero-based; string keys use stageNumber + 1, so stage 0 reads "stage1", "stage1_exp1" and so
	 * on.
	 */
	private int stageNumber;
	private String title;
	/**
	 * Filled in initComponents only for stages 0 to 4 and 9 when the mine number is not 2, and
	 * left null otherwise.
	 */
	private BitmapImage[] images;
	private TextButton startButton;
	private TextButton backButton;
	/**
	 * The two text sprites of the index 1 effect, created in onItemSelected(1).
	 */
	private TextSprite[] sparks;
	/**
	 * Set by onTap and consumed once by update, which keeps dispose out of the tap handler.
	 */
	private boolean startRequested;
	private boolean backRequested;

	public StageBriefing(int stage) {
		super();
		// Assigned before init() so that anything init triggers already sees the stage.
		stageNumber = stage;
		init();
	}

	/**
	 * Collects the keys stageN_expK plus modifier for K = 1, 2, ... and stops at the first lookup
	 * that returns an empty string, then draws every line centred horizontally.
	 */
	private final void drawExplanation(DrawContext g, int fontSize, String modifier) {
		int width = GameRegistry.getGame().getDrawWidth();
		int height = GameRegistry.getGame().getDrawHeight();
		ResourceStrings strings = GameRegistry.getScreen();
		SynchronizedList<String> explanations = new SynchronizedList<String>();
		int count = 1;
		for (;;) {
			String s = strings.getStringByName("stage" + (stageNumber + 1) + "_exp" + count + modifier);
			if (s.equals("")) {
				break;
			}
			explanations.append(s);
			count++;
		}
		// Raises the start by 30 pixels per extra paragraph; with height 480 and three paragraphs
		// the first line sits at 240 - 60 = 180.
		int y = height / 2 - 30 * (explanations.size() - 1);
		for (int i = 0; i < explanations.size(); i++) {
			String[] ss = explanations.get(i).split("\n");
			for (int j = 0; j < ss.length; j++) {
				g.drawCenteredText(ss[j], width / 2, y);
				// Each line inside a paragraph advances twice the font size (36 for size 18), and
				// each paragraph then adds another 20.
				y += fontSize * 2;
			}
			y += 20;
		}
	}

	/**
	 * Only index 0 places anything. Both positions use the start button's width, which equals the
	 * back button's after unifyWidths in onItemSelected.
	 */
	private final void layoutButtons(int index) {
		SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
		int width = game.getDrawWidth();
		int height = game.getDrawHeight();
		if (index == 0) {
			int baseWidth = startButton.getWidth();
			int baseHeight = startButton.getHeight();
			if (game.isDominantHandLeft()) {
				// Left-handed players get start at the bottom-left, 10 pixels from the edge, with
				// back 20 pixels to its right; the other branch mirrors this from the right edge.
				int x = baseWidth / 2 + 10;
				int y = height - baseHeight / 2 - 20;
				startButton.setCenter(x, y);
				backButton.setCenter(x + baseWidth + 20, y);
			} else {
				int x = width - baseWidth / 2 - 10;
				int y = height - baseHeight / 2 - 20;
				startButton.setCenter(x, y);
				backButton.setCenter(x - baseWidth - 20, y);
			}
		}
	}

	/**
	 * Clears the screen to black, then draws the sprites from the last to the first, so sparks[0]
	 * ends up on top.
	 */
	private final void drawEffects(DrawContext g) {
		SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
		int width = game.getDrawWidth();
		int height = game.getDrawHeight();
		g.setSolidColor(ColorRgba.BLACK);
		g.fillRect(0, 0, width, height);
		if (sparks != null) {
			for (int i = sparks.length - 1; i >= 0; i--) {
				sparks[i].draw(g);
			}
		}
	}

	private final void drawBriefing(DrawContext g) {
		SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
		int width = game.getDrawWidth();
		int height = game.getDrawHeight();
		int mineNumber = game.getMineNumber();
		g.setSolidColor(ColorRgba.BLACK);
		g.fillRect(0, 0, width, height);
		g.setSolidColor(ColorRgba.WHITE);
		g.applyPaintEffect(new FontHolder(FontHolder.STYLE_BOLD, 28));
		g.drawCenteredText(title, width / 2, 70);
		ResourceStrings strings = GameRegistry.getScreen();
		g.applyPaintEffect(new FontHolder(18));
		// With mine number 2, a stage that is not regular uses the "_2" explanation strings and
		// skips the per-stage layouts below.
		if (mineNumber == 2 && !StageInfo.isRegularStage(stageNumber)) {
			drawExplanation(g, 18, "_2");
		} else if (stageNumber == 0) {
			String s = strings.getStringByName("stage1_exp1");
			int textWidth = g.getTextWidth(s);
			// Centres the combined width of the text and the first image; width 640, text 300 and
			// image 40 give x = 150.
			int x = (width - (textWidth + images[0].getDrawWidth())) / 2;
			g.drawImage(images[0], x, 120);
			int y = 120 + images[0].getDrawHeight() + 30;
			g.drawImage(images[1], x + (images[0].getDrawWidth() - images[1].getDrawWidth()) / 2, y);
			// From here x is the text column just right of the first image, and later lines of
			// stage1_exp2 are 36 pixels apart.
			x += images[0].getDrawWidth();
			g.drawText(s, x, 120 + images[0].getDrawHeight() / 2);
			String[] ss = strings.getStringByName("stage1_exp2").split("\n");
			for (int i = 0; i < ss.length; i++) {
				g.drawText(ss[i], x, y + images[1].getDrawHeight() / 2 + i * 18 * 2);
			}
		} else if (stageNumber == 1) {
			String[] ss = strings.getStringByName("stage2_exp1").split("\n");
			int textWidth = 0;
			for (int i = 0; i < ss.length; i++) {
				int w = g.getTextWidth(ss[i]);
				if (textWidth < w) {
					textWidth = w;
				}
			}
			// Centres the widest line plus the image plus a 40-pixel gap.
			int x = (width - (textWidth + images[0].getDrawWidth() + 40)) / 2;
			int y = height / 2 - 30;
			g.drawImage(images[0], x, y);
			for (int i = 0; i < ss.length; i++) {
				g.drawText(ss[i], x + images[0].getDrawWidth() + 40, y + images[0].getDrawHeight() / 2 + 9 + i * 18 * 2);
			}
		} else if (stageNumber == 2) {
			// When the build flag is on, this stage is text only and uses the "_pc" second string;
			// otherwise the charge button image is drawn with the text beside it.
			if (BuildFlags.isEnabled()) {
				String[] ss = strings.getStringByName("stage3_exp1").split("\n");
				for (int i = 0; i < ss.length; i++) {
					g.drawCenteredText(ss[i], width / 2, height / 2 - 45 + i * 18 * 2);
				}
				ss = strings.getStringByName("stage3_exp2_pc").split("\n");
				for (int i = 0; i < ss.length; i++) {
					g.drawCenteredText(ss[i], width / 2, height / 2 + 15 + i * 18 * 2);
				}
			} else {
				int imageWidth = images[0].getDrawWidth();
				int imageHeight = images[0].getDrawHeight();

				String[] ss = strings.getStringByName("stage3_exp2").split("\n");
				// Uses the first line's width, or the wider of the first two lines.
				int maxStringWidth = ss.length == 1 ? g.getTextWidth(ss[0]) : g.getMaxTextWidth(ss[0], ss[1]);
				int x = (width - (maxStringWidth + imageWidth + 20)) / 2;
				int x1 = x + images[0].getDrawWidth() + 20;
				int y = height / 2;

				String[] ss1 = strings.getStringByName("stage3_exp1").split("\n");
				for (int i = 0; i < ss1.length; i++) {
					g.drawText(ss1[i], x1, y - 30 + i * 18 * 2);
				}

				g.drawImage(images[0], x, y);
				// Frames the image with a bevel before the colour is set back to white for the
				// text.
				g.drawBevelRect(x, y, imageWidth, imageHeight, 4, 1);
				g.setSolidColor(ColorRgba.WHITE);
				for (int i = 0; i < ss.length; i++) {
					g.drawText(ss[i], x1, y + images[0].getDrawHeight() / 2 + 9 + i * 18 * 2);
				}
			}
		} else if (stageNumber == 4) {
			g.setSolidColor(ColorRgba.WHITE);
			String[] ss = strings.getStringByName("stage5_exp1").split("\n");
			String[] ss1 = strings.getStringByName("stage5_exp2" + (BuildFlags.isEnabled() ? "_pc" : "")).split("\n");
			int textWidth = g.getTextWidth(ss[0]);
			for (int i = 1; i < ss.length; i++) {
				int w = g.getTextWidth(ss[i]);
				if (textWidth < w) {
					textWidth = w;
				}
			}
			for (int i = 0; i < ss1.length; i++) {
				int w = g.getTextWidth(ss1[i]);
				if (textWidth < w) {
					textWidth = w;
				}
			}
			// With the flag on, no image width is reserved and the text is centred; otherwise x
			// becomes the image's left edge and x1 a text column 20 pixels to its right.
			int x = BuildFlags.isEnabled() ? 0 : images[0].getDrawWidth();
			x = (width - (textWidth + x + 20)) / 2;
			int x1 = x + (BuildFlags.isEnabled() ? 0 : images[0].getDrawWidth() + 20);
			for (int i = 0; i < ss.length; i++) {
				if (BuildFlags.isEnabled()) {
					g.drawCenteredText(ss[i], width / 2, height / 2 - 40 + i * 18 * 2);
				} else {
					g.drawText(ss[i], x1, height / 2 - 40 + i * 18 * 2);
				}
			}
			for (int i = 0; i < ss1.length; i++) {
				if (BuildFlags.isEnabled()) {
					g.drawCenteredText(ss1[i], width / 2, height / 2 + 40 + i * 18 * 2);
				} else {
					g.drawText(ss1[i], x1, height / 2 + 40 + i * 18 * 2);
				}
			}
			if (!BuildFlags.isEnabled()) {
				int h = images[0].getDrawHeight();
				// Centres the image vertically on the first line of the stage5_exp2 text.
				int y = height / 2 + 40 - h / 2;
				g.drawImage(images[0], x, y);
				g.drawBevelRect(x, y, images[0].getDrawWidth(), h, 4, 1);
			}
		} else if (stageNumber == 3) {
			int x = images[0].getDrawWidth();
			int y = images[0].getDrawHeight();
			String s = strings.getStringByName("stage4_exp1");
			String[] ss1 = strings.getStringByName("stage4_exp2" + (BuildFlags.isEnabled() ? "_pc" : "")).split("\n");
			// The layout width is the wider of stage4_exp1 and the widest stage4_exp2 line.
			int maxStringWidth = Math.max(g.getTextWidth(s), g.getMaxTextWidth(ss1));
			x = (width - (maxStringWidth + x + 20)) / 2;
			int x1 = x + images[0].getDrawWidth() + 20;
			g.drawImage(images[0], x, 120 + 40);
			g.drawText(s, x1, 120 + 40 + y / 2 + 9);
			y = 120 + 40 + images[0].getDrawHeight() + 20;
			g.drawImage(images[1], x, y);
			for (int i = 0; i < ss1.length; i++) {
				// These lines stack upward, so the last line sits on the mid line computed from
				// the first image's height; with three lines the first one is 72 pixels above it.
				g.drawText(ss1[i], x1, y + images[0].getDrawHeight() / 2 + 9 - (ss1.length - i - 1) * 18 * 2);
			}
			s = strings.getStringByName("stage4_exp3");
			// stage4_exp3 is placed half a row, (image height + 20) / 2, below the mid line of the
			// makimono row.
			g.drawText(s, x1, y + images[0].getDrawHeight() / 2 + 9 + (images[0].getDrawHeight() + 20) / 2);
			if (!BuildFlags.isEnabled()) {
				// The third image goes 10 pixels below the makimono and is framed using the first
				// image's size.
				g.drawImage(images[2], x, y + images[1].getDrawHeight() + 10);
				y = y + images[1].getDrawHeight() + 10;
				g.drawBevelRect(x, y, images[0].getDrawWidth(), images[0].getDrawHeight(), 4, 1);
			}
		} else if (stageNumber == 9) {
			int x = images[0].getDrawWidth();
			int y = images[0].getDrawHeight();
			String[] ss = strings.getStringByName("stage10_exp2" + (BuildFlags.isEnabled() ? "_pc" : "")).split("\n");
			int maxStringWidth = ss.length == 1 ? g.getTextWidth(ss[0]) : g.getMaxTextWidth(ss[0], ss[1]);
			x = (width - (maxStringWidth + x + 20)) / 2;
			int x1 = x + images[0].getDrawWidth() + 20;
			g.drawImage(images[0], x, 120 + 40);

			String[] ss1 = strings.getStringByName("stage10_exp1").split("\n");
			for (int i = 0; i < ss1.length; i++) {
				g.drawText(ss1[i], x1, 120 + 40 + y / 2 + 9 + i * 18 * 2);
			}

			// Second row: 20 pixels below the first image, with the exp2 lines next to it and the
			// framed button image shown only when the flag is off.
			y = 120 + 40 + images[0].getDrawHeight() + 20;
			for (int i = 0; i < ss.length; i++) {
				g.drawText(ss[i], x1, y + images[0].getDrawHeight() / 2 + 9 + i * 18 * 2);
			}
			if (!BuildFlags.isEnabled()) {
				g.drawImage(images[1], x, y);
				g.drawBevelRect(x, y, images[0].getDrawWidth(), images[0].getDrawHeight(), 4, 1);
			}

			// stage10_exp3 sits one row (image height + 20) below the second row's text line.
			g.drawText(strings.getStringByName("stage10_exp3"), x1,
					y + (images[0].getDrawHeight() + 20) + images[0].getDrawHeight() / 2 + 9);
		} else {
			// use the mine-specific explanation when one exists
			String modifier = !strings.getStringByName("stage" + (stageNumber + 1) + "_exp1_" + mineNumber).equals("")
					? "_" + mineNumber : "";
			// For stage 6 with mine number 1, a non-empty stage7_exp1_1 makes every paragraph key
			// end in "_1".
			drawExplanation(g, 18, modifier);
		}
		// The yellow notice at y = 455 appears when special options are in use, or when a rankable
		// stage has non-default special settings; the key depends on which of these holds.
		if (!game.isNoSpecialOptions() || (game.isRankable(stageNumber) && !game.isDefaultSpecialSetting())) {
			g.applyPaintEffect(new FontHolder(14));
			g.setSolidColor(ColorRgba.YELLOW);
			String s = strings.getStringByName((game.isNoSpecialOptions() ? "customized_art_mode_on" : "customized_special_setting"));
			g.drawCenteredText(TextWrapper.addBrackets(s, 2), width / 2, 455);
		}
	}

	/**
	 * Removes the two buttons from the game's sprite list before the base scene dispose.
	 */
	@Override
	public void dispose() {
		SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
		game.removeSprite(startButton);
		game.removeSprite(backButton);
		super.dispose();
	}

	/**
	 * Always returns true. At index 1, any tap requests a start and cuts the effect short.
	 */
	@Override
	public boolean onTap(double x, double y, int pointerIndex) {
		switch (selectedIndex) {
		case 0:
			if (startButton.hitTest(x, y)) {
				// Only on stage 42 does start run the index 1 effect before leaving; on other
				// stages it ends the briefing directly.
				if (GameRegistry.getGame().getStage() == 42) {
					selectItem(1);
				} else {
					startRequested = true;
				}
			} else {
				// back button
				if (backButton.hitTest(x, y)) {
					backRequested = true;
				}
			}
			break;

		case 1:
			startRequested = true;
			break;
		}

		return true;
	}

	@Override
	protected void initComponents() {
		// Builds the title and the per-stage images first, then selects index 0 to create and lay
		// out the buttons.
		ResourceStrings strings = GameRegistry.getScreen();
		title = strings.getStringByName("stage" + (stageNumber + 1));
		int mineNumber = ((SakuraBladeGame) GameRegistry.getGame()).getMineNumber();
		if (stageNumber == 0 && mineNumber != 2) {
			images = new BitmapImage[2];
			images[0] = new BitmapImage((mineNumber == 0 ? R.raw.exp1_1_0 : R.raw.exp1_1_1));
			// Takes frame [0][0] of the split sheet and halves its draw size; the fire image for
			// stage 1 is handled the same way.
			images[1] = BitmapCache.getInstance().splitImages(R.raw.blue_fire_60, 0, 0, 60, 90)[0][0];
			images[1].setDrawSize(images[1].getDrawWidth() / 2, images[1].getDrawHeight() / 2);
		} else if (stageNumber == 1 && mineNumber != 2) {
			images = new BitmapImage[1];
			images[0] = BitmapCache.getInstance().splitImages(R.raw.fire_60, 0, 0, 60, 90)[0][0];
			images[0].setDrawSize(images[0].getDrawWidth() / 2, images[0].getDrawHeight() / 2);
		} else if (stageNumber == 2 && mineNumber != 2) {
			images = new BitmapImage[1];
			images[0] = new BitmapImage((mineNumber == 0 ? R.raw.charge_button_0 : R.raw.charge_button_1));
		} else if (stageNumber == 3 && mineNumber != 2) {
			images = new BitmapImage[3];
			images[0] = new BitmapImage(R.raw.energy_item);
			images[1] = new BitmapImage(R.raw.makimono);
			images[2] = new BitmapImage((mineNumber == 0 ? R.raw.charge_button_0 : R.raw.charge_button_1));
		} else if (stageNumber == 4 && mineNumber != 2) {
			images = new BitmapImage[1];
			images[0] = new BitmapImage(R.raw.discharge_button);
		} else if (stageNumber == 9 && mineNumber != 2) {
			images = new BitmapImage[2];
			images[0] = new BitmapImage((mineNumber == 0 ? R.raw.full_charge_item_0 : R.raw.full_charge_item_1));
			images[1] = new BitmapImage(R.raw.discharge_button);
		}
		selectItem(0);
	}

	/**
	 * Index 0 paints the briefing and index 1 the black screen with the sprites.
	 */
	@Override
	protected void paint2(DrawContext g) {
		switch (selectedIndex) {
		case 0:
			drawBriefing(g);
			break;

		case 1:
			drawEffects(g);
			break;
		}
	}

	@Override
	protected void update() {
		// Start only disposes the scene; back also plays the select sound and sets the game's
		// phase to 0.
		if (startRequested) {
			startRequested = false;
			dispose();
			return;
		}
		if (backRequested) {
			backRequested = false;
			GameRegistry.getGame().playSoundLater("select");
			dispose();
			GameRegistry.getGame().setPhase(0);
			return;
		}
		if (selectedIndex == 1) {
			// At frame 140 the sprites get velocities 2 and -2 and a new animation; at frame 210
			// the scene disposes itself.
			if (frameCount == 140) {
				sparks[0].setVelocityX(2);
				sparks[1].setVelocityX(-2);
				sparks[0].setFullAnimation(255, 255, 255, 255, 255, 255, 255, 0, 0, 0, 0, 20);
				sparks[1].setFullAnimation(255, 255, 255, 255, 255, 255, 255, 0, 0, 0, 0, 20);
			} else if (frameCount == 210) {
				dispose();
			}
			if (sparks != null) {
				for (int i = sparks.length - 1; i >= 0; i--) {
					sparks[i].update();
				}
			}
		}
	}

	@Override
	protected void onItemSelected(int value) {
		ResourceStrings strings = GameRegistry.getOverlay();
		SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
		if (value == 0) {
			// start button
			startButton = new TextButton(strings.getStringByName("start"));
			backButton = new TextButton(strings.getStringByName("back"));
			startButton.setPadding(22, 12);
			backButton.setPadding(22, 12);
			// Equal widths let layoutButtons place both buttons from the start button's width.
			Widget.unifyWidths(0, startButton, backButton);
			game.addSprite(startButton);
			game.addSprite(backButton);
			layoutButtons(value);
		} else if (value == 1) {
			// Index 1 resets the background music, builds two copies of the stage43_sp text for
			// the current mine number 20 pixels either side of the centre, and hides both buttons.
			GameRegistry.getBgmPlayer().reset();
			String text = GameRegistry.getScreen().getStringByName("stage43_sp" + game.getMineNumber());
			FontHolder font = new FontHolder(18);
			int width = game.getDrawWidth();
			int height = game.getDrawHeight();
			sparks = new TextSprite[2];
			sparks[0] = new TextSprite(font, text, true, width / 2 - 20, height / 2, 2, 0, 10);
			sparks[1] = new TextSprite(font, text, true, width / 2 + 20, height / 2, -2, 0, 10);
			sparks[0].setFullAnimation(255, 255, 255, 0, 255, 255, 255, 255, 0, 0, 0, 25);
			sparks[1].setFullAnimation(255, 255, 255, 0, 255, 255, 255, 255, 0, 0, 0, 25);
			startButton.setVisible(false);
			backButton.setVisible(false);
		}
		GameRegistry.getGame().playSoundLater("select");
	}

}
