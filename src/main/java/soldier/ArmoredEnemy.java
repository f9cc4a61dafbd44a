/*
 * Defines an enemy with two phases driven from myMove. In phase 0 it marches, animating
 * marchFrames and moving at marchSpeed in the direction it faces. In phase 1 it stops, turns to
 * the player and loops attackFrames. It switches to flailing as soon as the player is inside a 250
 * px box on both axes. It switches back only when the counter is past 60 and the player has left
 * that box. Difficulty overrides both the energy passed to super and the march speed.
 */
package soldier;

import app.boss.BossEnemy3;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Armoured foot soldier. It is slow and takes several hits. It marches back and forth on its
 * ledge and stops to flail its burning fists and feet when the player comes close.
 */
public class ArmoredEnemy extends BossEnemy3 {
  // Marching loop. The first and last frames match, so the loop has no jump.
  private int[][][] marchFrames = {
    {{-5, -3, -12, -8, 0, 0, 0, 8, 12, 3, 5}, {20, 12, 2, -3, 4, -8, -15, -3, 2, 12, 20}},
    {{3, 2, -12, -8, 0, 0, 0, 8, 12, -2, -4}, {20, 12, 2, -3, 4, -8, -15, -3, 2, 12, 20}},
    {{-5, -3, -12, -8, 0, 0, 0, 8, 12, 3, 5}, {20, 12, 2, -3, 4, -8, -15, -3, 2, 12, 20}}};
  // Flailing loop, with both fists swung overhead and down in front.
  private int[][][] attackFrames = {
    {{-12, -4, -9, -12, 0, 0, -3, 10, 14, 6, 10}, {20, 15, 4, -7, 4, -8, -11, -7, 4, 12, 20}},
    {{-12, -6, -15, -10, 2, 0, -3, 11, 6, 7, 3}, {20, 11, 2, -7, 3, -8, -11, -8, 5, 9, 20}},
    {{-1, -6, -9, -10, 2, 2, -5, 11, 15, 9, 4}, {24, 11, 4, -7, 3, -9, -11, -8, 4, 10, 20}},
    {{-12, -4, -9, -12, 0, 0, -3, 10, 14, 6, 10}, {20, 15, 4, -7, 4, -8, -11, -7, 4, 12, 20}}};

  /**
   * This is the size of the horizontal speed in phase 0: 1, 1.5 or 2 for difficulty 0, 1 or 2.
   * mySetPhase gives it its sign from the facing.
   */
  private double marchSpeed;

  public ArmoredEnemy(int pX, int pY, boolean pIsDirRight) {
    // Energy 3; difficulty 0 takes one hit off and difficulty 2 adds one (see below).
    super(pX, pY, 25, 3, 2);
    mIsDirRight = pIsDirRight;
    bounceOnWall = true;
    reverseOnBlock = true;
    stickToBlock = true;
    mBodyColor = new ColorRgba(90, 95, 115);
    outlineWidth *= 1.4f;
    marchSpeed = 1.5;
    if (difficulty == 0) {
      mMaxEnergy = mEnergy = 2;
      marchSpeed = 1;
    } else if (difficulty == 2) {
      mMaxEnergy = mEnergy = 4;
      marchSpeed = 2;
    }
    // The head is given the energy after the difficulty override, so it matches mMaxEnergy rather
    // than the 3 passed to super.
    head.setEnergy(mMaxEnergy);
    setPhase(0);
    mCount = GameRegistry.getRandom().nextInt(100);
  }

  @Override
  protected void myMove() {
    super.myMove();
    GameSprite mine = stage.getMine();
    // This is a box test, not a distance. A player 249 px across and 249 px above still counts as
    // near.
    boolean near = MathUtil.absInt(mX - mine.getX()) < 250 && MathUtil.absInt(mY - mine.getY()) < 250;
    if (mPhase == 0) {
      animateBody(marchFrames, mCount, 25, true);
      if (near) {
        setPhase(1);
      }
    } else if (mPhase == 1) {
      animateBody(attackFrames, mCount, 12, true);
      // Flails for at least 60 frames and until the player has moved away.
      if (60 < mCount && !near) {
        setPhase(0);
      }
    }
  }

  @Override
  protected void mySetPhase(int pPhase) {
    if (pPhase == 0) {
      // Speed is set only on entering the phase. A march that resumes keeps the facing chosen at
      // the start of the flail, which was toward the player at that moment, and mySetPhase never
      // recomputes it for phase 0.
      mSpeedX = (mIsDirRight ? 1 : -1) * marchSpeed;
    } else if (pPhase == 1) {
      mSpeedX = 0;
      mIsDirRight = (mX < stage.getMine().getX());
    }
  }
}
