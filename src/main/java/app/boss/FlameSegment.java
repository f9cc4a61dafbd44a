/*
 * Acts as a hittable flame part of a BossEnemy3: damage it takes is passed on to that owner, its
 * death kills the owner, and its score is the owner's. setFlameSize picks a blue fire image strip
 * and a hit box from a size. isHit starts a short glow timer that myMove advances and myPaint
 * draws, and move records the previous position for getLastX and getLastY. setAlpha relies on
 * frames loaded by setFlameSize, so it only acts when images are in use.
 */
package app.boss;

import app.game.attack.AttackSprite;
import app.game.attack.HomingBullet;
import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FlameSegment extends GameSprite
{
  private BossEnemy3 signOwner;

  private double lastX, lastY;

  private BitmapImage[] frames;
  private boolean useImages;
  private int imageW;
  private int imageH;
  private int hitTimer;
  private Mine mine;

  public FlameSegment(int size, BossEnemy3 topBoss)
  {
    this(size, topBoss, true);
  }

  public FlameSegment(int size, BossEnemy3 topBoss, boolean useImages)
  {
    super(0, 0, 0);

    signOwner = topBoss;
    this.useImages = useImages;
    setFlameSize(size);
    mIsThroughBlock = true;
    mIsNotDieOut = true;
    mDamage = 0;
    // Copied from the owner once at construction, so later changes to the owner's value are not
    // seen here.
    mMaxDamageCount = topBoss.getMaxDamageCount();
    mBurstSound = "hofuru";
    mine = (Mine) GameRegistry.getGame().getMine();
  }

  @Override
  public void attackEach(GameSprite g)
  {
    // After the base contact handling, a target that implements WeakHitHandler is also told it
    // touched this segment.
    super.attackEach(g);
    if (g instanceof WeakHitHandler) {
      ((WeakHitHandler) g).hitWeak(this);
    }
  }

  public BossEnemy3 getOwner()
  {
    return signOwner;
  }

  public double getLastX()
  {
    return lastX;
  }

  public double getLastY()
  {
    return lastY;
  }

  @Override
  public void damaged(int damage, GameSprite attacker)
  {
    // While the owner ignores damage, neither this segment nor the owner is hurt and the bullet is
    // left alone.
    if (signOwner.isThroughDamage()) {
      return;
    }
    super.damaged(damage, attacker);
    signOwner.damaged(damage, attacker);
    // Only bullets are consumed: type 2 bullets die outright, reflectable attack sprites die,
    // active ones are killed, and an inactive homing bullet takes 1 damage from this segment. Any
    // bullet hit then reports the owner to the player's hitWeak.
    if (attacker.isBullet()) {
      if (attacker.getBulletType() == 2) {
        attacker.die();
      } else if (attacker instanceof AttackSprite) {
        AttackSprite a = (AttackSprite) attacker;
        if (a.isReflectable()) {
          a.die();
        } else if (a.isActive()) {
          a.kill();
        } else if (attacker instanceof HomingBullet) {
          a.damaged(1, this);
        }
      }
      mine.hitWeak(signOwner);
    }
  }

  @Override
  protected void deadAction()
  {
    // Segment death ends the whole boss.
    signOwner.die();
  }

  public void setAlpha(int alpha)
  {
    if (!useImages) return;
    for (int i = 0; i < frames.length; i++) {
      frames[i].setAlpha(alpha);
    }
  }

  public void setFlameSize(int size)
  {
    int resId = 0;
    // Size is rounded down to a multiple of 10 and, with images, clamped to 40..140 to match an
    // existing strip; for example 57 becomes 50, 23 becomes 40 and 171 becomes 140. Without images
    // no clamping happens.
    size -= size % 10;
    if (useImages) {
      if (size <= 40) {
        size = 40;
        resId = R.raw.blue_fire_40;
      } else if (size == 50) {
        resId = R.raw.blue_fire_50;
      } else if (size == 60) {
        resId = R.raw.blue_fire_60;
      } else if (size == 70) {
        resId = R.raw.blue_fire_70;
      } else if (size == 80) {
        resId = R.raw.blue_fire_80;
      } else if (size == 90) {
        resId = R.raw.blue_fire_90;
      } else if (size == 100) {
        resId = R.raw.blue_fire_100;
      } else if (size == 110) {
        resId = R.raw.blue_fire_110;
      } else if (size == 120) {
        resId = R.raw.blue_fire_120;
      } else if (size == 130) {
        resId = R.raw.blue_fire_130;
      } else if (140 <= size) {
        size = 140;
        resId = R.raw.blue_fire_140;
      }
      // Each frame is cut size wide and 1.5 times size tall, and the first row of the split is
      // used as the animation strip.
      BitmapImage[] srcImage = BitmapCache.getInstance().splitImages(resId,
          0, 0, size, size * 3 / 2)[0];
      frames = srcImage;
      imageW = srcImage[0].getDrawWidth();
      imageH = srcImage[0].getDrawHeight();
    }
    // Hit box is 5 times the size when the flag is off or on difficulty 0, else 3 times, capped at
    // 300. Size 50 gives 250 or 150; size 70 at rate 5 gives 350, which is cut to 300.
    double rate = (!BuildFlags.isEnabled() || ((SakuraBladeGame) GameRegistry.getGame()).getDifficulty() == 0) ? 5 : 3;
    mSizeW = mSizeH = MathUtil2.toInt(rate * size);
    if (300 < mSizeH) {
      mSizeH = 300;
      mSizeW = 300;
    }
    mMaxW = mMaxH = MathUtil2.toInt(size * 2.5);
  }

  @Override
  public int getScore()
  {
    return signOwner.getScore();
  }

  @Override
  public boolean isHit(double x, double y)
  {
    if (mIsThroughAttack) return false;
    int w2 = mSizeW / 2;
    int h2 = mSizeH / 2;
    // A point inside the box counts only while the player is not in its post-damage no-move state,
    // and a hit restarts the glow timer at 1.
    if (!mine.isCannotMoveAfterDamage()
        && mX - w2 <= x && x <= mX + w2 && mY - h2 <= y && y <= mY + h2) {
      hitTimer = 1;
      return true;
    }
    return false;
  }

  @Override
  public void move(SynchronizedList<ExpiringSprite> effects)
  {
    // Position is copied before super.move runs, so getLastX and getLastY return the values held
    // before this step's movement.
    lastX = mTmpX;
    lastY = mTmpY;
    super.move(effects);
  }

  @Override
  protected void myMove()
  {
    // A running timer counts 1..20 and then resets to 0, so a glow lasts about 20 frames; a new
    // hit in isHit restarts it at 1.
    if (hitTimer > 0) {
      hitTimer++;
      if (20 < hitTimer) hitTimer = 0;
    }
  }

  @Override
  protected void myPaint(DrawContext g)
  {
    int indexI;

    if (useImages) {
      // Frames advance every 5 counts and wrap around the strip length.
      indexI = MathUtil2.toInt(mCount / 5) % frames.length;
      g.drawImage(frames[indexI], mDrawX - (imageW >> 1), mDrawY - (imageH >> 1));
    }
    if (hitTimer > 0) {
      // Glow opacity fades linearly with the timer: at 10 it is about 127, and at 20 it is 0 so
      // nothing is drawn. The radius grows with the timer and the owner's scale.
      int aa0 = MathUtil2.toInt((20 - hitTimer) * 255 / 20.0);
      if (aa0 > 0) {
        ColorRgba startC = new ColorRgba(255, 250, 0, 0);int r = MathUtil2.toInt((hitTimer + 2) * signOwner.getScale() * 1.5);
        ColorRgba endC = new ColorRgba(255, 250, 0, aa0);
        g.setShaderSource(new RadialGradientShader(mDrawX, mDrawY, r, new float[]{0.5f, 1f}, new ColorRgba[]{startC, endC}));
        g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
        // Clearing the shader keeps later fills from reusing the gradient.
        g.setShaderSource(null);
      }
    }
  }

  @Override
  public void setEnergy(int energy)
  {
    // Stores energy directly, with no other effect here.
    mEnergy = energy;
  }
}
