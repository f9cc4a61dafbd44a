/*
 * Flies through a scripted entrance in its negative phases before fighting in phase 0. The normal
 * entrance warps in along a wobbling line (-1), settles (-2), then shakes while its wings grow
 * (-3). Next it fades in its head while orbs appear one by one (-4), then charges energy (-10).
 * The non-persistent variant starts in place at -5, repeats the shake and orb steps as -5 and -6,
 * and stops at -7. In phase 0 it traces a figure-eight around its anchor, fires in bursts and
 * spins its orbs on a circle of radius 200. Difficulty and persistent set bullet speed, shot rate,
 * spin rate and orb count.
 */
package app.boss;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import app.game.attack.AttackSprite;
import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/** 周囲に玉を回しながら弾を撃つ翼のボス */
public class WingBoss extends EnergyBoss {

  private double angle, swayAngle;
  private double angleStep;
  private int shotInterval;
  private GameSprite[] orbs;
  private int frame, sinceStart;
  private BitmapImage wingImage;
  private int anchorX, anchorY, startX, startY;
  private double initSpeedX, initSpeedY;

  public WingBoss(final int x, final int y, final boolean persistent) {
    super(x, y, 101, 14, 0, persistent);
    anchorY = y;
    // The warp starts 400 to the left of and 500 above the given point.
    startX = x - 400;
    startY = y - 500;
    setXY(startX, startY);
    setScale(10);
    wingImage = new BitmapImage(R.raw.wing);

    clearBody();
    mIsThroughBlock = true;
    setShotInfo(30, 1);
    mShotType = 2;
    // Bullet speed is 8 with shot type 2 on difficulty 0 or for a persistent boss below difficulty
    // 2; otherwise it is 16 with type 3.
    if (difficulty == 0 || persistent && difficulty != 2) {
      mBulletSpeed = 8;
    } else {
      mBulletSpeed = 16;
      mShotType = 3;
    }

    angleStep = 0.02;
    if (difficulty == 0) {
      angleStep = 0.01;
    }
    shotInterval = 60;
    if (difficulty == 0) {
      shotInterval = 90;
    } else if (!this.persistent || difficulty == 2) {
      shotInterval = 40;
    }
    head.setAlpha(0);

    // The warp velocity, 1.4 per tick aimed by getRad at (x, anchorY), is stored and the real
    // speed zeroed, because phase -1 places the boss with setXY.
    setSpeedByRadian(getRad(x, anchorY), 1.4);
    initSpeedX = mSpeedX;
    initSpeedY = mSpeedY;
    setSpeedXY(0, 0);

    // Slots are 45 degrees apart, so four orbs fill half the ring and five a little more.
    if (persistent && difficulty != 2) {
      orbs = new GameSprite[4];
    } else {
      orbs = new GameSprite[5];
    }
    // A non-persistent boss skips the warp. It starts at the given point in phase -5, gives no
    // score and shows no death effect.
    if (!persistent) {
      this.mScore = 0;
      dieEffect = false;
      setXY(x, y);
      setPhase(-5);
      mEnergy = mMaxEnergy;
    }
  }

  private final void updateOrbs() {
    for (int i = 0; i < orbs.length; i++) {
      if (orbs[i] == null) {
        continue;
      }
      // Orb i sits i*45 degrees ahead of the shared angle.
      double a = angle + i * PI / 4;
      int x = mX + MathUtil2.toInt(cos(a) * 200);
      int y = mY + MathUtil2.toInt(sin(a) * 200);
      orbs[i].setXY(x, y);
    }
  }

  private final void spawnOrbs() {
    int count = 100;
    // During the entrance one more orb is allowed every 8 ticks after tick 50; mCount 74 gives
    // 24/8 = 3 orbs. Elsewhere 100/8 = 12 covers every slot.
    if (mPhase == -4 || mPhase == -6) {
      count = mCount - 50;
    }
    count = MathUtil2.toInt(count / 8);
    for (int i = 0; i < count; i++) {
      if (i >= orbs.length) {
        break;
      }
      // Only empty slots get a new orb, so calling this every tick adds just the newly allowed
      // orbs, each registered with the game.
      if (orbs[i] == null) {
        double a = i * PI / 4;
        int x = mX + MathUtil2.toInt(cos(a) * 200);
        int y = mY + MathUtil2.toInt(sin(a) * 200);
        orbs[i] = AttackSprite.create(x, y, 0, 0, 103, this, 0);
        GameRegistry.getGame().addCharacter(orbs[i]);
        if (mPhase == -4 || mPhase == -6) {
          playSound("fire");
        }
      }
    }
  }

