/*
 * Drives a walking enemy that alternates between walking and standing still, reversing its walking
 * direction on each stop, with the switch count chosen at random from 200 to 300 on every phase
 * change. mySetPhase holds the speed logic and myMove triggers the switch except on stage 6. While
 * act has given it a target, it plays an attack animation until that target's energy reaches 0.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;

//一定のカウントごとに停止と反転を繰り返す敵。
public class ToggleBoss extends BossEnemy3 implements EnemyAction
{
  private int switchAtCount; //切り替えカウント。
  private BossEnemy3 target; //非nullのときは攻撃している。

  //歩行形。
  private int idleFrames[][][] = {
    {{-4, -1, -20, -12, 4, -3, -7, -8, -17, 4, 8}, {20, 11, -6, -5, 3, -9, -11, -2, -1, 11, 20}},
    {{-1, 0, -21, -10, 3, -2, -6, -7, -17, 2, 4}, {20, 9, -9, -8, 1, -10, -13, -4, -2, 11, 20}},
    {{7, 3, -22, -14, 1, -4, -7, -8, -19, -2, -1}, {20, 9, -7, -7, 1, -10, -13, -4, -1, 11, 20}},
    {{8, 4, -20, -12, 4, -3, -7, -8, -17, -1, -4}, {20, 11, -6, -5, 3, -9, -11, -2, -1, 11, 20}}};

  //攻撃形。
  private int attackFrames[][][] = {
    {{-12, -4, -9, -12, 0, 0, -3, 10, 14, 6, 10}, {20, 15, 4, -7, 4, -8, -11, -7, 4, 12, 20}},
    {{-12, -6, -15, -10, 2, 0, -3, 11, 6, 7, 3}, {20, 11, 2, -7, 3, -8, -11, -8, 5, 9, 20}},
    {{-1, -6, -9, -10, 2, 2, -5, 11, 15, 9, 4}, {24, 11, 4, -7, 3, -9, -11, -8, 4, 10, 20}},
    {{-12, -4, -9, -12, 0, 0, -3, 10, 14, 6, 10}, {20, 15, 4, -7, 4, -8, -11, -7, 4, 12, 20}}};

  private double savedSpeedX; //停止中に保持する横速度。

  public ToggleBoss(int pX, int pY, boolean pIsDirRight)
  {
    this(pX, pY, pIsDirRight, 1);
  }

  public ToggleBoss(int pX, int pY, boolean pIsDirRight, double pSpeedRate)
  {
    super(pX, pY, 2, 1, 1, pSpeedRate);
    mIsDirRight = pIsDirRight;
    // savedSpeedX holds the walking speed that phase 0 restores; both start at 4 toward the facing
    // side.
    savedSpeedX = mSpeedX = (mIsDirRight ? 1 : -1) * 4;

    bounceOnWall = true;
    reverseOnBlock = true;
    stickToBlock = true;

    copyBody(idleFrames[0]);
    setPhase(0);
    // A random start count keeps several instances from stepping in unison.
    mCount = GameRegistry.getRandom().nextInt(100);

    if (difficulty == 2)
    {
      // On difficulty 2 both hands deal 2 damage.
      leftHand.setDamage(2);
      rightHand.setDamage(2);
    }
  }

  @Override
  public void act(BossEnemy3 pTarget)
  {
    target = pTarget;
  }

  @Override
  public void myMove()
  {
    super.myMove();
    if (target != null)
    {
      // The attack animation replaces the idle one for as long as a target is set, whatever the
      // phase.
      animateBody(attackFrames, mCount, 20, true);

      if (target.getEnergy() == 0)
      {
        target = null;
      }
    }
    else if (mPhase == 0)
    {
      animateBody(idleFrames, mCount, 30, true);
    }

    if (stage.getStage() != 6)
    {
      // The exact match on switchAtCount means the switch fires only on the frame the count equals
      // it.
      if (mCount == switchAtCount)
      { //切り替えタイミング
        setPhase(mPhase == 0 ? 1 : 0);
      }
    }
  }

  @Override
  protected void mySetPhase(int pPhase)
  {
    if (pPhase == 0)
      mSpeedX = savedSpeedX;
    else if (pPhase == 1)
    {
      mSpeedX = 0;
      // Flipping the saved speed makes the next walk head the other way; walking right at 4 stops,
      // then resumes at -4.
      savedSpeedX *= -1;
      copyBody(idleFrames[0]);
    }

    // Every phase change draws a new switch count.
    switchAtCount = GameRegistry.getRandom().nextInRange(200, 300);
  }

  public void resetSpeedX(double pSpeed)
  {
    // Both fields are set, so the next stop-and-resume cycle uses the new speed.
    mSpeedX = pSpeed;
    savedSpeedX = pSpeed;
  }
}
