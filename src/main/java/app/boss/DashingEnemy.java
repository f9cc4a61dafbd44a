/*
 * Walks back and forth along blocks, switching between a moving phase 0 and a standing phase 1.
 * The length of each phase is drawn again at every switch. Each stop flips the direction for the
 * next walk. While a partner set through act is alive, it plays the attack frames instead of the
 * idle ones. enrage changes its colour and face. On stage 14 it starts frozen in phase -1, which
 * myMove never leaves.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

public class DashingEnemy extends BossEnemy3 implements EnemyAction {

  private BossEnemy3 partner;

  public DashingEnemy(final int pX, final int pY, final boolean pIsDirRight) {
    this(pX, pY, pIsDirRight, 1);
  }

  public DashingEnemy(final int pX, final int pY, final boolean pIsDirRight, final double speed) {
    super(pX, pY, 1, 1, 0, speed);
    mIsDirRight = pIsDirRight;
    // The speed argument goes only to the superclass; the horizontal step is 4 in the facing
    // direction, and baseSpeed keeps it so phase 0 can restore it.
    mSpeedX = (mIsDirRight ? 1 : -1) * 4;
    baseSpeed = mSpeedX;

    bounceOnWall = true;
    reverseOnBlock = true;
    stickToBlock = true;
    copyBody(idleBody[0]);

    stage2 = stage.getStage();
    if (stage2 == 14) {
      setPhase(-1);
    } else {
      setPhase(0);
      // A random start count of 0 to 99 keeps several of these enemies from switching phase in
      // step.
      mCount = GameRegistry.getRandom().nextInt(100);
    }
  }
  //次の4枚
  private int[][][] idleBody = {
      //0
      {{-4, -1, -8, -6, +4, -3, -7, -2, -2, +4, 8},
          {20, 11, +6, -3, +3, -9, -11, 0, 6, 11, 20}},
      //1
      {{-1, 0, -7, -5, +3, -2, -6, -2, -1, +2, 4},
          {20, +9, +4, -4, +1, -10, -13, -2, 5, 11, 20}},
      //2
      {{7, 3, -9, -7, +1, -4, -7, -3, -3, -2, -1},
          {20, 9, 4, -3, +1, -10, -13, -2, 6, 11, 20}},
      //3
      {{8, 4, -8, -6, +4, -3, -7, -2, -2, -1, -4},
          {20, 11, 6, -3, +3, -9, -11, 0, 6, 11, 20}}
  };
  private int[][][] attackBody = {
      {{-12, -4, -9, -12, 0, 0, -3, 10, 14, 6, 10},
          {20, 15, 4, -7, 4, -8, -11, -7, 4, 12, 20}},
      {{-12, -6, -15, -10, 2, 0, -3, 11, 6, 7, 3},
          { 20, 11, 2, -7, 3, -8, -11, -8, 5, 9, 20}},
      {{-1, -6, -9, -10, +2, 2, -5, 11, 15, 9, 4},
          { 24, 11, 4, -7, 3, -9, -11, -8, 4, 10, 20}},
      {{-12, -4, -9, -12, 0, 0, -3, 10, 14, 6, 10},
          {20, 15, 4, -7, 4, -8, -11, -7, 4, 12, 20}}
  };
  private boolean enraged;
  private int phaseLength;

  private double baseSpeed;
  private int stage2;

  @Override
  public void act(BossEnemy3 partner) {
    this.partner = partner;
  }

  @Override
  public void myMove() {
    super.myMove();
    if (mPhase == -1) {
      return;
    }
    if (partner != null) {
      animateBody(attackBody, mCount, 20, true);
      // Dropping the partner once its energy reaches zero sends this enemy back to the idle
      // frames.
      if (partner.getEnergy() == 0) {
        partner = null;
      }
    } else if (mPhase == 0) {
      animateBody(idleBody, mCount, 30, true);
    }
    // On stages 6 and 12 the phase never changes; elsewhere it toggles when the count reaches
    // phaseLength.
    if (stage.getStage() != 6 && stage.getStage() != 12 && mCount == phaseLength) {
      setPhase(mPhase == 0 ? 1 : 0);
    }
  }

  @Override
  protected void mySetPhase(int phase) {
    switch (phase) {
      case -1:
        mSpeedX = 0;
        break;
      case 0:
        mSpeedX = baseSpeed;
        break;
      case 1:
        mSpeedX = 0;
        // Flipping baseSpeed here makes the next phase 0 walk the other way, so 4 becomes -4.
        baseSpeed *= -1;
        copyBody(idleBody[0]);
    }

    // Every phase change, including -1, draws a new length from nextInRange(200, 300) for the next
    // toggle.
    phaseLength = GameRegistry.getRandom().nextInRange(200, 300);
  }

  @Override
  protected void paintFace(final DrawContext g, final int[] xp, final int[] yp,
      final double scale) {
    if (enraged) {
      // With scale 2 the enraged eye is a filled circle of radius 10 centred on body point 6.
      int r = MathUtil2.toInt(scale * 5.0);
      g.fillOval(xp[6] - r, yp[6] - r, r * 2, r * 2);
    } else {
      super.paintFace(g, xp, yp, scale);
    }
  }

  /**
   * Setting baseSpeed as well keeps the new speed through the stop-and-walk cycle, with its sign
   * flipped at each stop.
   */
  public void setSpeed(double speed) {
    mSpeedX = speed;
    baseSpeed = speed;
  }

  public void enrage() {
    enraged = true;
    mBodyColor = new ColorRgba(180, 60, 0);
  }
}
