/*
 * Hosts the game in one Android view: a daemon loop thread calls tick at runFps, and the UI thread
 * paints in onDraw, both holding one lock so an update and a paint never overlap; touches and size
 * changes take it too. startGame runs prepare, init (settings, language, resources) and reset
 * once, then starts the loop. settings exists only after setAppId, so setAppId must come before
 * startGame, and setSupportedLangs too if the first-run language should come from a list. Canvas
 * sprites and native views in the RelativeLayout share one letterbox mapping from base units to
 * pixels.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.ne.valrevex.util.andr_applet.game.Camera;
import sound.BgmPlayer;
import sound.SoundPlayer;
import util.Logger;

/**
 * The game view. It draws a picture of baseWidth x baseHeight units, scaled to fit the view and
 * centred in it, and runs the game loop on its own thread at the rate set by setRunFps.
 * Subclasses fill in the hooks: prepare, onInit, loadResources, reset, onPreUpdate, onUpdate,
 * onPausedUpdate, paintBackground, onDraw(DrawContext) and drawSprites.
 */
public class WidgetManager extends View {
	protected Activity activity;
	protected String appId;
	/** The middle part of the package name "jp.ne.valrevex.android.<appGroup>.<appId>". */
	protected String appGroup = "game";
	/**
	 * Counts updated frames only; paused frames and frames skipped while the activity is paused
	 * leave it unchanged.
	 */
	protected int frameCount;
	/** Zoom of the world drawn through the camera; 1 shows it at base size. */
	protected double drawScale = 1;
	/** Touches not yet handled, in view pixels, added on each finger down. */
	protected List<PointF> touchPoints = Collections.synchronizedList(new ArrayList<PointF>());
	protected Camera viewCamera;
	protected BgmPlayer bgmPlayer;

	/**
	 * Held by tick, onDraw, onSizeChanged and onTouchEvent, so a paint or a touch never sees game
	 * state half updated by a frame.
	 */
	private final Object lock = new Object();
	private int baseWidth;
	private int baseHeight;
	/**
	 * Pixels per base unit and the letterbox margins, all set together in onSizeChanged; before
	 * the first size they are 1, 0 and 0.
	 */
	private float viewScale = 1;
	private float viewOffsetX;
	private float viewOffsetY;
	private SoundPlayer soundPlayer;
	private StopWatch timer = new StopWatch();
	private DrawContext graphics;
	private PreferenceStore settings;
	private SynchronizedList<Widget2> sprites = new SynchronizedList<Widget2>();
	/**
	 * Names queued by playSoundLater, played and emptied at the end of each tick, paused or not.
	 */
	private SynchronizedList<String> pendingSounds = new SynchronizedList<String>();
	/**
	 * Frames per second for the loop; it must be positive, since the loop divides 1000 by it
	 * outside its try block.
	 */
	private int runFps = 60;
	private Thread loopThread;
	/**
	 * volatile because the loop thread reads these flags while activity callbacks on another
	 * thread write them.
	 */
	private volatile boolean running;
	private volatile boolean activityPaused;
	private boolean paused;
	/**
	 * Set by requestRestart from any thread and consumed by the next tick inside the lock.
	 */
	private boolean restartRequested;
	private Locale locale = Locale.getDefault();
	private String[] supportedLangs;
	private StringBuilder errorLog = new StringBuilder();
	private RelativeLayout layout;
	private int viewType;
	private boolean buttonMouseOverEnabled;

	public WidgetManager(Activity activity, int baseWidth, int baseHeight) {
		super(activity);
		this.activity = activity;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		graphics = new DrawContext(activity);
		graphics.getPaint().setAntiAlias(true);
		soundPlayer = new SoundPlayer(activity);
		bgmPlayer = new BgmPlayer(activity);
		ActivityMessenger.setActivity(activity);
	}

	// ------------------------------------------------------------------ loop and lifecycle

	/**
	 * Called once, on the activity's first resume: prepares and initializes the game, resets it
	 * and starts the loop thread.
	 */
	public void startGame() {
		BitmapCache.init(activity.getResources());
		prepare();
		init();
		reset();
		running = true;
		loopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					long start = System.currentTimeMillis();
					// While the activity is paused the loop keeps waking but skips tick, so there
					// is no update and no redraw request.
					if (!activityPaused) {
						try {
							tick();
						} catch (Exception e) {
							// An exception in one frame is logged and kept for the error report;
							// the loop carries on with the next frame.
							logError(e);
						}
					}
					// At 60 fps the period is 1000 / 60 = 16 ms: a 5 ms tick sleeps 11 ms, and a
					// 20 ms tick gives -4 and still sleeps 1 ms.
					long wait = 1000 / runFps - (System.currentTimeMillis() - start);
					try {
						Thread.sleep(wait > 0 ? wait : 1);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "game-loop");
		loopThread.setDaemon(true);
		loopThread.start();
	}