  private final void paintWings(final DrawContext g, final int[] xp, final int[] yp, final double scale) {
    // Two copies of the wing sit either side of the body, the second one mirrored, and the face is
    // painted over them.
    g.drawImage(wingImage, MathUtil2.toInt(mDrawX - 5 * scale + 30), mDrawY + 50);
    g.drawImageFlipped(wingImage, MathUtil2.toInt(mDrawX + 5 * scale - 30), mDrawY + 50, true, false);
    paintFace(g, xp, yp, scale);
  }

  public void powerUp() {
    mEnergy += 5;
    mBulletSpeed += 3;
  }

  @Override
  protected void deadMove() {
    super.deadMove();
    if (mCount == 1) {
      // On the first dying tick every orb is removed together with the boss.
      for (int i = 0; i < orbs.length; i++) {
        orbs[i].die();
      }
    }
  }

  @Override
  protected void onFadeAlpha(int alpha) {
    wingImage.setAlpha(alpha);
  }

  @Override
  protected void myMove() {
    if (mPhase == -1) {
      //ワープで登場
      sinceStart++;
      // Moves in a straight line along the stored velocity, plus a sideways sine wobble of 200
      // with a period of 160 ticks.
      double x = startX + sinceStart * initSpeedX + sin(sinceStart * PI / 80) * 200;
      double y = startY + sinceStart * initSpeedY;
      setXY(x, y);
      if (anchorY <= mY) {
        setPhase(-2);
      }
    } else if (mPhase == -2) {
      //移動
      sinceStart++;
      if (mCount == 80) {
        setPhase(-3);
      }
    } else if (mPhase == -3) {
      // Shakes 2 to either side of anchorX, switching every 2 ticks.
      int x = anchorX + ((mCount % 4 < 2) ? 1 : -1) * 2;
      setX(x);
      if (mCount == 130) {
        //オービット集合
        setPhase(-4);
      }
    } else if (mPhase == -4) {
      // The head fades in at 8 alpha per tick and is fully opaque from tick 32.
      int alpha = mCount * 8;
      if (255 < alpha) {
        alpha = 255;
      }
      head.setAlpha(alpha);
      spawnOrbs();

      // By tick 100 up to 50/8 = 6 orbs are allowed, so every slot is filled before the next
      // phase.
      if (mCount == 100) {
        effects.clear();
        setPhase(-10);
      }
    } else if (mPhase == -5) {
      sinceStart++;
      //移動
      int x = anchorX + ((mCount % 4 < 2) ? 1 : -1) * 2;
      setX(x);
      if (mCount == 130) {
        //オービット集合
        setPhase(-6);
      }
    } else if (mPhase == -6) {
      int alpha = mCount * 8;
      if (255 < alpha) {
        alpha = 255;
      }
      head.setAlpha(alpha);
      spawnOrbs();

      if (mCount == 100) {
        effects.clear();
        setPhase(-7);
      }
    } else if (mPhase == -10) {
      chargeEnergy();
    } else if (mPhase == 0) {
      // x = 300 sin t and y = 240 sin 2t give a figure-eight around the anchor.
      swayAngle += 0.02;
      double x = sin(swayAngle) * 300 + anchorX;
      double y = sin(swayAngle * 2) * 240 + anchorY;
      setXY(x, y);
      //周期の最初の3回だけ撃つ
      int interval = mCount % (9 * shotInterval);
      // With shotInterval 60 the cycle is 540 ticks: shots fire at ticks 59, 119 and 179, then
      // stop until tick 540. Nothing fires while isOut is true.
      if (!isOut() && interval < 3 * shotInterval) {
        if (interval % shotInterval == shotInterval - 1) {
          shot();
          playSound("fire");
        }
      }
    }
    // Orbs orbit only in phase 0 and above; during the entrance they stay where spawnOrbs placed
    // them.
    if (mPhase >= 0) {
      angle += angleStep;
      updateOrbs();
    }
    frame++;
    mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
  }


  @Override
  protected void mySetPhase(int pPhase) {
    if (pPhase == -2) {
      // Fixes the anchor where the warp ended; the shake and the figure-eight both move around it.
      anchorX = mX;
      setY(anchorY);
    } else if (pPhase == -3) {
      playSound("animal");
    } else if (pPhase == -4 || pPhase == -6) {
      // Recentres after the shake so that the orbs and the four directional glows start from the
      // anchor.
      setX(anchorX);
      for (int i = 0; i < 4; i++) {
        effects.append(new DirectionalGlow(mX, mY, i));
      }
    } else if (pPhase == -5) {
      anchorX = mX;
    }
  }

