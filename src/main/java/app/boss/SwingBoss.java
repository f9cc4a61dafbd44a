/*
 * Boss that plays a scripted intro in phase -1, charges in phase -10, then in phase 0 sweeps left
 * and right between the map edges while bobbing vertically and turning a rod held in its left hand
 * toward the player. The shared alpha fades body, face, limbs and rod together. Once its energy
 * falls below half it spawns a second rod enemy, and it respawns that enemy 300 frames after the
 * enemy's energy reaches 0. setPositionForScene sets up the same floating pose for a static scene.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import app.game.attack.LightBlade;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.Stage39Info;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class SwingBoss extends EnergyBoss
{
  /**
   * Three intro poses, each an x row (r) and a y row (d) over eleven body points. Pose 0 is the
   * starting body, and animateBody steps through all three.
   */
  private final int[][][] bodyFrames =
  {
    {
      { -2, -3, -1,  7,  9, 9, 8, 12,  3, 1, 2},//r
      { 20, 7, 7, 3, 8, -5, -9,  3,  3, 8, 20}//d
    },
    {
      { -2, -1, 2,  2,  0, 0, 0,    -3, -10, 1, 2},//r
      { 20, 9, 9, -1, 1, -10, -15,    0,  3, 10, 20}//d
    },
    {
      { -2, -1, 2,  2,  0, 0, 0,     0, -15, 1, 2},//r
      { 20, 9, 9, -1, 1, -10, -15, -10,  3, 10, 20}//d
    }
  };

  /**
   * Floating pose, copied in each phase 0 frame before point 8 is recomputed from the hand angle.
   */
  private final int[][] restPose =
  {
    { -2, -1, 6,  4,  0, 0, 0,    0,  -19, 1, 2 },//r
    { 20, 9, 8, -2, 1, -10, -15, -10, -10, 10, 20 }//d
  };

  private int alpha;//[0,255]
  private double handAngle;

  private boolean swinging;
  private double swingRate;
  private double targetSpeed;
  private int swingTick;
  private double baseY;
  private boolean accelerating;
  private GameSprite player;

  private int bodyBrightness; //[0,255]
  private int energyAlpha;
  /**
   * Used as the red and green levels of the intro glow colour.
   */
  private int energyRadius;//[0,255]

  private MikadoRodEnemy hand;
  private MikadoRodEnemy sonic;//分身（体力が半分以下になると出現）
  private int respawnTimer;
  private boolean hitByBullet;

  public SwingBoss(int x, int y, boolean persistent)
  {
    super(x, y, 208, 40, 2, persistent);

    copyBody(bodyFrames[0]);

    gravity = 0;
    invincible = true;
    mIsThroughBlock = true;

    setShotInfo(20, 1);

    mBodyColor = ColorRgba.WHITE;

    leftHand.setAlpha(0);
    rightHand.setAlpha(0);
    leftFoot.setAlpha(0);
    rightFoot.setAlpha(0);
    head.setAlpha(0);

    // Radians per frame that the rod turns toward the player: 0.014 normally, 0.008 on difficulty
    // 0 and 0.018 on difficulty 2.
    swingRate = 0.014;
    switch (difficulty) {
      case 0:
        swingRate = 0.008;
        break;
      case 2:
        swingRate = 0.018;
        break;
    }

    alpha = 0;
    bodyBrightness = 0;
    player = GameRegistry.getGame().getMine();

    handAngle = -Math.PI / 2;
    hand = new MikadoRodEnemy(0, 0, -Math.PI / 2, this, false);
  }

  @Override
  protected void mySetPhase(int phase)
  {
    // Vertical bobbing in phase 0 is measured from the height held when a phase starts.
    baseY = mRealY;

  }

  @Override
  public void damaged(int damage, GameSprite attacker)
  {
    // Only the first LightBlade hit counts: it slows rod turning to 0.003 on difficulty 0 or 0.009
    // otherwise, and it adds a blade trail effect on the head.
    if (attacker instanceof LightBlade) {
      if (!hitByBullet) {
        hitByBullet = true;
        swingRate = (difficulty == 0) ? 0.003 : 0.009;
        stage.addEffect(new BladeTrailEffect(head, attacker, true));
      }
    }
    super.damaged(damage, attacker);
  }

  @Override
  protected void deadAction()
  {
    super.deadAction();

    // The rod and any clone are separate enemies, so their heads are killed along with the boss.
    hand.getHeadSegment().die();
    if (sonic != null) sonic.getHeadSegment().die();
  }

  @Override
  protected void myMove()
  {
    super.myMove();

    int px = player.getX();
    mIsDirRight = (mX < px);

    if (mPhase == -1) {
      if (mSubPhase == 0) {
        if (stage.getStage() != 52) {
          // Except on stage 52, the player is held at x 5000 until count 39, then sent left at
          // speed 12 and slowed by 0.03 per frame until stopped or until count 120.
          if (mCount < 39) {
            player.setX(5000.0);
          } else if (mCount == 39) {
            player.setSpeedX(-12);
          } else if (42 <= mCount && mCount < 120) {
            double vx = player.getSpeedX();
            if (vx < 0) {
              vx += 0.03;
              vx = (0 < vx) ? 0 : vx;
              player.setSpeedX(vx);
            }
          }
        }

        //表面を光らせる
        if (80 <= mCount && mCount < 120) {
          if (mCount % 2 == 0) {
            alpha++;
            energyAlpha++;
          }
        } else if (160 <= mCount && mCount < 200 + 77) {//白くさせる
          // Fade-in totals are 20 steps of 1 during counts 80..119, then 117 steps of 2 during
          // 160..276. This brings alpha and energyAlpha to 254 and bodyBrightness and energyRadius
          // to 234.
          bodyBrightness += 2;
          alpha += 2;
          energyAlpha += 2;
          energyRadius += 2;
        }

        if (mCount == 200 + 180) {
          setSubPhase(1);
        }

      } else if (mSubPhase == 1) {
        //飛び立ち演出
        if (100 <= mCount) {
          energyAlpha -= 4;
          if (energyAlpha < 0) {
            energyAlpha = 0;
          }
        }
        // Intro poses are stepped through only during the first 110 counts of this sub-phase.
        if (mCount < 110) {
          animateBody(bodyFrames, mCount, 100);
        }
        // v restarts at 0 each frame. The launch speed is therefore a fixed -26 set at 170 and
        // held until 179, then gains 0.6 per frame for 45 frames and 0.3 for 15 frames, leaving
        // about +5.5 before it is zeroed at 240.
        double v = 0;
        if (mCount == 200 - 30) {
          v = -26;
          mSpeedY = v;
        } else if (200 - 20 <= mCount && mCount < 200 + 25) {
          v += 0.6;
          mSpeedY += v;
        } else if (200 + 25 <= mCount && mCount < 200 + 40) {
          v += 0.3;
          mSpeedY += v;
        } else if (mCount == 200 + 40) {
          mSpeedY = 0;
        }

        // At 230 the glow bursts, the boss turns angry and all limbs become fully visible.
        if (mCount == 200 + 30) {
          for (int i = 0; i < 4; i++)
            effects.append(new PlasmaGlow(mX, mY, i));
          setAngry(true);
          playSound("animal");

          leftHand.setAlpha(255);
          rightHand.setAlpha(255);
          leftFoot.setAlpha(255);
          rightFoot.setAlpha(255);
          head.setAlpha(255);
        }
        // From 320 to 439 the rod rises by 0.02 per frame while it is below the angle to the
        // player; phase -10 then starts at 520.
        if (320 <= mCount && mCount < 200 + 240) {
          animateBody(bodyFrames, mCount - 200, 120);

          double chargedAngle = getRadToMine(getLeftHandX(), getLeftHandY());
          if (handAngle < chargedAngle) {
            handAngle += 0.02;
          }
        }
        if (mCount == 200 + 320) {
          setPhase(-10);
        }
      }

      //回転方向反映
      hand.setXY(getLeftHandX(), getLeftHandY());
      // During the intro the rod follows the left hand and shares the body's alpha every frame.
      hand.setRadian(handAngle);
      hand.setAlpha(alpha);
    } else if (mPhase == -10) {
      chargeEnergy();
    } else if (mPhase == 0) {
      if (!swinging) {
        // nextInt(50) is never negative, so each new swing aims at 17 to 21.9 (30 to 34.9 on
        // difficulty 2) to the right; only a wall bounce flips the direction.
        targetSpeed = GameRegistry.getRandom().nextInt(50) / 10.0;
        int spdup = 17;
        if (difficulty == 2) spdup = 30;
        targetSpeed += (targetSpeed < 0) ? -spdup : spdup;

        mSpeedX = 0;
        swinging = true;
        accelerating = true;
      }
      // Speed changes by 0.1 per frame toward the target's sign until it passes the target, then
      // by 0.1 back until its sign opposes the target. A target of 20 takes about 200 frames each
      // way before a new swing starts.
      if (accelerating) {
        mSpeedX += .1 * ((0 < targetSpeed) ? 1 : -1);

        double abs_tspd = MathUtil.abs(targetSpeed);
        double abs_spd = MathUtil.abs(mSpeedX);

        if (abs_tspd < abs_spd)
          accelerating = false;//最大速度に到達したら減速
      } else {
        mSpeedX -= .1 * ((0 < targetSpeed) ? 1 : -1);
        if (mSpeedX * targetSpeed < 0) {//反転したら終了
          swinging = false;
        }
      }

      int[] minMaxX = ((SakuraBladeGame) GameRegistry.getGame()).getMapMinMaxXs();
      // At a map edge the boss is pushed back inside, and both speed and target are negated, so
      // the current swing continues in the opposite direction.
      if (mSpeedX < 0 && (mX - mSizeW / 2 < minMaxX[0])) {
        setX(minMaxX[0] + mSizeW / 2);
        mSpeedX *= -1;
        targetSpeed *= -1;
      } else if (0 < mSpeedX && (minMaxX[1] < mX + mSizeW / 2)) {
        setX(minMaxX[1] - mSizeW / 2);
        mSpeedX *= -1;
        targetSpeed *= -1;
      }

      //上下に振動
      setY(baseY + 300 * Math.sin(Math.PI * (swingTick) / 100));
      swingTick++;

      //ハンド
      double handAngle2mine = getRadToMine(getBodyPointX(7), getBodyPointY(7));
      // crossSign of the current angle and the angle to the player decides which way the rod turns
      // by swingRate.
      handAngle += MathUtil.crossSign(handAngle, handAngle2mine) * swingRate;

      copyBody(restPose);
      double tipItvl = 0.17;
      double ta = handAngle + tipItvl;
      // Point 8 is placed 19 units from point 7 at handAngle plus 0.17 and mirrored in x when
      // facing right. With handAngle -π/2 and restPose it lands near (3, -29).
      mBody[0][8] = MathUtil2.toInt(mBody[0][7] + 19 * Math.cos(ta));
      mBody[1][8] = MathUtil2.toInt(mBody[1][7] + 19 * Math.sin(ta));
      if (mIsDirRight) {
        mBody[0][8] *= -1;
      }
      hand.setXY(getLeftHandX(), getLeftHandY());
      hand.setRadian(handAngle);
      // The rod is moved here directly, with no effect list.
      hand.move(null);

      //体力が半分以下になると出現する
      if (mEnergy < mMaxEnergy / 2) {
        // The clone is created once energy is below half and is added to the game. On stage 38 it
        // is also registered with the stage info.
        if (sonic == null) {
          sonic = new MikadoRodEnemy(hand.getRealX(), hand.getRealY(), handAngle, this, true);
          GameRegistry.getGame().addCharacter(sonic);
          playSound("sonic");
          if (GameRegistry.getGame().getStage() == 38) {
            Stage39Info si = (Stage39Info) ((SakuraBladeGame) GameRegistry.getGame()).getStageInfo();
            si.setBoss(sonic);
          }
        } else {
          // After the clone's energy reaches 0, a 300-frame timer runs; clearing sonic then lets a
          // later frame spawn a new clone while energy is still below half.
          if (respawnTimer == 0) {
            if (sonic.getEnergy() == 0) {
              respawnTimer = 1;
            }
          } else {
            respawnTimer++;
            if (respawnTimer == 300) {
              //補充
              sonic = null;
              respawnTimer = 0;
            }
          }
        }
      }
    }
  }

  @Override
  protected void myPaint(DrawContext g)
  {
    if (mPhase == -1) {
      if (energyAlpha != 0) {//エネルギーの光
        // The glow polygon is drawn behind the body, and the rectangle below it is drawn in front.
        g.setSolidColor(new ColorRgba(energyRadius, energyRadius, 0, energyAlpha));
        g.fillPolygonArray(new int[][]{
          {
            mDrawX - 180,
            mDrawX - 80,
            mDrawX - 80,
            mDrawX - 180
          },
          {
            mDrawY - 330,
            mDrawY - 320,
            mDrawY + 90,
            mDrawY + 90
          }
        });
      }
    }
    // The rod is drawn behind the body when facing left and in front of it when facing right.
    if (!mIsDirRight) {
      hand.paint(g);
    }
    super.myPaint(g);
    if (mPhase == -1) {
      if (energyAlpha != 0) {//エネルギーの光
        g.setSolidColor(new ColorRgba(energyRadius, energyRadius, 0, energyAlpha));
        g.fillRect(mDrawX - 180, mDrawY + 90, 140, 100);
      }
    }
    if (mIsDirRight) {
      hand.paint(g);
    }
  }

  @Override
  protected void paintFace(DrawContext g, int[] sx, int[] sy, double scale)
  {
    super.paintFace(g, sx, sy, scale);

    int[][] faceBC = new int[][]{
      {10, 50, 70, 30},
      {-30, -110, -100, -30}
    };

    // Face quad offsets are mirrored about body point 6 according to facing, and the quad and arc
    // use the body's alpha.
    int ins = mIsDirRight ? -1 : 1;
    for (int i = faceBC[0].length - 1; 0 <= i; i--) {
      faceBC[0][i] = sx[6] + faceBC[0][i] * ins;
      faceBC[1][i] += sy[6];
    }
    g.setSolidColor(new ColorRgba(50, 50, 50, alpha));
    g.fillPolygonArray(faceBC);

    g.fillArc(sx[6] - 40, sy[6] - 50, 80, 60, 0, 180);
  }

  @Override
  public void setPositionForScene(int count, SynchronizedList<GameSprite> list)
  {

    int x = mX;
    int y = mY;
    // Position is saved before setPhase and restored after it.
    setPhase(0);//浮遊
    setXY(x, y);

    mIsDirRight = true;
    copyBody(restPose);

    handAngle = -Math.PI / 6;
    double tipItvl = 0.17;
    double ta = handAngle + tipItvl;
    mBody[0][8] = MathUtil2.toInt(mBody[0][7] + 19 * Math.cos(ta));
    mBody[1][8] = MathUtil2.toInt(mBody[1][7] + 19 * Math.sin(ta));
    if (mIsDirRight) {
      mBody[0][8] *= -1;
    }
    hand.setXY(getLeftHandX(), getLeftHandY());
    hand.setRadian(handAngle);

    // Limbs are updated to the new body before they are made visible and appended to the scene
    // list.
    updateLimbs();

    head.setAlpha(255);
    leftHand.setAlpha(255);
    rightHand.setAlpha(255);
    leftFoot.setAlpha(255);
    rightFoot.setAlpha(255);
    list.append(head);
    list.append(leftHand);
    list.append(rightHand);
    list.append(leftFoot);
    list.append(rightFoot);

    alpha = 255;
    setAngry(true);
    list.append(hand);
  }

  @Override
  protected void setProperBodyColor(DrawContext g)
  {
    // While dying, the base colour is used; otherwise the body is a grey of bodyBrightness at the
    // shared alpha.
    if (mIsDeading)
      super.setProperBodyColor(g);
    else
      g.setSolidColor(new ColorRgba(bodyBrightness, bodyBrightness, bodyBrightness, alpha));
  }

  @Override
  public void startFight()
  {
    super.startFight();
    // The fight begins with the player stopped and placed at x -3475.
    player.setSpeedX(0);
    player.setX(-3475.0);
  }

}