	/**
	 * One frame of the game: a pending restart, then either the paused update or the timer,
	 * onPreUpdate, onUpdate and the frame count; then the queued sounds, and a redraw is
	 * requested. The loop thread calls this once per frame.
	 */
	public void tick() {
		synchronized (lock) {
			// A restart runs at the top of the frame, under the lock, so reset never interleaves
			// with an update or a paint.
			if (restartRequested) {
				restartRequested = false;
				reset();
			}
			if (paused) {
				onPausedUpdate();
			} else {
				timer.accumulate();
				onPreUpdate();
				onUpdate();
				frameCount++;
			}
			// Sounds queued during this frame, or earlier while paused, play here in the order
			// queued.
			while (pendingSounds.size() != 0) {
				playSound(pendingSounds.removeAt(0));
			}
		}
		// Outside the lock: postInvalidate only schedules onDraw on the UI thread, which then
		// takes the lock itself.
		postInvalidate();
	}

	public void resumeGame() {
		resume();
	}

	public void onActivityPause() {
		activityPaused = true;
		bgmPlayer.setSuspended(true);
	}

	public void onActivityResume() {
		activityPaused = false;
		// holdFrame keeps the time spent in the background out of the timer, as togglePause does
		// for a game pause.
		timer.holdFrame();
		bgmPlayer.setSuspended(false);
	}

	public void onActivityDestroy() {
		running = false;
		if (loopThread != null) {
			loopThread.interrupt();
		}
		saveAndReleaseSounds();
	}

	protected void prepare() {
	}

	/**
	 * onInit, then the settings, the language (the one last chosen, else the device's if supported) and the resources.
	 */
	public void init() {
		onInit();
		loadSettings();
		// On first run no language is stored, so the default is used; setLanguage then stores it,
		// and later runs read it back.
		setLanguage(getSettingString("language", getDefaultLanguage()));
		loadResources();
	}

	protected void onInit() {
	}

	protected void loadResources() {
	}

	protected void layoutButtons() {
	}

	protected void onPreUpdate() {
	}

	protected void onUpdate() {
	}

	protected void onPausedUpdate() {
	}

	public void reset() {
	}

	public void resume() {
	}

	/**
	 * Saves the settings and releases the sound players.
	 */
	public void saveAndReleaseSounds() {
		saveSettings();
		soundPlayer.release();
		bgmPlayer.stop();
	}

	public void setRunFps(int fps) {
		runFps = fps;
	}

	/** reset() runs at the start of the next frame. */
	public void requestRestart() {
		restartRequested = true;
	}

