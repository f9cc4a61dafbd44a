/*
 * The game scene for a touch-driven slashing action game, with the player character held in the
 * inherited mine field and enemies, bosses and items in characters. Phases run title (0), stage
 * briefing (1), play (2), result (3), ending (4) and game over (5); onPhaseChanged sets each one
 * up and the updatePhaseN and paint hooks drive it frame by frame. Each stage is built by
 * loadStage, which loads a StageNInfo class and an optional MineN class by reflection from the
 * 0-based stage index plus one. In phase 2, touches queued by the base class are drained in
 * onPreUpdate and turned into charge, discharge or boost calls on the player, and a camera follows
 * the player. Menu actions only set pending flags, which clearTouchPoints carries out later in the
 * frame, one per call. Results are kept per stage in stageProgress, saved as records and clear
 * flags in settings, and can be uploaded or shared as text.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.boss.BossEnemy3;
import app.boss.EnergyBoss;
import app.boss.ProgressiveBoss;
import app.boss.SequentialBoss;

import app.ending.CharacterSelectScene;
import app.ending.EndingScene;
import app.ending.StageBriefing;
import app.ending.TitleScene;

import item.FloatingItem;

import app.purchase.PurchaseRecord;
import app.purchase.RankingScreen;

import com.zls.xy.hcryzr.R;

import java.util.List;

import jp.ne.valrevex.android.game.sakura_blade.stage_info.Stage44Info;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.CalendarTime;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.SyncMap;
import jp.ne.valrevex.util.andr_applet.TextBuilder;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextWrapper;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.game.BulletShooter;
import jp.ne.valrevex.util.andr_applet.game.Camera;
import jp.ne.valrevex.util.andr_applet.game.GameObject;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;
import jp.ne.valrevex.util.andr_applet.game.GradientWidget;
import jp.ne.valrevex.util.andr_applet.game.ScoreCounter;
import jp.ne.valrevex.util.andr_applet.game.ScoreFrameLauncher;
import jp.ne.valrevex.util.andr_applet.game.TitleLabel;

public class SakuraBladeGame extends PhasedGameScene	{
	private int mineNumber;
	/**
	 * Indexed by the 0-based stage; zeroed when phase 2 starts and adjusted by the StageInfo when
	 * phase 3 starts. A non-zero value is what makes a result recordable and lets stage 43 count
	 * as the ending stage.
	 */
	private int[] stageProgress;//progress in each stage
	/**
	 * Set only by addCharacter when a persistent EnergyBoss is added, and cleared by loadStage.
	 * While it is non-null the HUD shows the boss's energy instead of the score, and phase 2 opens
	 * in sub-phase 1 behind the skip button.
	 */
	private EnergyBoss boss;
	/**
	 * The last language handed to setLanguage, so a repeat call with the same language does not
	 * rebuild the buttons.
	 */
	private String language2;

	private boolean dominantHandLeft;

	private GradientWidget titleButton;
	private GradientWidget backButton;
	private GradientWidget retryButton;

	private boolean sakuraEffectEnabled;

	/**
	 * Sizes stageProgress and bounds getNextStage. loadStage looks up a StageNInfo class for each
	 * index plus one, so every index below this count needs such a class.
	 */
	public static int stageCount = 53;

	private BitmapImage swordIcon0;
	private BitmapImage swordIcon1;
	private BitmapImage swordEmptyIcon;
	private BitmapImage fullChargeIcon0;
	private BitmapImage fullChargeIcon1;
	private BitmapImage infinityIcon;
	private StageInfo stageInfo;

	private int difficulty;// 0:easy 1:normal 2:hard
	/**
	 * Cached result of checkAllCleared; once it is true, checkAllCleared returns true at once
	 * without reading settings.
	 */
	private boolean allStagesCleared;
	private int maxCharacters;

	private ResultMenu menu;
	private MenuButton chargeButton0;
	private MenuButton chargeButton1;
	private MenuButton dischargeButton;
	/**
	 * Set by onDamaged. While it is true, moveObjects moves only the player and holds the timer
	 * frame.
	 */
	private boolean charging;
	/**
	 * True while charging was caused by a sprite other than the player. moveObjects then moves
	 * characters and back objects, and onPreUpdate ignores all touches in phase 2.
	 */
	private boolean specialAttacking;
	private RankingScreen recordPanel;

	private FontHolder font;
	private GameObject specialGauge;
	/**
	 * Camera mode during play: 0 follows the player, 1 holds a fixed stage point, and 2 pans from
	 * that point to the player. setSubPhase also zeroes frameCount, which the pan reads.
	 */
	private int subPhase;
	private TitleScene starter;
	private TextSprite damageText;
	/**
	 * Camera movement made by the latest setCameraPosition call. onPreUpdate uses it to test a tap
	 * a second time at the position the camera has just left.
	 */
	private double cameraDeltaX;
	private double cameraDeltaY;
	/**
	 * Time in milliseconds at which the last result was recorded; the record panel highlights the
	 * entry with this key.
	 */
	private long startTime;
	
	private ScoreCounter scoreText;

	private boolean bossRestartPending;//Request of boss restart
	private boolean titlePending;//Title transition request
	
	private ScoreFrameLauncher rankingRequest;
	/**
	 * Request flags set from menu callbacks. clearTouchPoints acts on at most one of them per
	 * call, only in phases 3 and 5, and clears the one it acts on.
	 */
	private boolean nextStagePending;
	private boolean retryPending;
	private boolean sharePending;
	private boolean scorePending;
	private boolean endingPending;
	private TitleLabel skipButton;
	/**
	 * Zero hides the combo text. setComboNumber starts it at 1 and updateHook counts it up each
	 * frame until it passes 100, so the combo shows for about 100 frames.
	 */
	private int comboTimer;
	private ScoreCounter comboText;
	private int enemyCount;
	/**
	 * Frames since the stage was finished while the player is still alive. At 40 the frame rate
	 * goes back to 60, and the result phase waits for 100 or 160 frames.
	 */
	private int idleFrameCount;
	/**
	 * Action to run after the interstitial: 1 asks for phase 2 and 2 asks for a restart; 0 means
	 * none. handlePendingAction consumes it.
	 */
	private int pendingAction;

	public SakuraBladeGame(Activity activity) {
		super(activity, 800, 500);
		setRunFps(60);
		setButtonMouseOverEnabled(true);
		setViewType(1);
		setUsePauseButton(true);
		setSupportedLangs(new String[]{"ja", "en", "ko", "pt", "es", "zh", "zh_TW", "tr", "ru"});
	}

	/**
	 * Draws the HUD in screen space: the player's energy, timer, charge icons, special gauge, then
	 * either the score and enemy count or the boss's energy, then the stage's own overlay and the
	 * combo text. Everything is placed from x, which is measured back from the right edge.
	 */
	private final void drawHud(DrawContext painter){
		int w = getBaseDrawWidth();
		Mine mine2 = (Mine)mine;
		int size = font.getSize();
		painter.applyPaintEffect(font);
		mine.paintEnergy(painter);
		//Draw the charge gauge.
		int chargeLevel = mine2.getMaxChargeLevel();
		int chargeLevel1 = mine2.getChargeLevel();
		int w1 = mine.getMaxEnergy() * 10;
		// Leaves room for the energy label and 10 px per energy point. For example, with w 800, a
		// 60 px label and a maximum energy of 5: x = 800 - 60 - 120 - 50 = 570, so the timer
		// starts at 460.
		int x = w - painter.getTextWidth(strings.getStringByName("energy")) - 120 - w1;
		int y = 24;
        {
        	// TimerText
        	ColorRgba timeColor = ColorRgba.WHITE;
        	//10 seconds or less remaining, the color becomes red.
        	if (stageInfo.getStageIndex() == StageInfo.STATE_NORMAL) {
        		long remain = stageInfo.getStartTime() - getTimer().getTime();
        		if (remain < 0) {
        			remain = 0;
        		}
				if (remain <= 10000) {
        			timeColor = ColorRgba.RED;
        		}
        	}
        	painter.setSolidColor(timeColor);
        }
        // The colour chosen above applies to this text; getTimeText clamps the remaining time the
        // same way.
        String timeText = getTimeText(stage);
        painter.drawText(timeText, x - 110, y);
		//Full charge icon
		if (mine2.isFullChargeMode()) {
			// Characters 0 and 2 share the first icon set and every other character uses the
			// second; the charge buttons follow the same rule.
			painter.drawImage(mineNumber == 0 || mineNumber == 2 ? fullChargeIcon0 : fullChargeIcon1, x - 24, y - 20);
		}
		//sword icon
		for(int i = chargeLevel - 1; i >= 0; i--){
			// Slot i is filled when i + 1 is at most the current level. With a maximum of 4 and a
			// level of 2, slots 0 and 1 are filled and slots 2 and 3 are empty, 10 px apart, drawn
			// from right to left.
			BitmapImage icon = (i + 1 <= chargeLevel1)? (mineNumber == 0 || mineNumber == 2 ? swordIcon0 : swordIcon1) : swordEmptyIcon;
			painter.drawImage(icon, x + i * 10, y - 20);
		}
		// SpecialGauge
		if (specialGauge != null) {
			specialGauge.setPos(x + 20, y - (size>>1));
			specialGauge.paint(painter);
		}
		if (boss == null) {
			painter.applyPaintEffect(font);
			String restText;
			// Stages with an active boss draw the infinity icon in place of a count; the blank
			// spaces in the text keep the slash clear of it.
			if (stageInfo.isBossActive()) {
				//Drawing infinity icon
				painter.drawImage(infinityIcon,
						w - 5 - infinityIcon.getDrawWidth() - 2,
						y + size - infinityIcon.getDrawHeight() + 3);
				restText = "/       ";
			}
			else {
				// enemyCount was taken once by getEnemyNum when phase 2 started, so this is the
				// stage's starting total, not a live count.
				restText = "/  " + enemyCount + strings.getStringById(R.string.unit);
			}
			int x0 = w - painter.getTextWidth(restText) - 8;
			int y0 = y + size + 7;
			painter.setSolidColor(ColorRgba.WHITE);
			painter.drawText(restText, x0, y0);
			// The score is right-aligned 15 px to the left of the "/ total" text.
			scoreText.setPosition(x0 - painter.getTextWidth("" + scoreText.getValue()) - 15, y0);
	        scoreText.draw(painter);
		}
		else {
			boss.paintEnergy(painter);
		}

		stageInfo.drawStage(painter);
        //ComboText
		if (0 < comboTimer) {
			String text = strings.getStringByName("combo");
			// A new bold 28 pt font is made for each frame in which the combo is shown.
			painter.applyPaintEffect(new FontHolder(FontHolder.STYLE_BOLD,28));
			int x0 = w - painter.getTextWidth(text) - 50;
			int y0 = 160;
			painter.drawStrokedTextWidth(text,x0, y0, ColorRgba.RED, ColorRgba.WHITE, 2);
			comboText.setPosition(x0 - painter.getTextWidth("" + comboText.getValue()) - 40, y0);
	        comboText.draw(painter);
		}
	}
	/**
	 * Rebuilds the stage from scratch: it loads StageInfo and the player by reflection, applies
	 * purchased options and custom special attacks, clears every request flag and per-stage state,
	 * and disposes all sprites, effects, overlays and any score upload. Everything else reads
	 * stageInfo and mine, so this must run before phase 2 begins.
	 */
	private final void loadStage() {
		if (menu != null) {
            menu.dispose();
            menu = null;
        }
		if (recordPanel != null) {
            recordPanel.dispose();
            recordPanel = null;
        }
		// For example, stage 0 resolves to this package's stage_info.Stage1Info, and stage 43 to
		// Stage44Info.
		String packageName = SakuraBladeGame.class.getPackage().getName();
		String className = packageName + "." +
							"stage_info." +
							"Stage" + (stage + 1) + "Info";
		try {
			stageInfo = (StageInfo)Class.forName(className).newInstance();
		}catch(Exception e) {
			e.printStackTrace();
			// Any failure to create the stage class ends the process with status 1, because every
			// later step reads stageInfo.
			System.exit(1);
		}
		className = packageName + "." +
                "mine." +
				"Mine" + (stage + 1);
		try {
			// A stage-specific MineN class with an int constructor taking the character number is
			// used when it loads; on any exception the plain Mine is used instead.
			mine = (BulletShooter)Class.forName(className).getConstructor(new Class[]{int.class}).newInstance(mineNumber);
		}catch(Exception e) {
			mine = new Mine(mineNumber);
		}
		// The cast needs every MineN class to be Mine or a subclass of it.
		Mine mine2 = (Mine)mine;
		// No-damage specials are forced on rush stages, and otherwise need both the purchase flag
		// and the player's switch.
		mine2.setSpecialNoDamage(stageInfo.isRush() ||
				(getSettingBoolean("ndmava",false) && getSettingBoolean("ndm", false)));
		mine2.setDefaultChargeLevel(stageInfo.getWave());
		//Apply the customized special attacks
		if (isRankable(stage) && isAllStagesCleared(difficulty)) {
			int[] attacks = getSpecialAttacks();
			for (int i = 0; i < attacks.length; i++) {
				int n = attacks[i];
				mine2.setSpecialAttack(i, n);
			}
		}
		GameRegistry.getBgmPlayer().reset();
		setRunFps(60);
		// Only stage 19 draws enemies over the player.
		setPaintEnemiesAfterMine(stage == 19);
		//Reset various flags
		bossRestartPending = false;
		titlePending = false;
		nextStagePending = false;
		retryPending = false;
		sharePending = false;
		scorePending = false;
		endingPending = false;
		drawScale = 1;
		subPhase = 0;
		idleFrameCount = 0;
		damageText = null;
		boss = null;
		specialGauge = null;
		charging = false;
		specialAttacking = false;
		clearTextSprites();
		mine.reset();
		// check max charge level
		if (getSettingBoolean("sfmava", false)) {
			int n = getSettingInt("sfm", 1);
			if (n != 1) {
				int stage2 = stage + 1;
				// A purchased maximum charge level other than 1 applies to every stage except the
				// 1-based stages 15, 29, 30, 47 and 49. For example, sfm 3 on stage index 0 gives
				// stage2 1, so the maximum becomes 3.
				if (stage2 == 15 || stage2 == 29 || stage2 == 30 || stage2 == 47 ||
						stage2 == 49) {
					;
				}
				else {
					mine2.setMaxChargeLevel(n);
				}
			}
		}
		// check full charge
		mine2.setFullChargeMode(getSettingBoolean("flcava", false) &&
				getSettingBoolean("flc", false));
		// The player starts at the stage's left and top bounds.
		mine.setXY(stageInfo.getLeftBound(), stageInfo.getTopBound());
		disposeCharacters();
		disposeBackObjects();
		disposeFrontObjects();
		setViewCamera(null);
		scoreText.reset();
		disposeEffects();
		disposeOverlays();
		// Any score upload still running for the previous stage is skipped so that it cannot
		// outlive the stage.
		if (rankingRequest != null) {
            rankingRequest.skip();
            rankingRequest = null;
        }
	}
	/**
	 * Uploads the current stage's progress as the score. Any earlier request is skipped first, and
	 * the ranking URL carries the 0-based stage index.
	 */
	private final void submitScore() {
		if (rankingRequest != null) rankingRequest.skip();
		// The memo is the 0-based stage index, a comma, and the same time text the HUD shows.
		String memo = stage + "," + getTimeText(stage);
		rankingRequest = new ScoreFrameLauncher(getRegisterScoreUrl(), getRegisterUserUrl(), "YOUR_SCORE_APP_KEY", stageProgress[stage], memo);
		rankingRequest.setRankingUrl(getRankingUrl() + "&stage=" + stage);
		rankingRequest.setEncType(2);
		rankingRequest.dismiss();
		rankingRequest.launch(activity);
	}
	/**
	 * Reuses an existing menu, makes it active and lays it out with the buttons. onPhaseChanged
	 * disposes the menu, so each result phase gets a new one.
	 */
	private final void openMenu() {
		if (menu == null) {
            menu = new ResultMenu();
        }
		menu.setActive(true);
		layoutButtons();
	}
	/**
	 * Zooms out as the camera's y falls below 80. With a base height of 500, h is 250: y -200
	 * gives 250 / 280, about 0.89, and y -1000 gives about 0.23, which is clamped up to 0.28. A y
	 * at or above 80 gives infinity or a negative value, which the clamps turn into 1 or 0.28.
	 */
	private final double calcCameraScale(Camera camera) {
		double y = camera.getY();
		double h = getBaseDrawHeight() >> 1;
		double scale = h / (80 - y);
		if (scale < 0.28) {
            scale = 0.28;
        }
		else if (1 < scale) {
            scale = 1;
        }
		return scale;
	}
	/**
	 * Japanese names are split on the full-width space and every other language on an ASCII space.
	 * Korean regular stages keep the first two words, so their names must contain a space; every
	 * other case returns the first word.
	 */
	private final String getStageTitle(int stage) {
		String lang = GameRegistry.getOverlay().getStringByName("lang");
		boolean isJapanese = lang.equals("ja");
		String stageName = strings.getStringByName("stage" + (stage + 1));
		String[] ss = stageName.split(isJapanese ? "　" : " ");
		if (lang.equals("ko")) {
			if (StageInfo.isRegularStage(stage)) {
				return ss[0] + " " + ss[1];
			}
		}
		return ss[0];
	}
	/*
	 * Next stage of the same kind, or -1 if there is none.
	 */
	private final int getNextStage() {
		// Walks forward from the current stage. It skips special stages and any stage whose
		// regular or non-regular kind differs from the current one, and gives -1 once it passes
		// stageCount - 1.
		boolean isNormalStage = StageInfo.isRegularStage(stage);
		int next = stage;
		do {
			next++;
			if (next >= stageCount) {
		        return -1;
		    }
		}while (StageInfo.isSpecialStage(next) || isNormalStage != StageInfo.isRegularStage(next));
		return next;
	}
	/**
	 * The rank comes from the current stage's StageInfo, given the progress and the starting enemy
	 * count. Callers treat 3 as a full clear, 2 as good, 1 as bad and 0 as poor.
	 */
	private final int getClearRank(int stage, int progress) {
		return stageInfo.getClearRank(progress, enemyCount);
	}
	/**
	 * Chooses a localized result message by rank and character number, then fills in its
	 * placeholders. Ranks outside 0 to 3 fall back to the plain per-stage message.
	 */
	private final String buildTweetText(int stage, int progress) {
		String text;
		int rank = getClearRank(stage, progress);
		if (rank == 3) {
			text = strings.getStringByName("tweet_text" + (stage + 1) + "_perfect_" + mineNumber);
		}
		else if (rank == 0) {
			if (StageInfo.isRegularStage(stage)) {
				if (stageInfo.getStageIndex() == StageInfo.TYPE_A) {
					// TYPE_A regular stages share one poor-result text for each character.
					text = strings.getStringByName("tweet_textN_poor_" + mineNumber);
				} else {
					text = strings.getStringByName("gameover" + (stage + 1) + "_" + mineNumber);
					// An empty per-stage game-over text falls back to the shared poor-result text.
					if (text.length() == 0) {
						text = strings.getStringByName("tweet_text_poor_" + mineNumber);
					}
				}
			} else {
				// Stage index 43 has its own text when the player ran out of energy; other
				// non-regular stages pick the game-over or poor text by energy.
				if (this.stage == 43 && mine.getEnergy() == 0) {
					text = strings.getStringByName("gameover44_" + mineNumber);
				} else {
					text = strings.getStringByName((mine.getEnergy() == 0 ? "gameover" : "tweet_text_poor") + "_" + mineNumber);
				}
			}
		}
		else if (rank == 2) {
			text = strings.getStringByName("tweet_text" + (stage + 1) + "_good_" + mineNumber);
		}
		else if (rank == 1) {
			text = strings.getStringByName("tweet_text" + (stage + 1) + "_bad_" + mineNumber);
		}
		else {
			text = strings.getStringByName("tweet_text" + (stage + 1) + "_" + mineNumber);
		}
		// An empty per-stage defeated word falls back to the shared one. Then "$n" becomes the
		// progress; for example, progress 12 turns "$n" into "12".
		if (-1 != text.indexOf("$defeated_n")) {
			String defeated_n = strings.getStringByName("defeated_n_"+ (stage + 1));
			if (defeated_n.equals("")) {
				defeated_n = strings.getStringByName("defeated_n");
			}
			text = text.replace("$defeated_n", defeated_n);
		}
		text = text.replace("$n", "" + progress);
		return text;
	}
	/**
	 * On STATE_NORMAL stages the start time is a limit, and the result is the time left, clamped
	 * at 0. For example, a 60000 ms limit with 45000 ms elapsed gives 15000. Other stages show the
	 * elapsed time.
	 */
	private final String getTimeText(int stage) {
		long spentMillis;
		if (stageInfo.getStageIndex() == StageInfo.STATE_NORMAL) {
			spentMillis = stageInfo.getStartTime() - getTimer().getTime();
			if (spentMillis < 0) {
				spentMillis = 0;
			}
		}
		else {
			spentMillis = getTimer().getTime();
		}
		return formatTime(spentMillis);
	}
	/*
	 * Live enemy at the touch point
	 */
	private final BossEnemy3 findHitEnemy(int x, int y) {
		try {
			// Scans from the end of characters and skips dead sprites. Once the player has a
			// target, only that enemy counts as a hit; any exception during the scan gives null.
			BossEnemy3 targetEnemy = ((Mine)mine).getZetsuTarget();
			for (int i = characters.size() - 1; i >= 0; i--) {
				GameSprite e = characters.get(i);
				if (e.getEnergy() <= 0) {
					continue;
				}
				if (e instanceof BossEnemy3) {
					if (e.isHit(x, y)) {
						if (targetEnemy == null || e == targetEnemy) {
							return (BossEnemy3) e;
						}
					}
				}
			}
		}catch(Exception e) {}
		return null;
	}
	/*
	 * Item at the touch point
	 */
	private final FloatingItem findHitItem(int x, int y) {
		try {
			// Same scan as findHitEnemy, but for living items, with no target rule.
			for (int i = characters.size() - 1; i >= 0; i--) {
				GameSprite e = characters.get(i);
				if (e.isItem()) {
					if (e.getEnergy() > 0) {
						if (e.isHit(x, y)) {
							return (FloatingItem) e;
						}
					}
				}
			}
		}catch(Exception e) {}
		return null;
	}
	/**
	 * Moves the camera once per frame and records how far it moved. setAtFirst lets onPhaseChanged
	 * place it before phase 2 is in progress. Flying stages use a fixed position and zoom during
	 * play; otherwise the camera tracks a clamped player position, which is skipped once the
	 * player's energy is 0.
	 */
	private final void setCameraPosition(boolean setAtFirst) {
		if (viewCamera == null) {
            return;
        }
		double xInFrame0 = viewCamera.getX();
		double yInFrame0 = viewCamera.getY();
		if(stageInfo.isFlying()) {
			if (phase == 2) {
				viewCamera.setXY(stageInfo.getCameraZoom(), stageInfo.getCameraOffset());
				drawScale = calcCameraScale(viewCamera);
			}
		}
		else if ((setAtFirst || phase == 2 || phase == 3) && mine.getEnergy() != 0) {
			// The target is the player's position clamped so that half the screen stays inside the
			// spawn range. With w 800 and a range of 0 to 2000, x is kept between 400 and 1600; y
			// is kept between the bottom bound and the right bound.
			int x = mine.getX();
			int y = mine.getY();
			int w = getDrawWidth();
			int[] range = stageInfo.getSpawnRange();
			int minX = range[0];
			int maxX = range[1];
			int minY = stageInfo.getBottomBound();
			int maxY = stageInfo.getRightBound();
			if (maxX - (w >> 1) < x) {
				x = maxX - (w >> 1);
			} else if (x < minX + (w >> 1)){
				x = minX + (w >> 1);
			}
			if (maxY < y) {
                y = maxY;
            } else if (y < minY){
				y = minY;
			}
			if (subPhase == 0) {
				double xCamera0 = viewCamera.getX();
				double yCamera0 = viewCamera.getY();
				double dx = x - xCamera0;
				double dy = y - yCamera0;
				// A target within 30 px while charging, or 40 px otherwise, is snapped to, as is
				// any target in the first 5 frames or during a special. Anything farther away is
				// approached in steps.
				double limit = (charging) ? 30: 40;
				if (frameCount < 5 || ((Mine)mine).isSpecialEn() || 
						dx * dx + dy * dy < limit * limit) {
					viewCamera.setXY(x, y);
				}
				else {
					double pace = limit;
					// A horizontal gap of more than a third of the width snaps at once while the
					// player's count is under 10, and otherwise steps 100 px. For example, with w
					// 800 and dx 300 (over 266), a count of 10 or more moves the camera 100 px
					// toward the player.
					if (w / 3 < MathUtil.abs(dx)) {
						if (mine.getCount() < 10){
							pace = 0;
							viewCamera.setXY(x, y);
						}
						else {
							pace = 100;
						}
					}
					if (pace != 0) {
						double theta = Math.atan2(dy, dx);
						viewCamera.setXY(xCamera0 + Math.cos(theta) * pace, 
								yCamera0 + Math.sin(theta) * pace);
					}
				}
			}
			else if (subPhase == 1) {
				viewCamera.setXY(stageInfo.getMinX(), stageInfo.getMaxX());
			}
			else if (subPhase == 2) {
				int gap = stageInfo.getGap();
				// Pans along the line from the fixed stage point to the player, covering
				// frameCount / gap of the distance. For example, with gap 60, frame 30 puts the
				// camera halfway; from frame 60 on it sits on the player.
				if (frameCount < gap) {
					int x0 = stageInfo.getMinX();
					int y0 = stageInfo.getMaxX();
					int dx = x - x0;
					int dy = y - y0;
					double r = Math.sqrt(dx * dx + dy * dy);
					r = r * frameCount / gap;
					double th = Math.atan2(dy, dx);
					viewCamera.setXY(x0 + Math.cos(th) * r, y0 + Math.sin(th) * r);
				}
				else {
					viewCamera.setXY(x, y);
				}
			}
			drawScale = calcCameraScale(viewCamera);
		}
		// The deltas are 0 whenever the camera did not move or does not exist for this stage.
		cameraDeltaX = viewCamera.getX() - xInFrame0;
		cameraDeltaY = viewCamera.getY() - yInFrame0;
	}
	/**
	 * Takes a 0-based index and reads the 1-based clear flags; a clear at any difficulty counts.
	 */
	public boolean isStageCleared(int stage) {
		stage += 1;
		boolean result = getSettingBoolean("stage" + stage + "_cleared", false)
				|| getSettingBoolean("stage" + stage + "_cleared_easy", false)
				|| getSettingBoolean("stage" + stage + "_cleared_hard", false);
		return result;
	}
	/**
	 * Loads the map, the HUD icons, sound effects and BGM. Each name is registered with the
	 * resource at the same index of its paired array (33 effects, 11 tracks), so new entries must
	 * go at the same position in both arrays.
	 */
	@Override
	protected void loadResources() {
		super.loadResources();
		// load image
		BitmapImage.clearDebugName("jp/ne/example_maker.android.game/sakura_blade/resource/image/");
		map.init();
		swordIcon0 = new BitmapImage(R.raw.sword_icon_0);
		swordIcon1 = new BitmapImage(R.raw.sword_icon_1);
		swordEmptyIcon = new BitmapImage(R.raw.sword_empty_icon);
		fullChargeIcon0 = new BitmapImage(R.raw.full_charge_icon_0);
		fullChargeIcon1 = new BitmapImage(R.raw.full_charge_icon_1);
		infinityIcon = new BitmapImage(R.raw.infinity);
		//SE
		String[] sSENames = {"bash", "nerau", "slashed", "swing", "charge", 
				"full_charge", "charge_1", "get_item", "down", "select", 
				"light_blade", "fire", "big_fire", "my_damage", "hit", 
				"animal", "sonic", "tornado", "doon", "energy",
		        "myburst", "big_swing", "stretch_arm", "burst_air", "special4", 
		        "gucha", "bibibi", "thunder", "biribiri", "ryuteki", 
		        "dankon", "beep", "weaken", };
		int[] iSENames = {
		        R.raw.swing30_a, R.raw.gun11_r2, R.raw.crash17, R.raw.swing40_a, R.raw.freeze08, 
		        R.raw.freeze10, R.raw.yooo, R.raw.power14, R.raw.sceneswitch1, R.raw.small_bell02,
		        R.raw.swing25_c, R.raw.fire02s, R.raw.fire02, R.raw.hit79, R.raw.bosu21, 
		        R.raw.animal02, R.raw.tm2_sonic004, R.raw.swing10, R.raw.doon, R.raw.energy,
		        R.raw.burst, R.raw.swing41, R.raw.byoro00, R.raw.horror_9, R.raw.metal35, 
		        R.raw.mizu02, R.raw.bibibi, R.raw.thunder, R.raw.electricity1, R.raw.se_023, 
		        R.raw.gun12, R.raw.beep14, R.raw.metal38};
		for (int i=0; i<sSENames.length; i++) {
            getSoundPlayer().load(sSENames[i], iSENames[i]);
        }

		//Sounds
		String[] sBGMFiles = {"opening_0", "opening_1", "stage1_0", "stage1_1", "clear_0", 
				"clear_1", "gameover", "boss", "boss_second", "boss_last",
				"ending"};
		int[] iBGMFiles = {R.raw.n74, R.raw.n6, R.raw.hanamatsuri, R.raw.b20140129ninjutu, R.raw.japanese_03,
				R.raw.japanese_08, R.raw.japanese_01, R.raw.ryunomai, R.raw.boss, R.raw.saishuusen,
				R.raw.n75};
		for (int i=0; i<sBGMFiles.length; i++) {
            getBgmPlayer().load(sBGMFiles[i], iBGMFiles[i]);
        }
	}
	@Override
	protected void paintPhase5(DrawContext painter) {
		int w = getBaseDrawWidth();
		int h = getBaseDrawHeight();
		painter.applyPaintEffect(new FontHolder(
				FontHolder.FACE_SERIF, FontHolder.STYLE_BOLD, 24));

		// Game-over text for this stage and character, falling back to the character's shared
		// text, drawn in orange with a black outline a third of the way down the screen.
		String text2 = strings.getStringByName("gameover"+(stage + 1) + "_" + mineNumber);
		if (text2.length() == 0) {
            text2 = strings.getStringByName("gameover" + "_" + mineNumber);
        }
		int y1 = h / 3;
		int x1 = w / 2;
		painter.drawOutlinedText(text2, x1, y1, ColorRgba.ORANGE, ColorRgba.BLACK);
	}
	public boolean isStageFinished() {
		return stageInfo.isAllDefeated();
	}
	@Override
	protected void paintWorld(DrawContext painter) {
		// During the title and briefing phases with no scene pushed, the screen is filled black
		// instead of drawing the world.
		if ((phase == 1 || phase == 0) && !eventManager.hasScenes()) {
			painter.setSolidColor(ColorRgba.BLACK);
			painter.fillRect(0, 0, getDrawWidth(), getDrawHeight());
		}
		else {
			super.paintWorld(painter);
		}
	}
	/**
	 * Checks the 1-based stages 1 to 44 at one difficulty, counting only non-regular stages, and
	 * stops at the first one not cleared. If none of them is non-regular, the result is true.
	 */
	public boolean isAllStagesCleared(int difficulty) {
		String key = "";
		if (difficulty == 0) {
			key = "_easy";
		}else if (difficulty == 2) {
			key = "_hard";
		}
		boolean ret = true;
		for(int i = 1; i <= 44; i++) {
			if (StageInfo.isRegularStage(i - 1)) {
				continue;
			}
			ret = getSettingBoolean("stage" + i + "_cleared" + key, false);
			if (!ret) {
				break;
			}
		}
		return ret;
	}
	/**
	 * Rebuilds the retry, title, back and skip buttons with the new language's text. The old
	 * sprites and buttons are removed first so that repeated calls do not stack copies. On the
	 * first call retryButton is still null and only the new buttons are made.
	 */
	@Override
	public void setLanguage(String language) {
		// Only when switching to a different language
		if (language.equals(language2)){
			return;
		}
		language2 = language;
		super.setLanguage(language);
		strings = GameRegistry.getScreen();
		removeSprite(resetButton);
		buttons.remove(resetButton);
		if (retryButton != null) {
			removeSprite(retryButton);
			removeSprite(titleButton);
			removeSprite(backButton);
			removeSprite(skipButton);
			removeButton(retryButton);
			removeButton(titleButton);
			// The title phase is entered again so that it is rebuilt in the new language.
			if (phase == 0) {
                setPhase(0);
            }
		}
		// This local strings shadows the field, so the button labels come from the overlay
		// strings.
		ResourceStrings strings = GameRegistry.getOverlay();
		FontHolder font4 = new FontHolder(FontHolder.FACE_SERIF, FontHolder.STYLE_BOLD, 16);
		retryButton = new GradientWidget(strings.getStringByName("retry"), font4);
	    titleButton = new GradientWidget(strings.getStringByName("to_title"), font4);
	    backButton = new GradientWidget(strings.getStringByName("back"), font4);
	    // The back and skip buttons are added as sprites only; onPreUpdate hit-tests them itself.
	    backButton.setVisible(false);

	    retryButton.setOnClick(new RetryAction());
	    titleButton.setOnClick(new ToTitleAction());
		addSprite(	retryButton);
		addSprite(titleButton);
		addSprite(	backButton);
		addButton(	retryButton);
		addButton(titleButton);

		skipButton = new TitleLabel(strings.getStringByName("skip"), new FontHolder(14));
		skipButton.setPadding(22, 12);
		skipButton.setTextColor(ColorRgba.WHITE);
		skipButton.setBorderColor(ColorRgba.WHITE);
		skipButton.setVisible(false);
		addSprite(skipButton);

		layoutButtons();
	}

	@Override
	protected void layoutButtons() {
		// Returns until onInit has made the charge buttons, and while the game is paused.
		if (chargeButton0 == null) {
            return;
        }
		if (isPaused()) {
            return;
        }
		int w = getBaseDrawWidth();
		int h = getBaseDrawHeight();
		// Left-handed players get the charge and discharge buttons on the right and the skip
		// button on the left. Both charge buttons share one spot because only one is shown at a
		// time. For an 80 px wide button, the charge button spans 10 to 90 and the discharge
		// button spans 100 to 180 from its edge.
		if (dominantHandLeft) {
			skipButton.setCenter(10 + (skipButton.getWidth() >> 1), h - (skipButton.getHeight() >> 1) - 10);
			chargeButton0.setCenter(w - 10 - (chargeButton0.getWidth() >> 1), h - (chargeButton0.getHeight() >> 1) - 10);
			chargeButton1.setCenter(w - 10 - (chargeButton1.getWidth() >> 1), h - (chargeButton1.getHeight() >> 1) - 10);
			dischargeButton.setCenter(w - 20 - dischargeButton.getWidth() * 3 / 2, h - (dischargeButton.getHeight() >> 1) - 10);
			
		}else {
			skipButton.setCenter(w - 10 - (skipButton.getWidth() >> 1), h - (skipButton.getHeight() >> 1) - 10);
			chargeButton0.setCenter(chargeButton0.getWidth() / 2 + 10, h - (chargeButton0.getHeight() >> 1) - 10);
			chargeButton1.setCenter(chargeButton1.getWidth() / 2 + 10, h - (chargeButton1.getHeight() >> 1) - 10);
			dischargeButton.setCenter(dischargeButton.getWidth() * 3 / 2 + 20, h - (dischargeButton.getHeight() >> 1) - 10);
		}
		backButton.setCenter(w / 2, 440);
		if (menu != null) {
            menu.relayout();
        }
	}
	@Override
	protected void onPreUpdate() {
		// While a flying slash or a special attack is running, touches stay queued because this
		// returns before draining them.
		if (phase == 2) {
			//If you put your finger down during a flying slash, nothing will happen
			if (((Mine)mine).isSpecialFlashSlash() || specialAttacking) {
                return;
            }
		}
		List<PointF> points = getTouchPoints();
		touchPoints.clear();
		// Touch points are converted from screen to game coordinates without the camera for button
		// tests, and with the camera for taps on the field.
		while (points.size() != 0) {
			PointF p = points.remove(0);
			float x3 = p.x;
			float y3 = p.y;
			// While the boss is waiting, only the skip button reacts, and the break drops every
			// remaining touch for this frame.
			if (boss != null && boss.isWaiting()) {
                {
                    int x = MathUtil2.toInt(toGameX(x3, null));
                    int y = MathUtil2.toInt(toGameY(y3, null));
                    if (skipButton.hitTest(x, y)) {
						bossRestartPending = true;
                    }
				}
				break;
			}
			int x = MathUtil2.toInt(toGameX(x3, null));
			int y = MathUtil2.toInt(toGameY(y3, null));
			int xInBase = x;
			int yInBase = y;
			switch(phase) {
			case 2:
				if (chargeButton0.hitTest(x, y)||chargeButton1.hitTest(x,y)) {
                    if (!stageInfo.isAllDefeated()) {
                        ((Mine) mine).charge();
                    }
				} else if (dischargeButton.hitTest(x, y)) {
					if (!stageInfo.isAllDefeated()) {
                        if (((Mine)mine).discharge()) {
                            playSoundLater("down");
                        }
					}
				} else {
					if (!stageInfo.isAllDefeated()) {
						// When the on-screen buttons are in use, a touch that any of their
						// handleTouch calls accepts gives no boost.
						if (!BuildFlags.isEnabled()) {
                            if (chargeButton0.handleTouch(x, y, false, true) ||
                                    chargeButton1.handleTouch(x, y, false, true) ||
                                    dischargeButton.handleTouch(x, y, false, true)) {
                                break;
                            }
                        }
                        Camera camera = viewCamera;
                        x = MathUtil2.toInt(toGameX(x3, camera));
                        y = MathUtil2.toInt(toGameY(y3, camera));
                        BossEnemy3 boss0 = findHitEnemy(x, y);
                        if (boss0 == null) {
                            // A miss is tried again at the spot shifted back by the camera's last
                            // move, so an enemy the camera just scrolled away from can still be
                            // hit.
                            boss0 = findHitEnemy(MathUtil2.toInt(x - cameraDeltaX), MathUtil2.toInt(y - cameraDeltaY));
                        }
                        // Items are looked for only when no enemy was hit; boost receives
                        // whichever of the two it has, or null for each.
                        FloatingItem item0 = (boss0 == null) ? findHitItem(x, y) : null;
                        ((Mine) mine).boost(x, y, boss0, item0, map.getField());
                        if (stage == 0) {
                            stageInfo.canSpawnAt(xInBase, yInBase, x, y, true, false, false);
                        }
                    }
				}
				break;
			case 3:
			case 5:
				{
					// A tap on the back button is always consumed, and closes the record panel
					// when one is open.
					if (backButton.hitTest(xInBase,yInBase)) {
						if (recordPanel != null)
						setShowPersonalRecord(false);
						break;
					}
					if (menu != null) {
                        menu.onTap(xInBase, yInBase, 0);
                    }
				}
				break;
			}
		}
	}
	
	/**
	 * Adds to the current stage's progress and shows the new total in the score counter.
	 */
	public void addProgress(int n) {
		stageProgress[stage] += n;
		scoreText.setValue(stageProgress[stage]);
	}
	
	/**
	 * Draws the result message one line per line break, 50 px apart, starting a third of the way
	 * down. The local strings array shadows the field.
	 */
	@Override
	protected void paintPhase3(DrawContext painter) {
		int w = getBaseDrawWidth();
		int h = getBaseDrawHeight();
		painter.applyPaintEffect(new FontHolder(
				FontHolder.FACE_SERIF, FontHolder.STYLE_BOLD, 24));

		String text = buildTweetText(stage, stageProgress[stage]);
		String[] strings = text.split("\\n");
		int y1 = h / 3;
	    for(int i=0; i<strings.length; i++) {
	    	painter.drawOutlinedText(strings[i], w / 2, y1 + i * 50, ColorRgba.ORANGE, ColorRgba.BLACK);
	    }
	}
	/**
	 * Starts the boss fight after the skip button is tapped: it shows this character's charge
	 * button and the discharge button, starts the stage BGM and timer, and switches the camera to
	 * follow mode. boss must be set.
	 */
	public void restartAfterRetry() {
		skipButton.setVisible(false);
		if (mineNumber == 0 || mineNumber == 2) {
            chargeButton0.setVisible(!BuildFlags.isEnabled());
        }
		else {
            chargeButton1.setVisible(!BuildFlags.isEnabled());
        }
		dischargeButton.setVisible(!BuildFlags.isEnabled());
		getBgmPlayer().play(stageInfo.getStageName(), true);
		getTimer().start();
		boss.startFight();
		setSubPhase(0);
	}
	@Override
	public boolean addCharacter(GameSprite chara) {
		// Only a persistent EnergyBoss becomes the tracked boss, and a later one replaces an
		// earlier one; every sprite is still added through super.
		if (chara instanceof EnergyBoss) {
			EnergyBoss boss2 = (EnergyBoss) chara;
			if (boss2.isPersistent()) {
                boss = boss2;
            }
		}
		return super.addCharacter(chara);
	}
	public void onDamaged(boolean charging, int damage, GameSprite chara) {
		this.charging = charging;
		// The charging state is also passed to the map. A hit while charging that does non-zero
		// damage shows "-damage" in red near the top right; it rises 0.5 px per frame and
		// moveObjects drops it at frame 40.
		specialAttacking =  (charging && !(chara instanceof Mine));
		((StageMap)map).setCharging(charging);
		if (charging && damage != 0) {
			damageText = new TextSprite(
					new FontHolder(FontHolder.STYLE_BOLD, 56),
					"-" + damage, false, getBaseDrawWidth() - 80, 60);
			damageText.setVelocityY(-0.5);
			damageText.setRgb(255, 0 ,0);
			damageText.setTargetRgb(255, 0 ,0);
		}
	}
	@Override
	protected void paintBeforeOverlays(DrawContext painter) {
		// Nothing is drawn here in the title and briefing phases; otherwise the HUD, the damage
		// text and the record panel are drawn in that order, so the panel is on top.
		if (phase == 0 || phase == 1) {
            return;
        }
		drawHud(painter);
		if (damageText != null) {
            damageText.draw(painter);
        }
		if (recordPanel != null) {
			recordPanel.draw(painter);
		}
	}
	public void initSpecialGauge() {
		// Until it reports finished, moveObjects updates the gauge and drawHud positions and draws
		// it.
		specialGauge = new SmallLeaf(0,1000, mineNumber);
	}
	/**
	 * The BGM is stopped before the interstitial. The stored action then runs once, from
	 * onInterstitialClosed or resume, because handlePendingAction resets it to 0.
	 */
	public void requestExit(int action) {
		getBgmPlayer().stop();
		pendingAction = action;
		((MainActivity)activity).showInterstitialAd();
	}

	@Override
	protected void onInit() {
		// Builds the map, the progress array, the score and combo counters, and the charge and
		// discharge buttons. layoutButtons returns early until these buttons exist.
		// allStagesCleared is still false here, so checkAllCleared reads settings.
		setAppId("sakura_blade");
		BitmapImage.clearDebugName("jp/ne/example_maker.android.game/sakura_blade/resource/image/");
		map = new StageMap();
		stageProgress = new int[stageCount];
		setMaxStage(stageCount);

		// create font
        font = new FontHolder(24);
		scoreText = new ScoreCounter(0, 0, font);
		scoreText.setAlignRight(true);
        scoreText.setColor(ColorRgba.WHITE);
		comboText = new ScoreCounter(0, 0, new FontHolder(60));
		comboText.setAlignRight(false);
		comboText.setShadowed(true);
		comboText.setColor(ColorRgba.RED);
		comboText.setColorUp(ColorRgba.RED);
		comboText.setShadowColor(ColorRgba.WHITE);

		difficulty = getSettingInt("difficulty", 1);
		allStagesCleared = checkAllCleared();
		dischargeButton = new MenuButton(new BitmapImage(R.raw.discharge_button));
		chargeButton0 = new MenuButton(new BitmapImage(R.raw.charge_button_0));
		chargeButton1 = new MenuButton(new BitmapImage(R.raw.charge_button_1));
		addSprite(dischargeButton);
		addSprite(chargeButton0);
		addSprite(chargeButton1);
	}
	@Override
	protected void applyCamera(DrawContext painter, Camera camera) {
		double x = camera.getX();
		double y = camera.getY();
		painter.scaleUniform(drawScale);
		// Scales the drawing, then shifts it so that the camera point lands at the centre of the
		// draw area. For example, with a width of 800 and a camera x of 1000, dx is 400 - 1000 =
		// -600.
		int dx = MathUtil2.toInt((getDrawWidth() >> 1) - x);
		int dy = MathUtil2.toInt((getDrawHeight() >> 1 )- y);
		painter.translate(dx, dy);
	}
	
	public void pauseTimer() {
		getTimer().stop();
	}
	public void requestEnding() {
		endingPending = true;
	}
	@Override
	protected void updateHook() {
		// Runs every frame: it animates both counters, ages the combo display, moves the camera
		// and updates an open record panel.
		scoreText.advanceAnimation();
		comboText.advanceAnimation();
		if (0 < comboTimer) {
			comboTimer++;
			if (100 < comboTimer) {
                comboTimer = 0;
            }
		}
		setCameraPosition(false);
		if (recordPanel != null) {
            recordPanel.updateScene();
        }
	}
	public void requestNextStage() {
		nextStagePending = true;
	}
	public void requestSubmitScore() {
		scorePending = true;
	}
	@Override
	protected void updatePhase4() {
		// Runs the ending scene. When a scene is disposed, reset returns to the title with the
		// stage rebuilt.
		if (eventManager.hasScenes()) {
			eventManager.dispatchUpdate();
			if (eventManager.hasDisposedScene()) {
				eventManager.removeDisposed();
				reset();
			}
		}
	}
	@Override
	protected void moveObjects() {
		// While a special attack runs, everything except the player keeps moving, with the timer
		// frame held so that the pause is not counted as play time.
		if (specialAttacking) {
			getTimer().holdFrame();
			map.update(stage, frameCount);
			for (int j = characters.size() - 1; j >= 0; j--) {
				GameSprite ch = characters.get(j);
				ch.move(map.getField());
			}
			for (int j = backObjects.size() - 1; j >= 0; j--) {
				GameSprite o = backObjects.get(j);
				o.move(map.getField());
			}
		}
		else if (charging) {
			// While charging, only the player and the map move.
			mine.move(map.getField());
			getTimer().holdFrame();
			map.update(stage, frameCount);
		}else{
			// Normal play: the base class moves objects and the stage advances its script, told
			// whether the boss is waiting.
			super.moveObjects();
			stageInfo.advanceFrame(frameCount, boss != null && boss.isWaiting());
		}
		if (specialGauge != null) {
			specialGauge.update();
			if (specialGauge.isFinished()) {
				specialGauge = null;
			}
		}
		if (damageText != null) {
			damageText.update();
			if (damageText.getFrame() == 40) {
                damageText = null;
            }
		}
		//Button control
		Mine mine2 = (Mine)mine;
		{
			// Only this character's charge button and the discharge button are enabled according
			// to what the player can do now.
			MenuButton b = (mineNumber == 0 || mineNumber == 2) ? chargeButton0 : chargeButton1;
			b.setEnabledState(mine2.isChargeAvailable());
		}
		dischargeButton.setEnabledState(mine2.isDischargeAvailable());
		// After this point the result phase is entered. A dead player goes to game over unless the
		// rank is 2 or higher or the stage is TYPE_A. A living player goes there only once the
		// stage is finished, the wait is over and the player has stopped.
		if(mine.isDead()) {
			int rank = getClearRank(stage, stageProgress[stage]);
			if (rank < 2 && stageInfo.getStageIndex() != StageInfo.TYPE_A) {
				setPhase(5);
				return;
			}
		}
		else {
			if (!isStageFinished()) {
				return;
			}
			getTimer().stop();
			getBgmPlayer().fadeOut();
			// Frame 40 of the wait brings the frame rate back to 60 in case it was slowed.
			if (idleFrameCount == 40) {
                setFpsSlow(false);
            }
			idleFrameCount++;
			// The wait is 160 frames with a boss, except on stage 19, and 100 frames otherwise.
			if (idleFrameCount <= ((boss != null && stage != 19) ? 160 : 100) ||
                    (mine.getSpeedX() != 0 || mine.getSpeedY() != 0)) {
                return;
            }
		}
		setPhase(3);
	}
	@Override
	protected void updatePhase5() {
		// The game-over music starts at frame 2 and the menu opens at frame 50, counted from the
		// start of the phase.
		if (frameCount == 2) {
			getBgmPlayer().playOnce("gameover");
		}
		else if (frameCount == 50) {
			openMenu();
		}
	}
	@Override
	public void resume() {
		// A pending exit action runs before the title scene and the base class resume.
		handlePendingAction();
		if (starter != null) {
			starter.onResume();
		}
		super.resume();
	}
	@Override
	public boolean onPointerMove(MotionEvent event) {
		// Pointer moves reach the base class only on the title; the event always counts as
		// handled.
		if (phase == 0) {
            super.onPointerMove(event);
        }
		return true;
	}
	@Override
	protected void updatePhase3() {
        // Sprites keep moving on the result screen. At frame 2 the music is chosen by rank: ranks
        // 0 and 1 play game over, and higher ranks play clear_0 for characters 0 and 2 or clear_1
        // for others. At frame 50 the menu opens.
        for (int i = characters.size() - 1; i >= 0; i--) {
            GameSprite ch = characters.get(i);
            if (ch != null) {
                ch.move(map.getField());
            }
        }
        mine.move(map.getField());
        if (frameCount == 2) {
            int clear = getClearRank(stage, stageProgress[stage]);
            if (clear <= 1) {
                getBgmPlayer().playOnce("gameover");
            } else {
                getBgmPlayer().playOnce("clear_" + (mineNumber % 2));
            }
        }
        else if (frameCount == 50) {
            openMenu();
        }
        // Stage 43's script keeps running during its result phase.
        if (stage == 43) {
            stageInfo.advanceFrame(frameCount, false);
        }
    }
	/**
	 * Orders by score where the stage has one (higher first), then by the time text in sku: larger
	 * first on timed stages (time left), smaller first otherwise. Equal records give 0.
	 */
	@Override
	protected int compareRecords(int stage, PurchaseRecord record1,
			PurchaseRecord record2) {
		if (hasScoreColumn(stage)) {
			int score1 = record1.getScore();
			int score2 = record2.getScore();
			if (score2 < score1) {
				return 1;
			} else if (score1 < score2) {
				return -1;
			}
		}
		if (hasTimeColumn(stage)) {
			if (isTimedStage(stage)) {
				return record1.getSku().compareTo(record2.getSku());
			}
			return -1 * record1.getSku().compareTo(record2.getSku());
		}
		return 0;
	}
	@Override
	public void saveAndReleaseSounds() {
		// The map, any score upload and the record panel are released before the base class saves.
		map.finalize();
		if (rankingRequest != null) {
            rankingRequest.skip();
            rankingRequest = null;
        }
		if (recordPanel != null) {
            recordPanel.dispose();
            recordPanel = null;
        }
		super.saveAndReleaseSounds();
	}
	/**
	 * Builds the settings key for a record. For example, stage 5 at normal difficulty with
	 * character 0 gives "record_5"; character 2 adds "2_" and other difficulties add their name
	 * and "_". A non-null options map is expected to hold a character entry.
	 */
	@Override
	public String getRecordKey(int stage, int difficulty2,
							   SyncMap<String, String> options2) {
		TextBuilder tb = new TextBuilder("record_");
		if (options2 != null) {
            if (options2.get("character").equals("2")) {
                tb.append("2_");
            }
        }
		if (difficulty2 != 1) {
			tb.append(difficultyName(difficulty2));
			tb.append("_");
		}
		tb.appendInt(stage);
		return tb.toString();
	}
	/**
	 * Makes the record browser: non-regular stages are listed first, then regular ones, with
	 * characters 0 to 2 as the second option. On the title it opens in mode 1 on the first stage;
	 * otherwise it opens on the current stage, passing difficulty as the second option, and
	 * highlights the entry saved at startTime.
	 */
	public RankingScreen createRecordPanel() {
		CharacterSelectScene scene = new CharacterSelectScene();
		SynchronizedList<Integer> stages = new SynchronizedList<>();
		SynchronizedList<Integer> stages1 = new SynchronizedList<>();
		// regular stages are listed after the others
		for (int i = 0; i < maxStage; i++) {
			if (StageInfo.isRegularStage(i)) {
				stages1.append(i);
			}
			else {
				stages.append(i);
			}
		}
		for (int i = 0; i < stages1.size(); i++) {
			stages.append(stages1.get(i));
		}
		scene.setOptions1(stages);
		SynchronizedList<Integer> characters = new SynchronizedList<>();
		characters.append(0);
		characters.append(1);
		characters.append(2);
		scene.setOptions2(characters);
        scene.setPicker1Width(320);
		scene.init();
		if (phase == 0) {
			scene.setMode(1);
			scene.onOption1Selected(0);
			scene.onOption2Selected(1);
		}
		else {
			scene.setHighlightKey(startTime);
			scene.onOption1Selected(stage);
			scene.onOption2Selected(difficulty);
		}
		scene.setCharacter(mineNumber);
		return scene;
	}
	@Override
	public String getStageLabel(int stage) {
		return GameRegistry.getScreen().getStringByName("stage" + (stage + 1));
	}
	/**
	 * Kills every living sprite except items and the two staged boss types.
	 */
	public void killEnemies(){
		for (int j = characters.size() - 1; j >= 0; j--) {
			GameSprite ch = characters.get(j);
			if (ch.getEnergy() == 0) {
                continue;
            }
			if(!ch.isItem()&&!(ch instanceof SequentialBoss) &&
                    !(ch instanceof ProgressiveBoss)) {
				ch.die();
			}
		}
	}
	@Override
	public void loadSettings() {
		// A third character becomes available once 0-based stage 25 is cleared at any difficulty.
		// The character number is also pushed into an existing player.
		super.loadSettings();
		mineNumber = getSettingInt("mine_number", 0);
		dominantHandLeft = getSettingBoolean("dominant_hand", false);
		sakuraEffectEnabled = getSettingBoolean("is_sakura_effect_enabled", true);
		maxCharacters = (isStage26Cleared()) ? 3	: 2;
		if (mine instanceof Mine) {
			((Mine)mine).setMineNumber(mineNumber);
		}
	}
	@Override
	public String getTimeLabel(int stage) {
		// Both branches read the overlay strings; only the key differs, with remaining_time for
		// timed stages.
		ResourceStrings strings2 = isTimedStage(stage)
				? GameRegistry.getOverlay()
						: GameRegistry.getOverlay();
		return strings2.getStringByName(isTimedStage(stage) ? "remaining_time" : "time");
	}
	/*
	 * Closest live enemy
	 */
	public BossEnemy3 findNearestEnemy(GameSprite s) {
		// Compares squared distances. The starting bound of 10,000,000 means an enemy farther than
		// about 3162 px is never returned, giving null.
		int n0 = characters.size() - 1;
		BossEnemy3 target = null;
		double minD2 = 10000000;
		for (int i = n0; i >= 0; i--){
			GameSprite ch = characters.get(i);
			if (ch instanceof BossEnemy3 && ch.getEnergy() != 0) {
				double a = s.getDistance2(ch);
				if (a < minD2) {
					minD2 = a;
					target = (BossEnemy3)ch;
				}
			}
		}
		return target;
	}
	public EnergyBoss getBoss() {
		return boss;
	}
	public double getCameraScale() {
		return drawScale;
	}
	public int getDifficulty() {
		return difficulty;
	}
	/**
	 * Counts living BossEnemy3 sprites; phase 2 takes this once as the stage total.
	 */
	public int getEnemyNum() {
		int n = characters.size() - 1;
		int count = 0;
		for (int i = n; i >= 0; i--){
			GameSprite ch = characters.get(i);
			if (ch instanceof BossEnemy3) {
				if (ch.getEnergy() != 0) {
                    count++;
                }
			}
		}
		return count;
	}
	public int[] getMapMinMaxXs() {
		return stageInfo.getSpawnRange();
	}
	public int getMaxCharacters() {
		return maxCharacters;
	}
	public int getMineNumber() {
		return mineNumber;
	}
	/*
	 String for sharing the result
	*/
	public String getShareString() {
		// Builds share text from a bracketed app name and stage title, a difficulty tag for easy
		// or hard, a tag for custom specials or paid options, and the result message, then a time
		// line with $t filled in. For example, English on hard starts "[name - title]
		// (label:hard)".
		String text = buildTweetText(stage, stageProgress[stage]);
		ResourceStrings strings = GameRegistry.getScreen();
		ResourceStrings strings2 = GameRegistry.getOverlay();
		boolean isJapaneseLang = isJapanese();
		String appName = (isJapaneseLang ? "【" : "[") + this.strings.getStringByName("app_name") + " - " + getStageTitle(stage)
						+ (isJapaneseLang ? "】" : "] ");

		//Add difficulty for other than normal (0:easy 1:normal 2:hard)
		String difficultyString = "";
		if (difficulty != 1) {
			String difficultyString2 = "";
			if (difficulty == 0) {
				difficultyString2 = strings2.getStringByName("difficulty_easy");
			}
			else if (difficulty == 2) {
				difficultyString2 = strings2.getStringByName("difficulty_hard");
			}
			difficultyString = ((isJapaneseLang) ? "（" : "(") + strings2.getStringByName("difficulty") +
							((isJapaneseLang) ? "：" : ":") + difficultyString2 + (isJapaneseLang ? "）" : ")");
		}
		String specialText = "";
		if (isNoSpecialOptions()) {
			if (!isDefaultSpecialSetting()) {
				specialText = TextWrapper.addBrackets(strings.getStringByName(
						"customized_art_mode_on"), 0);
			}
		}
		else {
			specialText = TextWrapper.addBrackets(strings.getStringByName(
			"customized_special_setting"), 0);
		}
		text = appName + difficultyString + specialText + text;
		String[] strings3 = text.split("\\n");
		text = "";
		for(int i = 0; i < strings3.length; i++) {
			// Lines that start with "-" are dropped, and the others are joined with no separator.
			if (strings3[i].indexOf("-") != 0) {
                text += strings3[i];
            }
		}
		long passedMillis2;
		// Timed-normal stages report the time left, clamped at 0, and all others the elapsed time,
		// as in getTimeText.
		if (stageInfo.getStageIndex() == StageInfo.STATE_NORMAL) {
			text += this.strings.getStringByName("tweet_time_remain");
			passedMillis2 = stageInfo.getStartTime() - getTimer().getTime();
			if (passedMillis2 <= 0) {
                passedMillis2 = 0;
            }
		}else {
			text += this.strings.getStringByName("tweet_time");
			passedMillis2 = getTimer().getTime();
		}
		text = text.replace("$t", formatTime(passedMillis2));
		return text;
	}
	/**
	 * Reads the comma list of special attacks by slot. Fewer than six entries fall back to the
	 * identity list 0 to 5; a non-numeric entry throws NumberFormatException.
	 */
	public int[] getSpecialAttacks() {
		String sSpecials = getSettingString("attacks", "0,1,2,3,4,5");
		String[] sAttacks = sSpecials.split(",");
		if (sAttacks.length < 6) {
			sSpecials = "0,1,2,3,4,5";
			sAttacks = sSpecials.split(",");
		}
		int[] attacks = new int[sAttacks.length];
		for(int i = 0; i < sAttacks.length; i++) {
			attacks[i] = Integer.parseInt(sAttacks[i]);
		}
		return attacks;
	}
	public StageInfo getStageInfo() {
		return stageInfo;
	}
	public int getSubPhase() {
		return subPhase;
	}
	public int getStageProgress(int stage) {
		return stageProgress[this.stage];
	}
	/**
	 * During play the touch queue is kept for onPreUpdate; every other phase discards it. Pending
	 * requests are then carried out here, after the frame's touch handling.
	 */
	@Override
	protected void clearTouchPoints() {

		switch(phase) {
		case 2:
			break;
		default:
			touchPoints.clear();
			break;
		}

		switch(phase) {
		case 2:
			if (bossRestartPending) {
				boss.startFight();
				restartAfterRetry();
				bossRestartPending = false;
			}
			break;
		case 3:
		case 5:
			// Requests are served in order of next stage, retry, title, share, score and ending.
			// When there is no next stage, the current stage is reloaded and the briefing shown
			// again.
			if (nextStagePending) {
                int ns = getNextStage();
                if (ns != -1) {
                    stage = ns;
                }
                loadStage();
				setPhase(1);
				nextStagePending = false;
			}else if (retryPending) {
				retryButton.fireClick();
				retryPending = false;
			}else if (titlePending) {
				titleButton.fireClick();
				titlePending = false;
			}
			else if (sharePending) {
				share(getShareString());
				sharePending = false;
			}
			else if (scorePending) {
				submitScore();
				scorePending = false;
			}
			else if (endingPending) {
				setPhase(4);
				endingPending = false;
			}
			break;
		}
	}
	/**
	 * Sets phase 0 directly before loadStage and setPhase(0), so the stage is rebuilt and the
	 * title pushed again.
	 */
	@Override
	public void reset() {
		super.reset();
		phase = 0;
		loadStage();
		setPhase(0);
	}
	@Override
	public boolean hasScoreColumn(int stage) {
		// These 0-based stages are not compared by score in compareRecords.
		int[] children = {5,7,8,10,11,12,18,22,25,33,34,36,38,39,40,41,42,43};
		for(int i = children.length - 1; i >= 0; i--) {
			if (children[i] == stage) {
                return false;
            }
		}
		return true;
	}
	@Override
	protected boolean isSettingKept(String key) {
		// Only the three purchase flags are reported as kept.
		if (key.equals("sfmava") || key.equals("ndmava") || key.equals("flcava")) {
			return true;
		}
		return false;
	}
	/**
	 * Runs the action stored by requestExit and clears it, so a second call does nothing.
	 */
	public void handlePendingAction() {
		switch(pendingAction){
		case 1:
			setNextPhase(2);
			break;
		case 2:
			requestRestart();
			break;
		}//end of switch
		pendingAction = 0;
	}
	/**
	 * Called by MainActivity when the interstitial shown by requestExit closes, fails to show or
	 * never loaded. The pending action is carried out here, or by resume if that comes first.
	 */
	public void onInterstitialClosed() {
		handlePendingAction();
	}
	/**
	 * Runs as phase 2 starts, before loadStage. Nothing is set up here: loadStage rebuilds the
	 * stage, and the stage's own boss, if any, is added by its StageInfo through addCharacter.
	 */
	private void spawnBoss() {
	}
	/**
	 * True when every non-regular stage from 1 to 44 is cleared at any one of normal, easy or
	 * hard. Unlike isAllStagesCleared, each difficulty is checked in full without stopping early.
	 */
	public boolean checkAllCleared() {
		if (allStagesCleared) {
            return true;
        }
		String[] keys = {"","_easy","_hard"};
		boolean ret = false;
		for(int d = 0; d < keys.length; d++) {
			boolean isNormal = true;
			for (int i = 1; i <= 44; i++) {
				if (StageInfo.isRegularStage(i - 1)) {
                    continue;
                }
				ret = getSettingBoolean("stage" + i + "_cleared" + keys[d], false);
				if (!ret) {
                    isNormal = false;
                }
			}
			if (isNormal) {
                return true;
            }
		}
		return false;
	}
	public boolean isRankable(int stage) {
		// Takes a 0-based index; the 1-based stages listed are not rankable.
		stage += 1;
		return stage != 15 && stage != 22 && stage != 29 && stage !=30 &&
				stage != 35 && stage != 45 && stage != 47 && stage !=49;
	}
	@Override
	protected boolean handlePointerDrag(double x, double y) {
		// The title scene takes drags while it exists.
		if (phase == 0 && starter != null) {
			return starter.onDrag(x, y);
		}
		return super.handlePointerDrag(x, y);
	}
	
	public boolean isDominantHandLeft() {
		return dominantHandLeft;
	}
	/**
	 * True only on stage 43 once it has non-zero progress.
	 */
	public boolean isEndingStage() {
        return stageProgress[stage] != 0 && stage == 43;
	}
	/**
	 * Hides every button and drops the result menu before setting up the new phase, so buttons
	 * from the previous phase never carry over.
	 */
	@Override
	protected void onPhaseChanged(int phase) {
		if (retryButton != null) {
			retryButton.setVisible(false);
			titleButton.setVisible(false);
			backButton.setVisible(false);
			skipButton.setVisible(false);
		}
		chargeButton0.setVisible(false);
		chargeButton1.setVisible(false);
        dischargeButton.setVisible(false);
        if (menu != null){
            menu.dispose();
            menu = null;
        }
		layoutButtons();
		switch(phase) {
		case 0:
			starter = new TitleScene(this.phase == 1);
			eventManager.push(starter);
			break;
		case 1:
			starter = null;
			drawScale = 1;
			eventManager.push(new StageBriefing(stage));
			break;
		case 2:
			spawnBoss();
			// Play starts with a fresh stage, zero progress and the starting enemy count. A new
			// camera is placed on the player and then clamped by setCameraPosition(true), and the
			// timer is stopped and reset.
			loadStage();
			stageProgress[stage] = 0;
			map.setLevel(stage);
			enemyCount = getEnemyNum();
			Camera camera = new Camera();
			camera.setXY(mine.getX(), mine.getY());
			setViewCamera(camera);
			setCameraPosition(true);
			getTimer().stop();
            getTimer().reset();
			getBgmPlayer().stop();
			// Without a boss, play begins at once; with one, the camera holds the stage point and
			// the fight waits for the skip button.
			if (boss == null) {
				if (mineNumber == 0 || mineNumber == 2) {
				    chargeButton0.setVisible(phase == 2 && !BuildFlags.isEnabled());
                }
				else {
				    chargeButton1.setVisible(phase == 2 && !BuildFlags.isEnabled());
                }
				dischargeButton.setVisible(phase == 2 && !BuildFlags.isEnabled());
				getBgmPlayer().play(stageInfo.getStageName(), true);
		        getTimer().start();
			}
			else {
				setSubPhase(1);
				skipButton.setVisible(true);
			}
			break;
		case 3:
		case 5:
			{
				if (phase == 3) {
					// Special stages score 1, or 2 on stage 19 when it has progress, before the
					// stage adjusts the value.
					if (stageInfo.getStageIndex() == StageInfo.STATE_SPECIAL) {
						if (stage == 19 && stageProgress[stage] != 0) {
							stageProgress[stage] = 2;
						}
						else {
							stageProgress[stage] = 1;
						}
					}
					stageProgress[stage] = stageInfo.adjustValue(stageProgress[stage]);
					long now = new CalendarTime().getTimeInMillis();
					startTime = now;
					// The record stores the time left on timed stages, clamped at 0, or the
					// elapsed time otherwise, and character 2 is tagged in its options.
					if (isRecordable()) {
						long passedMillis = getTimer().getTime();
						if (isTimedStage(stage)) {
							long passedMillis2 = stageInfo.getStartTime() - passedMillis;
							if (passedMillis2 < 0) {
	                            passedMillis2 = 0;
	                        }
							passedMillis = passedMillis2;
						}
						// added second character setting
						SyncMap<String, String> options = null;
						if (mineNumber == 2) {
							options = new SyncMap<>();
							options.put("character", "2");
						}
						insertRecord(stage, difficulty, options, stageProgress[stage],
								formatTime(passedMillis), now);
					}
					// After stage 0 the tutorial guide is not shown again.
					if (stage == 0) {
						setSettingBoolean("tutorial0_guide_done", true);//Don't show guidance in tutorial after the next time.
						saveSettings();
					}
				}
				getTimer().stop();
				getBgmPlayer().fadeOut();
				int rank = getClearRank(stage, stageProgress[stage]);
				// A full clear, or rank 2 on stage 19, saves the clear flag for the current
				// difficulty, but only with default specials. Stage 25 unlocks the third
				// character.
				if (rank == 3 || (stage == 19 && rank == 2)) {//Completed the stage
					if (isDefaultSpecialSetting()) {
						String key = "";
						int difficulty = this.difficulty;
						if (difficulty == 0) {
							key = "_easy";
						}else if (difficulty == 2) {
							key = "_hard";
						}
						setSettingBoolean("stage" + (stage + 1) + "_cleared" + key, true);
						saveSettings();
					}
					if (stage == 25) {
						maxCharacters = 3;
					}
					allStagesCleared = checkAllCleared();
				}
			}
			break;
		case 4:
			setViewCamera(null);
			// The ending needs the current StageInfo to be Stage44Info.
			eventManager.push(new EndingScene(mineNumber, ((Stage44Info)stageInfo).getGlowEffects()));
			break;
		}//end of switch
	}
	public boolean isSakuraEffectEnabled() {
		return sakuraEffectEnabled;
	}
	/**
	 * True only for a played stage with normal difficulty, a character other than 2, default
	 * specials and no paid options.
	 */
	public boolean isBonusEligible() {
		return stageProgress[stage] != 0 && mineNumber != 2 && difficulty == 1 && isDefaultSpecialSetting() && isNoSpecialOptions();
	}
	public boolean isDefaultSpecialSetting() {
		// Before every non-regular stage is cleared the attacks count as default. Afterwards the
		// list must be the identity, 0, 1, 2 and so on, for example "0,1,2,3,4,5".
		if (!isAllStagesCleared(difficulty)) return true;
		int[] attacks = getSpecialAttacks();
		for(int i = 0; i < attacks.length; i++) {
			if (i != attacks[i]){
				return false;
			}
		}
		return true;
	}
	public boolean isNoSpecialOptions() {
		// An option counts as in use only when it is both purchased and switched on; for the
		// charge level, a value of 1 counts as off.
		return ((!getSettingBoolean("ndmava", false) ||
				!getSettingBoolean("ndm", false)) &&
				(!getSettingBoolean("flcava", false) ||
				!getSettingBoolean("flc", false)) &&
				(!getSettingBoolean("sfmava", false) ||
				getSettingInt("sfm", 1) == 1));
	}
