/*
 * Runs a phase-driven game screen on top of WidgetManager, where onUpdate advances the scene and
 * onDraw paints it. Each frame, onUpdate first applies any phase or sub-phase queued through
 * nextPhase/nextSubPhase, then runs the handler for the current phase: opening scenes, intro
 * scenes, object movement in phase 2, or overridable hooks. After that it ages effects, overlays,
 * the screen shake and the text sprites. onDraw paints either the active SceneManager scenes or
 * the world layers plus phase-specific painting, all shifted by the shake offset. Touches become
 * game coordinates and go to the direction pad, the pause button and then the scene manager. While
 * the game is paused, onPausedUpdate handles touches on the pause row instead. Settings back
 * high-score tables, a JSON export/import of preferences and a package-name mark that init can
 * turn into phase -10000.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Locale;

import app.purchase.PurchaseRecord;
import app.purchase.SceneManager;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.CalendarTime;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.HttpClient;
import jp.ne.valrevex.util.andr_applet.ImageIds;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.PreferenceStore;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.ResponseListener;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.SyncMap;
import jp.ne.valrevex.util.andr_applet.TextBuilder;
import jp.ne.valrevex.util.andr_applet.StringIds;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.ClickListener;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.WidgetManager;

import org.json.JSONObject;

public class PhasedGameScene extends WidgetManager {
	private boolean specialOpeningDone;
	protected ResourceStrings unusedSlot;
	protected ResourceStrings strings;
	/**
	 * Shake state: shaking turns it on, shakeX/shakeY are the current draw offset, shakeStrength
	 * is the amplitude, shakeFrames is the remaining frame budget (<= 0 means no limit) and
	 * shakeType picks the axis and decay rule used in onUpdate.
	 */
	private boolean shaking;
	private int shakeX;
	private int shakeY;
	private int shakeStrength;
	private int shakeFrames;
	private int shakeType;
	protected GradientWidget resetButton;
	protected DirectionPad directionPad;
	protected RandomSource random;
	protected boolean paintEnemiesAfterMine;
	/**
	 * phase selects the update and paint handlers. Cases 0 to 5 are handled explicitly and any
	 * other value goes to the Default hooks.
	 */
	protected int phase;
	protected int	stage;
	protected int	maxStage;
	/**
	 * nextPhase and nextSubPhase use -9999 as "nothing queued". Before reset() or the first
	 * onUpdate they hold Java's default 0, so the first onUpdate applies phase 0 and sub-phase 0.
	 */
	protected int	nextPhase;
	protected int nextSubPhase;
	protected SwitchSprite pauseButton;
	/**
	 * The pause button is used only when BuildFlags.isEnabled() is false, unless setUsePauseButton
	 * changes it.
	 */
	protected boolean usePauseButton = !BuildFlags.isEnabled();
	protected boolean useResetOnPausingButton = true;
	protected int phaseAfterOpening = 1;
	/**
	 * Number of entries kept in each high-score table written by insertRecord.
	 */
	protected int maxRankCount = 10;
	protected SceneManager eventManager = new SceneManager();
	/**
	 * The player object. moveObjects moves it before the characters and checks its bullets against
	 * every character and theirs against it.
	 */
	protected BulletShooter mine = new BulletShooter(0, 0, 4096);
	protected ObjectGroup map = new ObjectGroup();
 	/**
 	 * Fixed 20 slots; null slots are skipped when drawing and updating, and clearTextSprites nulls
 	 * them all.
 	 */
 	protected TextSprite[] textSprites = new TextSprite[20];
 	protected SynchronizedList<GameSprite> characters = new SynchronizedList<GameSprite>();
	protected SynchronizedList<GameSprite> backObjects = new SynchronizedList<GameSprite>();
	protected SynchronizedList<GameSprite> frontObjects = new SynchronizedList<GameSprite>();
	protected SynchronizedList<GameObject> effects = new SynchronizedList<GameObject>();
	protected SynchronizedList<GameObject> overlays = new SynchronizedList<GameObject>();
	/**
	 * Buttons shown in a row beside the pause button while paused; the order of this list is their
	 * left-to-right order.
	 */
	protected SynchronizedList<Widget> buttons = new SynchronizedList<Widget>();
	protected String server = "https://game-server.example";

	public PhasedGameScene(Activity app, int w, int h) {
		super(app, w, h);
	}

	protected void addButton(Widget widget) {
		// Removing first keeps a widget from appearing twice in the pause row when added again;
		// re-adding moves it to the end.
		removeButton(widget);
		buttons.append(widget);
	}

	protected boolean removeButton(Widget widget) {
		Widget w = buttons.remove(widget);
		return (w != null);
	}

	@Override
	public void onTouchBegin(MotionEvent event) {
		super.onTouchBegin(event);
		// Screen coordinates are converted to game coordinates before any hit test, so every
		// handler works in the same space.
		double x1 = toGameX(event.getX(), null);
		double y1 = toGameY(event.getY(), null);
		handlePointerDown(x1, y1, 0);
	}
	@Override
	public void onTouchEnd(MotionEvent event) {
		super.onTouchEnd(event);
		double x1 = toGameX(event.getX(), null);
		double y1 = toGameY(event.getY(), null);
		// Touch end goes to handlePointerUp, which clears the pad highlight and dispatches a
		// release.
		handlePointerUp(x1, y1, 0);
	}
	@Override
	protected void prepare() {
		// The RandomSource must exist before initLibraries, which registers it in GameRegistry.
		random = new RandomSource();
		initLibraries();
	}
	/**
	 * Characters are painted from the last index to the first, so the earliest-added one ends up
	 * on top; addCharacterFirst puts a character at index 0 and therefore draws it over all
	 * others.
	 */
	public void paintCharacters(DrawContext g) {
		int l = characters.size();
		for (int i = (l - 1); i >= 0; i--) {
			GameSprite c = (GameSprite)characters.get(i);
			if (c == null) {
				continue;
			}
			c.paint(g);
		}
	}
	protected void paintEffects(DrawContext g) {
		int l = effects.size();
		for (int i = (l - 1); i >= 0; i--) {
			GameObject effect = (GameObject)effects.get(i);
			if (effect == null) {
				continue;
			}
			effect.paint(g);
		}
	}
	protected void paintWorld(DrawContext g) {
		// map.paintFront runs before the camera transform and map.paintBack after all world
		// objects inside it; the layers in between follow a fixed order that decides what overlaps
		// what.
		map.paintFront(g, frameCount);

		// With no camera the world is painted untransformed; with one, the matrix is pushed,
		// applyCamera/resetCamera (empty here, for subclasses) wrap the drawing, and the matrix is
		// popped again.
		Camera worldVisibilityBounds = getViewCamera();
		if (worldVisibilityBounds != null) {
			g.pushMatrix();
			applyCamera(g, worldVisibilityBounds);
		}
		map.paintLayer(g, frameCount);
		paintBackObjects(g);
		// paintEnemiesAfterMine decides whether characters are painted below (false) or above
		// (true) the player.
		if (!paintEnemiesAfterMine) {
			paintCharacters(g);
		}
		mine.paint(g);
		if (paintEnemiesAfterMine) {
			paintCharacters(g);
		}
		paintFrontObjects(g);
		paintEffects(g);
		map.paintBack(g, frameCount);
		if (worldVisibilityBounds != null) {
			resetCamera(g, worldVisibilityBounds);
			g.popMatrix();
		}

	}
	protected void applyCamera(DrawContext g, Camera worldVisibilityBounds) {

	}
	protected void resetCamera(DrawContext g, Camera worldVisibilityBounds) {

	}
	@Override
	public void setLanguage(String lang) {
		super.setLanguage(lang);
		// Japanese sets the "jkc" setting to true and saves it at once, just as setAppId does for
		// the device locale.
		if (lang.equals("ja")) {
			setSettingBoolean("jkc", true);
			saveSettings();			
		}
		// The reset button is rebuilt on each language change so its label comes from the new
		// strings. The old one is removed from the sprites and the row first, which keeps the row
		// from holding duplicates.
		strings = GameRegistry.getOverlay();
		if (useResetOnPausingButton) {
			if (resetButton != null) {
				removeSprite(resetButton);
				buttons.remove(resetButton);
			}

			resetButton = new GradientWidget(strings.getStringById(StringIds.RESET_TEXT_ID), 0, 0);
			resetButton.setOnClick(new ClickListener() {
				@Override
				public void onClick() {
					// Clicking the reset button asks for a restart.
					requestRestart();
				}
			});
			resetButton.setVisible(false);
			addSprite(resetButton);
			// Inserted at index 0, it is placed leftmost when togglePause lays out the row. It
			// stays hidden until then.
			buttons.insertAt(0, resetButton);
		}
	}
	/**
	 * Always returns true; the character is appended, so it is painted below all characters added
	 * earlier.
	 */
	public boolean addCharacter(GameSprite character) {
		characters.append(character);
		return true;
	}
	public boolean addCharacterFirst(GameSprite character) {
		characters.insertAt(0, character);
		return true;
	}
	public boolean removeCharacter(GameSprite character) {
		GameSprite object = characters.remove(character);
		return (object != null);
	}
	public boolean addEffect(GameObject effect) {
		effects.append(effect);
		return true;
	}
	public boolean addBackObject(GameSprite object) {
		backObjects.append(object);
		return true;
	}
	public void paintFrontObjects(DrawContext g) {
		int l = frontObjects.size();
		for (int i = (l - 1); i >= 0; i--) {
			GameSprite c = (GameSprite)frontObjects.get(i);
			if (c == null) {
				continue;
			}
			c.paint(g);
		}
	}
	public void paintBackObjects(DrawContext g) {
		int l = backObjects.size();
		for (int i = (l - 1); i >= 0; i--) {
			GameSprite c = (GameSprite)backObjects.get(i);
			if (c == null) {
				continue;
			}
			c.paint(g);
		}
		
	}
	public boolean addOverlay(GameObject object) {
		overlays.append(object);
		return true;
	}
	/** The scenes hear size changes as they hear taps and paints. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Open scenes are told the new size after the base class has handled it.
		eventManager.dispatchResize(w, h);
	}
	@Override
	protected void onDraw(DrawContext g) {
		// No frame is drawn while a phase change is queued; it resumes after onUpdate applies the
		// change and resets nextPhase to -9999.
		if (nextPhase != -9999) {
			return;
		}
		g.pushMatrix();
		// The whole frame is shifted by the current shake offset; onUpdate sets shakeX and shakeY,
		// and they are 0 when no shake runs.
		g.translate(shakeX, shakeY);
		// While the scene manager holds scenes, only they are painted, and the world, phase
		// painting, overlays and text sprites are skipped.
		if (eventManager.hasScenes()) {
			paintEvents(g);
		} else {
			// Phase 0 paints no world and only its own phase painting.
			if (phase != 0) {
				paintWorld(g);
			}
			switch (phase) {
			case 0:
				paintPhase0(g);
				break;
			case 1:
				paintPhase1(g);
				break;
			case 2:
				paintPhase2(g);
				break;
			case 3:
				paintPhase3(g);
				break;
			case 5:
				paintPhase5(g);
				break;
			case 4:
				paintPhase4(g);
				break;
			default:
				paintPhaseDefault(g);
				break;
			}
			// After the phase painting come paintTop, the hook before overlays, the overlays and
			// finally the text sprites, so text sprites are drawn over everything else in the
			// frame.
			paintTop(g);
			paintBeforeOverlays(g);
			paintOverlays(g);
			paintSprites(g);
		}
		g.popMatrix();
	}
	protected void paintPhase0(DrawContext g) {
	}
	protected void paintPhase1(DrawContext g) {
	}
	protected void paintPhase2(DrawContext g) {		
	}
	protected void paintPhase3(DrawContext g) {
	}
	protected void paintPhase5(DrawContext g) {
	}
	protected void paintTop(DrawContext g) {
	}
	protected void paintPhaseDefault(DrawContext g) {
	}
	protected void paintEvents(DrawContext g) {
		eventManager.dispatchPaint(g);
	}
	protected void paintBeforeOverlays(DrawContext g) {
	}
	/**
	 * Drawn from the last to the first, like the other lists, so the first overlay added ends up
	 * on top.
	 */
	protected void paintOverlays(DrawContext g) {
		int l = overlays.size();
		for (int i = (l - 1); i >= 0; i--) {
			GameObject ec = (GameObject)overlays.get(i);
			if (ec == null) {
				continue;
			}
			ec.paint(g);
		}
	}
	@Override
	protected void drawSprites(DrawContext g) {
		super.drawSprites(g);
		// directionPad is created in setAppId, so setAppId must run before any frame is drawn or
		// this dereference fails.
		directionPad.paint(g);
		
	}
	protected void paintSprites(DrawContext g) {
		// Unlike the object lists, text sprites are drawn from slot 0 upward, so higher slots
		// paint over lower ones.
		int l = textSprites.length;
		for (int i = 0; i < l; i ++) {
			if (textSprites[i] == null) {
				continue;
			}
			textSprites[i].draw(g);
		}
	}
	protected void moveDirectionPad(double x, double y) {
		// The pad only follows the finger while it is highlighted; handlePointerUp clears the
		// highlight.
		if (directionPad.isHighlighted()) {
			directionPad.computeDirection(x, y);
		}
	}
	protected boolean handlePointerDrag(double x, double y) {
		// While paused, every pointer event is consumed here so nothing reaches the game;
		// onPausedUpdate handles taps instead.
		if (isPaused()) {
			return true;
		}
		moveDirectionPad(x, y);
		if (!eventManager.hasScenes()) {
			return false;
		}
		return eventManager.dispatchDrag(x, y);
	}
	protected boolean handlePointerDown(double x, double y, int clickCount) {
		if (isPaused()) {
			return true;
		}
		if (directionPad.hitTest(x, y)) {
			directionPad.getDirection();
		}
		// pauseButton is created in init, so init must run before touches arrive. A hit on it
		// fires its click and drops the queued touch points, so onPausedUpdate does not handle the
		// same tap again.
		if(pauseButton.hitTest(x, y)) {
			pauseButton.fireClick();
			touchPoints.clear();
			return true;
		}
		// Returns false when there are no scenes, meaning the tap was not used by the scene
		// manager.
		if (!eventManager.hasScenes()) {
			return false;
		}
		return eventManager.dispatchTap(x, y, clickCount);
	}
	protected boolean handlePointerUp(double x, double y, int clickCount) {
		if (isPaused()) {
			return true;
		}
		directionPad.updateHighlighted(false);
		if (!eventManager.hasScenes()) {
			return false;
		}
		return eventManager.dispatchRelease(x, y, clickCount);
	}
	/**
	 * Empty in this class and returns false, for subclasses that need all pointers at once.
	 */
	protected boolean handleMultiTouch(double[] x, double[] y, int clickCount) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The base class handles the event first; then every active pointer is converted to game
		// coordinates and passed on, and the base class's return value is kept.
		boolean ret = super.onTouchEvent(me);
		int count = me.getPointerCount();
		double[] x = new double[count];
		double[] y = new double[count];
		for (int i = 0; i < count; i ++) {
			x[i] = toGameX(me.getX(i), null);
			y[i] = toGameY(me.getY(i), null);
		}
		handleMultiTouch(x, y, 0);
		return ret;
	}
	@Override
	public boolean onPointerMove(MotionEvent me) {
		super.onPointerMove(me);
		return handlePointerDrag(toGameX(me.getX(), null), toGameY(me.getY(), null));
	}
	protected void onPhaseChanged(int newPhase) {
	}
	public void setPhase(int newPhase) {
		// frameCount restarts at 0, so a phase's frame counter counts from its start; open scenes
		// and text sprites of the old phase are dropped.
		frameCount = 0;
		eventManager.disposeAll();
		clearTextSprites();

		if (pauseButton != null) {
			// The pause button is shown only when enabled and isPauseButtonPhase accepts the new
			// phase, which is phase 2 unless overridden.
			pauseButton.setVisible(usePauseButton && isPauseButtonPhase(newPhase));
			pauseButton.selectPrimary();
		}
		// onPhaseChanged runs before the phase field is updated, so inside the hook phase still
		// holds the old value.
		onPhaseChanged(newPhase);
		this.phase = newPhase;
	}
	public void setPhaseAfterOpening(int phase) {
		this.phaseAfterOpening = phase;
	}
	protected boolean isPauseButtonPhase(int newPhase) {
		return newPhase == 2;
	}
	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	public int getMaxStage() {
		return maxStage;
	}
	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}
	public void setNextPhase(int next) {
		nextPhase = next;
	}
	@Deprecated
	public void setTriggerToNextPhase(int next) {
		nextPhase = next;
	}
	public void setPaintEnemiesAfterMine(boolean paintAfter) {
		this.paintEnemiesAfterMine = paintAfter;
	}
	/**
	 * Only 0 and 2 have their own names; any other value, including 1 and negative numbers, yields
	 * "normal".
	 */
	public String difficultyName(int phase) {
		if (phase == 0) {
			return "easy";
		} else if (phase == 2){
			return "hard";
		}
		return "normal";
	}
	public String getDifficultyLabel(int phase) {
		String key = "difficulty_" + difficultyName(phase);
		// Looks up a string key such as "difficulty_hard" for phase 2 in the overlay strings.
		String diff = GameRegistry.getOverlay().getStringByName(key);
		return diff;
	}
	protected SwitchSprite getNewPauseButton() {
		return new SwitchSprite(new BitmapImage(ImageIds.PAUSE_NORMAL),
				new BitmapImage(ImageIds.PAUSE_PRESSED));
	}
	@Override
	public void init() {
		super.init();
		// A stored "server" setting overrides the built-in server address.
		server = getSettingString("server", server);
    	shakeX = shakeY = 0;
    	shakeStrength = 0;
    	shakeFrames = 0;
    	shaking = false;
		pauseButton = getNewPauseButton();
		// Centering at half the size plus 5 puts the top-left corner at (5, 5); a 40-pixel-wide
		// button gets its center at x = 25.
		pauseButton.setCenter(5 + pauseButton.getWidth() / 2, 5 + pauseButton.getHeight() / 2);
		pauseButton.setVisible(false);
		addSprite(pauseButton);
		// run_count goes up by one on each init and is saved right away.
		int runCount = getSettingInt("run_count", 0);
		runCount ++;
		this.setSettingInt("run_count", runCount);
		saveSettings();
		long pukoTime = getSettingLong("p_ck", 0);
		// some days after the mark was recorded, the game is sent to a dead phase
		if (pukoTime != 0) {
			int days = GameRegistry.getRandom().nextInRange(2, 4);
			// The threshold is that many days in milliseconds; for 3 days it is 3 * 86,400,000 =
			// 259,200,000, which still fits in an int.
			long adjustedElapsedTime = days * 24 * 60 * 60 * 1000;
			long elapsedTime = new CalendarTime().getTimeInMillis() - pukoTime;
			// When more time has passed than the threshold since the "p_ck" mark, the phase is set
			// to -10000, which goes to the Default handlers.
			if (adjustedElapsedTime < elapsedTime) {
				setPhase(-10000);
			}
		}
	}
	protected void paintPhase4(DrawContext g) {
	}
	protected void updatePhase4() {
	}
	protected void updatePhase5() {
	}
	protected void updatePhase3() {
	}
	protected void updatePhase1() {
		// The intro phase runs its scenes each frame; once one of them is disposed, the disposed
		// scenes are removed and play starts in phase 2.
		if (eventManager.hasScenes()) {
			eventManager.dispatchUpdate();
			if (eventManager.hasDisposedScene()) {
				eventManager.removeDisposed();
				setPhase(2);
			}
		}
	}
	protected void updateEffects() {
		// Iterating from the end lets a finished effect be removed without skipping the next one,
		// since only lower indices are visited afterwards.
		for (int i = (effects.size() - 1); i >= 0; i --) {
			GameObject effect = (GameObject)effects.get(i);
			effect.update();
			if (effect.isFinished()) {
				effects.remove(effect);
			}
		}
	}
	public void disposeEffects() {
		int l = effects.size();
		for (int i = l - 1; i >= 0; i--) {
			GameObject obj = (GameObject)effects.get(i);
			if (obj == null) {
				continue;
			}
			// Every effect is finalized before the list is cleared; null slots are skipped.
			obj.finalize();
		}
		effects.clear();
	}
	protected void updateOverlays() {
		// Same backwards sweep as updateEffects: each overlay is updated and removed once it
		// reports finished.
		for (int i = (overlays.size() - 1); i >= 0; i --) {
			GameObject go = (GameObject)overlays.get(i);
			go.update();
			if (go.isFinished()) {
				overlays.remove(go);
			}
		}

	}
	public void disposeCharacters() {
		int l = characters.size();
		for (int i = l - 1; i >= 0; i--) {
			GameSprite obj = (GameSprite)characters.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		characters.clear();
	}
	public void disposeFrontObjects() {
		int l = frontObjects.size();
		for (int i = l - 1; i >= 0; i--) {
			GameSprite obj = (GameSprite)frontObjects.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		frontObjects.clear();
	}
	public void disposeBackObjects() {
		int l = backObjects.size();
		for (int i = l - 1; i >= 0; i--) {
			GameSprite obj = (GameSprite)backObjects.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		backObjects.clear();
	}
	public void disposeOverlays() {
		int l = overlays.size();
		for (int i = l - 1; i >= 0; i--) {
			GameObject obj = (GameObject)overlays.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		overlays.clear();
	}
	public void clearTextSprites() {
		int c = textSprites.length;
		for (int i = 0; i < c; i ++) {
			textSprites[i] = null;
		}
	}
	public final void setScreenShake(boolean shaking) {
		// Uses type 0 (horizontal, with decay), no frame limit and strength 15; calling with false
		// clears the offsets.
		setShakeParams(shaking, 0, -1, 15);
	}
	public final void setShake(boolean shaking, int type) {
		setShakeParams(shaking, type, -1, 15);
	}
	public final void setShakeParams(boolean shaking, int type,
			int frames, int strength) {
		// Stopping zeroes the offsets and counters, so the next onDraw draws without any shift.
		if (!shaking) {
	    	shakeX = shakeY = 0;
	    	shakeStrength = 0;
	    	shakeFrames = 0;
		} else {
	    	shakeStrength = strength;
			// A frame value of -1, as passed by setScreenShake and setShake, never counts down in
			// onUpdate, so such a shake ends only through decay or an explicit stop.
			shakeFrames = frames;
		}
		this.shaking = shaking;
		this.shakeType = type;
	}

	protected void updateTextSprites() {
		int c = textSprites.length;
		for (int i = 0; i < c; i ++) {
			if (textSprites[i] != null) {
				textSprites[i].update();
			}
		}
	}
	protected void updatePhaseDefault() {
	}
	protected void updatePhase0() {
		// Like updatePhase1, but a finished opening goes to phaseAfterOpening, which is 1 unless
		// setPhaseAfterOpening changed it.
		if (eventManager.hasScenes()) {
			eventManager.dispatchUpdate();
			if (eventManager.hasDisposedScene()) {
				eventManager.removeDisposed();
				setPhase(phaseAfterOpening);
			}
		}
	}
	protected void updateHook() {
	}
	@Override
	protected void onUpdate() {
		// The queued phase is applied at the start of the frame and the queue reset to -9999, so a
		// phase requested during a frame takes effect on the next update.
		if (nextPhase != -9999) {
			setPhase(nextPhase);
			nextPhase = -9999;
		}
		if (nextSubPhase != -9999) {
			setSubPhase(nextSubPhase);
			nextSubPhase = -9999;
		}
		switch (phase) {
		case 0:
			updatePhase0();
			break;
		case 1:
			updatePhase1();
			break;
		case 2:
			// Only phase 2 moves the map, the player and the object lists.
			moveObjects();
			break;
		case 3:
			updatePhase3();
			break;
		case 5:
			updatePhase5();
			break;
		case 4:
			updatePhase4();
			break;
		default:
			updatePhaseDefault();
			break;
		}

		updateEffects();
		updateOverlays();
		updateHook();

    	// Touch points are cleared each update once the handlers have run.
    	clearTouchPoints();
		if (shaking) {
			// The shake advances only on even frames, so each step lasts two frames.
			if (frameCount % 2 == 0) {
				// Types 0, 1 and 2 lose one strength per step; at 15 the shake stops after 15
				// steps, about 30 frames. Types 3, 4 and 5 keep their strength and stop only
				// through the frame budget or a stop call.
				if ((shakeType == 0) || (shakeType == 1) || (shakeType == 2)) {
					shakeStrength --;
				}
				if (shakeStrength == 0) {
					setScreenShake(false);
				} else {
					if ((shakeType == 3) || (shakeType == 0)) {
						// Flips sides each step: with strength 10, an offset of -10 becomes 10 and
						// then 10 becomes -10, giving a horizontal jitter (types 0 and 3).
						shakeX =  (shakeX < 0) ? shakeStrength
								: (-shakeStrength);
					} else if ((shakeType == 4) || (shakeType == 1)) {
						shakeY =  (shakeY < 0) ? shakeStrength
								: (-shakeStrength);
					} else if ((shakeType == 2) || (shakeType == 5)) {
						// Unit-length direction table (0.7 approximates 1/sqrt(2)) indexed by
						// frameCount % 8 and scaled by the strength, shifting both axes.
						double[][] dir = {{0.7, -0.7},{1, 0},
								{-0.7, 0.7},
								{0, -1},				
								{0.7, 0.7},
								{-1, 0},
								{0, 1},
								{-0.7, -0.7}	};
						shakeX =  (int)(dir[frameCount % 8][0] * shakeStrength);
						shakeY =  (int)(dir[frameCount % 8][1] * shakeStrength);

					}
				}
				// With a positive budget, each step uses up one frame, and reaching zero stops the
				// shake even if strength remains.
				if (shakeFrames > 0) {
					shakeFrames --;
					if (shakeFrames == 0) {
						setScreenShake(false);
					}
				}
			}
		}

		updateTextSprites();
	}
	public ObjectGroup getMap() {
		return map;
	}
	protected void moveObjects() {
		map.update(stage, frameCount);
		// The map's field list is passed to every move call, so all objects move against the same
		// map state for this frame.
		SynchronizedList<ExpiringSprite> slots = map.getField();
		mine.move(slots);

		int l = characters.size();
		for (int i = (l - 1); i >= 0; i --) {
			GameSprite c = (GameSprite)characters.get(i);
			if (c == null) {
				continue;
			}
			c.move(slots);
			// Bullets of a shooting character are tested against the player, and the player's
			// bullets against this character, in both cases from the last bullet back.
			if (c instanceof BulletShooter) {
				BulletShooter shooter
				= (BulletShooter)c;
				int bulletCount = shooter.mBullets.size();
				for (int n = (bulletCount - 1); n >= 0; n--) {
					GameSprite bullet = (GameSprite)shooter.mBullets.get(n);
					if (bullet != null) {
						if (mine.isAttacked(bullet)) {
							mine.attackEach(bullet);
						}
					}
				}
			}
			// mine is declared as BulletShooter, so this test always passes once mine is not null.
			if (mine instanceof BulletShooter) {
				BulletShooter shooter
				= (BulletShooter)mine;
				int bulletCount = shooter.mBullets.size();
				for (int n = (bulletCount - 1); n >= 0; n--) {
					GameSprite bullet = shooter.mBullets.get(n);
					if (bullet != null) {
						if (c.isAttacked(bullet)) {
							c.attackEach(bullet);
						}
					}
				}
				
			}
			
			// A dead character is finalized and removed. i is re-read with indexOf first, so the
			// loop's i-- then moves to the entry just before the removed one.
			if (c.isDead()) {
				c.finalize();
				i = characters.indexOf(c);
				characters.remove(c);
			} else {
				if (c.isAttacked(mine)) {
					c.attackEach(mine);
				}
				// A collision callback may add or remove characters. If the size changed, i is
				// re-read from c's new position and l updated, so the sweep carries on from this
				// character.
				int nl = characters.size();
				if (l != nl) {
					i  = characters.indexOf(c);
					l = nl;
				}
			}

		}

		l = backObjects.size();
		for (int i = (l - 1); i >= 0; i --) {
			GameSprite c = (GameSprite)backObjects.get(i);
			if (c == null) {
				continue;
			}
			c.move(slots);
			// Back and front objects go through the same move-and-remove sweep, without collision
			// checks and without finalizing dead ones.
			if (c.isDead()) {
				i = backObjects.indexOf(c);
				backObjects.remove(c);
			} else {
				int nl = backObjects.size();
				if (l != nl) {
					i = backObjects.indexOf(c);
					l = nl;
				}
			}
		}
		l = frontObjects.size();
		for (int i = (l - 1); i >= 0; i --) {
			GameSprite c = (GameSprite)frontObjects.get(i);
			if (c == null) {
				continue;
			}
			c.move(slots);
			if (c.isDead()) {
				i = frontObjects.indexOf(c);
				frontObjects.remove(c);
			} else {
				int nl = frontObjects.size();
				if (l != nl) {
					i = frontObjects.indexOf(c);
					l = nl;
				}
			}
		}
	}
	@Override
	public void saveAndReleaseSounds() {
		// Characters, back and front objects are finalized and cleared, text sprites dropped and
		// the map finalized before the base class saves and releases sounds.
		int l = characters.size();
		for (int i = l - 1; i >= 0; i--) {
			GameSprite obj = (GameSprite)characters.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		characters.clear();
		l = backObjects.size();
		for (int i = l - 1; i >= 0; i--) {
			GameSprite obj = (GameSprite)backObjects.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		backObjects.clear();
		l = frontObjects.size();
		for (int i = l - 1; i >= 0; i--) {
			GameSprite obj = (GameSprite)frontObjects.get(i);
			if (obj == null) {
				continue;
			}
			obj.finalize();
		}
		frontObjects.clear();
		clearTextSprites();
		map.finalize();
		super.saveAndReleaseSounds();
	}

	@Override
	public void reset() {
		shaking = false;
		shakeX = 0;
		shakeY = 0;
		// Both queues are cleared to the -9999 sentinel so a reset does not replay a pending phase
		// change.
		nextPhase = -9999;
		nextSubPhase = -9999;
		eventManager.disposeAll();
		mine.reset();
		clearTextSprites();
		disposeCharacters();
		disposeBackObjects();
		disposeFrontObjects();
		disposeEffects();
		disposeOverlays();
	    // The base reset runs only after every object list, scene and text sprite of this class
	    // has been disposed.
	    super.reset();

    	long pukoTime = getSettingLong("p_ck", 0);
		// marks the first run under an unexpected package name
		if (pukoTime == 0) {
			Context con = activity.getApplicationContext();
			String applicationName = con.getPackageName();
			// A trailing "_android" is stripped before comparing with
			// "jp.ne.valrevex.android.<appGroup>.<appId>". The mark is written only once, while
			// p_ck is still 0.
			if (applicationName.endsWith("_android")){
				applicationName = applicationName.substring(0, applicationName.length() - "_android".length());
			}
			String validName = "jp.ne.valrevex.android." + appGroup + "." + appId;
			// App ids containing "mijinko" or "osanpo" never get the mark, whatever their package
			// name.
			boolean isMijinko = (appId.contains("mijinko") || appId.contains("osanpo"));
			if ((!applicationName.equals(validName)) && (!isMijinko)) {
				setSettingLong("p_ck", new CalendarTime().getTimeInMillis());

				saveSettings();
			}
		}
	}
	protected boolean isSettingKept(String key) {
		// Returns false in this class, so no key is protected from export exclusion or from
		// clearSettings unless a subclass overrides this.
		return false;
	}
	public void setSpecialOpeningDone(boolean done) {
		specialOpeningDone = done;
	}
	public boolean isSpecialOpeningDone() {
		return specialOpeningDone;
	}
	public void checkConnection(final ResponseListener listener) {
		HttpClient hc = new HttpClient();
		hc.setUrl(getServer() + "/soft/game/common/connection_test.json");
		hc.sendFormAsync(null, new ResponseListener() {
			@Override
			public void onResponse(String response) {
				// A null response means the request failed: a beep and an alert are shown and the
				// listener is never called. On success the listener is called with null rather
				// than the response text.
				if (response == null) {
					ResourceStrings overlay = GameRegistry.getOverlay();
					PhasedGameScene.this.playSoundLater("beep");
					PhasedGameScene.this.showAlert(
							overlay.getStringByName("TITLE_ERROR_INTERNET_CONNECTION"),
							overlay.getStringByName("ERROR_INTERNET_CONNECTION"));
					return;
				}
				listener.onResponse(null);
			}
		});
	}
	public int getSeries() {
		return getSettingInt("series", 1);
	}
	public void setSeries(int series) {
		setSettingInt("series", series);
		saveSettings();
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	@Override
	public void setAppId(String appId) {
		super.setAppId(appId);
		GameRegistry.setPlaceholder(getSettings());
		// The pad is 150 in size, 10 from the left edge and 10 above the bottom of the drawing
		// area, and it starts hidden.
		directionPad = new DirectionPad(10, 
				getDrawHeight() - 10 - 150, 150);
		directionPad.setVisible(false);
		String lang = Locale.getDefault().getLanguage();
		if (lang.equals("ja")) {
			setSettingBoolean("jkc", true);
			saveSettings();
		}
	}
	protected void setUsePauseButton(boolean usePause) {
		this.usePauseButton = usePause;
	}
	protected void setUseResetOnPausingButton(boolean useReset) {
		this.useResetOnPausingButton = useReset;
	}
	public String getAllSettingDataString() {
		// Stored keys may carry an "<appId>_" prefix. Matching against the excluded names uses the
		// key without it, but the JSON keeps the full stored key.
		String appIdKey = appId + "_";
		PreferenceStore store = getSettings();
		if (store == null) {
			return "";
		}
		String[] keys = store.getKeys(null);
		JSONObject obj = new JSONObject();
		for (int i = 0; i < keys.length; i ++) {
			String tmpKey = keys[i];
			if (tmpKey.startsWith(appIdKey)) {
				tmpKey = tmpKey.substring(appIdKey.length());
			}
			// Login data, the prefixed access keys, "jkc", "p_ck", "run_count" and any key kept by
			// isSettingKept are left out of the export.
			if (tmpKey.equals("user_id")
					|| tmpKey.equals("password")
					|| tmpKey.startsWith("twitter_access_")
					|| tmpKey.equals("jkc")
					|| tmpKey.equals("p_ck")
					|| tmpKey.equals("run_count")
					|| isSettingKept(tmpKey)) {
				continue;
			}
			try {
				obj.put(keys[i], store.getValue(keys[i]));
			} catch (Exception e) {
				logError(e);
				try {
					Exception e2 = new Exception("key = " + keys[i]);
					logError(e2);
				} catch (Exception e1) {
				}
				try {
					Exception e2 = new Exception("value = " + store.getValue(keys[i]));
					logError(e2);
				} catch (Exception e1) {
				}
			}
		}
		// Returns "" when there is no store, otherwise a JSON object string, which is "{}" when
		// every key was excluded.
		return obj.toString();
	}

	public void clearSettings() {
		PreferenceStore store = getSettings();
		String appIdKey = appId + "_";
		String[] keys = store.getKeys(null);
		for (int i = (keys.length - 1); i >= 0; i --) {
			String key = keys[i];
			if (key.startsWith(appIdKey)) {
				key = key.substring(appIdKey.length());
			}
			// A key stays when isSettingKept accepts either its prefix-free or its full form; all
			// other keys are removed and the removal is committed once at the end.
			if (!isSettingKept(key)) {
				if (!isSettingKept(keys[i])) {
					store.remove(keys[i]);
				}
			}
		}
		store.commit();
	}
	public void loadSettingsJson(String setting) {
		JSONObject parsed;
		try {
			// Malformed JSON is logged and the method returns before any stored setting is
			// touched.
			parsed = new JSONObject(setting);
		} catch (Exception e) {
			logError(e);
			return;
		}
		String appIdKey = appId + "_";
		PreferenceStore store = getSettings();
		String[] keys = store.getKeys(null);
		for (int i = 0; i < keys.length; i ++) {
			String key = keys[i];
			if (key.startsWith(appIdKey)) {
				key = key.substring(appIdKey.length());
			}
			// Before the import, every stored key is deleted except login data, the prefixed
			// access keys, "jkc" and "p_ck". Unlike the export's list, "run_count" is not spared
			// here.
			if (key.equals("user_id")
					||key.equals("password")
					||key.startsWith("twitter_access_")
					||key.equals("jkc")
					||key.equals("p_ck")
					) {
				continue;
			}
			store.remove(keys[i]);
		}
		try {
			JSONObject obj = parsed;
			Iterator<?> it = obj.keys();
			while (it.hasNext()) {
				String key = (String)it.next();
				Object value = obj.get(key);
				try {
			    	// Each value is stored as the narrowest type it parses as: "12" becomes an
			    	// int, "1.5" or a number too large for an int a double, "true"/"false" a
			    	// boolean, and anything else a string.
			    	int intValue = Integer.parseInt(value.toString());
					setSettingInt(key, intValue);
				} catch (Exception e) {
					try {
						double doubleValue = Double.parseDouble(value.toString());
						setSettingDouble(key, doubleValue);
					} catch (Exception e2) {
						if ("true".equals(value.toString())) {
							setSettingBoolean(key, true);
						} else if("false".equals(value.toString())) {
							setSettingBoolean(key, false);
						} else {
							setSettingString(key, value.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			logError(e);
		}
		// Saved after the deletions and imports above.
		saveSettings();
		// Reloading after the save brings in-memory settings in line with what was just written.
		loadSettings();
	}
	@Override
	protected void onPausedUpdate() {
		// Handles touches while paused; with no queued touch points there is nothing to do.
		if (touchPoints.size() == 0) {
			return;
		}
		try {
			boolean catched = false;
			int l = touchPoints.size();
			for (int i = (l - 1); i >= 0; i --) {
				PointF pt = touchPoints.get(i);
				double x = toGameX(pt.x, null);
				double y = toGameY(pt.y, null);
				// Touch points are checked from the newest. A pause-button hit fires its click,
				// and the search stops at the first hit either way.
				if (pauseButton.hitTest(x, y)) {
					pauseButton.fireClick();
					catched = true;
					break;
				}
				for (int n = (buttons.size() - 1); n >= 0; n--) {
					if (buttons.get(n) instanceof Widget) {
						Widget b = (Widget)buttons.get(n);
						if (b.hitTestNotify(x, y, false)) {
							// A row button also calls togglePause(), so choosing it leaves the
							// pause as well as running its action.
							b.fireClick();
							togglePause();
							catched = true;
							break;
						}
					}
				}
				if (catched) {
					break;
				}
				
			}
		} catch (Exception e) {
		}
		touchPoints.clear();		
	}
	@Override
	public void togglePause() {
		if (usePauseButton) {
			// isPaused() is read before super.togglePause(), so it reflects the state before this
			// request. If already paused, the buttons are hidden. Otherwise they are laid out and
			// shown.
			boolean paused = isPaused();
			if (paused) {
				for (int i = (buttons.size() - 1); i >= 0; i--) {
					buttons.get(i).setVisible(false);
				}
			} else if (buttons.size() != 0) {
				// lay the buttons out in a row to the right of the pause button
				int x = pauseButton.getWidth() + 20;
				int count = buttons.size();
				for (int i = 0; i < count; i++) {
					Widget b = buttons.get(i);
					int width = b.getWidth();
					int y = b.getHeight() / 2 + 5;
					b.setCenter(width / 2 + x, y);
					b.setVisible(true);
					x += width + 20;
				}
			}
		}
		super.togglePause();
	}
	public SceneManager getEventManager() {
		return eventManager;
	}
	public int insertRecord(int stage, int phase, SyncMap<String, String> map,
			int score, String user, long addData) {
		// The table for this stage and phase is loaded, the new record placed at its rank, and the
		// table saved only if it made the list.
		SynchronizedList<PurchaseRecord> results = loadRecords(stage, phase, map);
		PurchaseRecord r = createRecord(score, user, map, addData);
		int i = 0;
		int pos = -1;
		// An empty table always takes the record at rank 0.
		if (results.size() == 0) {
			results.append(r);
			pos = 0;
		} else {
			// Records are kept best first. compareRecords <= 0 means the new record does not beat
			// this entry, so it moves on. Ties go after the existing record. Example: stored scores
			// 5 and 3, new score 4: it is skipped past 5 and inserted at index 1.
			for (i = 0; i < maxRankCount; i ++) {
				// Indices beyond the current table insert at the end while still under
				// maxRankCount, and an invalid entry is always displaced. With ten better records
				// and maxRankCount 10, the loop ends with pos -1 and nothing is saved.
				if(i < results.size()) {
					PurchaseRecord aRec = results.get(i);
					if (aRec.isValid() && (compareRecords(stage, r, aRec) <= 0)) {
						continue;
					}
				}
				results.insertAt(i, r);
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			TextBuilder sb = new TextBuilder();
			// Only the first maxRankCount entries are written back, comma-separated, so a record
			// pushed past the limit is dropped.
			for (i = 0; (i < results.size() && (i < maxRankCount)); i ++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(results.get(i).toString());
			}
			setSettingString(getRecordKey(stage, phase, map), sb.toString());
			saveSettings();
		}
		// Returns the 0-based rank of the new record, or -1 if it did not rank.
		return pos;
	}
	protected int compareRecords(int stage, PurchaseRecord r1, PurchaseRecord r2) {
    	int score1 = r1.getScore();
    	int score2 = r2.getScore();

		// A higher score ranks first. Within the same score, the lexically smaller getSku() ranks
		// first because the result is negated.
		if (score2 < score1) {
			return 1;
		}
		if (score1 < score2) {
			return -1;
		}
		String sku1 = r1.getSku();
		String sku2 = r2.getSku();
		return - sku1.compareTo(sku2);
	}
	public PurchaseRecord createRecord(int score, String name,
			SyncMap<String, String> params,
			long addDatd) {
		// The stage parameter map is not passed on to the record.
		return new PurchaseRecord(score, name ,addDatd);
	}
	public PurchaseRecord createRecordFromString(String sku1) {
		return new PurchaseRecord(sku1);
	}
	public String getRecordKey(int stage, int phase, SyncMap<String, String> map) {
		// Phases 1 and -1 share a key without difficulty; other phases add difficultyName, e.g.
		// phase 2, stage 3 gives "record_hard_3" and phase 3 gives "record_normal_3".
		if ((phase != 1) && (phase != -1)) {
			return "record_" + difficultyName(phase) + "_" + stage;
		}
		return "record_" + stage;
	}
	public String getScoreLabel(int score) {
		return GameRegistry.getOverlay().getStringByName("score");
	}
	public String getStageLabel(int stage) {
		return stage + "";
	}
	public String getTimeLabel(int time) {
		return GameRegistry.getOverlay().getStringByName("time");
	}
	public SynchronizedList<PurchaseRecord> loadRecords(int stage,
			int phase, SyncMap<String, String> map) {
		String recString = getSettingString(getRecordKey(stage, phase, map), "");	
		// A missing setting gives "", which splits to one empty string; empty parts are skipped,
		// so the result is then an empty list.
		String[] eachRecord = recString.split(",");
		SynchronizedList<PurchaseRecord> records = new SynchronizedList<PurchaseRecord>();
		for (int i = 0; i < eachRecord.length; i ++) {
			if (!eachRecord[i].equals("")) {
				records.append(createRecordFromString(eachRecord[i]));
			}
		}
		return records;
	}
	@Override
	protected void paintBackground(DrawContext g, int x, int y, int width, int height) {
		// The map background is drawn only in phases 2, 3 and 5.
		if (phase == 2 || phase == 3 || phase == 5) {
			map.drawBackground(g, x, y, width, height);
		}
	}
	@Override
	public void resume() {
		// Registry entries are set again before the base resume, so they point to this scene's
		// players, settings and random sources once the screen is back.
		initLibraries();
		super.resume();
	}
	protected void initLibraries() {
		GameRegistry.setAudio(getSoundPlayer());
		GameRegistry.setBgmPlayer(bgmPlayer);
		GameRegistry.setRandom(random);
		// A new alternate RandomSource is registered on each call, while the main one stays the
		// instance made in prepare.
		GameRegistry.setRandomAlt(new RandomSource());
		GameRegistry.setGame(this);
		GameRegistry.setSceneManager(eventManager);
		GameRegistry.setGraphics(getSKMGraphics());
		GameRegistry.setPlaceholder(getSettings());
	}
	public double getScreenLeftX() {
		// Without a camera the visible area is the drawing area from 0; with one it is centered on
		// the camera position.
		if (viewCamera == null) {
			return 0;
		}
		double centerX = viewCamera.getX();
		return centerX - getDrawWidth() / 2;
	}
	public double getScreenRightX() {
		if (viewCamera == null) {
			return getDrawWidth();
		}
		double centerX = viewCamera.getX();
		return centerX + getDrawWidth() / 2;
	}
	public double getScreenTopY() {
		if (viewCamera == null) {
			return 0;
		}
		double centerY = viewCamera.getY();
		return centerY - getDrawHeight() / 2;
	}
	public double getScreenBottomY() {
		if (viewCamera == null) {
			return getDrawHeight();
		}
		double centerY = viewCamera.getY();
		return centerY + getDrawHeight() / 2;
	}
	public GameSprite getMine() {
		return mine;
	}

	public boolean hasTimeColumn(int stage) {
		return true;
	}
	public boolean hasScoreColumn(int stage) {
		return true;
	}
	protected void onSubPhaseChanged(int subPhase) {
	}
	public void setSubPhase(int subPhase) {
		// The hook runs before frameCount is reset to 0.
		onSubPhaseChanged(subPhase);
		frameCount = 0;
	}
	public void setNextSubPhase(int nextSubPhase) {
		this.nextSubPhase = nextSubPhase;
	}
	@Override
	public void shareIntent(String fullPath, String secretString,
			String applicationName, String tag) {
		if (tag == null) {
			// A null tag is replaced by a tag string from the screen strings before sharing.
			tag = GameRegistry.getScreen().getStringByName("tweet_tag");
		}
		super.shareIntent(fullPath, secretString, applicationName, tag);
	}
	protected String formatTime(long time) {
		// Formats milliseconds as minutes'seconds''hundredths: for 83456, time % 1000 / 10 is 45,
		// 83 seconds give 23 seconds and 1 minute, so the result is "1'23''45". Seconds and
		// hundredths are padded to two digits; minutes are not.
		String milli = MathUtil2.toInt(time % 1000 / 10) + "";
		long second = MathUtil2.toInt(time / 1000);
		String sec = (0 + second % 60) + "";
		String min = 0 + MathUtil2.toInt(second / 60) + "";
		if (milli.length() < 2) {
			milli = "0" + milli;
		}
		if (sec.length() < 2) {
			sec = "0" + sec;
		}
		return min + "'" + sec + "''" + milli;
	}
	protected void setDirectionButtonVisible(boolean visible) {
		directionPad.setVisible(visible);
	}

}
