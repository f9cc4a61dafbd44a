/*
 * Defines an enemy as a three-phase state machine split between myMove and mySetPhase. Phase 0
 * walks with the walkFrames animation. Phase 1 crouches still, turned toward the player. Phase 2
 * lunges at thrustSpeed in that direction. Entering a phase sets the pose and the horizontal speed
 * once, and myMove only checks counter thresholds to advance 0 to 1 to 2 and back to 0. Difficulty
 * picks the walk and lunge speeds and the crouch length, and at difficulty 2 it sets both hands'
 * damage to 2.
 */
package soldier;

import app.boss.BossEnemy3;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Spear soldier. It patrols its ledge and, when the player comes near at about its own height,
 * crouches and then lunges with the spear held out in both hands.
 */
public class Lancer extends BossEnemy3 {
  // Walking loop. The first and last frames match, so the loop has no jump.
  private int[][][] walkFrames = {
    {{-6, -3, -10, -6, 0, 0, 0, 6, 10, 3, 6}, {20, 12, 2, -2, 4, -8, -15, -2, 2, 12, 20}},
    {{4, 2, -10, -6, 0, 0, 0, 6, 10, -2, -6}, {20, 12, 2, -2, 4, -8, -15, -2, 2, 12, 20}},
    {{-6, -3, -10, -6, 0, 0, 0, 6, 10, 3, 6}, {20, 12, 2, -2, 4, -8, -15, -2, 2, 12, 20}}};
  // Crouch with the spear drawn back to the waist.
  private int[][] readyBody = {
    {-12, -8, -8, -2, 2, 0, -1, 6, 4, 6, 12}, {20, 10, -2, -4, 6, -6, -13, -4, 0, 12, 20}};
  // Lunge with both hands thrust forward.
  private int[][] thrustBody = {
    {-16, -10, -22, -12, 0, -3, -5, -4, -16, 8, 14}, {20, 12, -6, -6, 4, -8, -15, -6, -6, 12, 20}};

  private double walkSpeed;
  private double thrustSpeed;
  /**
   * These are the frames spent crouched before the lunge: 45, 30 or 20. The check uses ==, so the
   * counter must land on this exact value.
   */
  private int readyFrames;

  public Lancer(int pX, int pY, boolean pIsDirRight) {
    super(pX, pY, 29, 1, 1);
    mIsDirRight = pIsDirRight;
    bounceOnWall = true;
    reverseOnBlock = true;
    stickToBlock = true;
    // Walk 2, lunge 14 and a 30-frame crouch at difficulty 1; difficulty 0 is slower and gives
    // more warning, difficulty 2 faster with less.
    walkSpeed = 2;
    thrustSpeed = 14;
    readyFrames = 30;
    if (difficulty == 0) {
      walkSpeed = 1.5;
      thrustSpeed = 12;
      readyFrames = 45;
    } else if (difficulty == 2) {
      walkSpeed = 3;
      thrustSpeed = 16;
      readyFrames = 20;
      leftHand.setDamage(2);
      rightHand.setDamage(2);
    }
    setPhase(0);
    mCount = GameRegistry.getRandom().nextInt(60);
  }

  @Override
  protected void myMove() {
    super.myMove();
    GameSprite mine = stage.getMine();
    if (mPhase == 0) {
      animateBody(walkFrames, mCount, 15, true);
      // After at least 60 frames of walking, a player within 400 px across and 200 px up or down
      // starts the attack.
      if (60 < mCount && MathUtil.absInt(mX - mine.getX()) < 400 && MathUtil.absInt(mY - mine.getY()) < 200) {
        setPhase(1);
      }
    } else if (mPhase == 1) {
      if (mCount == readyFrames) {
        setPhase(2);
      }
    } else if (mPhase == 2) {
      // The lunge lasts 25 frames, then the walk resumes in the direction it ended facing.
      if (mCount == 25) {
        setPhase(0);
      }
    }
  }

  @Override
  protected void mySetPhase(int pPhase) {
    if (pPhase == 0) {
      // The first walk frame is set at once, because animateBody only runs in phase 0 from the
      // next myMove call.
      copyBody(walkFrames[0]);
      mSpeedX = (mIsDirRight ? 1 : -1) * walkSpeed;
    } else if (pPhase == 1) {
      copyBody(readyBody);
      mSpeedX = 0;
      // Facing is fixed when the crouch starts. The lunge keeps that direction even if the player
      // crosses over during the crouch.
      mIsDirRight = (mX < stage.getMine().getX());
    } else if (pPhase == 2) {
      copyBody(thrustBody);
      // At difficulty 1, 14 px a frame for 25 frames covers up to 350 px, unless wall or block
      // handling changes the motion first.
      mSpeedX = (mIsDirRight ? 1 : -1) * thrustSpeed;
      stage.playSound("swing");
    }
  }
}
