package app.boss;

import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Receives hits on a weak point.
 */
public interface WeakHitHandler {
    /**
     * Called with the sprite that struck the weak point.
     */
    void hitWeak(GameSprite pMine);
}
