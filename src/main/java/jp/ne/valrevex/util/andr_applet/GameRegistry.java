/*
 * Holds app-wide objects in static fields (audio, music, scene manager, drawing context, string
 * resources, the current game scene, two random sources and billing) so any class can reach them
 * without passing references. Each getter returns null until its setter has run, so setup code
 * must register these before widgets or dialogs read them; CheckBox and MessageDialog, for
 * instance, read the graphics, overlay and game from here. A separate key-value map holds strings
 * added by register and read back by translate. Setters overwrite any earlier value.
 */
package jp.ne.valrevex.util.andr_applet;

import app.purchase.SceneManager;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;
import sound.BgmPlayer;
import sound.SoundPlayer;

public class GameRegistry {
    private static SoundPlayer audio;
	private static BgmPlayer bgmPlayer;
	private static SceneManager sceneManager;
	private static DrawContext graphics;
	private static ResourceStrings screen;
    private static ResourceStrings overlay;
	private static PhasedGameScene game;
	private static RandomSource random;
	private static RandomSource randomAlt;
	private static BillingManager billingManager;
    private static SyncMap<String, String> translations = new SyncMap<>();

	public static BgmPlayer getBgmPlayer() {
		return bgmPlayer;
	}

	/**
	 * Looks up a string stored by register under the same key.
	 */
	public static String translate(String key) {
        return translations.get(key);
	}

	public static SceneManager getSceneManager() {
		return sceneManager;
	}

	public static DrawContext getGraphics() {
		return graphics;
	}

	public static ResourceStrings getScreen() {
		return screen;
	}

    public static ResourceStrings getOverlay() {
        return overlay;
    }

	public static PhasedGameScene getGame() {
		return game;
	}

	public static RandomSource getRandom() {
		return random;
	}

	public static RandomSource getRandomAlt() {
		return randomAlt;
	}

	public static BillingManager getBillingManager() {
		return billingManager;
	}

	public static SoundPlayer getAudio() {
		return audio;
	}

	public static void setBgmPlayer(BgmPlayer bgmPlayer) {
        GameRegistry.bgmPlayer = bgmPlayer;
	}

    public static void register(String key, String value) {
	    translations.put(key, value);
    }

	public static void setSceneManager(SceneManager sceneManager) {
		GameRegistry.sceneManager = sceneManager;
	}

	public static void setGraphics(DrawContext graphics) {
		GameRegistry.graphics = graphics;
	}

	public static void setScreen(ResourceStrings screen) {
		GameRegistry.screen = screen;
	}

    public static void setOverlay(ResourceStrings overlay) {
        GameRegistry.overlay = overlay;
    }

	public static void setGame(PhasedGameScene game) {
		GameRegistry.game = game;
	}

	public static void setRandom(RandomSource random) {
		GameRegistry.random = random;
	}

    public static void setRandomAlt(RandomSource random) {
        GameRegistry.randomAlt = random;
    }

	public static void setPlaceholder(PreferenceStore store) {
	    // The given store is ignored.
	}

	public static void setBillingManager(BillingManager billingManager) {
		GameRegistry.billingManager = billingManager;
	}

	public static void setAudio(SoundPlayer audio) {
		GameRegistry.audio = audio;
	}
}
