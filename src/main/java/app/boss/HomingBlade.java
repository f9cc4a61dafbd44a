/*
 * Drives a floating, invincible blade that waits while isOut is true and then homes on the player.
 * It turns by at most 0.01 rad per frame and bounces off the map's side bounds and off a vertical
 * band from 900 above the stage's top bound down to y 0. Its speed decays 1% a frame and is kicked
 * back to 13 whenever it drops below 1, alternating a flapping phase 1 with a gliding phase 2.
 * setFuse arms a countdown that ends in a silent, shrinking white flash in place of the normal
 * death.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

//自機を追いかけ、壁で跳ね返る剣。
public class HomingBlade extends BossEnemy3
{
  private boolean exploding;
  private int fuseCount;
  private double angle;

  public HomingBlade(int pX, int pY)
  {
    this(pX, pY, 1);
  }

  public HomingBlade(int pX, int pY, double pSpeedRate)
  {
    super(pX, pY, 13, 1, 2, pSpeedRate);
    copyBody(bladeFrames[bladeFrames.length - 1]);
    noGravity = true;
    mIsThroughBlock = true;
    invincible = true;
    // -1 means no fuse is armed.
    fuseCount = -1;
    setAngry(true);
    mBodyColor = new ColorRgba(155, 155, 155, 120);
  }

  private int[][][] bladeFrames = {
    {{-22, -7, -16, -3, 8, 8, 8, -3, -16, -7, -22}, {-2, -2, -7, -4, 0, 0, 0, 4, 7, 2, 2}},
    {{-2, 6, 0, 11, 0, 0, 0, 11, 0, 6, -2}, {-11, -10, -14, -12, 0, 0, 0, 12, 14, 10, 11}},
    {{-5, 5, 1, 10, 4, 4, 4, 10, 1, 5, -5}, {-18, -12, -23, -16, 0, 0, 0, 16, 23, 12, 18}},
    {{-21, -7, -9, 2, 8, 8, 8, 2, -9, -7, -21}, {-4, -5, -17, -10, 0, 0, 0, 10, 17, 5, 4}},
    {{-22, -7, -16, -3, 8, 8, 8, -3, -16, -7, -22}, {-2, -2, -7, -4, 0, 0, 0, 4, 7, 2, 2}}
  };

  @Override
  protected void burst(DrawContext g, int pCropY)
  {
    if (exploding)
    { //時間とともに縮む白い円
      // With mDeadCount 50 the flash radius falls linearly from 200; at count 25 it is 100.
      int bloomW = MathUtil2.toInt(200 * (1 - (double) mCount / mDeadCount));
      g.setSolidColor(ColorRgba.WHITE);
      g.fillOval(mDrawX - bloomW, mDrawY - bloomW, bloomW * 2, bloomW * 2);
    }
    else
    {
      super.burst(g, pCropY);
    }
  }

  @Override
  public void deadAction()
  {
    // When the fuse triggered, limbs are killed and the head removed directly instead of running
    // the normal death handling.
    if (exploding)
    {
      if (leftHand != null) leftHand.kill();
      if (rightHand != null) rightHand.kill();
      if (leftFoot != null) leftFoot.kill();
      if (rightFoot != null) rightFoot.kill();
      GameRegistry.getGame().removeCharacter(head);
    }
    else
    {
      super.deadAction();
    }
  }

  @Override
  protected void moveHead()
  {
    int d = mIsDirRight ? -1 : 1;
    // The head follows body point 6, mirrored by facing and scaled from the real position.
    double x = (d * mBody[0][6]) * mScale + mRealX;
    double y = (mBody[1][6]) * mScale + mRealY;
    head.setXY(x, y);
  }

  @Override
  protected void myMove()
  {
    if (fuseCount != -1)
    {
      fuseCount--;
      // The fuse fires on the step from 0 to -1, so setFuse(n) explodes on the (n+1)th move.
      if (fuseCount == -1)
      {
        mBurstSound = null;
        mDeadCount = 50;
        setSpeedXY(0, 0);
        exploding = true;
        die();
        return;
      }
    }

    if (mPhase == 0)
    {
      if (isOut()) return; //ちかづくまではじっとしている
      // The first move outside isOut aims straight at the player at speed 3 and starts in the
      // glide phase.
      angle = getRadToMine();
      mSpeed = 3;
      setPhase(2);
    }

    mSpeed *= 0.99;
    // crossSign picks the turning side toward the player, so the heading bends at 0.01 rad per
    // frame rather than snapping.
    double turn = MathUtil.crossSign(angle, getRadToMine());
    angle += 0.01 * turn;
    setSpeedByRadian(angle, mSpeed);

    //マップの端で跳ね返る。
    boolean horizontalBlock = false;
    SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
    if (mSpeedX != 0)
    {
      int[] minMaxX = game.getMapMinMaxXs();
      if (mX + mSpeedX < minMaxX[0] + mSizeW / 2 ||
          minMaxX[1] - mSizeW / 2 < mX + mSpeedX)
      {
        // The move is undone by one velocity step and the component is mirrored before it would
        // leave the bounds.
        setX(mRealX - mSpeedX);
        mSpeedX *= -1;
        horizontalBlock = true;
      }
    }

    if (mSpeedY != 0)
    {
      int groundYU = game.getStageInfo().getTopBound() - 900;
      if (mY + mSpeedY < groundYU ||
          0 < mY + mSpeedY)
      {
        setY(mRealY - mSpeedY);
        mSpeedY *= -1;
        horizontalBlock = true;
      }
    }

    //跳ね返ったら進行方向を合わせる。
    if (horizontalBlock)
    {
      // After either kind of bounce the heading is rebuilt from the mirrored velocity, so homing
      // turns from the new direction.
      angle = getRad(0, 0, mSpeedX, mSpeedY);
    }

    if (mPhase == 1)
    {
      animateBody(bladeFrames, mCount, 15);
      if (mSpeed < 1)
      {
        mSpeed = 13;
        setPhase(2);
      }
    }
    else if (mPhase == 2)
    {
      int lastSpeedFrameNo = bladeFrames.length - 1;
      copyBody(bladeFrames[lastSpeedFrameNo]);
      // From speed 13 the 1% decay takes about 222 frames to fall below 1.4, then about 34 more in
      // phase 1 to fall below 1 and get kicked again.
      if (mSpeed < 1.4)
      {
        setPhase(1);
      }
    }

    //体を進行方向に回転させる。
    double sinS = Math.sin(angle);
    double cosS = Math.cos(angle);
    for (int i = mBody[0].length - 1; i >= 0; i--)
    {
      double x1 = mBody[0][i];
      double y1 = mBody[1][i];
      // Each body point is rotated by angle with the standard 2D rotation and truncated to int.
      mBody[0][i] = MathUtil2.toInt (x1 * cosS - y1 * sinS);
      mBody[1][i] = MathUtil2.toInt (x1 * sinS + y1 * cosS);
    }
  }

  public void setFuse(int pFuseCount)
  {
    fuseCount = pFuseCount;
  }
}
