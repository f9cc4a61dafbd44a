/*
 * Drives the boss as a phase state machine keyed on mPhase, with timing checks against mCount. The
 * phases are -1 (intro), -10 (charging), 0 (bobbing in place), 1 (fade out, jump to a random zone,
 * fade in), 2 and 3 (placing delayed orbs) and 4 (pause after a rage step). The orbs are
 * BurstEffect sprites kept in a private list. myMove advances and prunes them, paint draws them,
 * and deadAction hands them to the game. The alpha field is changed by myMove and mySetPhase, and
 * setProperBodyColor pushes it into the body color and the limbs.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * 姿を消して移動し、爆発する光球を設置するボス。体力が減るたびに怒り段階が上がり攻撃が激しくなる。
 */
public class BossEnemy4 extends EnergyBoss {
    /**
     * When true, copyBody and getAnimatedBody negate every y coordinate, flipping the body
     * vertically.
     */
    private boolean mirrored;
    /**
     * Ranges from 0 to 2. myMove raises it as energy falls, and it never decreases.
     */
    private int rageLevel;
    /**
     * Current body opacity, held between 0 and fullAlpha by the fade steps in phases 1 and -1.
     */
    private int alpha;
    private SynchronizedList<BurstEffect> bullets;
    /**
     * Opacity at which the body counts as fully shown. It is 180 until rage level 2, then 255.
     */
    private int fullAlpha;
    private int idleEndCount;
    private int phaseEndCount;
    private int shotInterval;
    private double startX;
    private double baseY;
    private double targetX;
    private double targetY;

    private final int[][] idleShape = new int[][] {{-1, -1, -8, -12, 0, 0, 0, 12, 8, 1, 1}, {20, 10, -4, -4, 2, -10, -15, -4, -4, 10, 20}};
    private final int[][][] shapeFrames = new int[][][] {{{-1, -1, -8, -12, 0, 0, 0, 12, 8, 1, 1}, {20, 10, -4, -4, 2, -10, -15, -4, -4, 10, 20}}, {{-1, -1, -19, -10, 0, 0, 0, 10, 19, 1, 1}, {20, 10, -11, -8, 2, -10, -15, -8, -11, 10, 20}}};

    public BossEnemy4(int px, int py, boolean persistent) {
        super(px, py, 206, 33, 2, persistent);
        setX(px + 100);
        setShotInfo(30, 1);
        copyBody(idleShape);
        noGravity = true;
        invincible = true;
        mIsThroughBlock = true;
        setAngry(true);
        leftHand.setAlpha(0);
        leftHand.setThroughAttack(true);
        rightHand.setAlpha(0);
        rightHand.setThroughAttack(true);
        leftFoot.setAlpha(0);
        leftFoot.setThroughAttack(true);
        rightFoot.setAlpha(0);
        rightFoot.setThroughAttack(true);
        bullets = new SynchronizedList<BurstEffect>();
        fullAlpha = 180;
        phaseEndCount = 100;
        shotInterval = 10;
        if (this.difficulty == 0) {
            phaseEndCount = 160;
            if (rageLevel > 0) {
                shotInterval = 15;
            }
        }
    }

    /**
     * The head is always updated. The feet join from rage 1 and the hands from rage 2, and the
     * others keep the zero alpha set in the constructor. A part can be hit only while a equals
     * fullAlpha.
     */
    private final void applyPartAlpha(int a) {
        boolean through = a != fullAlpha;
        this.head.setAlpha(a);
        this.head.setThroughAttack(through);
        if (rageLevel > 0) {
            leftFoot.setAlpha(a);
            leftFoot.setThroughAttack(through);
            rightFoot.setAlpha(a);
            rightFoot.setThroughAttack(through);
            if (1 < rageLevel) {
                leftHand.setAlpha(a);
                leftHand.setThroughAttack(through);
                rightHand.setAlpha(a);
                rightHand.setThroughAttack(through);
            }
        }
    }

