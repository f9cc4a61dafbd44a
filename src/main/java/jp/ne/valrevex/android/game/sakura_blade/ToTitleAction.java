package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ButtonAction;

class ToTitleAction implements ButtonAction {

    public ToTitleAction() {
    }

    @Override
    public void onAction() {
        SakuraBladeGame gv = (SakuraBladeGame) GameRegistry.getGame();
        gv.requestExit(2);
    }
}
