/*
 * Controls the player-driven stick figure as one of three variants picked by mineNumber: 0 and 1
 * wield a blade and 2 a bow, each with its own body tables, colors and attack rules. Input arrives
 * through boost(), charge() and discharge(). boost() either starts a special attack at once or
 * queues a velocity in pendingSpeedX/Y that myMove() applies on the next frame. move() advances
 * the dash, bounce, immunity and rebound timers before handing over to the base class; myMove()
 * applies friction, chasing, gravity and charge progress and ends in updatePose(), which picks a
 * pose and copies its body points. target, state (0 ground, 1 air), chargeLevel as an index into
 * specialAttacks, and the flashSlash, zetsu and specialEn flags are shared by all of these, and
 * myPaint() draws effects, the tilted body and the weapon from the same state.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import app.game.attack.AimedShot;
import app.game.attack.ArrowShot;
import app.game.attack.AttackSprite;
import app.game.attack.BladeEnemy;
import app.game.attack.ChainArc;
import app.game.attack.HomingBullet;
import app.game.attack.LightBlade;
import app.game.attack.SpinningArrowBullet;
import app.game.attack.TrackingShot;
import app.boss.BossEnemy3;
import app.boss.FlameSegment;
import app.boss.WeakHitHandler;
import com.zls.xy.hcryzr.R;
import app.effect.DashEffect;
import app.effect.FadingRing;
import app.effect.HandRingEffect;
import app.effect.LeafSwirl;
import app.effect.SparkEffect;
import soldier.Archer;
import soldier.ArmoredEnemy;
import item.FloatingItem;
import soldier.Lancer;
import item.PowerItem;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BitmapImageUtil;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.ColorReplaceFilter;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.Camera;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameObject;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;
import scenery.BladeSlash;
import scenery.BlockSprite;
import scenery.HollowTree;

/**
 * Implements WeakHitHandler so hits on enemy segments are settled in hitWeak(), where progress,
 * rebounds and the EN follow-up are decided; setZetsuMode() also calls it directly after dealing
 * its combo damage.
 */
public class Mine extends StickFigure implements WeakHitHandler
{
  /**
   * Attack kinds stored in specialAttacks, one per charge level; boost() and setTarget() read the
   * slot at chargeLevel, and setTarget() copies it into specialType, which painting and the bow
   * release step in myMove() consult later.
   */
  public static final int SPECIAL_NONE = 0;
  public static final int SPECIAL_ROLLING = 1;
  public static final int SPECIAL_LIGHT_BLADE = 2;
  public static final int SPECIAL_SHADOW_MAN = 3;
  public static final int SPECIAL_FLASH_SLASH = 4;
  public static final int SPECIAL_ZETSU = 5;
  public static final int SPECIAL_SHUU = 6;
  public static final int SPECIAL_EN = 7;

  /**
   * Cap checked by addMaxChargeLevel(); the constructor's specialAttacks has six slots, indices 0
   * to 5, so a chargeLevel at this cap still indexes a valid slot.
   */
  public static final int MAX_CHARGE_LEVEL = 5;

  /**
   * Indexed by variant number 0 to 2; setColors() passes these as the default value when reading
   * the saved body color setting.
   */
  private static final ColorRgba[] defaultBodyColors =
    { new ColorRgba(255, 68, 24),
      new ColorRgba(225, 210, 00),
      new ColorRgba(245, 245, 245)
      };
  private static final ColorRgba[] defaultBladeBackColors =
    { new ColorRgba(230, 190, 190),
      new ColorRgba(255, 255, 00),
      new ColorRgba(255, 200, 240)
    };

  /**
   * Any index outside 0 to 2 throws ArrayIndexOutOfBoundsException; the same holds for
   * getDefaultBodyColor().
   */
  public static ColorRgba getDefaultBladeBackColor(int pNumber)
  {
    return defaultBladeBackColors[pNumber];
  }

  public static ColorRgba getDefaultBodyColor(int pNumber)
  {
    return defaultBodyColors[pNumber];
  }

  /**
   * Poses are consecutive integers 0 to 11; updatePose() also uses the literals 10, 11 and 6,
   * which equal POSE_JUMP_ATTACK, POSE_AFTER_JUMP_ATTACK and POSE_AFTER_HIT.
   */
  public static final int POSE_STAND = 0;
  public static final int POSE_RUN1 = POSE_STAND + 1;
  public static final int POSE_RUN2 = POSE_RUN1 + 1;
  public static final int POSE_STOPPING = POSE_RUN2 + 1;
  public static final int POSE_ATTACK = POSE_STOPPING + 1;
  public static final int POSE_BEFORE_HIT = POSE_ATTACK + 1;
  public static final int POSE_AFTER_HIT = POSE_BEFORE_HIT + 1;
  public static final int POSE_FLY_UP = POSE_AFTER_HIT + 1;
  public static final int POSE_FLY_DOWN = POSE_FLY_UP + 1;
  public static final int POSE_DAMAGING = POSE_FLY_DOWN + 1;
  public static final int POSE_JUMP_ATTACK = POSE_DAMAGING + 1;
  public static final int POSE_AFTER_JUMP_ATTACK = POSE_JUMP_ATTACK + 1;

  /**
   * Set by boost() from the sign of the boost x coordinate itself, and inverted by hitWeak() when
   * a finished stage sends a blade variant dashing.
   */
  protected boolean mIsLastBoostToRight;
  /**
   * Frames spent in the current pose: setPose() zeroes it only when the pose changes and
   * updatePose() adds one each frame; it drives the slash fade in paintBlade() and the fly-up
   * animation.
   */
  protected int mPoseCount;

  private SakuraBladeGame game;
  private BossEnemy3 target;
  /**
   * Despite the names, both arrays hold blade angle offsets in radians that paintBlade() adds to
   * PI/2 for the fly-up and fly-down poses; only indices 0 and 1 exist because myPaint() calls
   * paintBlade() just for the two blade variants.
   */
  private double[] flySpeeds = { 1.2, 4.0 };
  private double[] attackSpeeds = { 2, 4.0 };
  /**
   * swingAngle keeps the last tilt from bodyTiltAngle() so the flash slash can hold it steady;
   * lastBlockX/Y record where the standing block was on the previous frame.
   */
  private double swingAngle, lastBlockX, lastBlockY;
  /**
   * stoppingAttack, once latched by setPose(), stays true until reset(); areaAttackActive marks
   * live shadow-man blades and decides in setTarget(null) whether they are released or just lose
   * their target; fullChargeMode makes a finished charge jump straight to maxChargeLevel.
   */
  private boolean stoppingAttack, areaAttackActive, fullChargeMode;
  /**
   * bodyFlipped mirrors the after-hit pose; noDamageSpecial waives the energy cost of the flash
   * slash and zetsu.
   */
  private boolean flashSlash, noDamageSpecial, bodyFlipped, zetsu, specialEn;
  /**
   * sceneEntered, set only by setPositionForScene(), turns off the after-hit mirroring in
   * myPaint().
   */
  private boolean showWeapon, paintBowByProgram, sceneEntered;
  /**
   * Item chased after a boost that had no enemy; myMove() steers at it each frame until boost() or
   * damaged() clears it.
   */
  private FloatingItem boostItem;

  private ColorRgba energyColor
    , bladeColor, bladeBackColor, rollingInnerColor, rollingOuterColor;
  /**
   * Semi-transparent black box behind the energy cells drawn by paintEnergy().
   */
  private final ColorRgba energyBackColor = new ColorRgba(0, 0, 0, 180);
  private final FontHolder energyLabel = new FontHolder(FontHolder.FACE_SERIF,
      FontHolder.FACE_UNSPECIFIED, 22);
  /**
   * Grows or shrinks by 2.4 rad per chasing frame during a rolling attack and spins the whole
   * figure in myPaint().
   */
  private double swingOffset; // radian [rad]
  /**
   * Random jitter of the rolling glow, up to 14 units each way, redrawn each chasing frame.
   */
  private int effectOffsetX, effectOffsetY;
  private int mineNumber;
  private HollowTree coverObject;

  /**
   * state 0 is ground and 1 is air; bounceCount runs from 1 to 30 after each dash and is zero
   * otherwise.
   */
  private int state, pose, bounceCount;
  /**
   * chargeLevel indexes specialAttacks; dashTimer runs from 1 up to 44, then resets to 0, and
   * keeps the dash pose while nonzero.
   */
  private int boostX, boostY, chargeLevel, maxChargeLevel, dashTimer;
      // state == 0:ground, 1:air
  private int specialType, phase, throughDamageTimer, attackPhase;
  /**
   * pendingSpeedX/Y hold a velocity queued by boost() and consumed on the next myMove();
   * chargeAngle is charge progress in radians from 0 toward 2*PI, growing by chargeStep each
   * frame.
   */
  private double pendingSpeedX, pendingSpeedY, chargeAngle, chargeStep;
  /**
   * reboundTimer suspends gravity for 30 frames after a kill on a ready owner; comboCount feeds
   * game.setComboNumber() and sets zetsu's final damage.
   */
  private int defaultChargeLevel, reboundTimer, comboCount;
  /**
   * Where the flash slash started, used as the far end of its ChainArc.
   */
  private int flashStartX, flashStartY;

  /**
   * Each pose is a pair of 11-entry arrays, x offsets then y offsets of the body points, handed to
   * copyBody(); the outer index of per-variant tables is mineNumber 0 to 2.
   */
  protected int[][][] mStandBodyXys =
  { // POSE_STAND
    { { -9, -1, 5, -3, 0, 0, -3, 3, 5, 4, 8 }
      , { 20, 11, 9, 2, 3, -6, -8, 2, 9, 11, 20 } },
    { { -12, -6, 12, 6, 0, 0, 0, -6, -12, 6, 12 }
      , { 20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20 } },
    { { -7, -4, 2, -3, 0, 0, -2, 1, 2, 4, 8 }
      , { 20, 10, 10, 3, 4, -8, -12, 1, 9, 11, 20 } } };
  protected int[][] mRunBody1Xys =
  // POSE_RUN1
  { { 5, -9, 4, -7, -5, -17, -21, -10, 3, -4, 9 }
    , { 20, 11, 3, 2, 1, 0, -1, 4, 3, 10, 9 } };
  protected int[][] mRunBody2Xys =
  // POSE_RUN2
  { { 11, -2, 2, -6, -5, -17, -22, -13, 2, -16, -1 }
    , { 20, 9, 4, 3, 3, 1, 0, 5, 4, 9, 7 } };
  protected int[][] mStoppingBodyXys =
  // POSE_STOPPING
  { { 10, -3, -3, -4, -2, -9, -13, -11, 0, -11, -13 }
    , { 20, 17, 4, 1, 9, 0, -2, 7, 3, 12, 20 } };
  protected int[][] mStoppingAttackBodyXys =
  // POSE_STOPPING after an attack
  { { 10, -3, 6, -1, -2, -9, -12, -1, -4, -11, -13 }
    , { 20, 17, -2, -1, 8, 1, -1, 4, 8, 12, 20 } };
  /**
   * Indexed by variant, then by animation frame, for animateBody(); setPositionForScene() copies
   * frame 1 directly to freeze a rising body.
   */
  protected int[][][][] mFlyUpBodyXys = // POSE_FLY_UP
  {
    { { { 0, -8, 0, -8, 2, -4, -7, 1, 0, -1, 2 }
        , { 17, 10, 5, 6, 10, -2, -6, 3, 5, 14, 21 } }
      , { { 1, -9, 4, -6, 1, -3, -5, 1, 6, 5, 13 }
        , { 6, -1, 0, -4, -1, -10, -15, -5, 0, 7, 18 } } }
    , { { { 0, -8, -14, -4, 2, -4, -7, 4, -6, -7, 3 }
        , { 17, 10, 0, 6, 10, -2, -6, 4, 1, 16, 20 } }
      , { { 1, -9, -5, 7, 1, -3, -5, -12, -24, 5, 13 }
        , { 6, -1, -27, -17, -1, -10, -15, -10, -12, 7, 18 } } }
    , { { { 0, -8, 0, -8, 2, -4, -7, 1, 0, -1, 2 }
        , { 17, 10, 5, 6, 10, -2, -6, 3, 5, 14, 21 } }
      , { { 1, -9, 4, -6, 1, -3, -5, 1, 6, 5, 13 }
        , { 6, -1, 0, -4, -1, -10, -15, -5, 0, 7, 18 } } } };
  protected int[][][] mFlyDownBodyXys = // POSE_FLY_DOWN
  { { { 3, -8, 1, -6, 1, -7, -10, -1, 0, 2, 12 }
      , { 4, 7, -2, 2, -1, -7, -10, -5, -2, 9, 14 } }
    , { { 1, -9, -5, 7, 1, -3, -5, -12, -24, 5, 13 }
      , { 6, -1, -27, -17, -1, -10, -15, -10, -12, 7, 18 } }
    , { { 3, -8, 0, -10, 1, -7, -10, 0, 5, 2, 12 }
      , { 4, 7, -26, -19, -1, -7, -10, -14, -21, 9, 14 } } };

