/*
 * Runs a boss whose intro rises, fades in a band of light and then spawns two guard bosses, after
 * which it sways on sine curves until both guards fall or it is enraged. At that point it launches
 * a final shooter and starts firing from its face. In phase 0, on difficulties other than 0, the
 * first guard to run out of energy triggers an 80-frame timer that strengthens the survivor, while
 * myPaint draws an expanding red glow around that survivor. The guard fields stay null until intro
 * count 260, so deadAction, myMove phase 0 and startFight need that point to have passed or
 * setPositionForScene to be followed by their creation.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//二体の護衛を呼び出すボス。
public class GuardianBoss extends EnergyBoss
{
  private static final ColorRgba glow = new ColorRgba(255, 255, 180);
  private int hitCount;
  private WingBoss leftGuard;
  private BladeBoss rightGuard;
  private OrbitingShooter finalBlade;

  private boolean guardSwitched;
  private EnergyBoss switchTarget; //強化する護衛
  private int switchTimer;

  private int swingAmpX, swingAmpY; //揺れ幅

  private int angleCount;

  /**
   * Two body poses; index 0 is the intro pose and index 1 the fighting pose set by
   * setPositionForScene.
   */
  private int[][][] guardFrames = {
    {{0, 0, -11, -5, 0, 0, 0, 5, 11, 0, 0}, {20, 12, 3, -1, 5, -5, -9, -1, 3, 12, 20}}, {
      {0, 0, 5, -4, 0, 0, 0, 10, 8, 0, 0}, {20, 12, -6, 0, 5, -5, -9, -2, -6, 12, 20}}};

  //------------------------------------------------------------------------------
  private final void setPartsAlpha(int pAlpha)
  {
    head.setAlpha(pAlpha);
    leftFoot.setAlpha(pAlpha);
    rightFoot.setAlpha(pAlpha);
    // Feet let attacks pass through while they are invisible.
    leftFoot.setThroughAttack(pAlpha == 0);
    rightFoot.setThroughAttack(pAlpha == 0);
  }

  public GuardianBoss(double pX, double pY, boolean pIsDirRight)
  {
    super(
      pX,
      pY,
      211,
      48,
      3,
      pIsDirRight);
    gravity = 0;
    noGravity = true;
    purpleMode = true;

    copyBody(guardFrames[0]);

    mBulletSpeed = 10;
    mShotType = 2;
    mShotFreq = 120;
    // Difficulty 0 slows bullets and shots; difficulty 2 only shortens the shot interval.
    if (difficulty == 0)
    {
      mBulletSpeed = 7;
      mShotFreq = 170; //難易度別
    }
    else if (difficulty == 2)
    {
      mShotFreq = 80; //難易度別
    }
    setShotInfo(21, mShotFreq);

    setPartsAlpha(0);
    mBodyColor = ColorRgba.WHITE;

    swingAmpX = 30;
    swingAmpY = 15;
    if (difficulty == 0)
    {
      swingAmpX = 25;
      swingAmpY = 10;
    }
    enraged = false;
  }

  @Override
  public void damaged(int pDamage, GameSprite pAttacker)
  {
    super.damaged(pDamage, pAttacker);
    // Only attackers of bullet type 3 are counted; the first hit adds a trail, the second
    // lengthens the shot interval to 250, and later hits add nothing.
    if (pAttacker.getBulletType() == 3)
    {
      hitCount++;
      if (hitCount < 2)
      {
        stage.addEffect(new BladeTrailEffect(head, pAttacker, false));
      }
      else if (hitCount == 2)
      {
        mShotFreq = 250;
        stage.addEffect(new BladeTrailEffect(head, pAttacker, true));
      }
    }
  }

  @Override
  protected void deadAction()
  {
    super.deadAction();
    // leftGuard and rightGuard are created at intro count 260. For each guard that still has
    // energy, die is called on its getHeadSegment result.
    if (leftGuard.getEnergy() != 0)
    {
      leftGuard.getHeadSegment().die();
    }
    if (rightGuard.getEnergy() != 0)
    {
      rightGuard.getHeadSegment().die();
    }
    if (finalBlade != null && finalBlade.getEnergy() != 0)
      finalBlade.die();
  }

  @Override
  protected void myMove()
  {
    super.myMove();
    mIsDirRight = true;
    if (mPhase == -1)
    {
      if (mSubPhase == 0)
      {
        if (mCount == 80)
        {
          // The rise starts at count 80 with speed 13 and loses 0.1 per frame, so it takes about
          // 130 frames before subphase 1 begins.
          mSpeedY = 13;
        }
        else if (80 < mCount)
        {
          if ((mSpeedY -= 0.1) <= 0)
          {
            mSpeedY = 0;
            setSubPhase(1);
          }
        }
      }
      else if (mSubPhase == 1)
      {
        if (80 <= mCount)
        {
          animateBody(guardFrames, mCount - 80, 30);
        }

        if (mCount == 180)
        {
          playSound("ryuteki");
        }
        if (160 <= mCount && fadeAlpha < 255)
        { //光の帯を徐々に表示
          // Starting at 0 and rising by 10 a frame from count 160, fadeAlpha passes 255 after 26
          // frames; myPaint then switches to the constant glow colour.
          fadeAlpha += 10;
        }

        if (mCount == 260)
        { //展開します
          for (int i = 0; i < 4; i++)
          {
            // Four plasma glows with indices 0 to 3 start at the boss position.
            effects.append(new PlasmaGlow(mX, mY, i));
          }
          setPartsAlpha(255);
          setAngry(true);

          leftGuard = new WingBoss(-2700, -1300, false);
          GameRegistry.getGame().addCharacter(leftGuard);
          rightGuard = new BladeBoss(-3900, -500, false);
          GameRegistry.getGame().addCharacter(rightGuard);
        }

        // The guards get 390 frames (count 260 to 650) before the energy charge phase.
        if (mCount == 650) setPhase(-10);
      }
    }
    else if (mPhase == -10)
    {
      chargeEnergy();
    }
    else if (mPhase == 0)
    {
      double move = 120 + angleCount;
      // The X swing repeats every 560 frames and the Y swing every 240; angleCount is shared with
      // moveHead, so the head follows the same curves.
      setSpeedX(swingAmpX * Math.sin(Math.PI * (move) / 280));
      setSpeedY(swingAmpY * Math.sin(Math.PI * (angleCount + 55) / 120));
      angleCount++;

      //片方の護衛が倒れたら、残った方を強化する。
      if (!guardSwitched && difficulty != 0)
      {
        if (leftGuard.getEnergy() == 0)
        {
          switchTarget = rightGuard;
          switchTimer = 1;
          guardSwitched = true;
          playSound("ryuteki");
        }
        else if (rightGuard.getEnergy() == 0)
        {
          switchTarget = leftGuard;
          switchTimer = 1;
          guardSwitched = true;
          playSound("ryuteki");
        }
      }

      // Both guards down or enraged ends phase 0 at once; an enraged launch sends the shooter at
      // speed 30 along the angle opposite getRadToMine.
      if ((leftGuard.getEnergy() == 0 && rightGuard.getEnergy() == 0) || enraged)
      {
        finalBlade = new OrbitingShooter(getFaceX(), getFaceY(), mBodyColor);
        if (enraged) finalBlade.setSpeedByRadian(Math.PI + finalBlade.getRadToMine(), 30);
        GameRegistry.getGame().addCharacter(finalBlade);
        setPhase(1);
        playSound("ryuteki");
      }
    }
    else if (mPhase == 1)
    {
      double move = 120 + angleCount;
      setSpeedX(swingAmpX * Math.sin(Math.PI * (move) / 280));
      setSpeedY(swingAmpY * Math.sin(Math.PI * (angleCount + 55) / 120));
      angleCount++;

      if (shot(MathUtil2.toInt (getFaceX()), MathUtil2.toInt (getFaceY()))) playSound("fire");
    }

    // switchTimer counts from 1: at 80 the survivor is strengthened if it still has energy, and
    // the timer is reset at 130, or already at 80 if the survivor has died by then. The returns
    // only skip that reset.
    if (switchTimer > 0)
    {
      switchTimer++;
      if (switchTimer == 80)
      {
        if (switchTarget == leftGuard)
        {
          if (leftGuard.getEnergy() != 0)
          {
            // The left guard and the right guard are strengthened by different methods.
            leftGuard.powerUp();
            playSound("animal");
            return;
          }
        }
        else
        {
          if (rightGuard.getEnergy() != 0)
          {
            rightGuard.boostEnergy();
            playSound("animal");
            return;
          }
        }
      }
      else if (switchTimer != 130)
      {
        return;
      }
      switchTimer = 0;
    }
  }

  private int fadeAlpha;

  @Override
  protected void myPaint(DrawContext g)
  {
    // Nothing is drawn until the intro rise begins at count 80.
    if (mPhase == -1 && mSubPhase == 0 && mCount < 80) return;
    super.myPaint(g);
    // The band appears from intro count 120, but fadeAlpha stays 0 until count 160, so it is
    // transparent before then.
    if (mPhase != -1 || (mSubPhase == 1 && 120 <= mCount))
    {
      g.setSolidColor(fadeAlpha < 255 ? new ColorRgba(255, 255, 180, fadeAlpha) : glow);
      int y = MathUtil2.toInt (getLeftHandY()) + 5;
      g.fillRect(mDrawX - 180, y, 200, 16);
    }

    //強化対象の周りに赤い光を広げる。
    if (80 < switchTimer)
    {
      // Over timer values 81 to 130 the glow fades by 3.5 alpha and widens by 10 pixels per frame;
      // at 100 it has alpha 110 and radius 210.
      int alpha = 180 - MathUtil2.toInt (3.5 * (switchTimer - 80));
      if (alpha > 0)
      {
        int w = 10 + (switchTimer - 80) * 10;
        int cX = switchTarget.getX();
        int cY = switchTarget.getY();
        g.setShaderSource(new RadialGradientShader(cX, cY, w, new float[]{0.0f, 1.0f}, new ColorRgba[]{new ColorRgba(255, 0, 0, alpha), new ColorRgba(255, 0, 0, 0)}));
        g.fillOval(cX - w, cY - w, w * 2, w * 2);
        // Clearing the shader keeps the gradient from leaking into later fills.
        g.setShaderSource(null);
      }
    }
  }

  @Override
  protected void moveHead()
  {
    // Phase 999 leaves the head untouched; phases 1 and up swing the head with Y inverted and
    // clamp its y between -1800 and -500.
    if (mPhase < 1)
    {
      super.moveHead();
    }
    else if (mPhase == 999)
    {
    }
    else
    {
      double move = 120 + angleCount;
      head.setSpeedX(swingAmpX * Math.sin(Math.PI * (move) / 280));
      head.setSpeedY(-swingAmpY * Math.sin(Math.PI * (angleCount + 55) / 120));
      if (-500 < head.getY())
        head.setY(-500);
      else if (head.getY() < -1800)
        head.setY(-1800);
    }
  }

  @Override
  protected void paintFace(DrawContext g, int[] pCamera, int[] pCameraY, double pSc)
  {
    // The face is painted only before the final phase.
    if (mPhase <= 0)
    {
      super.paintFace(g, pCamera, pCameraY, pSc);
    }
  }

  @Override
  public void setPositionForScene(int pPositionIndex, SynchronizedList<GameSprite> pEffects)
  {
    // Skips the intro: it jumps to phase 0 in the fighting pose with the light band and limbs
    // fully visible, and hands the limbs to the scene's effect list.
    int pX = mX;
    int pY = mY;

    setPhase(0);
    setXY(pX, pY);
    setAngry(true);
    mIsDirRight = true;
    fadeAlpha = 255;
    copyBody(guardFrames[1]);

    updateLimbs();
    head.setAlpha(255);
    leftFoot.setAlpha(255);
    rightFoot.setAlpha(255);
    pEffects.append(head);
    pEffects.append(leftFoot);
    pEffects.append(rightFoot);
  }

  @Override
  public void startFight()
  {
    super.startFight();
    // Each guard is stepped until it stops waiting before its fight starts. Only rightGuard receives
    // the shooter list.
    while (leftGuard.isWaiting())
    {
      leftGuard.move(null);
    }
    leftGuard.startFight();
    leftGuard.setPhase(0);
    SynchronizedList<ExpiringSprite> bullets = GameRegistry.getGame().getMap().getField();
    while (rightGuard.isWaiting())
    {
      rightGuard.move(bullets);
    }
    rightGuard.startFight();
    rightGuard.setPhase(0);
  }
}
