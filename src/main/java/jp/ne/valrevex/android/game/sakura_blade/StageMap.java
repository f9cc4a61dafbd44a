/*
 * Keeps the current stage's blocks, its optional moon and its sky colour, and draws them beneath
 * the characters. setLevel drops the previous stage's state and lets the game's StageInfo fill the
 * block list; the StageInfo's decoration sprites go on to the game's back objects. Each frame,
 * update moves every block and the inactive moon, and paintLayer draws them. drawBackground fills
 * the sky, darkened twice while a charge is under way. init must run before setLevel, because it
 * creates the block list.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import jp.ne.valrevex.android.game.sakura_blade.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.ObjectGroup;

import scenery.MoonSprite;

/**
 * Terrain of the current stage: the blocks everything stands on, the sky behind them and, on
 * stages that have one, the moon. The stage's StageInfo fills it in setLevel.
 */
public class StageMap extends ObjectGroup {
    private static final ColorRgba DAY_SKY = new ColorRgba(150, 190, 230);
    private static final ColorRgba NIGHT_SKY = new ColorRgba(20, 24, 60);

    private MoonSprite moon;
    /**
     * Night until setLevel chooses by the stage's cleared state.
     */
    private ColorRgba skyColor = NIGHT_SKY;
    /**
     * Set by setCharging, cleared by onMineDied or the next setLevel, and read only by
     * drawBackground.
     */
    private boolean charging;

    @Override
    public void init() {
        objects = new SynchronizedList<ExpiringSprite>();
    }

    /**
     * Builds the stage: the StageInfo puts its blocks here and its characters into the game, and
     * hands back trees, leaves and the like, which go behind the characters.
     */
    @Override
    public void setLevel(int stage) {
        SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
        StageInfo info = game.getStageInfo();
        // The previous stage's blocks, moon and charge state are dropped before the new stage
        // fills in.
        objects.clear();
        moon = null;
        charging = false;
        SynchronizedList<GameSprite> sprites = new SynchronizedList<GameSprite>();
        info.setupStage(objects, sprites, game);
        for (int i = 0; i < sprites.size(); i++) {
            game.addBackObject(sprites.get(i));
        }
        // The moon type holds the moon's size; 0 means no moon. Stages marked cleared are played
        // by day, where the moon is drawn faint.
        if (info.getMoonType() != 0) {
            moon = new MoonSprite(0, 0, false, info.getMoonType());
        }
        skyColor = info.isCleared() ? DAY_SKY : NIGHT_SKY;
    }

    public void addObject(ExpiringSprite object) {
        objects.append(object);
    }

    public MoonSprite getMoon() {
        return moon;
    }

    /**
     * While the player charges a special, the sky is darkened.
     */
    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    /**
     * The player died while starting a special, so the charge will never be released.
     */
    public void onMineDied() {
        charging = false;
    }

    /**
     * Moves the blocks (some sway or are carried) and the moon, which keeps to the camera until the
     * boss wakes it.
     */
    @Override
    public void update(int stage, int frameCount) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            objects.get(i).move(null);
        }
        // Once the moon is active, it is neither moved nor painted here.
        if (moon != null && !moon.isActive()) {
            moon.move(null);
        }
    }

    @Override
    public void drawBackground(DrawContext dc, int x, int y, int width, int height) {
        // Two darker() steps are applied to the sky colour while charging; skyColor itself is left
        // as it was for the next frame.
        dc.setSolidColor(charging ? skyColor.darker().darker() : skyColor);
        dc.fillRect(x, y, width, height);
    }

    /**
     * Drawn in world coordinates under everything else: the moon first, then the blocks.
     */
    @Override
    public void paintLayer(DrawContext dc, int frameCount) {
        if (moon != null && !moon.isActive()) {
            moon.paint(dc);
        }
        // Blocks are painted from the last appended to the first, so where they overlap the
        // earlier ones end up on top.
        for (int i = objects.size() - 1; i >= 0; i--) {
            objects.get(i).paint(dc);
        }
    }
}
