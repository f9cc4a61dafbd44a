/*
 * Click handler that asks the registered game for requestExit(2), without the time limit
 * RetryAction applies to code 1.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ClickListener;

class ToTitleAction implements ClickListener {

    public ToTitleAction() {
    }

    @Override
    public void onClick() {
        SakuraBladeGame gv = (SakuraBladeGame) GameRegistry.getGame();
        gv.requestExit(2);
    }
}