  @Override
  protected void moveHead() {
    // The head hangs at distance 5*scale+40, which is 90 at scale 10. It swings 30 degrees either
    // side of angle PI/2 (straight below on a y-down canvas) once every 160 ticks.
    double c = mScale * 5 + 40;
    double a = PI / 2 + sin(frame * PI / 80) * (PI / 6);
    int x1 = MathUtil2.toInt(cos(a) * c);
    int y1 = MathUtil2.toInt(c * sin(a));
    head.setXY(x1 + mRealX, y1 + mRealY);
  }

  @Override
  protected void paintFace(final DrawContext g, final int[] xp, final int[] yp,
      final double scale) {
    int r = MathUtil2.toInt(5.0 * scale);
    g.fillOval(xp[6] - r, yp[6] - r, r * 2, r * 2);
    if (persistent) {
      // Two gradient eyes of radius 1.8*scale sit either side of a point shifted toward the facing
      // side; at scale 10 that gives radius 18, a gap of 4 and a rise of 13.
      int x = xp[6] + (mIsDirRight ? 1 : -1) * MathUtil2.toInt(0.8 * scale);
      int y = yp[6] - MathUtil2.toInt(1.2 * scale);
      int rt = MathUtil2.toInt(0.4 * scale);
      y -= MathUtil2.toInt(0.1 * scale);
      r = MathUtil2.toInt(1.8 * scale);
      g.setShaderSource(new RadialGradientShader(x - r - rt, y, r, new float[] {0, 0.2f, 1.0f},
          new ColorRgba[] {ColorRgba.RED, ColorRgba.RED, ColorRgba.BLACK}));
      g.fillOval(x - r * 2 - rt, y - r, r * 2, r * 2);
      g.setShaderSource(new RadialGradientShader(x + r + rt, y, r, new float[] {0, 0.2f, 1.0f},
          new ColorRgba[] {ColorRgba.RED, ColorRgba.RED, ColorRgba.BLACK}));
      g.fillOval(x + r * 0 + rt, y - r, r * 2, r * 2);
      g.setShaderSource(null);
    }
  }

  @Override
  protected void paintManBody(final DrawContext g, final int[] xp, final int[] yp,
      final double scale) {
    if (mPhase == -1 || mPhase == -2) {
      // A pulsing white glow whose radius swings between 30 and 70 with a period of 80 ticks.
      int r = MathUtil2.toInt(50.0 + 20.0 * sin(sinceStart * PI / 40));
      g.setShaderSource(new RadialGradientShader(mDrawX, mDrawY, r, new float[] {0, 1.0f},
          new ColorRgba[] {ColorRgba.WHITE, new ColorRgba(255, 255, 255, 0)}));
      g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
    } else {
      if (mPhase == -3 || mPhase == -5) {
        // The wings grow to full size over 100 ticks, with a 1.5x flash every 9th tick.
        double s = mCount / 100.0;
        if (1.0 < s) {
          s = 1.0;
        }
        if (mCount % 9 == 0) {
          s *= 1.5;
        }
        g.save();
        g.translate(mDrawX, mDrawY);
        g.scale(s, s);
        g.translate(-mDrawX, -mDrawY);
        paintWings(g, xp, yp, scale);
        g.restore();

        // A red-tinted glow widens by 2 per tick while its green and blue fall to zero by tick
        // 128. It flickers 50 wider on two of every four ticks and 100 wider on ticks 8 and 9 of
        // every ten.
        int alpha = 255 - mCount * 2;
        if (alpha < 0) {
          alpha = 0;
        }
        int r = 50 + mCount * 2;
        if (mCount % 4 < 2) {
          r += 50;
        }
        if (mCount % 10 == 8 || mCount % 10 == 9) {
          r += 100;
        }
        g.setShaderSource(new RadialGradientShader(mDrawX, mDrawY, r, new float[] {0, 1.0f},
            new ColorRgba[] {new ColorRgba(255, alpha, alpha), new ColorRgba(255, alpha, alpha, 0)}));
        g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
      } else {
        paintWings(g, xp, yp, scale);
        // Returns early because no shader was set on this path.
        return;
      }
    }
    g.setShaderSource(null);
  }

  @Override
  public boolean isWaiting() {
    // Every negative phase except -7 counts as waiting.
    return mPhase != -7
        && mPhase < 0;
  }

  @Override
  public void setPositionForScene(int scene,
      SynchronizedList<GameSprite> enemies) {
    // Saves the position so it can be restored after the phase change. Then it fills every orb
    // slot and hands the orbs, followed by the head, to the caller's list.
    int x = mX, y = mY;
    setPhase(0);
    spawnOrbs();
    persistent = true;
    mIsDirRight = true;
    setXY(x, y);
    for (int i = orbs.length - 1; i >= 0; i--) {
      enemies.append(orbs[i]);
    }

    enemies.append(head);
    updateOrbs();
    // updateOrbs のあとに
    updateLimbs();
  }
}
