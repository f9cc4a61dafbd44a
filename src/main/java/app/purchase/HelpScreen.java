/*
 * A help scene shows seven text buttons that open external pages or send an error report, with a
 * title, a version line and an explanation drawn around them. initComponents labels the buttons
 * from the overlay string table and gives them one width. relayout then places them in a
 * two-column grid centred on the draw width, and paint2 positions its text from the button
 * coordinates, so relayout must run before painting. A tap picks a listener for the hit button and
 * passes it to the game's connection check instead of acting directly. setActive and update tie
 * the error-report button's enabled state to whether the game holds an error log.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ActivityMessenger;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.ResponseListener;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

public class HelpScreen extends Scene {
	private TextButton errorReportButton;
	/**
	 * Set to true in initComponents; setActive shows the translation button only while it is true.
	 */
	private boolean enabled;
	/**
	 * Light grey used for the title text.
	 */
	private final ColorRgba panelColor = new ColorRgba(230, 230, 230);

	/**
	 * The game's app id, suffixed with "_" and the series number unless the series is 1; for
	 * example, series 3 turns "id" into "id_3". It is read only when the translation listener
	 * fires.
	 */
	private String appKey;
	private TextButton otherGamesButton;
	private TextButton privacyButton;
	private TextButton supportButton;
	private TextButton materialListButton;
	private TextButton faqButton;
	private TextButton translationButton;

	public HelpScreen() {
		init();
	}

	@Override
	public boolean onTap(double x, double y, int pointerId) {
		ResponseListener l;
		// Final so the anonymous listeners below can use it when they fire later.
		final PhasedGameScene game = GameRegistry.getGame();
		// Buttons are tested in this fixed order and the first hit wins, so overlapping hit areas
		// resolve to the earlier button.
		if (materialListButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					ActivityMessenger.openUrl(game.getMaterialListUrl());
				}
			};
		} else if (translationButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					// appKey is read when the listener runs, not when the tap happens.
					ActivityMessenger.openUrl(game.buildTranslationUrl(appKey));
				}
			};
		} else if (otherGamesButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					ActivityMessenger.openUrl(game.getGameListUrl());
				}
			};
		} else if (faqButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					ActivityMessenger.openUrl(game.getFaqUrl());
				}
			};
		} else if (privacyButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					ActivityMessenger.openUrl(game.getPrivacyPolicyUrl());
				}
			};
		} else if (supportButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					ActivityMessenger.openUrl(game.getSupportMeUrl());
				}
			};
		} else if (errorReportButton.hitTest(x, y)) {
			l = new ResponseListener() {
				@Override
				public void onResponse(String message) {
					game.sendErrorReport();
				}
			};
		} else {
			// A tap that hits no button reports false and never reaches the connection check.
			return false;
		}
		// Every matched button, including the error report, runs only through this check; each
		// listener ignores its message argument.
		game.checkConnection(l);
		return true;
	}

	@Override
	protected void initComponents() {
		enabled = true;

		PhasedGameScene game = GameRegistry.getGame();
		ResourceStrings overlay = GameRegistry.getOverlay();
		FontHolder font = new FontHolder(14);

		appKey = game.getAppId();
		int modeIndex = game.getSeries();
		if (modeIndex != 1) {
			appKey += "_" + modeIndex;
		}

		materialListButton = new TextButton(overlay.getStringByName("material_list"), font);
		translationButton = new TextButton(overlay.getStringByName("translation_link_button"), font);
		otherGamesButton = new TextButton(overlay.getStringByName("other_games"), font);
		faqButton = new TextButton(overlay.getStringByName("faq"), font);
		privacyButton = new TextButton(overlay.getStringByName("privacy_policy"), font);
		supportButton = new TextButton(overlay.getStringByName("support_me"), font);

		errorReportButton = new TextButton(overlay.getStringByName("error_report"), font);
		// The shared width matters because relayout offsets the right column by
		// materialListButton's width alone.
		Widget.unifyWidths(0, new TextButton[] { materialListButton, translationButton,

				otherGamesButton, faqButton, privacyButton, supportButton, errorReportButton });
		addSprite(materialListButton);
		addSprite(translationButton);
		addSprite(otherGamesButton);
		addSprite(faqButton);
		addSprite(privacyButton);
		addSprite(supportButton);
		addSprite(errorReportButton);
	}

	@Override
	protected void paint2(DrawContext g) {
		int scrWidth = GameRegistry.getGame().getDrawWidth();
		int scrHeight = GameRegistry.getGame().getDrawHeight();

		ResourceStrings overlay = GameRegistry.getOverlay();
		// draw background
		g.setSolidColor(ColorRgba.BLACK);
		g.fillRect(0, 0, scrWidth + 1, scrHeight + 1);

		// title
		int y;
		y = 40;
		g.applyPaintEffect(new FontHolder(FontHolder.STYLE_BOLD, 28));
		g.setSolidColor(panelColor);
		g.drawCenteredText(overlay.getStringByName("help"), scrWidth / 2, y);

		// version
		y = 90;
		// The version line aligns with the left column, so its x is valid only after relayout has
		// positioned the buttons.
		int x = materialListButton.getX();
		g.applyPaintEffect(new FontHolder(14));

		g.drawText(overlay.getStringByName("version") + " " + GameRegistry.getGame().getVersionName(), x, y);
		// error report explanation
		String[] explanation = overlay.getStringByName("error_report_exp").split("\n");
		x = errorReportButton.getX();
		y = 370;
		for (int i = 0; i < explanation.length; i++) {
			// Lines stack upward so the block ends just above y 370. With three lines the
			// baselines are 316, 334 and 352. relayout also puts the error-report button at y 370,
			// directly under this text.
			g.drawText(explanation[i], x, y - explanation.length * 18 + i * 18);
		}

	}

	@Override
	protected void update() {
		// Rechecks the error log only on every hundredth frame and only while the button is
		// enabled. Once disabled, update leaves it disabled, and only setActive can enable it
		// again.
		if (errorReportButton.isEnabled() && (frameCount % 100 == 0)) {
			errorReportButton.setEnabledState(GameRegistry.getGame().hasErrorLog());
		}
	}

	@Override
	public void setActive(boolean activeFlag) {
		// When the "lang" string is "ja", the translation and support buttons stay hidden.
		boolean japaneseOnly = GameRegistry.getOverlay().getStringByName("lang").equals("ja");

		materialListButton.setVisible(activeFlag);
		translationButton.setVisible(activeFlag && enabled && (!japaneseOnly));
		otherGamesButton.setVisible(activeFlag);
		faqButton.setVisible(activeFlag);
		privacyButton.setVisible(activeFlag);
		supportButton.setVisible(activeFlag && (!japaneseOnly));
		errorReportButton.setVisible(activeFlag);
		if (activeFlag) {
			// Refreshes the button's enabled state from the error log each time the screen is
			// activated.
			errorReportButton.setEnabledState(GameRegistry.getGame().hasErrorLog());
		}
		visible = activeFlag;
	}

	@Override
	public void relayout() {
		int scrWidth = GameRegistry.getGame().getDrawWidth();

		// Centres two columns with a 20 px gap: the left column ends 10 px left of centre. For
		// width 800 and buttons 200 wide, x1 is 190 and the right column starts at 410.
		int x1 = scrWidth / 2 - materialListButton.getWidth() - 10;
		int y = 110;
		materialListButton.setPosition(x1, y);
		faqButton.setPosition(x1 + materialListButton.getWidth() + 20, y);
		y += 60;
		otherGamesButton.setPosition(x1, y);
		translationButton.setPosition(x1 + materialListButton.getWidth() + 20, y);
		y += 60;
		privacyButton.setPosition(x1, y);
		supportButton.setPosition(x1 + materialListButton.getWidth() + 20, y);
		// This brings the error-report button to y 370, the same value paint2 uses to end the
		// explanation text above it.
		y += 140;
		errorReportButton.setPosition(x1, y);
	}
}
