/*
 * Drives an enemy that waits on the ground, jumps, may shoot once per jump, and falls back to
 * land. Phase 0 waits, phase 1 rises and phase 2 falls; mySetPhase sets the pose and vertical
 * speed for each, and myMove advances between them. Separately, a hit from a LightBlade starts an
 * eight-shot fast burst handled at the top of myMove whatever the phase. isAttackBlocks ends a
 * jump on blocks beneath it while letting the enemy pass up through others.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import app.game.attack.LightBlade;

/**
 * ジャンプして弾を放つ敵
 */
public class ShooterEnemy extends BossEnemy3 {
  /**
   * upBody is the standing pose used while waiting, and downBody the pose used while in the air.
   */
  private int[][] upBody = {
    {-12, -8, -6, -9,  0,  0,  0, 9, 6, 9, 12},
    { 20,  9, -7,  2, 14, 5, 1, 2, -7, 9, 20},
  };
  private int[][] downBody = {
    { -2, -6, -5, -4,  0,  0,  0,  4, 5,  6,  3},
    { 20, 11, 10,  0,  1,-10,-16, 0, 10, 11, 20},
  };
  private int shotTimer;
  private int diveCount;
  private boolean fired;
  
  public ShooterEnemy(int x, int y) {
    this(x, y, 1.0);
  }
  
  public ShooterEnemy(int x, int y, double scale) {
    super(x, y, 5, 2, 1, scale);
    setShotInfo(12, 1);
    mBulletSpeed = 6;
    if (difficulty == 2) {
      mBulletSpeed = 9;
    }
    gravity = 0.5;
    copyBody(upBody);
  }

  public void damaged(int d, GameSprite sprite) {
    super.damaged(d, sprite);
    if (sprite instanceof LightBlade) {
      // Setting shotTimer to 1 starts the burst counted down in myMove.
      shotTimer = 1;
    }
  }

  //上向きに移動中、または上側のブロックに当たった場合は当たりを無効にして元に戻す
  public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
    double x = mRealX;
    double y = mRealY;
    double xx = mSpeedX;
    double yy = mSpeedY;
    int hitBlock = super.isAttackBlocks(blocks);
    if ((mPhase != 0) && (hitBlock != -1)) {
      ExpiringSprite block = blocks.get(hitBlock);
      // A block counts as floor only if the enemy was not rising and the block sits at or below
      // its lower half; otherwise the saved state is restored and -1 reports no hit.
      if ((mSpeedY == 0) && ((yy < 0)
        || (block.getY() < mY + MathUtil2.toInt(mSizeH / 2)))) {
        //撃ったブロックが上にあるので戻す
        setXY(x, y);
        setSpeedXY(xx, yy);
        return -1;
      } else {
        setPhase(0);
      }
    }
    return hitBlock;
  }

  protected void myMove() {
    super.myMove();
    GameSprite mine = GameRegistry.getGame().getMine();
    mIsDirRight = (mX < mine.getX());
    if (0 < shotTimer) {
      // Shots fire at shotTimer 1, 9, 17 up to 57, eight in all, before the timer resets at 58.
      if (((shotTimer-1)%8) == 0) {
        // The bullet speed is raised to 20, or 25 on difficulty 2, only for burst shots and then
        // restored so normal jump shots keep 6 or 9.
        double bs = mBulletSpeed;
        mBulletSpeed = 20.0;
        if (difficulty == 2) {
          mBulletSpeed = 25.0;
        }
        double rad =  getRad(GameRegistry.getGame().getMine());
        double dif = GameRegistry.getRandom().nextSymmetric(40);
        // Each burst shot aims at the player plus a random spread from nextSymmetric(40), taken as
        // degrees.
        shotByRadian(MathUtil2.toInt(getFaceX()),MathUtil2.toInt(getFaceY()), rad+ dif * (Math.PI/180));
        GameRegistry.getGame().playSound("fire");
        mBulletSpeed = bs;
      }
      if ((++shotTimer) == 58) {
        shotTimer = 0;
      }
    }
    if (mPhase == 0) {
      //地上で待機
      if (isOut()) {
        // Holding mCount back while isOut() is true means the 50-count wait before jumping only
        // advances while in view.
        mCount--;
      } else if (50 < mCount) {
        setPhase(1);
      }
    } else if (mPhase == 1) {
      //ジャンプ中
      if ((0 < mSpeedY)) {
        // Turning downward after the peak triggers at most one shot: every jump on difficulty 2,
        // otherwise only odd-numbered jumps, so the first, third and so on; difficulty 0 never
        // shoots but still marks the jump as fired.
        if ((difficulty == 2) || ((diveCount%2 == 1))) {
          if (!fired) {
            if (difficulty != 0) {
              shot(MathUtil2.toInt(getFaceX()), MathUtil2.toInt(getFaceY()));
              GameRegistry.getGame().playSound("fire");
            }
            fired = true;
          }
        }
        setPhase(2);
      }
    } else if (mPhase == 2) {
      //落下中
      if (mY == -MathUtil2.toInt(mSizeH/2)) {
        //着地した
        setPhase(0);
      }
    }
  }

  protected void mySetPhase(int p) {
    if (p == 0) {
      //地上で待機
      copyBody(upBody);
      setSpeedY(0);
    } else if (p == 1) {
      //ジャンプする
      copyBody(downBody);
      // Jump speed is a random upward value from 24.0 to 30.0, and each jump increases diveCount,
      // which selects which jumps shoot.
      setSpeedY(-GameRegistry.getRandom().nextInRange(240, 300)/10.0);
      fired = false;
      diveCount++;
    } else if (p == 2) {
      //落ちる
      copyBody(downBody);
    }
  }

}