	/** Pauses the game, or resumes it when it is paused. */
	public void togglePause() {
		paused = !paused;
		if (!paused) {
			// The time spent paused is not counted.
			timer.holdFrame();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/** Reads the settings again and restarts the game. */
	public void reload() {
		loadSettings();
		requestRestart();
	}

	public StopWatch getTimer() {
		return timer;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void setButtonMouseOverEnabled(boolean enabled) {
		this.buttonMouseOverEnabled = enabled;
	}

	// ------------------------------------------------------------------ size and coordinates

	public int getBaseDrawWidth() {
		return baseWidth;
	}

	public int getBaseDrawHeight() {
		return baseHeight;
	}

	/** The visible area in base units; the picture is letterboxed, so it is the base size. */
	public int getDrawWidth() {
		return baseWidth;
	}

	public int getDrawHeight() {
		return baseHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (lock) {
			// Base 800 x 480 in a 1920 x 1080 view gives scale min(2.4, 2.25) = 2.25, offsetX
			// (1920 - 1800) / 2 = 60 and offsetY 0, so 60 px bars sit left and right.
			viewScale = Math.min((float) w / baseWidth, (float) h / baseHeight);
			viewOffsetX = (w - baseWidth * viewScale) / 2;
			viewOffsetY = (h - baseHeight * viewScale) / 2;
			// layoutButtons runs after the new scale and margins are in place.
			layoutButtons();
		}
	}

	/**
	 * View pixel to base units; with a camera, on to world units, the inverse of the camera
	 * transform (zoom drawScale, camera point at the centre of the screen).
	 */
	public double toGameX(float viewX, Camera camera) {
		// Undoes the letterbox first, then the camera: with base width 800, drawScale 1 and camera
		// x 1000, base x 400 becomes 400 - (400 - 1000) = 1000, so the screen centre maps to the
		// camera point. With the view camera, toScreenX is its inverse apart from rounding.
		double x = (viewX - viewOffsetX) / viewScale;
		if (camera != null) {
			x = x / drawScale - ((getDrawWidth() >> 1) - camera.getX());
		}
		return x;
	}

	public double toGameY(float viewY, Camera camera) {
		double y = (viewY - viewOffsetY) / viewScale;
		if (camera != null) {
			y = y / drawScale - ((getDrawHeight() >> 1) - camera.getY());
		}
		return y;
	}

	/** World units to base units through the view camera; without one they are the same. */
	public int toScreenX(int x) {
		if (viewCamera == null) {
			return x;
		}
		// World x 1000 with camera x 1000, width 800 and drawScale 1 gives 400, the centre of the
		// picture.
		return MathUtil2.toInt((x + (getDrawWidth() >> 1) - viewCamera.getX()) * drawScale);
	}

	public int toScreenY(int y) {
		if (viewCamera == null) {
			return y;
		}
		return MathUtil2.toInt((y + (getDrawHeight() >> 1) - viewCamera.getY()) * drawScale);
	}

	public Camera getViewCamera() {
		return viewCamera;
	}

	public void setViewCamera(Camera camera) {
		viewCamera = camera;
	}

	// ------------------------------------------------------------------ painting

	/** The painter of this view; outside painting it serves to measure text. */
	public DrawContext getSKMGraphics() {
		return graphics;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (lock) {
			// Black fills the whole view first, so the letterbox bars stay black.
			canvas.drawColor(Color.BLACK);
			canvas.save();
			canvas.translate(viewOffsetX, viewOffsetY);
			canvas.scale(viewScale, viewScale);
			// The clip keeps anything drawn past the base area out of the bars.
			canvas.clipRect(0, 0, baseWidth, baseHeight);
			graphics.setCanvas(canvas);
			paintBackground(graphics, 0, 0, baseWidth, baseHeight);
			onDraw(graphics);
			drawSprites(graphics);
			canvas.restore();
		}
	}

	protected void paintBackground(DrawContext g, int x, int y, int width, int height) {
	}

	protected void onDraw(DrawContext g) {
	}

	/** Paints the sprites in the order they were added. */
	protected void drawSprites(DrawContext g) {
		for (int i = 0; i < sprites.size(); i++) {
			Widget2 w = sprites.get(i);
			// A Widget is handed to paint whatever its visibility; any other Widget2 is drawn only
			// when non-null and visible, and null entries fall through since instanceof is false
			// for null.
			if (w instanceof Widget) {
				((Widget) w).paint(g);
			} else if (w != null && w.isVisible()) {
				w.draw(g);
			}
		}
	}

	public void addSprite(Widget2 widget) {
		// A duplicate is not added again, but its native view is still placed anew.
		if (!sprites.contains(widget)) {
			sprites.append(widget);
		}
		layoutView(widget);
	}

	public void removeSprite(Widget2 widget) {
		sprites.remove(widget);
		// The sprite leaves the list at once; its native view leaves the layout later, on the UI
		// thread, where Android requires view changes.
		final View view = widget.getView();
		if (view != null && layout != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					layout.removeView(view);
				}
			});
		}
	}