  protected int[][][] mAttackBodyXys = // POSE_ATTACK
  { { { 2, -7, 0, -4, 2, -4, -7, 4, 0, 5, 12 }
      , { 8, 10, -2, 3, 2, -8, -11, -11, -2, 8, 17 } }
    , { { 2, -7, -1, -11, 2, -4, -7, -6, 0, 5, 12 }
      , { 8, 10, -25, -20, 2, -8, -11, -20, -24, 8, 17 } }
    , { { -21, -7, -16, -9, 2, 1, -1, 13, -3, 16, 6 }
      , { 20, 13, 0, 0, 12, 0, -3, 0, 2, 10, 20 } } };
  protected int[][] mBeforeHitBodyXys = // POSE_BEFORE_HIT
  { { 2, -9, -20, -14, 2, -3, -5, 6, 1, 5, 15 }
    , { 8, 11, -5, -5, 2, -5, -10, -3, 2, 8, 13 } };
  protected int[][][] mAfterHitBodyXys =// POSE_AFTER_HIT
  { { { 2, -9, 11, 3, 2, -3, -7, 3, 1, 5, 15 }
      , { 8, 11, -7, -6, 2, -5, -7, -3, 2, 8, 13 } }
    , { { 2, -9, -17, -10, 0, -3, -7, -6, -14, 5, 15 }
      , { 8, 11, 10, 2, 2, -5, -7, 2, 8, 8, 13 } }
    , { { -21, -7, -16, -9, 2, 1, -1, 13, 19, 16, 6 }
      , { 20, 13, 0, 0, 12, 1, -3, 0, -10, 10, 20 } } };
  protected int[][] mJumpAttackBodyXys = // POSE_JUMP_ATTACK
  { { 1, -9, -21, -11, 1, -3, -5, 9, -4, -1, 4 }
    , { 6, -1, -10, -10, -1, -10, -15, -10, -9, 7, 16 } };
  protected int[][] mAfterJumpAttackBodyXys = // POSE_AFTER_JUMP_ATTACK
  { { 1, -9, -21, -11, 1, -3, -5, 9, 16, -1, 4 }
    , { 6, -1, -10, -10, -1, -10, -15, -10, -19, 7, 16 } };
  protected int[][][] mDamageBodyXys = // POSE_DAMAGING
  { { { -5, 0, 3, 1, -3, -4, -2, 6, 5, 4, 12 }
      , { 20, 14, -6, 2, 7, -3, -6, 2, -7, 15, 20 } }
    , { { -3, -4, -12, -11, 6, -2, -7, 5, -4, 13, 10 }
      , { 13, 3, -14, -4, -3, -10, -14, -17, -19, 8, 19 } }
    , { { -9, 0, 3, 1, -3, -4, -2, 6, 5, 8, 12 }
      , { 20, 14, -6, 2, 7, -3, -6, 2, -7, 11, 20 } } };
  /**
   * Used by deadAction() for the fallen body of each variant.
   */
  protected int[][][] mDeadBodyXys =
  { { { -10, -14, -1, 1, -7, 2, 7, 2, 4, -9, -2 }
      , { 19, 7, 9, -3, -5, -10, -12, -3, 10, 9, 17 } }
    , { { -10, -13, 4, -5, -6, 2, 7, 11, 12, 4, 3 }
      , { 19, 8, -19, -17, -3, -10, -14, -4, -14, 3, 13 } }
    , { { -10, -14, -1, 1, -7, 2, 7, 2, 4, -9, -2 }
      , { 19, 7, 9, -3, -5, -10, -12, -3, 10, 9, 17 } } };
  /**
   * Three resting poses used only by trailer scene 100, chosen by variant.
   */
  private int[][] endPoseBodyXysType0 =
  {
  { -2, -1, -4, -2, 0, 0, 0, 2, 5, 1, 4 }
  , { 20, 12, 9, 2, 3, -5, -9, 2, 9, 11, 20 } };
  private int[][] endPoseBodyXysType1 =
  {
  { -12,-6,0,-8,0,0,0,3,3,6,12 }
  , { 20,12,2,0,4,-8,-14,-21,-32,12,20 } };
  private int[][] endPoseBodyXysType2 =
    {
    { -3, -2, -15, -6, 0, 0, 0, 3, 4, 2, 4 }
    , { 20, 9, 0, -2, 4, -8, -13, -1, 8, 9, 20 } };
  /**
   * Length in frames of the post-hit window tested by isCannotMoveAfterDamage().
   */
  private int invincibleFrames;
  private BitmapImage slashImage, slashBigImage;
  private BitmapImage bowImage, arrowImage;

  /**
   * Owned visual effects; myMove() and deadMove() update and prune them, and myPaint() draws them.
   */
  private SynchronizedList<GameObject> effects;
  /**
   * Blades summoned by the shadow-man special; setTarget(null) releases or detaches every one and
   * empties the list.
   */
  private SynchronizedList<BladeEnemy> attackBullets;
  /**
   * One attack kind per charge level; setSpecialAttack() overwrites single slots.
   */
  private int[] specialAttacks;
  /**
   * Arrow and homing shot held at the left hand: updatePose() moves them with the hand until
   * launched, and myMove() launches them when attackPhase reaches 12.
   */
  private SpinningArrowBullet slashBullet;
  private HomingBullet chargeBullet;
  /**
   * Arc drawn by the flash slash, advanced by myMove() during its second phase.
   */
  private ChainArc flashBullet;
  /**
   * Block the figure stands on, kept so a moving block can carry it; cleared when the figure
   * enters the air.
   */
  private ExpiringSprite blockTarget;

  /**
   * Starting energy comes from difficulty, 15 at 0, 10 at 1 and 5 otherwise; a regular TYPE_A
   * stage then lowers it to 1 at difficulty 2 and 5 at 1, so difficulty 1 there goes 10 then 5.
   * That value also becomes the maximum.
   */
  public Mine(int pNumber)
  {
    super(0.0, 0.0, 4096);
    // game has to be fetched first because setMineNumber() further down reads saved color settings
    // through it.
    game = (SakuraBladeGame) GameRegistry.getGame();
    int stage = game.getDifficulty();
    mEnergy = 5;
    if (stage == 0)
      mEnergy = 15;
    else if (stage == 1)
      mEnergy = 10;
    if (StageInfo.isRegularStage(game.getStage())
        && game.getStageInfo().getStageIndex() == StageInfo.TYPE_A)
    {
      if (stage == 2)
        mEnergy = 1;
      else if (stage == 1)
        mEnergy = 5;
    }
    mMaxEnergy = mEnergy;
    mIsNotDieOut = true;
    setShotInfo(100, 1);
    mDamage = 0;
    mMaxDamageCount = 80;
    invincibleFrames = 50;
    mDeadCount = 120;
    // Even variant numbers use the _0 slash images and odd ones _1; setColors() loads and recolors
    // them again for variants 0 and 1.
    int resId = (pNumber % 2 == 0) ? R.raw.slash_0 : R.raw.slash_1;
    slashImage = new BitmapImage(resId);
    resId = (pNumber % 2 == 0) ? R.raw.slash_big_0 : R.raw.slash_big_1;
    slashBigImage = new BitmapImage(resId);

    effects = new SynchronizedList<GameObject>();
    attackBullets = new SynchronizedList<BladeEnemy>();

    setMineNumber(pNumber);
    showWeapon = true;
    // Default slot per charge level; SPECIAL_SHUU and SPECIAL_EN only appear after
    // setSpecialAttack().
    specialAttacks = new int[]
    { SPECIAL_NONE, SPECIAL_ROLLING, SPECIAL_LIGHT_BLADE
      , SPECIAL_SHADOW_MAN, SPECIAL_FLASH_SLASH, SPECIAL_ZETSU };
  }

  /**
   * Fires one zetsu strike and bumps the combo. The bow shoots an ArrowShot at the head position
   * shifted on each axis by nextSymmetric(30); blades place a BladeSlash 50 units from the figure
   * along the head direction turned by nextSymmetric(15) degrees, and hand it the same offset:
   * direction 0 with no turn gives dx 50, dy 0.
   */
  private final void shootAt(BossEnemy3 pEnemy)
  {
    if (mineNumber == 2)
    {
      double x = pEnemy.getHeadSegment().getRealX()
          + GameRegistry.getRandom().nextSymmetric(30);
      double y = pEnemy.getHeadSegment().getRealY()
          + GameRegistry.getRandom().nextSymmetric(30);
      setBullet(new ArrowShot(mX, mY, getRad(x, y), 150.0, this));
      game.playSound("hit");
    }
    else
    {
      double rad = getRad(pEnemy.getHeadSegment());
      rad += Math.toRadians(
          GameRegistry.getRandom().nextSymmetric(15));
      double dx = 50 * Math.cos(rad);
      double dy = 50 * Math.sin(rad);
      setBullet(new BladeSlash(mRealX + dx, mRealY + dy, dx, dy, mineNumber));
    }
    comboCount++;
    game.setComboNumber(comboCount);
  }

  /**
   * Rotates body points 2, 3, 7 and 8 around point 5 by an angle derived from the target
   * direction, using the standard 2D rotation rounded by MathUtil2.toInt; bow poses use it to aim.
   * Without a target nothing changes.
   */
  private final void turnArmsToTarget()
  {
    if (target == null)
      return;
    double rad = getRad(target);
    if (mIsDirRight)
    {
      // -(rad - PI/2) - PI/2 reduces to -rad when facing right; facing left adds PI instead.
      rad = -(rad - Math.PI / 2) - Math.PI / 2;
    }
    else
      rad += Math.PI;
    double angle = rad;
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    int[] indices =
    { 2, 3, 7, 8 };
    for (int i = 3; i >= 0; --i)
    {
      int index = indices[i];
      double x = (double) mBody[0][index] - (double) mBody[0][5];
      double y = (double) mBody[1][index] - (double) mBody[1][5];
      mBody[0][index] = MathUtil2.toInt(x * cos - y * sin) + mBody[0][5];
      mBody[1][index] = MathUtil2.toInt(x * sin + y * cos) + mBody[1][5];
    }
  }

  /**
   * Adds an offset to each channel and clamps it to 0..255; alpha is not carried over. Example:
   * (230, 190, 190) shifted by (25, -10, 65) gives (255, 180, 255).
   */
  private final ColorRgba shiftColor(ColorRgba pColor, int pR, int pG, int pB)
  {
    int r = pColor.getRed() + pR;
    int g = pColor.getGreen() + pG;
    int b = pColor.getBlue() + pB;
    if (r < 0)
      r = 0;
    else if (255 < r)
      r = 255;
    if (g < 0)
      g = 0;
    else if (255 < g)
      g = 255;
    if (b < 0)
      b = 0;
    else if (255 < b)
      b = 255;
    return new ColorRgba(r, g, b);
  }

  /**
   * Returns the body rotation used by myPaint(). && binds tighter than ||, so the figure stays
   * upright on the ground, and in the air unless it is attacking a target or rising with some
   * horizontal speed.
   */
  private final double bodyTiltAngle()
  {
    boolean breaking = (state != 1)
        || (mDamage == 0 || target == null)
            && (0 <= mSpeedY || mSpeedX == 0);
    if (breaking)
      return 0.0;
    // Late in the flash slash's second phase the last tilt is reused, so the body stops turning
    // while the dash slows.
    if (flashSlash && phase == 1 && 7 < mCount)
      return swingAngle;
    double absX = Math.abs(mSpeedX);
    // atan2(vy, -|vx|) - PI, negated for leftward motion, follows the heading: vx 3 and vy 0 give
    // 0, and vx 3 and vy -3 give -7*PI/4, the same turn as PI/4.
    double angle = Math.atan2(mSpeedY, -absX) - Math.PI;
    if (mSpeedX < 0)
      angle *= -1.0;
    swingAngle = angle;
    return angle;
  }

  /**
   * Flash slash and zetsu count as attacking even without a target; otherwise it takes the air
   * state, a non-null enemy and a nonzero mDamage, which setTarget() supplies.
   */
  private final boolean isAttackingTarget(BossEnemy3 pEnemy)
  {
    if (flashSlash)
      return true;
    if (zetsu)
      return true;
    return (state == 1) && (pEnemy != null) && (mDamage != 0);
  }

  /**
   * Keeps the figure inside the view centered on the camera, stopping horizontal motion at the
   * edge, and below a ceiling 900 units above the stage bottom. Example: camera x 1000, draw width
   * 800 and figure width 40 allow x from 620 to 1380.
   */
  private final void keepInCameraView()
  {
    Camera camera = game.getViewCamera();
    if (camera != null)
    {
      int p1 = MathUtil2.toInt(camera.getX());
      int clientWidth = game.getDrawWidth();
      int x1 = p1 - clientWidth / 2 + mSizeW / 2;
      int x2 = p1 + clientWidth / 2 - mSizeW / 2;
      if (x2 < mX)
      {
        mSpeedX = 0;
        setX(x2);
      }
      else if (mX < x1)
      {
        mSpeedX = 0;
        setX(x1);
      }
      StageInfo info = game.getStageInfo();
      int bottom = info.getBottomBound();
      int defaultHeight = 900;
      int y = bottom - defaultHeight - (mSizeH / 2);
      if (mY < y)
      {
        // A small downward speed restarts the fall when not attacking; an attacking dash keeps its
        // velocity.
        if (mDamage == 0)
          mSpeedY = 0.1;
        setY(y);
      }

    }
  }

  /**
   * Runs the base block check, then decides by block kind and attack state whether the figure
   * passes through or is put on top. Position and speed are taken first so pass-through branches
   * can restore the values from before the base check. Returns the block index or -1.
   */
  private final int handleBlockCollision(SynchronizedList<ExpiringSprite> pBlocks)
  {
    double x = mRealX;
    double y = mRealY;
    double speedX = mSpeedX;
    double speedY = mSpeedY;
    int blockIndex = super.isAttackBlocks(pBlocks);
    if (blockIndex != -1)
    {
      BlockSprite block = (BlockSprite) pBlocks.get(blockIndex);
      int blockX = block.getX();
      int blockY = block.getY();
      int halfW = block.getSizeW() >> 1;
      int halfH = block.getSizeH() >> 1;
      boolean pushOut;
      if (block.isSolid())
      {
        // A flash slash passes through solid blocks untouched and reports no hit.
        if (flashSlash)
        {
          setXY(x, y);
          setSpeedXY(speedX, speedY);
          return -1;
        }
        // Outside an attack, and unless it falls faster than 8 while bounceCount is 1 to 8, the
        // block top is compared with the figure's bottom one speed step earlier: a bottom already
        // below the top keeps moving with 3% more vertical speed, otherwise the figure is pushed
        // onto the block.
        if (!isAttackingTarget(target)
            && (1 > bounceCount || bounceCount > 8 || !(8.0 < speedY)))
        {
          // stand on it only when coming from above
          if (blockY - halfH < mRealY - speedY + (mSizeH >> 1))
          {
            setXY(x, y);
            speedY *= 1.03;
            setSpeedXY(speedX, speedY);
            pushOut = false;
          }
          else
            pushOut = true;
        }
        else
        {
          // While attacking, or on a fast early bounce, the figure keeps its path through the
          // block.
          setXY(x, y);
          setSpeedXY(speedX, speedY);
          pushOut = false;
        }
      }
      else
      {
        // Non-solid blocks end a blade attack except during a flash slash; the bow keeps its
        // target.
        if (mineNumber != 2 && !flashSlash)
          setTarget(null);
        pushOut = true;
      }
      if (pushOut)
      {
        // Only a center lying inside the block rectangle is lifted onto the block top.
        if (blockX - halfW <= mX && mX <= blockX + halfW
            && blockY - halfH <= mY && mY <= blockY + halfH)
          setY(blockY - halfH - (mSizeH >> 1));
      }
      // Records the block and its position so myMove() can carry the figure by the block's later
      // movement.
      if (mY + (mSizeH >> 1) <= block.getY() - halfH) // standing on it
      {
        blockTarget = block;
        lastBlockX = block.getRealX();
        lastBlockY = block.getRealY();
      }
    }
    // Zero vertical speed in the air counts as landing; attack damage is cleared only when
    // horizontal speed is also zero.
    if (state == 1 && !flashSlash && mSpeedY == 0.0)
    {
      if (mSpeedX == 0.0)
        mDamage = 0;
      setState(0);
    }
    // Whatever branch ran, a hit with positive center y is snapped onto the block top.
    if (blockIndex != -1 && mY > 0)
    {
      ExpiringSprite block = pBlocks.get(blockIndex);
      setY(block.getY() - block.getSizeH() / 2 - mSizeH / 2);
    }
    return blockIndex;
  }