    // 移動フェーズ以外なら移動へ、移動後は乱数で次の行動を選ぶ
    private final void chooseNextPhase() {
        if (this.mPhase != 1) {
            this.setPhase(1);
            return;
        }
        RandomSource rand = GameRegistry.getRandom();
        int phase;
        do {
            // A draw of 0–14 gives phase 0, or phase 2 at rage 2. A draw of 15–54 gives phase 2
            // and 55–99 gives phase 3. So at rage 2, phase 2 is chosen 55% of the time and phase 3
            // 45%.
            int v = rand.nextInt(100);
            if (v < 15) {
                phase = rageLevel == 2 ? 2 : 0;
            } else if (v < 55) {
                phase = 2;
            } else {
                phase = 3;
            }
        } while (this.mPhase == phase);
        this.setPhase(phase);
    }

    @Override
    public void copyBody(int[][] n) {
        super.copyBody(n);
        // Negates the y row so a mirrored boss keeps its flip whenever its shape is reset.
        if (mirrored) {
            for (int i = 0; i < mBody[1].length; i++) {
                mBody[1][i] *= -1;
            }
        }
    }

    @Override
    protected void deadAction() {
        super.deadAction();

        // Orbs still waiting are added to the game as standalone characters so they still fire
        // after the boss dies. The list is then cleared so this class no longer moves or paints
        // them.
        for (int i = 0; i < bullets.size(); i++) {
            BurstEffect b = (BurstEffect)bullets.get(i);
            GameRegistry.getGame().addCharacter(b);
        }
        bullets.clear();

        // The cast requires the running game to be a SakuraBladeGame.
        SakuraBladeGame game3 = (SakuraBladeGame)GameRegistry.getGame();
        game3.killEnemies();

        if (persistent) {
            GameRegistry.getBgmPlayer().stop();
        }
    }

    @Override
    public boolean getAnimatedBody(int[][][] n, int[] x, int[] y, int mCount, int dTime) {
        boolean result = super.getAnimatedBody(n, x, y, mCount, dTime);
        // Applies the same y flip to interpolated animation frames, so shapes from animateBody
        // stay mirrored.
        if (mirrored) {
            for (int i = 0; i < y.length; i++) {
                y[i] *= -1;
            }
        }
        return result;
    }

