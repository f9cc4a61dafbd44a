/*
 * Drives an enemy that waits, then leaps at the player when the player is above it and roughly
 * within half a screen horizontally. mySetPhase switches between phase 0, which picks a random
 * wait, and phase 1, which aims a fixed-speed velocity at the player. myMove checks the wait and
 * the player's position in phase 0 and handles wall bounces and landing in phase 1. isAttackBlocks
 * lets the enemy pass up through blocks and only treats a block beneath it as a landing.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//待機時間が過ぎると自機へ飛びかかる敵
public class DiveEnemy extends BossEnemy3 {
  private int[][] flyBody = { { -4, -9, -12, -11, 2, 0, -4, 8, 2, 11, 10 },
      { 20, 10, -2, 8, 15, 2, -1, 1, -7, 8, 20 } };
  private int[][] diveBody = { { 1, -8, -24, -14, 1, -4, -7, -3, -11, 7, 10 },
      { 14, 8, -15, -6, 4, -8, -12, -21, -26, 10, 20 } };
  
  private int waitTime;

  public DiveEnemy(int x, int y) {
    this(x, y, 1.0);
  }

  public DiveEnemy(int x, int y, double scale) {
    super(x, y, 3, 1, 1, scale);
    copyBody(flyBody);
  }

  protected void deadAction() {
    // After death, a gravity of 0.1 and zero horizontal speed make the body drop straight down.
    super.deadAction();
    gravity = 0.1;
    mSpeedX = 0;
  }

  //上向きに移動中、または上側のブロックに当たった場合は当たりを無効にして元に戻す
  public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
    // Position and speed are saved before the parent collision check so a hit can be undone.
    double x = mRealX;
    double y = mRealY;
    double xx = mSpeedX;
    double yy = mSpeedY;
    int hitBlock = super.isAttackBlocks(blocks);
    if ((hitBlock != -1) && (mSpeedY == 0)) {
      ExpiringSprite block = blocks.get(hitBlock);
      // A block counts as floor only if the enemy was not rising and the block's y is at or below
      // the body's lower half; otherwise the saved position and speed are restored and -1 reports
      // no hit.
      if ((mSpeedY == 0) && ((yy < 0)
        || (block.getY() < mY + MathUtil2.toInt(mSizeH / 2)))) {
        //撃ったブロックが上にあるので戻す
        setXY(x, y);
        setSpeedXY(xx, yy);
        return -1;
      } else {
        mSpeedX = 0;
        if (mPhase == 1) {
          if (0 < mEnergy) {
            setPhase(0);
          }
        }
      }
    }
    return hitBlock;
  }

  protected void myMove() {
    super.myMove();
    // Zero vertical speed means it rests on something, so sideways motion is cleared to stop it
    // sliding.
    if (mSpeedY == 0) {
      mSpeedX = 0;
    }
    if (mPhase == 0) { //待機
      // The 0.2 limit blocks a new leap while it is still falling.
      if ((waitTime < mCount)&&(mSpeedY < 0.2)) {
        //自機が上にいれば飛びかかる
        GameSprite mine = GameRegistry.getGame().getMine();
        if (mine.getY() < mY) {
          if (Math.abs(mX-mine.getX()) < GameRegistry.getGame().getDrawWidth()/2) {
            setPhase(1);
          }
        }
      }
    } else if (mPhase == 1) { //飛びかかり中
      int[] range = ((SakuraBladeGame)GameRegistry.getGame()).getMapMinMaxXs();
      if ((mX-mSizeW/2 <= range[0]) || (range[1] <= (mX+mSizeW/2))) {
        //ぶつかったら跳ね返る
        mSpeedX *= -1;
      }
      // Landing ends the leap here as well as in isAttackBlocks, which covers ground contact that
      // is not a block.
      if (mSpeedY == 0) {
        //hit
        setPhase(0);
      }
    }
  }

  protected void mySetPhase(int p) {
    if (p == 0) { //待機
      copyBody(flyBody);
      // Wait ranges are 100 to 300 by default, 200 to 400 on difficulty 0 and 100 to 200 on
      // difficulty 2.
      int min = 100;
      int max = 300;
      if (difficulty == 0) {
        min = 200;
        max = 400;
      } else if (difficulty == 2) {
        max = 200;
      }
      waitTime = GameRegistry.getRandom().nextInRange(min, max);
    } else { //自機へ飛びかかる
      copyBody(diveBody);
      GameSprite mine = GameRegistry.getGame().getMine();
      double rad = getRad(mine);
      double xx = 20;
      if (difficulty == 0) {
        xx = 12;
      }
      // The leap speed is 20, or 12 on difficulty 0, split along the angle to the player; for
      // example an angle of -PI/2 gives speeds of about (0, -20).
      setSpeedXY(Math.cos(rad)*xx, Math.sin(rad)*xx);
    }
  }
}
