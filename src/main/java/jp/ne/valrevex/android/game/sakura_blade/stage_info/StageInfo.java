/*
 * Holds the bounds, spawn area and state flags of one stage and classifies stage numbers into
 * ranges. Subclasses set fields in their constructors after super() and override hooks such as
 * setupStage and getStageName, while callers read the getters. The constructor captures the
 * registered game, which getStageName, getClearRank and isAllDefeated then read. advanceFrame
 * drives the onFrame hook and counts active frames, and isAllDefeated decides whether the stage
 * counts as beaten from the boss flag, the stage index and the mine's state.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//ステージ情報を持つクラス
public class StageInfo {
  public static int STATE_DEFAULT = 0;
  public static int TYPE_A = 3;
  public static int TYPE_B = 1;
  public static int TYPE_C = 2;
  public static int TYPE_D = 3;

  public static boolean isSpecialStage(int n) {
    return false;
  }

  public static boolean isEarlyStage(int n) {
    return n < 12;
  }

  public static boolean isBossStage(int n) {
    return 30 <= n && n <= 43;
  }

  public static boolean isMidStage(int n) {
    return 15 <= n && n <= 25;
  }

  /**
   * Numbers outside all three ranges count as regular, e.g. 12, 13, 14, 26 to 29, and 44 upward.
   */
  public static boolean isRegularStage(int n) {
    return !isEarlyStage(n) && !isMidStage(n) && !isBossStage(n);
  }

  public boolean getCanSpawn() {
    return canSpawn;
  }

  protected boolean canSpawn;
  public static int STATE_NORMAL = 1;
  public static int STATE_SPECIAL = 2;

  protected int minX;
  protected int maxX;
  protected int leftBound;
  protected int topBound;
  protected int bottomBound;
  protected int rightBound;
  protected int gap;

  protected int stageIndex;
  protected int[] spawnRange;

  protected SakuraBladeGame game;
  protected long startTime;
  protected boolean timerOn;
  protected int wave;
  protected int moonType;
  protected boolean paused;
  protected boolean finished;
  protected boolean cleared;
  protected int activeFrames;
  protected boolean hasBoss;
  protected boolean bossActive;
  protected boolean rush;
  protected boolean flying;

  //唯一のコンストラクタ
  public StageInfo() {
    // Defaults that a subclass may overwrite after super(); spawnRange covers x from -8000 to 0.
    leftBound = -100;
    topBound = -280;
    bottomBound = -800;
    rightBound = -200;
    gap = 20;
    stageIndex = STATE_DEFAULT;
    spawnRange = new int[]{-8000, 0};
    // The cast means the registry must already hold a SakuraBladeGame when any stage is
    // constructed.
    game = ((SakuraBladeGame) GameRegistry.getGame());
  }

  public void setupStage(SynchronizedList<ExpiringSprite> sceneries, SynchronizedList<GameSprite> chars, SakuraBladeGame game) {

  }

  public void drawStage(DrawContext p) {

  }

  public void updateStage() {
    //Do nothing
  }

  public int adjustValue(int i) {
    return i;
  }


  public String getStageName() {
    // Alternates between two names by the parity of the mine number, e.g. mine 5 gives stage1_1;
    // Java's % keeps the sign, so a negative number would give stage1_-1.
    return "stage1_" + (game.getMineNumber() % 2);
  }

  protected void onFrame(int count) {

  }

  /**
   * onFrame runs every frame, but only frames with exceptCount false raise activeFrames.
   */
  public void advanceFrame(int count, boolean exceptCount) {
    onFrame(count);
    if (!exceptCount) {
      activeFrames++;
    }
  }

  public int getRightBound() {
    return rightBound;
  }

  public int getBottomBound() {
    return bottomBound;
  }

  public int getGap() {
    return gap;
  }

  public int getMinX() {
    return minX;
  }

  public int getMaxX() {
    return maxX;
  }

  public double getCameraZoom() {
    return 0.0;
  }

  public double getCameraOffset() {
    return 0.0;
  }


  public int getWave() {
    return wave;
  }
  public long getStartTime() {
    return startTime;
  }


  public int[] getSpawnRange() {
    // Returns the field itself, so a caller writing into the array changes this stage's spawn
    // range.
    return spawnRange;
  }


  public int getMoonType() {
    return moonType;
  }

  public int getLeftBound() {
    return leftBound;
  }

  public int getTopBound() {
    return topBound;
  }

  /**
   * Returns 3 only when progress is nonzero, the mine has energy, and progress equals the enemy
   * count. Otherwise it returns 0.
   */
  public int getClearRank(int progress, int enemyCount) {
    int point = 0;
    if (progress == 0 || game.getMine().getEnergy() == 0) {
      return point;
    }
    //連続した数が一致した場合
    if (enemyCount == progress) {
      point = 3;
    }
    return point;
  }

  public int getStageIndex() {
    return stageIndex;
  }

  public boolean canSpawnAt(int x, int y, int width, int height, boolean onMove, boolean fromLeft, boolean isTower) {
    return false;
  }

  public boolean isAllDefeated() {
    // With a boss active, only a stage whose index is STATE_NORMAL can report beaten, and only
    // once the mine is dead or startTime minus the timer's time reaches zero or below.
    if (bossActive) {
      if (stageIndex == STATE_NORMAL) {
        boolean canThrough = game.getMine().isDead() || startTime - game.getTimer().getTime() <= 0;
        if (canThrough) {
          // Returning true here also switches the mine to through-attack and clears its target,
          // and this repeats on every call that passes.
          Mine mine = ((Mine) game.getMine());
          mine.setThroughAttack(true);
          mine.setTarget(null);
          return true;
        }
      }
      return false;
    } else {
      // Without an active boss the stage is beaten exactly when the game reports zero enemies.
      return game.getEnemyNum() == 0;
    }
  }

  public boolean isFlying() {
    return flying;
  }

  public boolean isCleared() {
    return cleared;
  }

  public boolean isBossActive() {
    return bossActive;
  }

  public boolean hasBoss() {
    return hasBoss;
  }

  public boolean isFinished() {
    return finished;
  }

  public boolean getTimerOn() {
    return timerOn;
  }

  public boolean isPaused() {
    return paused;
  }

  public boolean isRush() {
    return rush;
  }

}
