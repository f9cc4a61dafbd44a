/*
 * Drives a floating bomb that dashes in bursts, bounces off the stage limits and dies after a
 * fixed lifetime. myMove runs a 90-count cycle of accelerate, decelerate, stop and re-aim,
 * choosing a random heading on every third turn and otherwise aiming at the player. die marks the
 * bomb as exploding before handing off to the parent class, and deadAction then either only
 * removes the head or spreads homing shots in a ring. burst draws a shrinking, fading circle sized
 * from how far mCount is through mDeadCount.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import app.game.attack.DelayedHoming;

/**
 * 自機を追尾しつつ、 ヒットすると爆発する
 */
public class BurstBomb extends BossEnemy3 {
  private final int[][]spinBody = {
    {  0, -14, 0, -14,  0,  0,  0,   14, 0, 14, 0},
    { 20,   7,  -20, -7,  0,  0,  0, -7, -20, 7, 20},
  };
  private double angle;
  private boolean exploding;
  private int turnCount;
  private int lifeTimer;
  
  public BurstBomb(double x, double y) {
    this(x, y, 2.0);
  }
  
  public BurstBomb(double x, double y, double scale) {
    // The scale argument goes to the parent constructor, but mScale is then forced to 2.0
    // regardless.
    super(x, y, 15, 1, 0, scale);
    mScale = 2.0;
    lifeTimer = 600;
    mScore = 0;
    mDeadCount = 50;
    noGravity = true;
    copyBody(spinBody);
    // Picks an even whole degree from 0 to 358 and converts it to radians.
    angle = GameRegistry.getRandom().nextInt(180)*2 * (Math.PI / 180);
  }

  protected void burst(DrawContext g) {
    // rate falls from 1 to 0 as mCount goes from 0 to mDeadCount; for example at mCount 10 with
    // mDeadCount 50, rate is 0.8, so the circle radius is 0.8 of mSizeW and alpha about 204.
    double rate = (mDeadCount - mCount)/(double)mDeadCount;
    int size = MathUtil2.toInt(mSizeW * rate);
    int alpha = MathUtil2.toInt( 255 * rate);
    if (alpha <= 0) return;
    if (exploding) {
      g.setSolidColor(new ColorRgba(255,255,255,alpha));
    } else {
      g.setSolidColor(new ColorRgba(255,0,0,alpha));
    }
    g.fillOval(mDrawX-size, mDrawY-size, size*2, size*2);
  }

  protected void deadAction() {
    if (exploding) {
      stage.removeCharacter(head);
    } else {
      //全方向に弾を放つ
      int circle = 8;
      if (difficulty == 0) {
        circle = 4;
      }
      // Spacing is 45 degrees for 8 shots or 90 for 4, and the whole ring is rotated by a random
      // offset below that spacing.
      int ex = MathUtil2.toInt(360/circle);
      double angle = GameRegistry.getRandom().nextInt(ex);
      for (int i=0;i<circle;i++) {
        stage.addCharacter(new DelayedHoming(mX, mY, (ex*i + angle) * (Math.PI/180), 2000, this));
      }
      stage.setShake(true, 1);
      stage.playSound("burst_air");
      super.deadAction();
    }
  }

  public void die() {
    if (!exploding) {
      exploding = true;
    }
    super.die();
  }

  protected void myMove() {
    // Post-decrement means the explosion happens on the 601st call; the timer then keeps going
    // negative, so the equality matches only once.
    if ((lifeTimer--) == 0) {
      exploding = true;
      mBurstSound = null;
      die();
    }
    // Speed climbs by 0.6 for 30 counts to about 18, drops back over the next 30, and is set to
    // exactly 0 at 60 so rounding cannot leave drift.
    if (mCount < 30) { //加速
      mSpeed += 0.6;
    } else if (mCount < 60) { //減速
      mSpeed -= 0.6;
    } else if (mCount == 60) { //停止
      mSpeed = 0;
    } else if (mCount == 90) {
      // turnCount 0, 3, 6 and so on pick a random heading, so the first turn is random and the
      // next two aim at the player.
      if ((turnCount++ % 3) == 0) {
        angle = GameRegistry.getRandom().nextInt(180)*2 * (Math.PI / 180);
      } else {
        angle = getRad(stage.getMine());
      }
      mCount = 0;
    }
    
    setSpeedByRadian(angle, mSpeed);
    //範囲の端に当たったら跳ね返る
    boolean reversed = false;
    if (mSpeedX != 0) {
      int[] range = stage.getMapMinMaxXs();
      // The bomb stays inside the map's x range inset by half its width; on a crossing it steps
      // back by one move and reverses that axis.
      if (mX + mSpeedX < range[0] + mSizeW/2) {
        setX(mRealX - mSpeedX);
        mSpeedX *= -1;
        reversed = true;
      } else if (range[1] - mSizeW/2 < mX + mSpeedX) {
        setX(mRealX - mSpeedX);
        mSpeedX *= -1;
        reversed = true;
      }
    }
    if (mSpeedY != 0) {
      // Vertical limits run from 900 above the stage top bound down to y 0.
      int top = stage.getStageInfo().getTopBound() - 900;
      if (mY + mSpeedY < top) {
        setY(mRealY - mSpeedY);
        mSpeedY *= -1;
        reversed = true;
      } else if (0 < mY + mSpeedY) {
        setY(mRealY - mSpeedY);
        mSpeedY *= -1;
        reversed = true;
      }
    }
    if (reversed) {
      // The heading is rebuilt from the reflected velocity, because setSpeedByRadian rewrites the
      // speed from angle on every step and would otherwise undo the bounce.
      angle = getRad(0,0,mSpeedX,mSpeedY);
    }
  }
}
