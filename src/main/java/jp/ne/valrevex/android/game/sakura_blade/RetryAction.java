/*
 * Retry click handler with a time limit. It calls requestExit(1) only when more than the wait time
 * has passed since it last did so; otherwise it moves the game to phase 2.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ClickListener;
import jp.ne.valrevex.util.andr_applet.CalendarTime;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;

class RetryAction implements ClickListener {
    /**
     * Static, so the limit is shared by every instance. Starting at 0 lets the first click after
     * load take the exit path.
     */
    private static long lastShowTime = 0;

    public RetryAction() {
    }

    @Override
    public void onClick() {
        CalendarTime time = new CalendarTime();
        long now = time.getTimeInMillis();
        SakuraBladeGame gv = (SakuraBladeGame) GameRegistry.getGame();

        ResourceStrings strings = GameRegistry.getOverlay();
        // The wait is 5 minutes when the language is 'ja', and 6 for any other language.
        double waitTime = strings.getStringByName("lang").equals("ja") ? 5d : 6d;

        // A clock that has moved backwards also restarts the window. With 'ja' the limit is 300000
        // ms: a click 240000 ms after the last exit goes to phase 2, and one at 300001 ms exits.
        // The comparison is strict, so exactly 300000 still goes to phase 2.
        if (now < lastShowTime || (waitTime * 60 * 1000) < (now - lastShowTime)) {
            lastShowTime = now;
            gv.requestExit(1);
        } else {
            gv.setNextPhase(2);
        }
    }
}