    @Override
    protected void myMove() {
        mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
        if (mPhase >= 0) {
            boolean changePhase = false;
            // The two-thirds threshold is checked second, so one large hit that crosses both
            // thresholds jumps straight to rage 2. With mMaxEnergy 300, energy below 200 gives
            // rage 1 and below 100 gives rage 2. Rage 2 also ends invincibility and raises
            // fullAlpha to 255.
            if (mEnergy < mMaxEnergy/3 && rageLevel < 2) {
                rageLevel = 2;
                invincible = false;
                fullAlpha = 255;
                changePhase = true;
            } else if (mEnergy < mMaxEnergy*2/3 && rageLevel < 1) {
                rageLevel = 1;
                changePhase = true;
            }
            if (changePhase) {
                // Each rage step releases a SpiralBomb at the boss position and enters phase 4.
                // That phase hides the boss (alpha 0) and returns to movement at mCount 150.
                GameRegistry.getGame().addCharacter(new SpiralBomb(mX, mY));
                setPhase(4);
            }
        }

        switch (mPhase) {
          case 0:
              // Bobs 120 units above and below baseY with a period of 200 ticks.
              setY(baseY + 120 * Math.sin(Math.PI*mCount/100));
              if (idleEndCount <= mCount) {
                  this.chooseNextPhase();
              }
              break;
          case 1:
              if (mCount < 25) {
                  // Subtracts mCount*10, so the fade speeds up each tick (10, 20, 30…) until it is
                  // clamped at 0.
                  alpha -= mCount * 10;
                  if (alpha < 0) {
                      alpha = 0;
                  }
              } else if (mCount == 25) {
                  alpha = 0;
                  mSpeedX = 0.0D;
                  // While hidden, the boss picks a vertical flip with a one-in-three chance.
                  mirrored = GameRegistry.getRandom().nextInt(3) == 0;
                  copyBody(idleShape);
              } else if (mCount == 60) {
                  // The boss is placed 25 steps of 30 units (750) before the target on its
                  // approach side. For example, if it is left of targetX it starts at targetX-750
                  // moving right, which covers the gap by mCount 85.
                  mSpeedX = 30*(this.mX < targetX ? 1 : -1);
                  setXY(targetX - 25 * mSpeedX, targetY);
              } else if (60 < mCount && mCount <= 85) {
                  // Fades in at 10 per tick from mCount 61 to 85 (10 up to 250), capped at
                  // fullAlpha. At 85 the boss snaps to full opacity and stops.
                  alpha = (mCount - 60)*10;
                  if (fullAlpha < alpha) {
                      alpha = fullAlpha;
                  }
                  if (mCount == 85) {
                      alpha = fullAlpha;
                      mSpeedX = 0.0D;
                  }
              } else if (mCount == phaseEndCount) {
                  this.chooseNextPhase();
              }
              break;
          case 2:
          case 3:
              if (mCount == 30) {
                  playSound("animal");
              }
              if (30 <= mCount) {
                  animateBody(shapeFrames, mCount, 30);
                  if (mCount % 3 == 0) {
                      // Alternates 10 units up at multiples of 6 and 10 down at the other
                      // multiples of 3, giving a shake with no net drift.
                      setY(0 == mCount % 6 ? mY - 10 : mY + 10);
                  }
              }
              // With shotInterval 10, rage 0 places one orb at mCount 50 and rage 2 places orbs at
              // 50, 60 and 70. Each orb sits 400 units away at a vertical angle (its sign set by
              // mirrored) plus up to ±120 degrees in 12-degree steps, and fires 60 ticks later.
              if (mPhase == 2 && 50 <= mCount && mCount <= 50 + 10*rageLevel && mCount % shotInterval == 0) {
                  double r1 = 1.5707963267948966*(mirrored ? 1 : -1) + 0.017453292519943295*(12*GameRegistry.getRandom().nextInRange(-10, 10));
                  bullets.append(new BurstEffect(mX + 400*Math.cos(r1), mY + 400*Math.sin(r1), 0, 60));
                  playSound("fire");
              }
              if (mPhase == 2 && mCount == 120) {
                  this.chooseNextPhase();
              }
              // Phase 3 runs the same way over a window ending at 70+10*rageLevel. Its orbs sit
              // 500 units away and use kind 1.
              if (mPhase == 3 && 50 <= mCount && mCount <= 70 + 10*rageLevel && mCount % shotInterval == 0) {
                  double r1 = 1.5707963267948966*(mirrored ? 1 : -1) + 0.017453292519943295*(12*GameRegistry.getRandom().nextInRange(-10, 10));
                  bullets.append(new BurstEffect(mX + 500*Math.cos(r1), mY + 500*Math.sin(r1), 1, 60));
                  playSound("fire");
              }
              if (mPhase == 3 && mCount == 120) {
                  this.chooseNextPhase();
              }
              break;
          case 4:
              if (mCount == 150) {
                  this.chooseNextPhase();
              }
              break;
          case -1:
              if (mCount == 70) {
                  playSound("animal");
              } else if (mCount == 200) {
                  alpha = fullAlpha;
                  setSpeedX(-30.0D);
              } else if (200 < mCount && mCount < 220) {
                  alpha -= 12;
                  if (alpha < 0) {
                      alpha = 0;
                  }
              } else if (mCount == 300) {
                  this.setPhase(-10);
              }
              break;
          case -10:
              this.chargeEnergy();
              break;
        }
        if (mPhase == 0 || mPhase == 2) {
            // On difficulty 2, every 70 ticks during phases 0 and 2, a kind-2 orb is dropped
            // within 1000 units horizontally of the target. Its height falls in one of two bands:
            // from -600 to -400 when y is positive, otherwise from -1400 to -1200.
            if (difficulty == 2 && mCount % 70 == 0) {
                RandomSource rand = GameRegistry.getRandom();
                double x = GameRegistry.getGame().getMine().getX() + rand.nextSymmetric(1000);
                double y = rand.nextSymmetric(200);
                double t = y > 0 ? -600 : -1200;
                bullets.append(new BurstEffect(x, y + t, 2, 60));
                playSound("fire");
            }
        }
        // Iterates backward so removing a dead orb does not skip the next one.
        for (int i = bullets.size()-1; i >= 0; i--) {
            BurstEffect b = (BurstEffect)bullets.get(i);
            b.move(null);
            if (b.isDead()) {
                bullets.remove(b);
            }
        }
    }

