package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.AppContext;
import jp.ne.valrevex.util.andr_applet.ButtonAction;

class ToTitleAction implements ButtonAction {

    public ToTitleAction() {
    }

    @Override
    public void onAction() {
        SakuraBladeGame gv = (SakuraBladeGame) AppContext.getGameView();
        gv.requestExit(2);
    }
}
