/*
 * Result screen with up to seven text buttons in two centered rows, each tied to a game request.
 * initComponents gets the game and the localized strings from GameRegistry, builds the buttons,
 * and hides those the game's current state rules out. It then gives them equal widths and lays
 * them out. layout places only visible buttons, so hidden ones leave no gap, and onTap fires the
 * first button whose hitTest matches the tap.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.GradientWidget;
import app.purchase.Scene;

class ResultMenu extends Scene {
    private GradientWidget nextButton;
    private GradientWidget retryButton;
    private GradientWidget toTitleButton;
    private GradientWidget recordButton;
    private GradientWidget sendScoreButton;
    private GradientWidget endingButton;
    private GradientWidget shareButton;

    private SakuraBladeGame game;

    public ResultMenu() {
        init();
    }

    /**
     * Buttons are tested in a fixed order: next, retry, title, record, send score, share, ending.
     * The first hit consumes the tap and returns true, and false lets it fall through. Retry and
     * title go through their click listeners, while the other five call the game directly.
     */
    @Override
    public boolean onTap(double pX, double pY, int pn) {
        if (nextButton.hitTest(pX, pY)) {
            game.requestNextStage();
            return true;
        } else if (retryButton.hitTest(pX, pY)) {
            retryButton.fireClick();
            return true;
        } else if (toTitleButton.hitTest(pX, pY)) {
            toTitleButton.fireClick();
            return true;
        } else if (recordButton.hitTest(pX, pY)) {
            game.setShowPersonalRecord(true);
            return true;
        } else if (sendScoreButton.hitTest(pX, pY)) {
            game.requestSubmitScore();
            return true;
        } else if (shareButton.hitTest(pX, pY)) {
            game.shareText(game.getShareString(), "sakurablade");
            return true;
        } else if (endingButton.hitTest(pX, pY)) {
            game.requestEnding();
            return true;
        }
        return false;
    }

    @Override
    protected void initComponents() {
        // game must be set first, because the visibility checks below and layout's draw width read
        // it.
        game = (SakuraBladeGame) GameRegistry.getGame();
        ResourceStrings strings = GameRegistry.getOverlay();
        FontHolder font = new FontHolder(FontHolder.FACE_SERIF, FontHolder.STYLE_BOLD, 16);

        nextButton = new GradientWidget(strings.getStringByName("next"), font);
        retryButton = new GradientWidget(strings.getStringByName("retry"), font);
        retryButton.setOnClick(new RetryAction());
        toTitleButton = new GradientWidget(strings.getStringByName("to_title"), font);
        toTitleButton.setOnClick(new ToTitleAction());
        recordButton = new GradientWidget(strings.getStringByName("record"), font);
        sendScoreButton = new GradientWidget(strings.getStringByName("send_score"), font);
        shareButton = new GradientWidget(strings.getStringByName("share"), font);

        endingButton = new GradientWidget(strings.getStringByName("ending"), font);

        // Horizontal padding depends on the language code: 'ru' gets 6, 'pt' and 'es' get 8, any
        // other gets 14. Vertical padding is always 12.
        String lang = strings.getStringByName("lang");
        int pad = 14;
        if (lang.equals("ru")) {
            pad = 6;
        } else if (lang.equals("pt") || lang.equals("es")) {
            pad = 8;
        }
        nextButton.setPadding(pad, 12);
        retryButton.setPadding(pad, 12);
        toTitleButton.setPadding(pad, 12);
        recordButton.setPadding(pad, 12);
        sendScoreButton.setPadding(pad, 12);
        shareButton.setPadding(pad, 12);
        endingButton.setPadding(pad, 12);

        // Visibility is fixed here from the game's state when the menu is built, and layout reads
        // it back.
        nextButton.setVisible(game.hasNextStage());
        retryButton.setVisible(true);
        toTitleButton.setVisible(true);
        recordButton.setVisible(game.isRecordable());
        sendScoreButton.setVisible(game.isBonusEligible());
        shareButton.setVisible(true);
        endingButton.setVisible(game.isEndingStage());

        // All seven widths are unified, hidden buttons included, so every button in both rows has
        // the same width.
        Widget.unifyWidths(0, nextButton, retryButton, toTitleButton,
                recordButton, sendScoreButton, shareButton, endingButton);

        addSprite(nextButton);
        addSprite(retryButton);
        addSprite(toTitleButton);
        addSprite(recordButton);
        addSprite(sendScoreButton);
        addSprite(shareButton);
        addSprite(endingButton);

        relayout();
    }

    /**
     * The first row sits at y 380, with retry, next when visible, and to-title, spaced 20 apart.
     * The second row is one retry-button height plus 20 lower: a height of 40 puts it at 440. It
     * holds record, send score and ending when visible, and share always.
     */
    @Override
    protected void layout() {
        final int centerX = game.getBaseDrawWidth() / 2;

        // One list serves both rows and is cleared in between.
        SynchronizedList<Widget> arr = new SynchronizedList<>();
        arr.append(retryButton);
        if (nextButton.isVisible()) {
            arr.append(nextButton);
        }
        arr.append(toTitleButton);
        Widget2.layoutRowCentered(centerX, 380, 20, arr);

        int margin = 20;
        arr.clear();
        if (recordButton.isVisible()) {
            arr.append(recordButton);
        }
        if (sendScoreButton.isVisible()) {
            arr.append(sendScoreButton);
        }
        arr.append(shareButton);
        if (endingButton.isVisible()) {
            arr.append(endingButton);
        }
        Widget2.layoutRowCentered(centerX, retryButton.getHeight() + 380 + margin, margin, arr);
    }

}