  /**
   * Draws the blade from pChara's right hand, plus an optional rolling glow and slash image. The
   * blade angle follows the charge spin while charging, otherwise a fixed per-pose angle or the
   * elbow-to-hand line; its length is 18 units times the figure scale.
   */
  private final void paintBlade(DrawContext pCanvas, StickFigure pChara)
  {
    int w = MathUtil2.toInt(pChara.getScale() * 18);
    int rx = MathUtil2.toInt(pChara.getRightHandX());
    int ry = MathUtil2.toInt(pChara.getRightHandY());
    int exx = MathUtil2.toInt(pChara.getRightElbowX());
    int eyy = MathUtil2.toInt(pChara.getRightElbowY());
    double rad = 0;
    // Rolling glow: a radial gradient of radius 40 from the transparent inner color through the
    // opaque outer color to white, shifted by the jitter set in myMove().
    if (specialType == SPECIAL_ROLLING)
    {
      // draw some effect
      RadialGradientShader shader = new RadialGradientShader(pChara.getX(),
          pChara.getY(), 40, new float[]
          { 0.5f, 0.8f, 1f },
          new ColorRgba[]
          { rollingInnerColor, rollingOuterColor, ColorRgba.WHITE });
      pCanvas.setShaderSource(shader);
      pCanvas.fillOval(pChara.getX() + effectOffsetX - 40,
          pChara.getY() + effectOffsetY - 40, 80, 80);
      pCanvas.setShaderSource(null);
    }
    // During the first half of a charge the blade spins at 15 times the charge angle: chargeAngle
    // 0.07 facing right gives PI/6 - 1.05, about -0.53 rad.
    if (0 < chargeAngle && chargeAngle < Math.PI)
    {
      double angle = Math.PI;
      if (chargeAngle < Math.PI)
        angle = (mIsDirRight ? -1 : 1) * chargeAngle;
      rad = Math.PI / 6 + angle * 15;
    }
    else
    {
      switch (pose)
      {
      case POSE_STAND:
        // Pose angles are PI/2 plus a signed offset, positive when facing right: standing right
        // gives about 2.27 rad.
        rad = (mIsDirRight ? 1 : -1) * 0.7;
        rad = Math.PI / 2 + rad;
        break;
      case POSE_RUN1:
      case POSE_RUN2:
        rad = (mIsDirRight ? 1 : -1) * 1.5;
        rad = Math.PI / 2 + rad;
        break;
      case POSE_STOPPING:
        if (!stoppingAttack)
        {
          rad = (mIsDirRight ? 1 : -1) * 2.3;
          rad = Math.PI / 2 + rad;
          break;
        }
        // After an attack the stopping pose follows the actual elbow-to-hand line.
        rad = pChara.getRad(exx, eyy, rx, ry);
        break;
      case POSE_FLY_UP:
        rad = (mIsDirRight ? 1 : -1) * flySpeeds[mineNumber];
        rad = Math.PI / 2 + rad;
        break;
      case POSE_FLY_DOWN:
        rad = (mIsDirRight ? 1 : -1) * attackSpeeds[mineNumber];
        rad = Math.PI / 2 + rad;
        break;
      case POSE_ATTACK:
        rad = (mIsDirRight ? 1 : -1) * 2.4;
        rad = Math.PI / 2 + rad;
        break;
      default:
        rad = pChara.getRad(exx, eyy, rx, ry);
        break;
      }
    }
    pCanvas.pushStrokeWidth();
    pCanvas.setStrokeWidth(2.3f);
    int x;
    pCanvas.pushMatrix();
    // the blade is drawn along the x axis from the hand and then rotated
    pCanvas.rotate(rad, rx, ry);
    // Back and edge lines trade the upper and lower side with facing, and the tip line joins the
    // blade end to the edge.
    if (mIsDirRight)
    {
      pCanvas.setSolidColor(bladeBackColor);
      pCanvas.drawLine(rx, ry + 1, rx + w - 3, ry + 1); // back
      pCanvas.setSolidColor(bladeColor);
      pCanvas.drawLine(rx, ry - 1, rx + w - 5, ry - 1); // edge
      pCanvas.drawLine(rx + w, ry + 1, rx + w - 5, ry - 1); // tip
    }
    else
    {
      pCanvas.setSolidColor(bladeBackColor);
      pCanvas.drawLine(rx, ry - 1, rx + w - 3, ry - 1); // back
      pCanvas.setSolidColor(bladeColor);
      pCanvas.drawLine(rx, ry + 1, rx + w - 5, ry + 1); // edge
      pCanvas.drawLine(rx + w, ry - 1, rx + w - 5, ry + 1); // tip
    }
    // draw guard
    pCanvas.setSolidColor(ColorRgba.DARK_GRAY);
    pCanvas.drawLine(rx + 1, ry - 2, rx + 1, ry + 2);
    pCanvas.popMatrix();

    pCanvas.popStrokeWidth();

    // Slash image offset from the figure center: 29 units ahead, 7 up for variant 0 and 14 down
    // otherwise.
    x = 29;
    int y = (mineNumber == 0) ? -7 : 14;
    // Variant 0 mirrors the rotation except just before a hit; the horizontal offset is mirrored
    // when facing left for other variants, or for any variant during a flash slash.
    if (mineNumber == 0 && pose != POSE_BEFORE_HIT)
      rad = Math.PI - rad;
    if (mineNumber != 0 || flashSlash)
      if (!mIsDirRight)
        x *= -1;
    pCanvas.pushMatrix();
    pCanvas.rotate(rad, rx, ry);
    // Slash images only appear while energy remains; in EN mode the big image replaces them
    // outside the attack and pre-hit poses.
    if (mEnergy > 0)
    {
      if (specialEn)
      {
        if ((pose != POSE_ATTACK) && (pose != POSE_BEFORE_HIT))
          pCanvas.drawImageCentered(slashBigImage, rx, ry);
      }
      else
      {
        switch (pose)
        {
        case POSE_BEFORE_HIT:
          if (!zetsu)
          {
            BitmapImage img = slashImage;
            if (flashSlash)
            {
              // Variant 1 facing left during a flash slash draws the image flipped vertically and
              // 24 units higher.
              boolean flip = (mineNumber == 1) && (!mIsDirRight);
              pCanvas.drawImageCenteredFlipped(img, mX + x, mY + y
                  + (flip ? -24 : 0), false, flip);
            }
            else
              pCanvas.drawImageCentered(img, rx, ry);
          }
          break;
        case POSE_AFTER_HIT:
          // After a hit the slash fades by 25 alpha per frame over ten frames, 255 at frame 0 and
          // 30 at frame 9; alpha goes back to 255 because the same image is drawn in other poses
          // and returned by getSlashImage().
          if (mPoseCount < 10)
          {
            slashImage.setAlpha(255 - mPoseCount * 25);
            pCanvas.drawImageCentered(slashImage, mX + x, mY + y);
            slashImage.setAlpha(255);
          }
          break;
        }
      }
    }
    pCanvas.popMatrix();
  }

  /**
   * Draws the bow at the right hand, rotated by the charge spin or by the elbow-to-hand line
   * turned a quarter turn, then its string. The string ends sit at (-halfWidth,
   * dir*(halfHeight-2)) and (halfWidth, dir*(halfHeight-2)) in bow space and are rotated around
   * the hand by the same angle.
   */
  private final void paintBow(DrawContext pCanvas)
  {
    int rx = MathUtil2.toInt(getRightHandX());
    int ry = MathUtil2.toInt(getRightHandY());
    int exx = MathUtil2.toInt(getRightElbowX());
    int eyy = MathUtil2.toInt(getRightElbowY());

    double
        rad = Math.PI;
    if (0 < chargeAngle && chargeAngle < Math.PI)
    {
      if (chargeAngle < Math.PI)
        rad = (mIsDirRight ? -1 : 1) * chargeAngle;
      rad = Math.PI / 6 + rad * 15;
    }
    else
    {
      rad = getRad(exx, eyy, rx, ry);
      rad = (mIsDirRight ? -1 : 1) * (Math.PI / 2) + rad;
    }
    int width = bowImage.getDrawWidth();
    int height = bowImage.getDrawHeight();
    int halfWidth = width / 2;
    int halfHeight = height / 2;

    double cos = Math.cos(rad);
    double sin = Math.sin(rad);
    int dir = mIsDirRight ? -1 : 1;
    // one end of the string
    int newX0 = -halfWidth;
    int newY0 = (dir * (halfHeight - 2));
    // other end of the string
    int newX1 = halfWidth;
    int newY1 = dir * (halfHeight - 2);

    int x0 = rx - MathUtil2.toInt((newX0) * cos + (newY0) * sin);
    int y0 = ry - MathUtil2.toInt(newX0 * sin - newY0 * cos);
    int x1 = rx - MathUtil2.toInt(newX1 * cos + newY1 * sin);
    int y1 = ry - MathUtil2.toInt(newX1 * sin - newY1 * cos);
    // A program-drawn bow is a fixed polyline from one string end toward the other in the blade
    // back color, built from pixel offsets rather than rotated.
    if (paintBowByProgram)
    {
      pCanvas.pushStrokeWidth();
      pCanvas.setStrokeWidth(3.0f);
      pCanvas.setSolidColor(bladeBackColor);

      pCanvas.drawLine(x0, y0, x0 + 14, y0 - 2);
      pCanvas.drawLine(x0 + 14, y0 - 2, x0 + 27, y0 + 2);
      pCanvas.drawLine(x0 + 27, y0 + 2, x0 + 42, y0 - 11);
      pCanvas.drawLine(x0 + 42, y0 - 11, x1 - 10, y1 + 28);
      pCanvas.drawLine(x1 - 10, y1 + 28, x1 - 8, y1 + 14);
      pCanvas.drawLine(x1 - 8, y1 + 14, x1, y1);
      pCanvas.popStrokeWidth();
    }
    else
    {
      pCanvas.pushMatrix();
      pCanvas.rotate(rad, rx, ry);
      // An image bow is rotated around the hand and flipped horizontally when facing right.
      pCanvas.drawImageCenteredFlipped(bowImage, rx, ry, false,
          mIsDirRight);
      pCanvas.popMatrix();
    }
    pCanvas.setSolidColor(ColorRgba.WHITE);
    pCanvas.pushStrokeWidth();
    pCanvas.setStrokeWidth(2.0f);
    // While drawing, attackPhase 1 to 11, the string bends through the left hand; otherwise it is
    // straight.
    if (0 < attackPhase && attackPhase < 12)
    {
      int lx = MathUtil2.toInt(getLeftHandX());
      int ly = MathUtil2.toInt(getLeftHandY());
      pCanvas.drawLine(x0, y0, lx, ly);
      pCanvas.drawLine(lx, ly, x1, y1);
    }
    else
    {
      pCanvas.drawLine(x0, y0, x1, y1);
    }
    pCanvas.popStrokeWidth();
  }

  /**
   * Fires an AimedShot at the enemy, recoils the figure at speed 20 the opposite way, spends the
   * charge and starts the dash timer.
   */
  private final void launchTornado(BossEnemy3 pEnemy)
  {
    double rad = getRad(pEnemy);
    setBullet(new AimedShot(mX, mY, rad, 40.0, 9, this, 0));
    setSpeedByRadian(rad + Math.PI, 20);
    chargeLevel = defaultChargeLevel;
    chargeAngle = 0.0;
    dashTimer = 1;
    game.playSound("tornado");
  }

  /**
   * Turns the flash slash on or off and reports it to game.onDamaged with a cost of 0 when
   * specials are free and 1 otherwise. Entering restarts mCount and phase for myMove(); leaving
   * drops the target, charge and attack, and grants immunity until move() counts
   * throughDamageTimer up to 60.
   */
  private final void setFlashSlashMode(boolean pIsSet)
  {
    // Assigned first so setTarget(null) below already sees false and does not call back into this
    // method.
    flashSlash = pIsSet;
    game.onDamaged(pIsSet, noDamageSpecial ? 0 : 1, this);
    if (pIsSet)
    {
      phase = 0;
      mCount = 0;
      mIsThroughAttack = true;
    }
    else
    {
      setTarget(null);
      chargeLevel = defaultChargeLevel;
      mDamage = 0;
      mIsThroughAttack = false;
      mIsThroughDamage = true;
      throughDamageTimer = 1;
    }
  }