	/**
	 * Puts the native view of a widget, if it has one, into the layout over the widget's place
	 * in the picture.
	 */
	public void layoutView(final Widget2 widget) {
		final View view = widget.getView();
		if (view == null || layout == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						Math.round(widget.getWidth() * viewScale), Math.round(widget.getHeight() * viewScale));
				params.leftMargin = Math.round(viewOffsetX + widget.getX() * viewScale);
				params.topMargin = Math.round(viewOffsetY + widget.getY() * viewScale);
				if (view.getParent() == null) {
					layout.addView(view, params);
				} else if (view.getParent() == layout) {
					view.setLayoutParams(params);
				}
			}
		});
	}

	/** A bitmap to draw into once, e.g. a backdrop; see createGraphics and onRenderCache. */
	public BitmapImage createCache(int width, int height) {
		return new BitmapImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	public DrawContext createGraphics(BitmapImage image) {
		return new DrawContext(activity, new Canvas(image.getBitmap()), new Paint(Paint.ANTI_ALIAS_FLAG));
	}

	/** Called when a cache bitmap has been drawn. */
	public void onRenderCache(DrawContext g, BitmapImage image) {
	}

	// ------------------------------------------------------------------ touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (lock) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Only ACTION_DOWN calls onTouchBegin; a second finger is recorded through
				// ACTION_POINTER_DOWN with no hook, and lifting fingers removes no point, so
				// points stay until clearTouchPoints.
				touchPoints.add(new PointF(event.getX(), event.getY()));
				onTouchBegin(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				int i = event.getActionIndex();
				touchPoints.add(new PointF(event.getX(i), event.getY(i)));
				break;
			case MotionEvent.ACTION_UP:
				onTouchEnd(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onPointerMove(event);
				break;
			}
		}
		return true;
	}

	public void onTouchBegin(MotionEvent event) {
	}

	public void onTouchEnd(MotionEvent event) {
	}

	public boolean onPointerMove(MotionEvent event) {
		return false;
	}

	/** A copy of the touch points not yet handled. */
	public List<PointF> getTouchPoints() {
		// The copy is taken under the list's own monitor, the one Collections.synchronizedList
		// locks, so no add lands mid-copy.
		synchronized (touchPoints) {
			return new ArrayList<PointF>(touchPoints);
		}
	}

	protected void clearTouchPoints() {
		touchPoints.clear();
	}

	// ------------------------------------------------------------------ settings

	/** Sets the application id and opens its settings. */
	public void setAppId(String appId) {
		this.appId = appId;
		// The only place settings is created; every get and set below needs it.
		settings = new PreferenceStore(activity, appId);
	}

	public String getAppId() {
		return appId;
	}

	public PreferenceStore getSettings() {
		return settings;
	}

	/** Applies the sound settings to the players. */
	public void loadSettings() {
		// Sound and music are on when the keys are absent.
		soundPlayer.setEnabled(getSettingBoolean("isSoundEnabled", true));
		bgmPlayer.setEnabled(getSettingBoolean("isBgmEnabled", true));
	}

	/** Writes the pending setting changes. */
	public void saveSettings() {
		// Changes made by the setters stay pending until this commit, which runs in setLanguage
		// and on destroy through saveAndReleaseSounds.
		settings.commit();
	}

	public boolean getSettingBoolean(String key, boolean defaultValue) {
		return settings.getBoolean(key, defaultValue);
	}

	public void setSettingBoolean(String key, boolean value) {
		settings.putBoolean(key, value);
	}

	public int getSettingInt(String key, int defaultValue) {
		return settings.getInt(key, defaultValue);
	}

	public void setSettingInt(String key, int value) {
		settings.putInt(key, value);
	}

	public long getSettingLong(String key, long defaultValue) {
		return settings.getLong(key, defaultValue);
	}

	public void setSettingLong(String key, long value) {
		settings.putLong(key, value);
	}

	public String getSettingString(String key, String defaultValue) {
		return settings.getString(key, defaultValue);
	}

	public void setSettingString(String key, String value) {
		settings.putString(key, value);
	}

	public void setSettingDouble(String key, double value) {
		settings.putDouble(key, value);
	}

	// ------------------------------------------------------------------ language

	/**
	 * Switches the game's strings to a language such as "ja" or "zh_TW", kept in the settings.
	 */
	public void setLanguage(String lang) {
		String[] parts = lang.split("_");
		// "zh_TW" gives Locale("zh", "TW") and "ja" gives Locale("ja"); parts past the second are
		// ignored.
		locale = (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(lang);
		// A copy of the configuration is changed, so the activity's own resources keep their
		// locale; the new context yields resources in the chosen one.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.setLocale(locale);
		Context context = activity.createConfigurationContext(config);
		ResourceStrings strings = new ResourceStrings(context.getResources());
		// Screen and overlay share one ResourceStrings, so HttpClient.lookupText switches language
		// along with the screen text.
		GameRegistry.setScreen(strings);
		GameRegistry.setOverlay(strings);
		setSettingString("language", lang);
		saveSettings();
	}

	/** The device language ("zh_TW" style where the country matters), or "en" if unsupported. */
	private String getDefaultLanguage() {
		Locale def = Locale.getDefault();
		String lang = def.getLanguage();
		// Without a supported list the device language is returned as is, whether or not the game
		// has it.
		if (supportedLangs == null) {
			return lang;
		}
		// With the list {"en", "ja", "zh_TW"}, a zh_TW device gets "zh_TW", a ja_JP device "ja"
		// and a fr_FR device "en".
		String withCountry = lang + "_" + def.getCountry();
		for (String s : supportedLangs) {
			if (s.equals(withCountry)) {
				return s;
			}
		}
		for (String s : supportedLangs) {
			if (s.equals(lang)) {
				return s;
			}
		}
		return "en";
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean isJapanese() {
		return "ja".equals(locale.getLanguage());
	}

	public void setSupportedLangs(String[] langs) {
		supportedLangs = langs;
	}

	public String[] getSupportedLangs() {
		return supportedLangs;
	}

	// ------------------------------------------------------------------ sound

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public BgmPlayer getBgmPlayer() {
		return bgmPlayer;
	}

	public void playSound(String name) {
		soundPlayer.play(name);
	}

	/** Plays the sound at the end of the current frame. */
	public void playSoundLater(String name) {
		// Queues rather than plays, so a sound requested during an update starts only after that
		// frame's update, in tick.
		pendingSounds.append(name);
	}

	public void clearPendingSounds() {
		pendingSounds.clear();
	}

	// ------------------------------------------------------------------ misc

	public void showAlert(String title, String message) {
		new MessageDialog("", title, message).setShown(true);
	}

	/** Logs the exception and keeps it for the error report that the help screen offers. */
	public void logError(Exception e) {
		String trace = Log.getStackTraceString(e);
		Logger.logError(trace);
		synchronized (errorLog) {
			errorLog.append(trace).append('\n');
		}
	}

	public boolean hasErrorLog() {
		return errorLog.length() != 0;
	}

	/** Hands the kept errors, with the version, to a share target the user picks. */
	public void sendErrorReport() {
		String report;
		synchronized (errorLog) {
			// Report layout: appId, a space, the version name, a newline, then every kept trace.
			report = appId + " " + getVersionName() + "\n" + errorLog;
		}
		// The empty tag means no hashtag is appended; appId becomes the subject.
		shareIntent(report, null, appId, "");
	}

	public String getVersionName() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Shares text with an ACTION_SEND intent: text, then " #tag" if a tag is given. The
	 * application name, if any, is the subject; secretString is not sent.
	 */
	public void shareIntent(String text, String secretString, String applicationName, String tag) {
		// Text "Hi" with tag "x" becomes "Hi #x"; a null or empty tag leaves the text alone.
		String message = (tag == null || tag.equals("")) ? text : text + " #" + tag;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		if (applicationName != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, applicationName);
		}
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public void shareText(String text, String tag) {
		shareIntent(text, null, null, tag);
	}

	public void share(String text) {
		shareText(text, null);
	}

	/** Applies a purchased item; subclasses know the ids. */
	public void setPurchase(String sku) {
	}

	public void logSettingsEvent(String event) {
		Log.i("valrevex", "settings event: " + event);
	}

	public void onEvent(String event) {
		Log.i("valrevex", "event: " + event);
	}

	// ------------------------------------------------------------------ server addresses

	public String getServer() {
		// With this empty server every URL below is a bare path such as
		// "/soft/game/common/user.php", unless a subclass returns a host.
		return "";
	}

	public String getRegisterUserUrl() {
		return getServer() + "/soft/game/common/user.php";
	}

	public String getRegisterScoreUrl() {
		return getServer() + "/soft/game/common/register_score.php?game_id=" + appId;
	}

	/** Already holds a query, so callers append "&name=value". */
	public String getRankingUrl() {
		return getServer() + "/soft/game/common/ranking.php?game_id=" + appId;
	}

	public String getDownloadUrl() {
		return "market://details?id=" + activity.getPackageName();
	}

	public String getFaqUrl() {
		return getServer() + "/soft/game/" + appId + "/faq.html";
	}

	public String getGameListUrl() {
		return getServer() + "/soft/game/common/game_list.html";
	}

	public String getMaterialListUrl() {
		return getServer() + "/soft/game/" + appId + "/materials.html";
	}

	public String getPrivacyPolicyUrl() {
		return getServer() + "/soft/game/common/privacy_policy.html";
	}

	public String getSupportMeUrl() {
		return getServer() + "/soft/game/common/support.html";
	}

	public String buildTranslationUrl(String appKey) {
		return getServer() + "/soft/game/common/translation.php?app=" + appKey;
	}
}