//Cleared stage 26?
	public boolean isStage26Cleared() {
		return isStageCleared(25);
	}
	/**
	 * A lower combo number resets the counter first, so it does not count down from the old value;
	 * any positive number restarts the 100-frame display.
	 */
	public void setComboNumber(int number) {
	    if (number < comboText.getValue()) {
	    	comboText.reset();
		}
	    comboText.setValue(number);
	    if (0 < number) {
	    	comboTimer = 1;
		}
	}
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	public void setDominantHandLeft(boolean isLeft) {
		dominantHandLeft = isLeft;
		setSettingBoolean("dominant_hand", isLeft);
		saveSettings();
	}
	public void setFpsSlow(boolean isSlow) {
		// Slow mode runs at 20 fps and normal mode at 60.
		setRunFps((isSlow) ? 20 : 60);
	}
	public void setMineNumber(int mineNumber) {
		this.mineNumber = mineNumber;
		setSettingInt("mine_number", mineNumber);
		saveSettings();
	}
	@Override
	public void setPurchase(String sku) {
		String keyStr;
		// Each known SKU unlocks one kept availability flag; any other SKU changes nothing.
		if (sku.equals("sakura_blade_max_charge_level_n")) {
			keyStr = "sfmava";
	    }
	    else if (sku.equals("sakura_blade_special_no_damage")) {
	    	keyStr = "ndmava";
	    }
	    else if (sku.equals("sakura_blade_full_charge")) {
	    	keyStr = "flcava";
	    }
	    else {
			return;
		}
		setSettingBoolean(keyStr, true);
		saveSettings();
	}
	public void setSakuraEffectEnabled(boolean enabled) {
		sakuraEffectEnabled = enabled;
		setSettingBoolean("is_sakura_effect_enabled", enabled);
		saveSettings();
	}
	/**
	 * While the panel is shown the menu stops taking taps and the back button appears; hiding the
	 * panel reverses both.
	 */
	public void setShowPersonalRecord(boolean show) {
		if (menu != null) {
            menu.setActive(!show);
        }
		if (show) {
            recordPanel = createRecordPanel();
        }
		else if (recordPanel != null) {
			recordPanel.dispose();
			recordPanel = null;
        }
        backButton.setVisible(show);
	}
	/**
	 * Stores the attacks as a comma list, for example {0, 2, 1, 3, 4, 5} becomes "0,2,1,3,4,5", in
	 * the form getSpecialAttacks reads back.
	 */
	public void setSpecialAttacks(int[] attacks) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < attacks.length; i++) {
			if (i != 0) {
                sb.append(",");
            }
			sb.append(attacks[i]);
		}
		setSettingString("attacks", sb.toString());
	}
	@Override
	public void setSubPhase(int subPhase) {
		// frameCount restarts at 0 so that the camera pan in sub-phase 2 is timed from the
		// sub-phase's start.
		this.subPhase = subPhase;
		frameCount = 0;
	}
	/**
	 * Hit stop: holds the game thread for the given milliseconds. The timer is re-based afterwards,
	 * so the held time is not counted as play time.
	 */
	public void setTimeRag(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
		getTimer().holdFrame();
	}
	public boolean hasNextStage() {
		// No next stage is offered from the game-over phase.
		return phase != 5 && getNextStage() != -1;
	}
	public boolean isRecordable() {
		// Only played stages with default specials and no paid options are saved as records.
		return stageProgress[stage] != 0 && isDefaultSpecialSetting() && isNoSpecialOptions();
	}
	public boolean isTimedStage(int stage) {
		// check time
		int[] timedStages = {28,29,44,47 };//0 origin
		for(int i = 3; i >= 0; i--) {
			if (timedStages[i] == stage) {
                return true;
            }
		}
		return false;
	}
}