  /**
   * Enters or leaves zetsu, reporting a cost of 2 (0 when free) to the game. Entering freezes the
   * figure in the air with block pass-through, and the bow starts at phase 1, skipping the
   * approach. Leaving deals the collected combo as damage and, if the enemy survives, either keeps
   * a blade chasing or fires one last bow shot.
   */
  private final void setZetsuMode(boolean pIsSet)
  {
    int damage = 2;
    game.onDamaged(pIsSet, noDamageSpecial ? 0 : damage, this);

    if (pIsSet)
    {
      phase = (mineNumber == 2) ? 1 : 0;
      mCount = 0;
      comboCount = 0;
      mIsThroughAttack = true;
      mIsThroughBlock = true;
      setState(1);
      setSpeedXY(0, 0);
      setY(mY - 1);
    }
    else
    {
      chargeLevel = defaultChargeLevel;
      throughDamageTimer = 1;
      mIsThroughDamage = true;
      mIsThroughAttack = false;
      mIsThroughBlock = false;
      BossEnemy3 pEnemy = target;
      if (pEnemy != null)
      {
        if (mineNumber != 2)
        {
          double rad = getRad(pEnemy);
          setSpeedByRadian(rad, 14);
        }
        if (comboCount > 0)
        {
          // The whole combo lands as one damage call on the head, then hitWeak() settles progress
          // and rebound.
          pEnemy.getHeadSegment().damaged(comboCount, this);
          hitWeak(pEnemy.getHeadSegment());
        }
        if (pEnemy.getEnergy() != 0)
        {
          setTarget(pEnemy);
          if (mineNumber != 2)
          {
            mIsAvoidDamageCount = true;
            game.setComboNumber(++comboCount);
          }
          else
          {
            shootAt(pEnemy);
            pEnemy.getHeadSegment().damaged(1, this);
            hitWeak(pEnemy.getHeadSegment());
            setTarget(null);
          }
        }
        else
        {
          if (mineNumber == 2)
            setTarget(null);
        }
      }
      else
        setTarget(null);
      // finish
      if (mineNumber == 2)
        mSpeedY = 2.0;
      game.setShake(true, 1);
    }
    // zetsu is cleared only after the exit work, so shootAt() and hitWeak() above still treat the
    // mode as active.
    zetsu = pIsSet;
  }

  /**
   * Entering the air forgets the standing block, so a moving block stops carrying the figure.
   */
  private final void setState(int pState)
  {
    if (pState == 1) // air
      blockTarget = null;
    state = pState;
  }

  /**
   * Picks the pose in priority order: damage stun, zetsu, the flash slash strike, then ground or
   * air state and speed; -1 keeps the current pose. setPose() runs every frame even for an
   * unchanged pose, which is what advances the fly-up animation.
   */
  private final void updatePose() // this method is called in each Move()
  {
    int newPose = -1; // -1: keep the current pose
    if (isCannotMoveAfterDamage())
      newPose = POSE_DAMAGING;
    else if (zetsu)
      newPose = (mineNumber == 2) ? POSE_JUMP_ATTACK : POSE_ATTACK;
    else if (flashSlash && phase == 1)
      newPose = POSE_BEFORE_HIT;
    else
    {
      switch (state)
      {
      case 0:
        // On the ground a bow draw shows the attack pose until release at 12 and the after-hit
        // pose afterwards. Speed bands follow: 0 stands, under 6 or a finished stage stops, 14 and
        // over alternates run frames every 4 frames, between 6 and 14 every 5.
        if (attackPhase > 1)
        {
          if (attackPhase < 12)
            newPose = POSE_ATTACK;
          else
            newPose = POSE_AFTER_HIT;
        }
        else if (0.0 == mSpeedX)
          newPose = POSE_STAND;
        else if (Math.abs(mSpeedX) < 6) // can stop
          newPose = POSE_STOPPING;
        else if (game.isStageFinished())
          newPose = POSE_STOPPING;
        else if (!(Math.abs(mSpeedX) < 14)) // fast
        {
          if (mCount % 8 < 4)
            newPose = POSE_RUN1;
          else
            newPose = POSE_RUN2;
        }
        else
        {
          if (mCount % 10 < 5)
            newPose = POSE_RUN1;
          else
            newPose = POSE_RUN2;
        }
        break;
      case 1:
        if (attackPhase > 1)
        {
          // In the air 10 and 11 are POSE_JUMP_ATTACK and POSE_AFTER_JUMP_ATTACK, and 6 below is
          // POSE_AFTER_HIT.
          if (attackPhase < 12)
            newPose = 10;
          else
            newPose = 11;
        }
        else if (dashTimer > 0)
        {
          if (mineNumber == 2)
            newPose = 11;
          else
            newPose = 6;
        }
        else if (specialEn)
          newPose = POSE_AFTER_HIT;
        else if (mDamage != 0)
        {
          if (target != null)
          {
            // Within reach of the head a blade switches to the pre-hit pose: squared distance
            // below ten times squared speed, so at speed 36 the switch comes at about 114 units.
            // An attack with no target keeps its pose.
            double dist = getDistance2(target.getHeadSegment());
            if (dist < (mSpeedX * mSpeedX + mSpeedY * mSpeedY) * 10)
              newPose = POSE_BEFORE_HIT;
            else
              newPose = POSE_ATTACK;
          }
        }
        else
        {
          if (0 <= mSpeedY)
            newPose = POSE_FLY_DOWN;
          else if (mSpeedY < 0)
            newPose = POSE_FLY_UP;
        }
        break;
      default:
        break;
      }
    }
    if (newPose != -1)
      setPose(newPose); // finished decision of newPose
    // update bullets
    if (slashBullet != null)
    {
      // Held bullets follow the left hand until launched; the reference is then dropped.
      if (slashBullet.isLaunched())
        slashBullet = null;
      else
        slashBullet.setXY(getLeftHandX(), getLeftHandY());
    }
    if (chargeBullet != null)
    {
      if (chargeBullet.isLaunched())
        chargeBullet = null;
      else
        chargeBullet.setXY(getLeftHandX(), getLeftHandY());
    }
    mPoseCount++;
  }

  /**
   * Adds one energy point up to the maximum with a ring and sound; returns false when already
   * full.
   */
  public boolean addEnergy()
  {
    if (mEnergy == mMaxEnergy)
      return false;
    mEnergy++;
    effects.append(new FadingRing(mX, mY, 255, 255, 0));
    game.playSound("get_item");
    return true;
  }

  /**
   * Raises the charge cap by one up to MAX_CHARGE_LEVEL; returns false at the cap.
   */
  public boolean addMaxChargeLevel()
  {
    if (maxChargeLevel == MAX_CHARGE_LEVEL)
      return false;
    maxChargeLevel++;
    effects.append(new FadingRing(mX, mY, 255, 230, 255));
    game.playSound("get_item");
    return true;
  }

  /**
   * Handles a boost toward (pToX, pToY), optionally aimed at an enemy or item. Slots that act at
   * once (zetsu, bow shots, flash slash, light blade, tornado) return false; otherwise a dash
   * velocity is queued for the next myMove() and true is returned. Nothing happens with zero
   * energy or while stunned.
   */
  public boolean boost(int pToX, int pToY, BossEnemy3 pEnemy,
      FloatingItem pItem, SynchronizedList<ExpiringSprite> pBlocks)
  {
    reboundTimer = 0;
    boostItem = null;
    // Boosting in EN mode ends it, because setTarget(null) clears specialEn.
    if (specialEn)
    {
      setTarget(null);
    }
    if (mEnergy == 0 || isCannotMoveAfterDamage())
      return false;
    double x = mRealX;
    double y = mRealY;
    double dx = pToX - x;
    double dy = pToY - y;
    double rad = Math.atan2(dy, dx);
    int magnification;
    // Zetsu slot with an enemy: the first call starts zetsu and costs 2 energy, which may kill the
    // figure; later calls during the strike phase on the same target add a shot. Without an enemy
    // an active zetsu ignores the boost and an inactive one falls through to a plain dash.
    if (specialAttacks[chargeLevel] == SPECIAL_ZETSU)
    {
      if (pEnemy != null)
      {
        if (zetsu)
        {
          if (phase == 1 && target == pEnemy)
            shootAt(pEnemy);
          return false;
        }
        else
        {
          setTarget(pEnemy);
          setZetsuMode(true);
          if (noDamageSpecial == false)
          {
            if ((mEnergy -= 2) <= 0)
            {
              game.playSound("my_damage");
              die();
              ((StageMap) game.getMap()).onMineDied();
            }
          }
        }
        return false;
      }
      else if (zetsu && target != null)
      {
        return false;
      }
    }

    // on boost
    phase = 0;
    if (mineNumber == 2)
    {
      // Bow: a shot starts only when aimed at an enemy with no draw in progress; on the plain slot
      // any live bullet whose type is not 7 blocks it.
      boolean turn = pEnemy != null && attackPhase == 0;
      if (specialAttacks[chargeLevel] == SPECIAL_NONE
          && mBullets.size() != 0)
      {
        for (int i = mBullets.size() - 1; i >= 0; --i)
          if (mBullets.get(i).getBulletType() != 7)
          {
            turn = false;
            break;
          }
      }
      if (turn)
      {
        // attackPhase 1 starts the draw counted in myMove(); the held bullet is released at 12.
        attackPhase = 1;
        if (specialAttacks[chargeLevel] == SPECIAL_SHUU)
        {
          launchTornado(pEnemy);
        }
        else
        {
          AttackSprite bullet;
          if (specialAttacks[chargeLevel] == SPECIAL_EN)
          {
            double rad2 = getRad(pEnemy);
            bullet = new HomingBullet(getLeftHandX(), getLeftHandY(),
                rad2, 65.0, this, 0, pEnemy);
            chargeBullet = (HomingBullet) bullet;
          }
          else
          {
            // The arrow is level 3 on a flash-slash slot and level 2 otherwise.
            int boltLv = specialAttacks[chargeLevel] == SPECIAL_FLASH_SLASH
                ? 3 : 2;
            bullet = new SpinningArrowBullet(getLeftHandX(), getLeftHandY(),
                getRad(pEnemy), 60.0, this, boltLv, pEnemy);
            slashBullet = (SpinningArrowBullet) bullet;
          }
          setBullet(bullet);
        }
        setTarget(pEnemy);
        if (specialAttacks[chargeLevel] == SPECIAL_FLASH_SLASH)
          game.playSound("special4");
        return false;
      }
      else if (pEnemy != null)
      {
        // An enemy boost the bow cannot fire is swallowed rather than turned into a dash.
        return false;
      }
    }
    else
    {
      if (pEnemy != null)
      {
        // on special
        if (specialAttacks[chargeLevel] == SPECIAL_FLASH_SLASH)
        {
          if (flashSlash)
            return false;
          setFlashSlashMode(true);
          // With one energy left a paid flash slash kills the figure instead of striking.
          if ((noDamageSpecial == false) && mEnergy == 1)
          {
            game.playSound("my_damage");
            die();
            ((StageMap) game.getMap()).onMineDied();
          }
          else
          {
            setTarget(pEnemy);
            GameSprite targetCharacter = pEnemy.getHeadSegment();
            double rad2 = getRad(targetCharacter.getX(),
                targetCharacter.getY());
            // The speed equals the full distance to the head, so one move step covers it; the
            // one-unit lift and air state make the figure airborne.
            double rate = Math.sqrt(getDistance2(targetCharacter));
            setSpeedByRadian(rad2, rate);
            setY(mRealY - 1.0);
            setState(1); // air
            flashStartX = mX;
            flashStartY = mY;
            if (noDamageSpecial == false)
              mEnergy--;
          }
          return false;
        }
        else if (specialAttacks[chargeLevel] == SPECIAL_LIGHT_BLADE)
        {
          double rad2 = getRad(pEnemy);
          setBullet(new LightBlade(mX, mY, rad2, 50.0, pEnemy.getHeadSegment()));
          setSpeedByRadian(rad2 + Math.PI, 20);
          chargeLevel = defaultChargeLevel;
          chargeAngle = 0.0;
          dashTimer = 1;
          game.playSound("light_blade");
          return false;
        }
        else if (specialAttacks[chargeLevel] == SPECIAL_SHUU)
        {
          launchTornado(pEnemy);
          return false;
        }
      }
    }
    // boost
    // speed setting
    double rate = Math.sqrt(dx * dx + dy * dy);
    // Dash speed is a tenth of the distance, clamped to 12..14 times the magnification: 1 without
    // an enemy, 3 with one, 4 for a blade on an EN slot. Example: 300 units away with no enemy
    // gives 30, clamped to 14; with an enemy the range is 36 to 42.
    rate *= 0.1;
    magnification = 1;
    if (pEnemy != null)
    {
      if ((specialAttacks[chargeLevel] == SPECIAL_EN) && mineNumber != 2)
        magnification = 4;
      else
        magnification = 3;
    }
    double max = 14 * magnification;
    double lowest = 12 * magnification;
    if (max < rate)
      rate = max;
    else if (rate < lowest)
      rate = lowest;

    double newX = Math.cos(rad) * rate;
    double newY = Math.sin(rad) * rate;
    pendingSpeedX = newX;
    pendingSpeedY = newY;

    boostX = pToX;
    boostY = pToY;
    mIsLastBoostToRight = (pToX > 0) ? true : false;
    dashTimer = 0;
    // Opens the bounce window that handleBlockCollision() tests for bounceCount 1 to 8.
    bounceCount = 1;
    // setTarget() sets mDamage from the current slot; a null enemy resets attack state.
    setTarget(pEnemy);
    if (pEnemy == null)
      game.playSound("bash");
    else
    {
      setY(mY - 1);
      game.playSound("nerau");
    }
    // When the new direction opposes current motion on an axis, last frame's step on that axis is
    // undone first: moving right at 5 and boosting left moves x back by 5.
    if (newX < 0)
    {
      if (0 < mSpeedX)
      {
        setX(mRealX - mSpeedX);
      }
    }
    else if (newX > 0)
    {
      if (mSpeedX < 0)
      {
        setX(mRealX - mSpeedX);
      }
    }
    if (newY < 0)
    {
      if (0 < mSpeedY)
      {
        setY(mRealY - mSpeedY);
      }
    }
    else if (newY > 0)
    {
      if (mSpeedY < 0)
        setY(mRealY - mSpeedY);
    }
    // Dash effect at the feet, angled toward the boost point.
    DashEffect effect = new DashEffect(mX, mY + (mSizeH >> 1), getRad(mX
        , mY, (double) pToX, (double) pToY));
    effects.append(effect);
    if (pEnemy == null && pItem != null)
      boostItem = pItem;
    return true;
  }

  /**
   * Death drawing reuses myPaint(), whose blink test keeps the body visible through frame 25.
   */
  @Override
  protected void burst(DrawContext pCanvas)
  {
    myPaint(pCanvas);
  }

