package jp.ne.valrevex.util.andr_applet;

import app.purchase.SceneManager;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;
import sound.BgmPlayer;
import sound.SoundPlayer;

/**
 * Process-wide holder of shared objects in static fields. Each getter returns null until the
 * matching setter has run, so callers depend on startup having set everything first.
 */
public class GameRegistry {
    private static SoundPlayer audio;
	private static BgmPlayer input;
	private static SceneManager resources;
	private static DrawContext graphics;
	private static ResourceStrings screen;
    private static ResourceStrings overlay;
	private static PhasedGameScene game;
	private static RandomSource random;
	private static RandomSource randomAlt;
	private static BillingManager scene;
    private static SyncMap<String, String> translations = new SyncMap<>();

	public static BgmPlayer getInput() {
		return input;
	}

	/**
	 * Looks up a string stored by register under the same key.
	 */
	public static String translate(String key) {
        return translations.get(key);
	}

	public static SceneManager getResources() {
		return resources;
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

	public static BillingManager getScene() {
		return scene;
	}

	public static SoundPlayer getAudio() {
		return audio;
	}

	public static void setInput(BgmPlayer input) {
        GameRegistry.input = input;
	}

    /**
     * Stores a key/value pair in the shared map that translate reads.
     */
    public static void register(String key, String value) {
	    translations.put(key, value);
    }

	public static void setResources(SceneManager resources) {
		GameRegistry.resources = resources;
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

	/**
	 * Kept so callers can pass a store; nothing is kept or used.
	 */
	public static void setPlaceholder(PreferenceStore store) {
	    // The given store is ignored.
	}

	public static void setScene(BillingManager scene) {
		GameRegistry.scene = scene;
	}

	public static void setAudio(SoundPlayer audio) {
		GameRegistry.audio = audio;
	}
}