    @Override
    protected void mySetPhase(int phase) {
        switch (phase) {
        case 0:
            // Entering phase 0 from the intro (negative phase) places the boss at x -6100, stopped
            // and fully visible.
            if (mPhase < 0) {
                setX(-6100);
                mSpeedX = 0.0D;
                alpha = fullAlpha;
            }
            // The idle phase lasts 180 to 279 ticks, plus 70 on difficulty 0.
            idleEndCount = GameRegistry.getRandom().nextInt(100) + 180 + (this.difficulty == 0 ? 70 : 0);
            baseY = mRealY;
            copyBody(idleShape);
            break;
        case 1:
            startX = mRealX;
            baseY = mRealY;
            SakuraBladeGame g = (SakuraBladeGame)GameRegistry.getGame();
            g.getStageInfo().updateStage();

            // Each pair is {upper, lower} x bound. A zone becomes a candidate only if the boss is
            // currently outside it. The three zones do not overlap, so at least two are always
            // candidates. For example, at mX -4500 the first and last zones remain.
            int[][] range = new int[][] {{-500, -1000}, {-4000, -5000}, {-6000, -7200}};
            SynchronizedList<int[]> clist = new SynchronizedList<int[]>();
            for (int i = 2; i >= 0; i--) {
                if (range[i][1] > mX || mX > range[i][0]) {
                    clist.append(range[i]);
                }
            }
            RandomSource rand = GameRegistry.getRandom();
            int[] t2 = (int[])clist.get(rand.nextInt(clist.size()));
            // Picks x in (lower, upper]. For {-500, -1000} that gives -500 minus 0–499. The target
            // y is between -1199 and -500.
            targetX = t2[0] - rand.nextInt(t2[0] - t2[1]);
            targetY = -500 - rand.nextInt(700);
            mSpeedX = 30*(startX < targetX ? 1 : -1);
            copyBody(idleShape);
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            alpha = 0;
            break;
        }
    }

    @Override
    public void paint(DrawContext g) {
        super.paint(g);
        for (int i = bullets.size()-1; i >= 0; i--) {
            BurstEffect b = (BurstEffect)bullets.get(i);
            if (!b.isOut()) {
                b.paint(g);
            }
        }
    }

    @Override
    protected void paintManBody(DrawContext g, int[] cx, int[] cy, double r) {
        // During the intro, nothing is drawn before mCount 70. From 200 to 220 the drawing is
        // clipped to a 400×600 box whose right edge is at faceX, while the body slides out.
        // clipRect and restore are paired inside that window only.
        if (mPhase == -1) {
            if (mCount < 70) {
                return;
            }
            paintIntro(g, 350);
            boolean clip = 200 <= mCount && mCount < 220;
            if (clip) {
                g.clipRect(faceX - 400, faceY - 300, 400, 600);
            }
            if (200 <= mCount && alpha > 0) {
                setProperBodyColor(g);
                super.paintManBody(g, cx, cy, r);
            }
            if (clip) {
                g.restore();
            }
        } else if (alpha > 0) {
            super.paintManBody(g, cx, cy, r);
        }
    }

    @Override
    public void setPositionForScene(int xplus, SynchronizedList<GameSprite> givenlist) {
        double x = mX;
        double y = mY;
        setPhase(2);
        this.setXY(x, y);
        copyBody(shapeFrames[1]);

        alpha = 255;
        updateLimbs();

        head.setAlpha(255);
        leftHand.setAlpha(255);
        rightHand.setAlpha(255);
        leftFoot.setAlpha(255);
        rightFoot.setAlpha(255);

        givenlist.append(head);
        givenlist.append(leftHand);
        givenlist.append(rightHand);
        givenlist.append(leftFoot);
        givenlist.append(rightFoot);
        givenlist.append(new BurstEffect(mX - 180, mY - 50, 0, 1));
        givenlist.append(new BurstEffect(mX + 90, mY + 70, 0, 1));
    }

    @Override
    protected void setProperBodyColor(DrawContext g) {
        // Rebuilds the body color with the current alpha and passes that alpha to the limbs, so
        // their visibility and hittability follow the fades.
        mBodyColor = new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(), alpha);
        g.setSolidColor(mBodyColor);
        applyPartAlpha(alpha);
    }

    @Override
    public void startFight() {
        super.startFight();
        this.head.setThroughAttack(true);
    }
}