  /**
   * Starts a charge cycle by setting chargeAngle to one step, which myMove() then advances;
   * refused when isChargeAvailable() says no.
   */
  public boolean charge()
  {
    if (isChargeAvailable())
    {
      chargeAngle = chargeStep;
      return true;
    }
    return false;
  }

  /**
   * Items are collected instead of doing damage: each is told to die and rewards by type,
   * ArmoredEnemy energy, Archer a charge cap, Lancer full-charge mode with its sound only the
   * first time, PowerItem a ring. Real hits go to the base class; with energy left the figure
   * loses charge and target and is knocked back at speed 20 along the attacker's velocity, or
   * along getRadToMine() when the attacker is still.
   */
  @Override
  public void damaged(int pDamageValue, GameSprite pEnemy)
  {
    if (pEnemy.isItem())
    {
      boostItem = null;
      pEnemy.die(); // for deleting boost-item
      if (pEnemy instanceof ArmoredEnemy)
        addEnergy();
      else if (pEnemy instanceof Archer)
        addMaxChargeLevel();
      else if (pEnemy instanceof Lancer)
      {
        if (fullChargeMode == false)
          game.playSound("get_item");
        setFullChargeMode(true);
      }
      else if (pEnemy instanceof PowerItem)
      {
        effects.append(new FadingRing(mX, mY, 255, 255, 0));
        game.playSound("get_item");
      }
      return;
    }
    super.damaged(pDamageValue, pEnemy);
    if (mEnergy == 0)
    {
      mDamage = 0;
      game.pauseTimer();
    }
    else
    {
      chargeAngle = 0.0;
      chargeLevel = defaultChargeLevel;
      setTarget(null);
      double rad;
      if ((pEnemy.getSpeedX() == 0) && (pEnemy.getSpeedY() == 0))
        rad = pEnemy.getRadToMine();
      else
      {
        rad = Math.atan2(pEnemy.getSpeedY(), pEnemy.getSpeedX());
      }
      setSpeedByRadian(rad, 20);
      // Horizontal knockback is at least 9 and keeps its sign, with exactly 0 counted as
      // rightward; an attacker moving straight down gives almost 0, raised to 9.
      if (Math.abs(mSpeedX) < 9)
        mSpeedX = 9.0 * (mSpeedX < 0 ? -1 : 1);
    }
  }

  /**
   * Switches to the dead body, steps back one frame, drifts backward at half speed, removes all
   * bullets and slows the frame rate.
   */
  @Override
  protected void deadAction()
  {
    copyBody(mDeadBodyXys[mineNumber]);
    setTarget(null);
    setXY(mRealX - mSpeedX, mRealY - mSpeedY);
    setSpeedXY(-mSpeedX / 2, -mSpeedY / 2);
    dieBullets();
    game.setFpsSlow(true);
  }

  /**
   * Death sequence by frame: music stops at 1, slow motion ends at 10, and a leaf swirl with sound
   * comes at 25, while speed decays by 10% each frame.
   */
  @Override
  protected void deadMove()
  {
    if (mCount == 1)
    {
      GameRegistry.getBgmPlayer().stop();
    }
    moveSimple();
    mSpeedX *= 0.9;
    mSpeedY *= 0.9;
    for (int i = effects.size() - 1; i >= 0; --i)
    {
      GameObject object = effects.get(i);
      if (object != null)
      {
        object.update();
        if (object.isFinished() == false)
          continue;
      }
      // Backward iteration lets finished or null effects be removed without skipping entries.
      effects.remove(object);
    }
    if (mCount == 10)
    {
      game.setFpsSlow(false);
    }
    else if (mCount == 25)
    {
      LeafSwirl ls = new LeafSwirl(mX, mY, 12, true, 0.0 < mSpeedX);
      effects.append(ls);
      game.playSound("slashed");
    }
  }

  /**
   * Lowers the charge level by one with a leaf effect, under the same conditions as charging plus
   * a nonzero level.
   */
  public boolean discharge()
  {
    if (isDischargeAvailable())
    {
      chargeLevel--;
      SwayingLeaf leaf = new SwayingLeaf(mX, mY, mineNumber,
          !mIsDirRight);
      effects.append(leaf);
      return true;
    }
    return false;
  }

  public BitmapImage getArrowImage()
  {
    return arrowImage;
  }

  public ColorRgba getBladeBackColor()
  {
    return bladeBackColor;
  }

  public ColorRgba getBladeColor()
  {
    return bladeColor;
  }

  @Override
  public ColorRgba getBodyColor()
  {
    return mBodyColor;
  }

  /**
   * Only the attack and after-hit poses are served for this variant; every other pose gives null.
   */
  public int[][] getBodyXys(int pPoseNumber)
  {
    if (pPoseNumber == POSE_ATTACK)
      return mAttackBodyXys[mineNumber];
    else if (pPoseNumber == POSE_AFTER_HIT)
      return mAfterHitBodyXys[mineNumber];
    return null;
  }

  public int getChargeLevel()
  {
    return chargeLevel;
  }

  public int getMaxChargeLevel()
  {
    return maxChargeLevel;
  }

  public ColorRgba getRollingInnerColor()
  {
    return rollingInnerColor;
  }

  public ColorRgba getRollingOuterColor()
  {
    return rollingOuterColor;
  }

  public BitmapImage getSlashImage()
  {
    return slashImage;
  }

  /**
   * Returns the target only while zetsu runs, otherwise null.
   */
  public BossEnemy3 getZetsuTarget()
  {
    if (zetsu)
      return target;
    return null;
  }

  // implementations for WeakHitHandler
  @Override
  public void hitWeak(GameSprite pEnemy) // handle when an enemy which has weak
                                         // point is attacked
  {
    // Settles a hit on an enemy part: progress, shake, rebound and the EN or dash follow-up; every
    // path except the early return ends by setting the time lag and restoring the default charge
    // level. This first branch handles killing the last enemy.
    if (game.getEnemyNum() == 0 && pEnemy.getEnergy() == 0)
    { // the last enemy is defeated
      areaAttackActive = false;
      // Saved before setTarget(null), which clears specialEn.
      boolean backEnergyMax = specialEn;
      setTarget(null);
      game.addProgress(pEnemy.getScore());
      if (game.isStageFinished())
      {
        game.setFpsSlow(true);
        game.setShakeParams(true, 1, -1, 8);
        // At stage end an EN finish keeps blades in EN mode if any charge remains; otherwise a
        // zetsu or phase-0 finish sends blades dashing the other way.
        if (backEnergyMax || specialAttacks[chargeLevel] == SPECIAL_EN)
        {
          if (mineNumber != 2)
          {
            setTarget(null);
            if (chargeLevel != 0)
              specialEn = true;
            mIsThroughAttack = true;
            if (pEnemy instanceof FlameSegment)
              game.playSound("special4");
          }
        }
        else if (zetsu || phase == 0)
        {
          if (mineNumber != 2)
          {
            dashTimer = 1;
            mIsLastBoostToRight = !mIsLastBoostToRight;
          }
        }
        mIsThroughAttack = true;
      }
    }
    else
    {
      // Parts other than flame segments give score and shake on a kill, with no rebound.
      if (!(pEnemy instanceof FlameSegment))
      {
        if (pEnemy.getEnergy() == 0)
        {
          game.addProgress(pEnemy.getScore());
          game.setShakeParams(true, 1, -1, 8);
        }
        areaAttackActive = false;
      }
      else
      {
        if (zetsu)
        {
          if (pEnemy.getEnergy() == 0)
          {
            game.addProgress(pEnemy.getScore());
            game.setShakeParams(true, 1, -1, 8);
          }
        }
        else
        {
          // Outside an attack a flame hit is ignored, skipping the time lag and charge reset as
          // well.
          if (mDamage == 0)
            return;
          BossEnemy3 damager = ((FlameSegment) pEnemy).getOwner();
          // An invincible owner mirrors the after-hit pose and gives no rebound.
          if (damager.isInvincible())
          {
            bodyFlipped = true;
          }
          else
          {
            bodyFlipped = false;
            if (specialAttacks[chargeLevel] != SPECIAL_EN && mineNumber != 2)
            {
              // rebound from the enemy
              double height = mRealY;
              // Rebound away from the segment at two thirds of the speed, counting a quarter of
              // vertical speed, and at least 7 upward. Example: speed (36, 0) gives 24; with the
              // segment directly right the result is (-24, -7).
              double y1 = pEnemy.getY();
              double width = mRealX;
              double x1 = pEnemy.getX();
              double rad = Math.atan2(height - y1, width - x1);
              double speedY = mSpeedY / 4;
              double speedX = mSpeedX;
              double rate = Math.sqrt(speedX * speedX + speedY * speedY)
                  / 1.5;
              double x = Math.cos(rad) * rate;
              double y = rate * Math.sin(rad);
              setSpeedXY(x, y);
              double limit = -7;
              if (limit < mSpeedY)
                mSpeedY = limit;
            }
          }
          areaAttackActive = false;
          // Only EN mode keeps the target after a flame hit.
          if (specialEn == false)
            setTarget(null);
          if (pEnemy.getEnergy() == 0)
          {
            game.addProgress(pEnemy.getScore());
            game.setShakeParams(true, 1, -1, 8);
            // A ready owner stops the figure almost dead and suspends gravity for 30 frames through
            // reboundTimer.
            if (damager.isReady() == true)
            {
              reboundTimer = 1;
              setSpeedXY(mSpeedX / 100, mSpeedY / 100);
              effects.append(new SparkEffect(mRealX, mRealY));
              game.playSound("bibibi");
            }
          }
          // A plain hit, the bow, or an EN mode already running ends in a dash; otherwise EN mode
          // starts here.
          if (specialEn
              || (specialAttacks[chargeLevel] != SPECIAL_EN || mineNumber == 2))
          {
            dashTimer = 1;
          }
          else
          {
            specialEn = true;
            mIsThroughAttack = true;
            bodyFlipped = true;
            game.playSound("special4");
          }
        }
      }
    }
    game.setTimeRag(60);
    chargeLevel = defaultChargeLevel;
  }

  /**
   * A flash slash can move 100 units a frame, so its path is checked in ten steps: the first nine
   * use 1/10 to 9/10 of the velocity and the last the full velocity.
   */
  @Override
  public int isAttackBlocks(SynchronizedList<ExpiringSprite> pBlocks)
  {
    if (!flashSlash)
      return handleBlockCollision(pBlocks);
    double dx = mSpeedX / 10.0;
    double dy = mSpeedY / 10.0;
    double x = mRealX;
    double y = mRealY;
    double origSpeedX = mSpeedX;
    double origSpeedY = mSpeedY;
    mSpeedX = dx;
    mSpeedY = dy;
    // check the path in ten steps
    for (int i = 9; i >= 0; --i)
    {
      if (i == 0)
      {
        mSpeedX = origSpeedX;
        mSpeedY = origSpeedY;
      }
      else
      {
        mSpeedX = (10 - i) * dx;
        mSpeedY = (10 - i) * dy;
      }
      // -mSizeH/2 is the ground level myMove() uses; a step past it clamps to the ground and stops
      // the check.
      double top = -mSizeH / 2;
      if (top + 0.1 < mRealY + mSpeedY)
      {
        mSpeedY = 0;
        setY(-mSizeH / 2);
        return -1;
      }
      int blockIndex = handleBlockCollision(pBlocks);
      if (blockIndex != -1)
      {
        // On a hit the figure is put one tenth back from the colliding step, so a hit at 3/10
        // leaves it at 2/10; a hit on the first step keeps handleBlockCollision()'s placement.
        if (i < 9)
          setXY(x + (mSpeedX - dx), y + (mSpeedY - dy));
        return blockIndex;
      }
    }
    return -1;
  }

  /**
   * Projectiles that hit the figure are destroyed, except bullet types 6 and 118.
   */
  @Override
  public boolean isAttacked(GameSprite pEnemy)
  {
    boolean hit = super.isAttacked(pEnemy);
    if (hit && ((pEnemy instanceof AttackSprite) || (pEnemy instanceof BladeEnemy)))
    {
      int bulletType = pEnemy.getBulletType();
      if (bulletType != 6 && bulletType != 118)
        pEnemy.die();
    }
    return hit;
  }

  /**
   * True while mDamageCount is 1 to 49 with the default invincibleFrames of 50.
   */
  public boolean isCannotMoveAfterDamage()
  {
    return (0 < mDamageCount && mDamageCount < invincibleFrames);
  }

