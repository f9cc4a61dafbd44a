/*
 * Hops toward the player under gravity and draws bitmaps instead of the stick body; phase 0 is
 * standing and phase 1 is airborne. mySetPhase launches each jump, and every fourth one is a big
 * spinning jump after which the next takeoff waits longer. Landing happens in one of two ways.
 * isAttackBlocks may find a block under the falling monkey, or myMove may see its vertical speed
 * reset.
 */
package app.boss;

import static java.lang.Math.cos;
import static java.lang.Math.sin;

import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;

public class MonkeyEnemy extends BossEnemy3 {

  private double swingAngle;
  private int jumpCount;
  private int jumpDelay;
  private boolean jumping;
  private BitmapImage standImage, jumpImage;
  private int[][] standBody = {{-5, -11, -14, -10, 1, 0, -1, 10, 14, 11, 6}, {20, 13, 7, 0, 14, 4, 0, -1, 7, 12, 20}};
  private int[][] jumpBody = {{3, -4, -18, -13, 1, -1, -3, 9, 3, 8, 13}, {24, 14, -12, -3, 8, -1, -5, -8, -19, 9, 19}};

  public MonkeyEnemy(final int pX, final int pY) {
    this(pX, pY, 1);
  }

  public MonkeyEnemy(final int pX, final int pY, final double pQuality) {
    super(pX, pY, 8, 1, 2);

    setScale(4.0 * pQuality);
    bounceOnWall = true;
    setAngry(true);
    copyBody(standBody);
    // A random start of 0 to 2 varies when the first big jump comes, since a big jump happens when
    // this counter is 3 modulo 4.
    jumpCount = GameRegistry.getRandom().nextInt(3);
    mIsDirRight = pX < stage.getMine().getX();
    standImage = new BitmapImage(R.raw.kozaru_stand);
    jumpImage = new BitmapImage(R.raw.kozaru_jump);
    // The wait after a big jump is 180 by default, 300 on difficulty 0 and 100 on difficulty 2.
    jumpDelay = 180;

    switch (difficulty) {
      case 0:
        jumpDelay = 300;
        break;
      case 2:
        jumpDelay = 100;
        break;
    }
  }

  @Override
  protected void deadAction() {
    super.deadAction();
    setSpeedXY(0, 0);
  }

  @Override
  public int isAttackBlocks(final SynchronizedList<ExpiringSprite> blocks) {
    // Blocks are ignored while rising or near the top of a jump, so the monkey can pass up through
    // them.
    if (mSpeedY < 0.30000000000000004) {
      return -1;
    }
    int result = super.isAttackBlocks(blocks);
    if (result != -1 && mPhase == 1) {
      ExpiringSprite block = blocks.get(result);
      // Snaps the monkey so its bottom rests on the block top, and only ever moves it upward.
      if (block.getY() - mSizeH / 2 < mY) {
        setY(block.getY() - mSizeH / 2);
      }
      setPhase(0);
    }
    return result;
  }

  @Override
  protected void onFadeAlpha(int alpha) {
    standImage.setAlpha(alpha);
    jumpImage.setAlpha(alpha);
  }

  @Override
  protected void myMove() {
    super.myMove();
    // Gravity adds 0.9 to the vertical speed each tick.
    mSpeedY += 0.9;
    // A standing monkey more than a third of the draw width from the player has its count pulled
    // back, which delays takeoff. Otherwise it jumps after 3 ticks, or after jumpDelay ticks
    // following a big jump.
    if (mPhase == 0) {
      //着地状態
      if (stage.getDrawWidth() / 3 < Math.abs(mX - stage.getMine().getX())) {
        //画面の端にいたら少し遅れる
        mCount--;
      } else if (mCount == (jumping ? jumpDelay : 3)) {
        // Cleared before setPhase so that mySetPhase decides afresh whether the new jump is big.
        jumping = false;
        setPhase(1);
      }
    } else if (mPhase == 1) {
      if (jumping) {
        copyBody(jumpBody);
        // Each point of the jump body is turned by a standard 2D rotation of -0.2 radian per tick,
        // so the body spins while airborne.
        swingAngle = -mCount * 0.2;
        for (int i = mBody[0].length - 1; i >= 0; i--) {
          double sin = sin(swingAngle);
          double cos = cos(swingAngle);
          int x = MathUtil2.toInt(mBody[0][i] * cos - mBody[1][i] * sin);
          int y = MathUtil2.toInt(mBody[0][i] * sin + mBody[1][i] * cos);
          mBody[0][i] = x;
          mBody[1][i] = y;
        }
      }
      // A speed of zero, or zero plus one step of gravity, counts as having landed.
      if (mSpeedY == 0 || mSpeedY == 0.9) {
        setPhase(0);
      }
    }
  }

  @Override
  protected void mySetPhase(int pPhase) {
    if (pPhase == 0) {
      //着地
      setSpeedX(0);
      copyBody(standBody);
    } else if (pPhase == 1) {
      //ジャンプ
      jumping = jumpCount++ % 4 == 3;
      // The post-increment tests the old value, so a counter starting at 0 makes the fourth jump
      // the first big one; big jumps launch at 60 instead of 30.
      setSpeedByRadian(getRadToMine(), jumping ? 60 : 30);
      // Forces at least 5 of upward speed even when the aim is level or downward.
      if (mSpeedY > -5) {
        mSpeedY = -5;
      }
      // Horizontal speed is capped at 10 either way, so a launch of 30 straight across ends as 10
      // across and 5 up.
      if (10 < Math.abs(mSpeedX)) {
        mSpeedX = (mSpeedX < 0 ? -1 : 1) * 10;
      }
      copyBody(jumpBody);
    }
  }

  @Override
  protected void paintBody(DrawContext g, int[] xp, int[] yp, int x, int y, double size, boolean isRight) {
    // The canvas is scaled around the sprite by size/6, so size 12 draws the bitmap at twice its
    // natural size.
    if (size != 6.0) {
      double f = size / 6.0;
      g.translate(x, y);
      g.scale(f, f);
      g.translate(-x, -y);
    }
    if (mPhase == 0) {
      //画像描画
      g.drawImageFlipped(standImage, x, y + 55, isRight, false);
    } else {
      if (jumping) {
        // The spin is mirrored against the horizontal direction so that it follows the travel.
        double sign = 0 < mSpeedX ? -1 : 1;
        g.rotate(sign * swingAngle, x, y);
      }
      g.drawImageFlipped(jumpImage, x, y + 15, isRight, false);
    }
  }
}
