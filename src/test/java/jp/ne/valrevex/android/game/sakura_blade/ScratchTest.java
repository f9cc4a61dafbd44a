package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() {
        GameRun run = new GameRun().toTitleMenu();
        System.out.println("phase after menu " + run.phase());
        run.tapText(GameRegistry.getOverlay().getStringByName("start"));
        run.untilPhase(1, 100);
        run.frames(30);
        run.tapText(GameRegistry.getOverlay().getStringByName("start"));
        run.untilPhase(2, 300);
        System.out.println("in stage " + run.game.getStage());
    }
}