  /**
   * Charging needs energy, live enemies, no EN or zetsu, a pose other than attack, pre-hit or
   * damaged, no bow draw, and no charge in its first half; a charge in its second half can be
   * restarted.
   */
  public boolean isChargeAvailable()
  {
    if (mEnergy != 0 && !(0 < chargeAngle && chargeAngle < Math.PI))
    {
      if (game.getEnemyNum() != 0)
      {
        if (specialEn || zetsu)
        {
          return false;
        }
        else
        {
          switch (pose)
          {
          case POSE_ATTACK:
          case POSE_BEFORE_HIT:
          case POSE_DAMAGING:
            break;
          default:
            if (attackPhase == 0)
              return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Same rules as isChargeAvailable() plus a nonzero charge level.
   */
  public boolean isDischargeAvailable()
  {
    if (mEnergy != 0 && chargeLevel != 0)
      if (!(0 < chargeAngle && chargeAngle < Math.PI))
      {
        if (game.getEnemyNum() != 0)
        {
          if (specialEn || zetsu)
          {
            return false;
          }
          else
          {
            switch (pose)
            {
            case POSE_ATTACK:
            case POSE_BEFORE_HIT:
            case POSE_DAMAGING:
              break;
            default:
              if (attackPhase == 0)
                return true;
            }
          }
        }
      }
    return false;
  }

  public boolean isFullChargeMode()
  {
    return fullChargeMode;
  }

  public boolean isSpecialEn()
  {
    return specialEn;
  }

  public boolean isSpecialFlashSlash()
  {
    return flashSlash;
  }

  public boolean isStanding()
  {
    return (state == 0);
  }

  /**
   * Timers count before the base move: the dash ends after 43 frames, the bounce window after 29,
   * through-damage immunity after 59 and the rebound pause after 29.
   */
  @Override
  public void move(SynchronizedList<ExpiringSprite> pBlocks)
  {
    if (dashTimer > 0)
    {
      if (++dashTimer == 44)
        dashTimer = 0;
    }
    if (bounceCount > 0)
    {
      ++bounceCount;
      if (bounceCount == 30)
      {
        bounceCount = 0;
      }
    }
    if (throughDamageTimer > 0)
    {
      ++throughDamageTimer;
      if (throughDamageTimer == 60)
      {
        throughDamageTimer = 0;
        mIsThroughDamage = false;
      }
    }
    if (reboundTimer > 0)
    {
      if (++reboundTimer == 30)
        reboundTimer = 0;
    }
    super.move(pBlocks);
    mIsBodyPointFromIntPosition = (mSpeedX == 0);
    // EN mode fires a TrackingShot each frame while moving on both axes and ends as soon as either
    // speed component is zero.
    if (specialEn)
    {
      if (mSpeedX != 0 && mSpeedY != 0)
        setBullet(new TrackingShot(mRealX, mRealY,
            32778, 100
                , 100, 4, 1
            , this, null));
      else
        setTarget(null);
    }
  }

  @Override
  protected void myMove()
  {
    boolean stageFinished = game.isStageFinished();
    if (state == 0 || isCannotMoveAfterDamage())
    {
      // friction processing
      if (mSpeedX < 0)
      {
        // Ground friction: speed clamped to 28 and reduced by 0.34 per frame below 6 or after the
        // stage ends, otherwise by 0.04, never crossing zero; 20 becomes 19.96, 5 becomes 4.66.
        if (mSpeedX < -28)
          mSpeedX = -28;
        mSpeedX = (stageFinished || -6 < mSpeedX)
                  ? mSpeedX + 0.34 :
            mSpeedX + 0.04;
        if (0 < mSpeedX) // in case of decelerating too much
          mSpeedX = 0;
      }
      else if (0 < mSpeedX)
      {
        if (28 < mSpeedX)
          mSpeedX = 28;
        mSpeedX = (stageFinished || mSpeedX < 6) ?
            mSpeedX - 0.34 : mSpeedX - 0.04;
        if (mSpeedX < 0)
          mSpeedX = 0;
      }
      if (0.2 < Math.abs(mSpeedY)) // in case of in the air
        setState(1);
    }
    // decide direction
    if (mSpeedX != 0 && stageFinished == false && attackPhase == 0)
    {
      // Facing follows motion unless the stage is over or a bow draw runs; attacking with no
      // target faces the other way.
      mIsDirRight = (0.0 < mSpeedX);
      if ((mDamage != 0) && target == null)
        mIsDirRight = !mIsDirRight;
    }
    // A moving block carries the figure by the block's displacement since the last frame.
    if (blockTarget != null && blockTarget.getBlockType() == 2) // moving block
    {
      double newX = blockTarget.getRealX();
      double newY = blockTarget.getRealY();
      if (newX != lastBlockX)
      {
        setX(mRealX + (newX - lastBlockX));
        lastBlockX = newX;
      }
      if (newY != lastBlockY)
      {
        setY(mRealY + (newY - lastBlockY));
        lastBlockY = newY;
      }
    }
    BossEnemy3 pEnemy = target;
    // phase of shooting
    if (attackPhase > 0)
    {
      // Losing the target cancels the draw and kills held bullets.
      if (pEnemy == null) // cancel
      {
        attackPhase = 0;
        if (slashBullet != null)
          slashBullet.kill();
        if (chargeBullet != null)
          chargeBullet.kill();
      }
      else
      {
        mIsDirRight = mX < pEnemy.getX();
        ++attackPhase;
        if (attackPhase == 12) // shot
        {
          if (slashBullet != null)
          {
            slashBullet.launch();
            slashBullet = null;
            // Types 1 to 3 add that many extra arrows, scattered up to 80 units around the hand,
            // at speeds 60, 55 and 50; flash slash adds one level-3 arrow.
            if (1 <= specialType && specialType <= 3)
            {
              RandomSource rnd = GameRegistry.getRandom();
              for (int i = 0; i < specialType; ++i)
              {
                int x = MathUtil2.toInt(getLeftHandX()) + rnd.nextSymmetric(80);
                int y = MathUtil2.toInt(getLeftHandY()) + rnd.nextSymmetric(80);
                double rad = getRad(pEnemy);
                SpinningArrowBullet shadowMan = new SpinningArrowBullet(x, y,
                    rad, 60 - i * 5.0, this, 2, pEnemy);
                shadowMan.launch();
                shadowMan.setXY(x, y);
                shadowMan.setSpeedByRadian(rad, 60 - i * 5.0);
                setBullet(shadowMan);
              }
            }
            else if (specialType == SPECIAL_FLASH_SLASH)
            {
              SpinningArrowBullet slash = new SpinningArrowBullet(
                  MathUtil2.toInt(getLeftHandX()),
                  MathUtil2.toInt(getLeftHandY()), getRad(pEnemy), 60.0, this,
                  3, pEnemy);
              slash.launch();
              setBullet(slash);
            }
            // Type 4 is SPECIAL_FLASH_SLASH.
            game.playSound((specialType == 4) ? "tornado" : "light_blade");
            setTarget(null);
            chargeLevel = defaultChargeLevel;
          }
        }
        if (attackPhase == 12) // for attacking with EN-attack
        {
          if (chargeBullet != null)
          {
            chargeBullet.launch();
            chargeBullet = null;
            game.playSound("special4");
            setTarget(null);
            chargeLevel = defaultChargeLevel;
          }
        }
        if (attackPhase == 20) // finish
        {
          attackPhase = 0;
        }
      }
    }
    if (isAttackingTarget(pEnemy))
    {
      if (pEnemy != null)
      {
        if (pEnemy.getHeadSegment() == null)
        {
          game.logError(new Exception(
              "Mine.myMove(): return value of target.getWeakPoint() is null!: "
                  + pEnemy));
        }
        // cancel if its target is already dead
        if (pEnemy.getEnergy() == 0 || pEnemy.getHeadSegment().isThroughAttack())
          setTarget(null);
        else if (zetsu)
        {
          // keep the enemy in place
          FlameSegment enemyFlame = pEnemy.getHeadSegment();
          double speedX = enemyFlame.getSpeedX();
          double speedY = enemyFlame.getSpeedY();
          enemyFlame.setXY(enemyFlame.getRealX() - speedX, enemyFlame.getRealY() - speedY);
          enemyFlame.move(null);
          // Approach: when stopped, head for the segment at a tenth of the distance less 60, at
          // least 6, so 300 units gives 24. The strike starts within 70 units (4900 squared) or on
          // frame 10.
          if (phase == 0) // approaching to enemy
          {
            if (this.mSpeedX == 0 && this.mSpeedY == 0)
            {
              double distance = Math.sqrt(getDistance2(enemyFlame)) - 60.0;
              if (distance < 60.0)
                distance = 60.0;
              setSpeedByRadian(getRad(enemyFlame), distance / 10.0);
            }
            // too near to enemy
            if ((getDistance2(enemyFlame) < 4900.0)
                || mCount == 10)
            {
              phase = 1;
              setSpeedXY(0.0, 0.0);
              mCount = 0;
            }
          }
          else if (phase == 1) // attacking
          {
            // Strikes fall on frames 1, 21, 41 and 61, and zetsu ends at 80, matching the
            // shrinking arc in myPaint().
            if (mCount % 20 == 1)
              shootAt(pEnemy);
            if (mCount == 80) // finished
              setZetsuMode(false);
          }
        }
        else if (flashSlash)
        {
          mIsDirRight = 0.0 < mSpeedX;
          // for time stop
          FlameSegment enemyFlame = pEnemy.getHeadSegment();
          double speedX = enemyFlame.getSpeedX();
          double speedY = enemyFlame.getSpeedY();
          enemyFlame.setXY(enemyFlame.getRealX() - speedX, enemyFlame.getRealY() - speedY);
          enemyFlame.move(null);
          // Phase 0 lasts until within 20 units or past 5 frames, then the dash jumps to speed 100
          // on its heading and the ChainArc is laid from the start point.
          if (phase == 0)
          {
            if (getDistance2(enemyFlame) < 20 * 20 || 5 < mCount)
            {
              double rad = Math.atan2(this.mSpeedY, mSpeedX);
              setSpeedByRadian(rad, 100.0);
              phase = 1;
              flashBullet = new ChainArc(flashStartX, flashStartY, this
                  , pEnemy);
              game.addBackObject(flashBullet);
              game.playSound("special4");
            }
            // During the approach the figure is kept above ground level.
            if (-MathUtil2.toInt(mSizeH / 2) <= mY)
            {
              setY(-MathUtil2.toInt(mSizeH / 2) - 1);
              mSpeedY = 0.0;
            }
          }
          else
          {
            // Phase 1 slows by a factor of 1.1 per frame; from frame 40 the figure leaves at speed
            // 10 with a shake.
            mSpeedX /= 1.1;
            mSpeedY /= 1.1;
            flashBullet.move(null);
            // mCount goes on
            if (40 <= mCount)
            {
              double rad = Math.atan2(this.mSpeedY, mSpeedX);
              setSpeedByRadian(rad, 10);
              setFlashSlashMode(false);
              game.setShakeParams(true, 1, -1, 20);
            }
          }
        }
        else
        {
          // chase the target
          boostX = pEnemy.getHeadSegment().getX();
          boostY = pEnemy.getHeadSegment().getY();
          // A queued boost velocity is taken once; the chase speed is at least 36, aimed at the
          // head position plus the enemy's speed.
          if ((pendingSpeedX != 0) || (pendingSpeedY != 0))
          {
            mSpeedX = pendingSpeedX;
            mSpeedY = pendingSpeedY;
            pendingSpeedX = 0;
            pendingSpeedY = 0;
          }
          double speed = Math.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY);
          if (speed < 36)
            speed = 36;
          double dy = boostY + pEnemy.getSpeedY() - mRealY;
          double dx = boostX + pEnemy.getSpeedX() - mRealX;
          setSpeedByRadian(Math.atan2(dy, dx), speed);
          // Rolling spins 2.4 rad per frame against horizontal motion and rejitters the glow
          // within 14 units.
          if (specialType == SPECIAL_ROLLING)
          {
            double speedX = mSpeedX;
            if (speedX < 0)
              swingOffset += 2.4;
            else
              swingOffset -= 2.4;
            effectOffsetX = GameRegistry.getRandom().nextInRange(-14, 14);
            effectOffsetY = GameRegistry.getRandom().nextInRange(-14, 14);
          }
        }
      }
    }
    // An item boost steers the same way toward the item's position plus its speed.
    if (boostItem != null)
    {
      boostX = boostItem.getX();
      boostY = boostItem.getY();
      if ((pendingSpeedX != 0) || (pendingSpeedY != 0))
      {
        mSpeedX = pendingSpeedX;
        mSpeedY = pendingSpeedY;
        pendingSpeedX = 0;
        pendingSpeedY = 0;
      }
      double speed = Math.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY);
      if (speed < 36)
        speed = 36;
      double dy = boostY + boostItem.getSpeedY() - mRealY;
      double dx = boostX + boostItem.getSpeedX() - mRealX;
      setSpeedByRadian(Math.atan2(dy, dx), speed);
    }

    // Gravity adds 0.1 per frame only when no boost is queued, and not in flash slash, zetsu or
    // the rebound pause.
    if ((pendingSpeedX == 0) && (pendingSpeedY == 0))
    {
      if (!(flashSlash || zetsu) && reboundTimer == 0)
        mSpeedY += 0.1;
      if (getHeight() <= 0) // on the ground
      {
        mSpeedY = 0;
        setY(-MathUtil2.toInt(mSizeH / 2));
        // Touching ground during the flash approach ends the flash; otherwise the figure lands and
        // forgets its special type.
        if (flashSlash)
        {
          if (phase == 0)
            setFlashSlashMode(false);
        }
        else
        {
          if (state == 1)
            setState(0);
          specialType = 0;
        }
      }
    }
    else
    {
      // Outside an attack a queued boost adds to velocity in the same direction and replaces it on
      // reversal, vertically only when airborne or not pushing down by 0.1 or more; the result is
      // clamped to 28, so right at 20 plus 14 gives 28 and minus 14 gives -14. While attacking the
      // boost replaces velocity.
      if (mDamage == 0)
      {
        if (mSpeedX * pendingSpeedX < 0) // for when its direction is changed
          mSpeedX = pendingSpeedX;
        else
          mSpeedX += pendingSpeedX;
        // getHeight() : distance to the ground
        if (getHeight() > 0 || pendingSpeedY < 0.1)
        {
          if (mSpeedY * pendingSpeedY < 0) // for when its direction is changed
            mSpeedY = pendingSpeedY;
          else
            mSpeedY += pendingSpeedY;
        }
      }
      else
      { // while attacking
        mSpeedX = pendingSpeedX;
        mSpeedY = pendingSpeedY;
      }
      if (mDamage == 0)
      {
        if (28 < mSpeedX)
          mSpeedX = 28;
        else if (mSpeedX < -28)
          mSpeedX = -28;
        if (28 < mSpeedY)
          mSpeedY = 28;
        else if (mSpeedY < -28)
          mSpeedY = -28;
      }
      pendingSpeedX = 0;
      pendingSpeedY = 0;
      if (mSpeedY < 0)
        setState(1);
    }
    // Zetsu may leave the camera bounds.
    if (!zetsu)
      keepInCameraView();
    // update effects
    for (int i = effects.size() - 1; i >= 0; --i)
    {
      GameObject effect = effects.get(i);
      if (effect != null)
      {
        effect.update();
        if (effect.isFinished() == false)
          continue;
      }
      effects.remove(effect);
    }
    // process charging
    if (0 < chargeAngle)
    {
      // With chargeStep 0.07 a charge begun by charge() plays swing sounds near frames 14 and 29,
      // crosses PI on frame 44 and wraps to 0 at 2*PI on frame 89.
      double previous = chargeAngle;
      chargeAngle += chargeStep;
      if (previous < Math.PI / 3 && Math.PI / 3 <= chargeAngle
          || previous < Math.PI * 2 / 3 && Math.PI * 2 / 3 <= chargeAngle)
        game.playSound("swing");
      if (previous < Math.PI && Math.PI <= chargeAngle)
      {
        // Crossing PI raises the level by one, or to the cap in full-charge mode, and refreshes
        // the special gauge; the charge sound plays even at the cap.
        if(chargeLevel < maxChargeLevel)
        {
          if(fullChargeMode)
            chargeLevel = maxChargeLevel;
          else
            ++chargeLevel;
          effects.append(new HandRingEffect(MathUtil2.toInt(getRightHandX()),
              MathUtil2.toInt(getRightHandY()), 255, 215, 215, this
              , fullChargeMode));
          game.initSpecialGauge();
        }
        game.playSound(fullChargeMode ? "full_charge" : "charge");
        if (mineNumber == 1)
          game.playSound("charge_1");
      }
      if (Math.PI * 2 <= chargeAngle)
        chargeAngle = 0;
    }
    updatePose();
  }

  /**
   * Draws in layers: fading rings, the zetsu countdown arc, the body and weapon tilted about the
   * feet, other effects, then the cover object.
   */
  @Override
  protected void myPaint(DrawContext pCanvas)
  {
    for (int i = effects.size() - 1; i >= 0; --i)
    {
      GameObject object = effects.get(i);
      if (object instanceof FadingRing)
        object.paint(pCanvas);
    }
    if (zetsu && phase == 1)
    {
      if (mEnergy > 0)
      {
        // The arc sweeps 360 degrees when the strike starts and shrinks to 0 at frame 80.
        int angle = MathUtil2.toInt((1 - mCount / 80.0) * 360);
        ColorRgba[] colors =
        { new ColorRgba(255, 0, 0, 0), new ColorRgba(255, 0, 0, 0),
            new ColorRgba(255, 0, 0, 180) };
        RadialGradientShader shader = new RadialGradientShader(mDrawX, mDrawY,
            300, new float[]
            { 0f, 0.5f, 1f }, colors);
        pCanvas.setShaderSource(shader);
        pCanvas.fillArc(mDrawX - 300, mDrawY - 300, 600, 600, 90, angle);
        pCanvas.setShaderSource(null);
      }
    }
    // Damage blink shows the body 10 frames of every 20; a dead figure stays visible through frame
    // 25.
    if ((mEnergy != 0 && (isDamaging() == false || mCount % 20 < 10))
        || (mEnergy == 0 && mCount < 26))
    {
      double tx = mDrawX;
      double ty = mDrawY + (mSizeH >> 1);
      double rad = bodyTiltAngle();
      setProperBodyColor(pCanvas);
      // Rotated about the feet by the tilt and turned back afterwards; the facing flag is swapped
      // for drawing only and restored below.
      pCanvas.rotate(-rad, tx, ty);
      boolean backUpDirRight = mIsDirRight;
      if ((pose == POSE_AFTER_HIT && sceneEntered == false && flashSlash == false
          && game.getEnemyNum() != 0)
          || specialEn)
        mIsDirRight = !mIsDirRight; // for rebound
      // The rolling spin turns the body and weapon around the center and is undone after them.
      if (specialType == SPECIAL_ROLLING)
        pCanvas.rotate(swingOffset, mDrawX, mDrawY);
      paintBody(pCanvas, mBody[0], mBody[1], mDrawX, mDrawY, mScale,
          mIsDirRight);
      if (showWeapon)
      {
        switch (mineNumber)
        {
        case 0:
        case 1:
          paintBlade(pCanvas, this);
          break;
        case 2:
          paintBow(pCanvas);
          break;
        default:
          break;
        }
      }
      if (specialType == SPECIAL_ROLLING)
        pCanvas.rotate(-swingOffset, mDrawX, mDrawY);
      mIsDirRight = backUpDirRight;
      pCanvas.rotate(rad, tx, ty);
    }
    for (int i = effects.size() - 1; i >= 0; --i)
    {
      GameObject object = effects.get(i);
      if (object == null || object instanceof FadingRing)
        continue;
      object.paint(pCanvas);
    }
    if (coverObject != null)
      coverObject.paintBackdrop(pCanvas);
  }

  /**
   * Right-aligned bar 12 units per maximum point plus 2, 5 units from the edge, with a translated
   * label to its left; a maximum of 10 gives a 122-wide bar of 10-wide cells.
   */
  @Override
  public void paintEnergy(DrawContext pCanvas)
  {
    int baseWidth = game.getBaseDrawWidth();
    int width = mMaxEnergy * 12 + 2;
    int x = baseWidth - width - 5;
    pCanvas.setSolidColor(energyBackColor);
    pCanvas.fillRect(x, 2, width, 28);
    pCanvas.applyPaintEffect(energyLabel);
    String energyLabelText = GameRegistry.getScreen().translate("energy");
    pCanvas.drawOutlinedText(energyLabelText,
        x - pCanvas.getTextWidth(energyLabelText) - 5,
        energyLabel.getSize() + 2, ColorRgba.WHITE, ColorRgba.BLACK);
    pCanvas.setSolidColor(energyColor);
    for (int i = 0; i < mEnergy; ++i)
      pCanvas.fillRect(x + 2 + i * 12, 4, 10, 24);
  }

  /**
   * Restores per-life state; maxChargeLevel becomes the default level, or 1 when that is 0, and
   * the charge step 0.07.
   */
  @Override
  public void reset()
  {
    alive();
    mCount = 0;
    mTilt = 0.0;
    pendingSpeedX = pendingSpeedY = 0.0;
    bounceCount = 0;
    chargeLevel = defaultChargeLevel;
    maxChargeLevel = (defaultChargeLevel == 0) ? 1 : defaultChargeLevel;
    chargeAngle = 0.0;
    chargeStep = 0.07;
    dashTimer = 0;
    specialType = 0;
    throughDamageTimer = 0;
    attackPhase = 0;
    comboCount = 0;
    effects.clear();
    attackBullets.clear();
    mIsThroughAttack = false;
    stoppingAttack = fullChargeMode = false;
    flashSlash = zetsu = specialEn = false;
    flashBullet = null;
    mDamageSound = "my_damage";
    clearBullets();
    setSpeedXY(0.0, 0.0);
    setState(0);
  }

  public void setBladeBackColor(ColorRgba pBladeBackColor)
  {
    this.bladeBackColor = pBladeBackColor;
  }

  public void setBladeColor(ColorRgba pBladeColor)
  {
    this.bladeColor = pBladeColor;
  }

  /**
   * Assigns body, energy and weapon colors for the variant, reading saved settings with the
   * defaults as fallback, and recolors weapon images by replacing two source colors with shades of
   * the blade back color. Rolling glow colors share one shade, transparent inside and opaque
   * outside.
   */
  public void setColors() // set mainColor, energyColor, weapon's colors,
                          // weapon images
  {
    int resId;
    if (mineNumber == 0)
    {
      mBodyColor = new ColorRgba(game.getSettingInt(
          "character_color0", getDefaultBodyColor(0).getArgb()));
      energyColor = new ColorRgba(255, 220, 255);
      bladeColor = new ColorRgba(240, 240, 250);
      bladeBackColor = new ColorRgba(game.getSettingInt(
          "blade_color0", getDefaultBladeBackColor(0).getArgb()));
      ColorRgba inner = shiftColor(bladeBackColor, 25, -10, 65);
      rollingInnerColor = new ColorRgba(inner.getRed(), inner.getGreen(),
          inner.getBlue(), 0);
      rollingOuterColor = new ColorRgba(inner.getRed(), inner.getGreen(),
          inner.getBlue(), 255);
      resId = (mineNumber % 2 == 0) ? R.raw.slash_0 : R.raw.slash_1;
      slashImage = new BitmapImage(resId);
      resId = (mineNumber % 2 == 0) ? R.raw.slash_big_0 : R.raw.slash_big_1;
      slashBigImage = new BitmapImage(resId);
      // change color of slash images in accordance with blade's color
      ColorRgba from0 = new ColorRgba(255, 206, 208);
      ColorRgba from1 = new ColorRgba(240, 225, 225);
      ColorRgba to0 = shiftColor(bladeBackColor, 25, 16, 18);
      ColorRgba to1 = shiftColor(bladeBackColor, 10, -35, -35);
      slashImage = BitmapImageUtil.filterImage(slashImage,
          new ColorReplaceFilter(
              new int[]
              { from0.getArgb(), from1.getArgb() }, new int[]
              { to0.getArgb(), to1.getArgb() }));
      slashBigImage = BitmapImageUtil.filterImage(slashBigImage,
          new ColorReplaceFilter(
              new int[]
              { from0.getArgb(), from1.getArgb() }, new int[]
              { to0.getArgb(), to1.getArgb() }));
    }
    else if (mineNumber == 1)
    {
      mBodyColor = new ColorRgba(game.getSettingInt(
          "character_color1", getDefaultBodyColor(1).getArgb()));
      energyColor = new ColorRgba(245, 240, 120);
      bladeColor = new ColorRgba(240, 240, 250);
      bladeBackColor = new ColorRgba(game.getSettingInt(
          "blade_color1", getDefaultBladeBackColor(1).getArgb()));
      ColorRgba inner = shiftColor(bladeBackColor, 0, 0, 0);
      rollingInnerColor = new ColorRgba(inner.getRed(), inner.getGreen(),
          inner.getBlue(), 0);
      rollingOuterColor = new ColorRgba(inner.getRed(), inner.getGreen(),
          inner.getBlue(), 255);

      resId = (mineNumber % 2 == 0) ? R.raw.slash_0 : R.raw.slash_1;
      slashImage = new BitmapImage(resId);
      resId = (mineNumber % 2 == 0) ? R.raw.slash_big_0 : R.raw.slash_big_1;
      slashBigImage = new BitmapImage(resId);
      ColorRgba from0 = new ColorRgba(255, 255, 134);
      ColorRgba from1 = new ColorRgba(240, 240, 0);
      ColorRgba to0 = shiftColor(bladeBackColor, 0, 0, 134);
      ColorRgba to1 = shiftColor(bladeBackColor, -15, -15, 0);
      slashImage = BitmapImageUtil.filterImage(slashImage,
          new ColorReplaceFilter(
              new int[]
              { from0.getArgb(), from1.getArgb() }, new int[]
              { to0.getArgb(), to1.getArgb() }));
      slashBigImage = BitmapImageUtil.filterImage(slashBigImage,
          new ColorReplaceFilter(
              new int[]
              { from0.getArgb(), from1.getArgb() }, new int[]
              { to0.getArgb(), to1.getArgb() }));
    }
    else if (mineNumber == 2)
    {
      mBodyColor = new ColorRgba(game.getSettingInt(
          "character_color2", getDefaultBodyColor(2).getArgb()));
      energyColor = new ColorRgba(220, 220, 255);
      bladeColor = new ColorRgba(240, 240, 250);
      bladeBackColor = new ColorRgba(game.getSettingInt(
          "blade_color2", getDefaultBladeBackColor(2).getArgb()));
      ColorRgba inner = shiftColor(bladeBackColor, 25, -10, 65);
      rollingInnerColor = new ColorRgba(inner.getRed(), inner.getGreen(),
          inner.getBlue(), 0);
      rollingOuterColor = new ColorRgba(inner.getRed(), inner.getGreen(),
          inner.getBlue(), 255);
      // The bow image gets two shades of the blade back color; the arrow below replaces one color
      // with the back color itself.
      resId = R.raw.bow;
      bowImage = new BitmapImage(resId);
      ColorRgba from0 = new ColorRgba(255, 200, 240);
      ColorRgba from1 = new ColorRgba(206, 151, 193);
      ColorRgba to0 = shiftColor(bladeBackColor, 0, 0, 0);
      ColorRgba to1 = shiftColor(bladeBackColor, -24, -39, 3);
      bowImage = BitmapImageUtil.filterImage(bowImage,
          new ColorReplaceFilter(
              new int[]
              { from0.getArgb(), from1.getArgb() }, new int[]
              { to0.getArgb(), to1.getArgb() }));
      arrowImage = new BitmapImage(R.raw.arrow);
      arrowImage = BitmapImageUtil.filterImage(arrowImage,
          new ColorReplaceFilter(from0.getArgb(), bladeBackColor.getArgb()));
    }
    // The death color follows the body color.
    mDeadColor = mBodyColor;
  }

  /**
   * Drawn by myPaint() after everything else.
   */
  public void setCoverObject(HollowTree pObject)
  {
    coverObject = pObject;
  }

  /**
   * Read by reset() and setMaxChargeLevel(), and restored by every charge spend.
   */
  public void setDefaultChargeLevel(int pDefaultChargeLevel)
  {
    defaultChargeLevel = pDefaultChargeLevel;
  }

  public void setFullChargeMode(boolean pFullChargeMode)
  {
    this.fullChargeMode = pFullChargeMode;
  }

  public void setMainColor(ColorRgba pMainColor)
  {
    this.mBodyColor = pMainColor;
  }

  /**
   * A nonzero default charge level fixes the cap and ignores the argument.
   */
  public void setMaxChargeLevel(int pMaxChargeLevel)
  {
    if (defaultChargeLevel != 0)
      this.maxChargeLevel = defaultChargeLevel;
    else
      this.maxChargeLevel = pMaxChargeLevel;
  }

  /**
   * Colors and images are reloaded for the new variant.
   */
  public void setMineNumber(int pMineNumber)
  {
    mineNumber = pMineNumber;
    setColors();
  }

  public void setPaintBowByProgram(boolean pPaintBowByProgram)
  {
    this.paintBowByProgram = pPaintBowByProgram;
  }

  /**
   * Copies the body points for the pose and applies variant tweaks; pose is assigned last so the
   * checks above compare against the previous pose.
   */
  protected void setPose(int pNewPose)
  {
    // set body positions
    if (pose != pNewPose)
    {
      mPoseCount = 0;
      // Leaving the after-hit pose ends slow motion.
      if (pose == POSE_AFTER_HIT)
        game.setFpsSlow(false);
    }
    switch (pNewPose)
    {
    case POSE_STAND:
      copyBody(mStandBodyXys[mineNumber]);
      break;
    case POSE_RUN1:
      copyBody(mRunBody1Xys);
      break;
    case POSE_RUN2:
      copyBody(mRunBody2Xys);
      break;
    case POSE_STOPPING:
      // Latches stoppingAttack after an after-hit pose; only reset() clears it.
      if (pose == POSE_AFTER_HIT)
        stoppingAttack = true;
      if (stoppingAttack)
      {
        copyBody(mStoppingAttackBodyXys);
        break;
      }
      copyBody(mStoppingBodyXys);
      break;
    case POSE_FLY_DOWN:
      copyBody(mFlyDownBodyXys[mineNumber]);
      break;
    case POSE_ATTACK:
      copyBody(mAttackBodyXys[mineNumber]);
      break;
    case POSE_BEFORE_HIT: // for attacking
      copyBody(mBeforeHitBodyXys);
      break;
    case POSE_AFTER_HIT:
      copyBody(mAfterHitBodyXys[mineNumber]);
      // bodyFlipped mirrors every x offset.
      if (bodyFlipped == true)
        for (int i = mBody[0].length - 1; i >= 0; --i)
        {
          mBody[0][i] *= -1;
        }
      break;
    case POSE_FLY_UP:
    { // for flying upward
      // From the ground the fly-up animation starts at frame count 1.
      if (mPoseCount == 0 && state == 0)
        mPoseCount = 1;
      animateBody(mFlyUpBodyXys[mineNumber], mPoseCount, 8);
    }
      break;
    case POSE_DAMAGING:
      copyBody(mDamageBodyXys[mineNumber]);
      break;
    case POSE_JUMP_ATTACK:
      copyBody(mJumpAttackBodyXys);
      break;
    case POSE_AFTER_JUMP_ATTACK:
      copyBody(mAfterJumpAttackBodyXys);
      break;
    }
    // The bow aims its arms in attack poses while it has a target.
    if ((mineNumber == 2) && (target != null))
      if (pNewPose == POSE_ATTACK || pNewPose == POSE_AFTER_HIT
          || pNewPose == POSE_JUMP_ATTACK || pNewPose == POSE_AFTER_JUMP_ATTACK)
        turnArmsToTarget();

    pose = pNewPose;
  }

  /**
   * Poses the figure for a numbered scene: clears bullets and special type, then per scene sets
   * facing, air state, speed and pose. Many scenes make a BossEnemy3 at fixed coordinates the
   * target with mDamage 1, which turnArmsToTarget() aims at and the pose logic reads.
   */
  public void setPositionForScene(int pStageNum,
      SynchronizedList<GameSprite> pOpeningEnemies)
  {
    clearBullets();
    specialType = 0;
    target = null;
    pose = POSE_STAND;
    bodyFlipped = false;
    sceneEntered = true;

    if (pStageNum == 1) // scene 1
    {
      mIsDirRight = false;
      if (mineNumber != 2)
        setPose(POSE_FLY_DOWN);
      else
      {
        state = 1; // in the air
        target = new BossEnemy3(0, 110, 0, 0, 0);
        mDamage = 1;
        setSpeedXY(-1.0, 0.7);
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
      }
    }
    else if (pStageNum == 2) // scene2
    {
      mIsDirRight = false;
      setPose(POSE_FLY_UP); // going up
      // Copying frame 1 after setPose() fixes the rising body.
      copyBody(mFlyUpBodyXys[mineNumber][1]);
    }
    else if (pStageNum == 3) // scene3
    {
      mIsDirRight = false;
      state = 1; // air
      target = new BossEnemy3(0, 290, 0, 0, 0);
      mDamage = 1;
      if (mineNumber != 1)
        setSpeedXY(-1.0, 0.5);
      else
        setSpeedXY(-1.0, -0.2);
      if (mineNumber != 2)
        setPose(POSE_AFTER_HIT);
      else
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget(); // for rotating
      }
    }
    else if (pStageNum == 4) // scene4
    {
      mIsDirRight = false;
      setPose(POSE_FLY_UP); // going up
      state = 1; // in the air
      target = new BossEnemy3(0, 0, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, 0.8); // speed of going up
      copyBody(mFlyUpBodyXys[mineNumber][1]);
    }
    else if (pStageNum == 5) // scene5
    {
      mIsDirRight = false;
      setPose(POSE_FLY_UP); // jumping up
      state = 1; // in the air
      target = new BossEnemy3(0, 0, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, 0.5);
      copyBody(mFlyUpBodyXys[mineNumber][1]);
    }
    else if (pStageNum == 6) // scene6
    {
      mIsDirRight = true;
      state = 1; // in the air
      int newX = mX + 10;
      int newY = mY + 20;
      target = new BossEnemy3(newX, newY, 0, 0, 0);
      mDamage = 1;
      if (mineNumber == 1)
      {
        setSpeedXY(-1.0, 0.5);
      }
      else
      {
        setSpeedXY(-1.0, -0.3); // speed of jumping-up
      }
      if (mineNumber != 2)
        setPose(POSE_AFTER_HIT);
      else
      {
        setPose(POSE_AFTER_JUMP_ATTACK);
        turnArmsToTarget();
      }
    }
    else if (pStageNum == 7) // scene 7
    {
      mIsDirRight = false;
      if (mineNumber == 2)
        setPose(POSE_AFTER_JUMP_ATTACK);
      else
        setPose(POSE_AFTER_HIT);
      // mPoseCount 10 skips the after-hit slash fade in paintBlade().
      mPoseCount = 10;
      state = 1; // in the air
      target = new BossEnemy3(0, 0, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, 0.5);
      if (mineNumber == 2)
      {
        double rad;
        rad = getRad(0, 0, -1, 0.9);
        setBullet(new SpinningArrowBullet(mX - 100, mY + 70, rad, 1.0
            , this, 0, target));
      }
      else
      {
        double rad;
        rad = getRad(0, 0, -1, 0.9);
        setBullet(new LightBlade(mX - 100, mY + 70, rad, 1.0, target));
      }
    }
    else if (pStageNum == 8) // scene8
    {
      mIsDirRight = false;
      setPose(POSE_FLY_UP);
      state = 1; // in the air
      target = new BossEnemy3(0, 200, 0, 0, 0); // for rotation
      mDamage = 1;

      if (mineNumber == 2)
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
        return;
      }
      else
      {
        setSpeedXY(-1.0, -0.4); // for jumping up and rotating
        setPose(POSE_AFTER_HIT);
      }
    }
    else if (pStageNum == 9) // scene9
    {
      mIsDirRight = true;
      specialType = 1;
      state = 1; // in the air
      target = new BossEnemy3(1900, 0, 0, 0, 0);
      mDamage = 1;
      if (mineNumber == 2)
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
      }
      else
      {
        setPose(POSE_ATTACK);
      }
      setSpeedXY(1.0, 0.2);
      effectOffsetX = 10;
      effectOffsetY = -10;
    }
    else if (pStageNum == 10) // scene10
    {
      mIsDirRight = false;
      setPose(POSE_FLY_UP);
      state = 1; // in the air
      target = new BossEnemy3(0, 0, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, -0.2);
      copyBody(mFlyUpBodyXys[mineNumber][1]);
    }
    else if (pStageNum == 11) // scene11
    {
      mIsDirRight = false;
      specialType = 1;
      state = 1; // in the air
      target = new BossEnemy3(0.0, 400, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(1.0, 0.2);
      if (mineNumber == 2)
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
      }
      else
        setPose(POSE_ATTACK);
      effectOffsetX = 10;
      effectOffsetY = -12;
    }
    else if (pStageNum == 12) // scene12
    {
      mIsDirRight = true;
      specialType = 1;
      state = 1; // in the air
      target = new BossEnemy3(1900, 0, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(1.0, -0.2);
      if (mineNumber == 2)
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
      }
      else
        setPose(POSE_ATTACK);
      effectOffsetX = -10;
      effectOffsetY = -12;
    }
    else if (pStageNum == 13) // scene13
    {
      mIsDirRight = false;
      setSpeedXY(-1.0, 0.0);
      target = new BossEnemy3(0, 0, 0, 0, 0);
      mDamage = 1;
      state = 1;
      // The bow returns before any setPose(), keeping the pose value standing while showing fly-up
      // frame 1 of variant 2.
      if (mineNumber == 2)
      {
        setSpeedXY(-1.0, 0.0);
        copyBody(mFlyUpBodyXys[2][1]);
        return;
      }
      else
      {
        setPose(POSE_ATTACK);
      }
    }
    else if (pStageNum == 14) // scene14
    {
      mIsDirRight = false;
      specialType = 1;
      state = 1; // in the air
      target = new BossEnemy3(0, 300, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, -0.4);
      if (mineNumber == 2)
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
      }
      else
        setPose(POSE_ATTACK);
      effectOffsetX = -8;
      effectOffsetY = -10;
    }
    else if (pStageNum == 15) // scene15
    {
      mIsDirRight = false;
      if (mineNumber == 2)
      {
        double rad1, rad2;
        mIsDirRight = false;
        setPose(POSE_AFTER_JUMP_ATTACK);
        mBulletSpeed = 25.0;
        GameSprite targetPos = new GameSprite(mX - 1000, mY - 1400, 0);
        rad1 = getRad(targetPos);
        rad2 = rad1;
        double speed = mBulletSpeed;
        SpinningArrowBullet shadowMan1 = new SpinningArrowBullet(mX - 30,
            mY - 30, rad1, speed, this, 1, targetPos);
        SpinningArrowBullet shadowMan2 = new SpinningArrowBullet(mX - 30,
            mY - 30, rad2, speed, this, 1, targetPos);
        shadowMan1.launch();
        shadowMan2.launch();
        // advance the arrows a few frames
        shadowMan1.move(null);
        shadowMan1.move(null);
        shadowMan1.move(null);
        shadowMan1.move(null);
        shadowMan2.move(null);
        shadowMan2.move(null);
        shadowMan2.move(null);
        shadowMan2.move(null);
        setBullet(shadowMan1);
        setBullet(shadowMan2);
      }
      else
      {
        setPose(POSE_AFTER_HIT);
      }
      state = 1; // in the air
      target = new BossEnemy3(mX - 1, mY - 0.4, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, -0.4);
      if (mineNumber != 2)
      {
        // Two BladeEnemy blades with indices 0 and 1 are placed and moved one step.
        BladeEnemy blade1 = new BladeEnemy(mX + 50, mY - 50, 0, target, this);
        blade1.setSpeedXY(-2.0, -0.6);
        blade1.move(null);
        setBullet(blade1);
        BladeEnemy blade2 = new BladeEnemy(mX + 50, mY + 60, 1, target, this);
        blade2.setSpeedXY(-2.0, -0.6);
        blade2.move(null);
        setBullet(blade2);
      }
    }
    else if (pStageNum == 16) // scene16
    {
      mIsDirRight = false;
      setPose(POSE_FLY_UP); // going up
      state = 1; // in the air
      target = new BossEnemy3(-1800, 0, 0, 0, 0);
      mDamage = 1;
      setSpeedXY(-1.0, -0.4); // for jumping up and rotating
      if (mineNumber != 2)
        setPose(POSE_AFTER_HIT);
      else
      {
        setPose(POSE_JUMP_ATTACK);
        turnArmsToTarget();
      }
    }
    else if (pStageNum == 100) // trailer scene
    {
      mIsDirRight = false;
      state = 0; // on the ground
      if (mineNumber == 2)
        copyBody(endPoseBodyXysType2);
      else if (mineNumber == 1)
        copyBody(endPoseBodyXysType1);
      else
        copyBody(endPoseBodyXysType0);
      // The weapon stays hidden for trailer scene 100.
      showWeapon = false;
    }
    else if (pStageNum == 101) // trailer scene 2
    {
      setPose(POSE_STAND); // standing
    }
  }

  /**
   * pIndex must be 0 to 5.
   */
  public void setSpecialAttack(int pIndex, int pAttackType)
  {
    specialAttacks[pIndex] = pAttackType;
  }

  public void setSpecialNoDamage(boolean pNoDamage)
  {
    noDamageSpecial = pNoDamage;
  }

  /**
   * Null resets attack state: damage, special type, summoned blades and the flash and EN modes. A
   * target sets mDamage per slot for blades, 2 for rolling, unchanged for zetsu, 1 otherwise,
   * summons two shadow-man blades once, records specialType for every variant and cancels any
   * charge.
   */
  public void setTarget(BossEnemy3 pTarget)
  {
    target = pTarget;
    if (target == null)
    { // reset
      mDamage = 0;
      specialType = 0;
      mIsAvoidDamageCount = false;
      for (int i = attackBullets.size() - 1; i >= 0; --i)
      {
        BladeEnemy bullet = attackBullets.get(i);
        // Blades from the shadow-man special are released while the area attack is active and
        // lose their target otherwise. The list is then emptied.
        if (areaAttackActive)
          bullet.release();
        else
          bullet.clearTarget();
      }
      areaAttackActive = false;
      attackBullets.clear();
      // setFlashSlashMode(false) calls back here with flashSlash already false, so it does not
      // loop.
      if (flashSlash)
        setFlashSlashMode(false);
      if (specialEn)
      {
        mIsThroughAttack = false;
        specialEn = false;
      }
      return;
    }
    if (mineNumber != 2)
    {
      switch (specialAttacks[chargeLevel])
      {
      case SPECIAL_NONE:
        mDamage = 1;
        break; // default type
      case SPECIAL_ROLLING:
        mDamage = 2;
        break;
      case SPECIAL_LIGHT_BLADE:
        mDamage = 1;
        break; // default type
      case SPECIAL_SHADOW_MAN:
        mDamage = 1;
        if (attackBullets.size() == 0)
        {
          mIsAvoidDamageCount = true;
          areaAttackActive = true;
          for (int i = 0; i < 2; ++i)
          {
            BladeEnemy bullet = new BladeEnemy(mX, mY, i, pTarget.getHeadSegment(),
                this);
            setBullet(bullet);
            attackBullets.append(bullet);
          }
        }
        break;
      case SPECIAL_FLASH_SLASH:
        mDamage = 1;
        break;
      case SPECIAL_ZETSU:
        break;
      case SPECIAL_EN:
        mDamage = 1;
        break;
      default:
        mDamage = 1;
        break;
      }
    }
    specialType = specialAttacks[chargeLevel];
    chargeAngle = 0;
  }
}
