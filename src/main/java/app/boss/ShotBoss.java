/*
 * A jumping boss of type 202 that hops toward the player, stomps on landing and cycles through
 * attack phases. Its intro (phase -1) rises and fades in its limbs, and phase -10 charges energy
 * through the parent. From phase 0 the flow is idle jumping, then a five-bullet volley (phase 1),
 * then idle, a seven-shot burst (phase 2) or a charged ring shot (phase 3). Damage taken during
 * the charge diverts to a recovery phase (4). Landing is detected in three places, from a falling
 * speed zeroed by collision or the floor, and each calls slamDown, whose lastStompCount times the
 * next decision.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import app.game.attack.RingBurst;
import scenery.TreeBranch;

public class ShotBoss extends EnergyBoss
{
  /**
   * Pose tables with x offsets in the first row and y offsets in the second, eleven points each;
   * copyBody applies one as the current pose.
   */
  private int[][] stompBody = { { -5, -9, -10, -14, 0, 0, 0, 14, 10, 9, 5 },
      { 20, 9, 20, 6, 12, 0, -1, 6, 20, 9, 20 } };
  private int[][] idleBody = { { -2, -4, -9, -9, 0, 0, 0, 9, 9, 4, 2 },
      { 20, 9, 8, -4, 0, -12, -14, -4, 8, 9, 20 } };
  private int[][] raiseBody = { { -5, -11, -6, -11, 0, 0, 0, 11, 7, 11, 5 },
      { 20, 11, -8, -2, 17, 7, 6, -2, -8, 12, 20 } };
  private int[][] shotBody = { { -5, -11, -6, -9, 0, 0, 0, 9, 7, 11, 5 },
      { 20, 11, -10, -2, 17, 7, 5, -2, -10, 12, 20 } };
  /**
   * Four poses stepped through by animateBody during throws.
   */
  private int[][][] attackFrames = {
      { { -9, -11, -6, -12, 0, 4, 0, 11, 6, 10, 9 }, { 20, 7, -17, -7, 9, -5, -7, -7, -17, 7, 20 } },
      { { -12, -6, -17, -8, 3, 7, 3, 16, 23, 11, 14 }, { 20, 8, -11, -5, 9, -3, -7, -5, -16, 6, 20 } },
      { { -12, -13, -24, -12, -1, -4, -9, 2, 5, 11, 14 }, { 20, 8, 12, 4, 8, -5, -8, -17, -30, 6, 20 } },
      { { -12, -17, -24, -18, -9, -12, -18, -21, -32, 1, 14 }, { 20, 11, 19, 7, 9, -1, -3, -13, -19, 11, 20 } }
  };

  /**
   * Set by jumpToward and cleared by slamDown; the landing checks and idle jumps test it.
   */
  private boolean grounded;
  /**
   * Ring shot being charged in phase 3; set to null on launch or interruption.
   */
  private RingBurst chargeShot;
  /**
   * mCount of the last landing; the idle and volley phases act attackGap ticks after it.
   */
  private int lastStompCount;
  private int attackGap, attackPeriod, chargeTime;

  public ShotBoss(int x, int y, boolean persistent)
  {
    super(x, y, 202, 18, 2, persistent);
    // Raises the spawn point by half the body height.
    setY(y - mSizeH / 2);
    setShotInfo(20, 1);
    mBulletOption = 20;
    mIsDirRight = x < GameRegistry.getGame().getMine().getX();
    outlineWidth = (float) (mScale * 6.3);
    copyBody(idleBody);
    setAngry(true);
    grounded = true;
    bounceOnWall = true;
    attackGap = 20;
    attackPeriod = 26;
    chargeTime = 120;
    // The defaults (gap 20, period 26, charge 120) apply to other difficulties; difficulty 0
    // lengthens every timer and 2 shortens them.
    if (difficulty == 0)
    {
      attackGap = 70;
      attackPeriod = 50;
      chargeTime = 200;
    }
    else if (difficulty == 2)
    {
      attackGap = 7;
      attackPeriod = 22;
      chargeTime = 80;
    }
    // Limbs start invisible; updateLimbs reveals them during the intro.
    head.setAlpha(0);
    rightHand.setAlpha(0);
    leftHand.setAlpha(0);
    rightFoot.setAlpha(0);
    leftFoot.setAlpha(0);
  }

  // reveals a head/hand/foot sprite once it is below the face
  private final void fadeTarget(GameSprite pair)
  {
    // Compares the sprite's top edge with faceY. Only FlameSegment and FireBurstEnemy sprites have
    // their alpha set; others are left as they are.
    if (faceY <= pair.getY() - pair.getSizeH() / 2)
    {
      if (pair instanceof FlameSegment)
      {
        ((FlameSegment) pair).setAlpha(255);
      }
      else if (pair instanceof FireBurstEnemy)
      {
        ((FireBurstEnemy) pair).setAlpha(255);
      }
    }
  }

  private final void jumpToward()
  {
    RandomSource r = GameRegistry.getRandom();
    // Horizontal speed points toward the player, with its size from nextInRange(8, 16); vertical
    // speed is -14 minus a tenth of nextInt(20).
    double speedX = (GameRegistry.getGame().getMine().getX() < mX) ? -1 * r.nextInRange(8, 16) : r
        .nextInRange(8, 16);
        double speedY = -14 - (double) r.nextInt(20) / 10;
        setSpeedXY(speedX, speedY);
        // Lifts the boss one pixel, sets the idle pose and sets the flag that lets the next
        // landing stomp.
        setY(mY - 1);
        copyBody(idleBody);
        grounded = true;
  }

  private final void slamDown()
  {
    // Screen shake is skipped when muted, as during scene setup.
    if(!muted)
    {
      GameRegistry.getGame().setShake(true, 1);
    }
    playSound("doon");
    setSpeedX(0);
    grounded = false;
    // Recorded so phases 0 and 1 can time their next action from this landing.
    lastStompCount = mCount;
    copyBody(stompBody);
  }

  @Override
    public void damaged(int damage, GameSprite who)
    {
      // Damage doubles while the ring shot charges and for the first 50 ticks of recovery.
      int factor = (mPhase == 3 || (mPhase == 4 && mCount < 50)) ? 2 : 1;
      super.damaged(damage * factor, who);
      // Keeps the head's energy in step with the boss.
      head.setEnergy(mEnergy);
      if (mEnergy > 0)
      {
        if (mPhase == 3)// interrupted while preparing to shot
        {
          // The charging ring is destroyed and the boss switches to the recovery phase.
          if (chargeShot != null)
          {
            chargeShot.die();
            chargeShot = null;
          }
          setPhase(4);
        }
      }
    }

  @Override
  protected void updateLimbs()
  {
    super.updateLimbs();
    // Limbs fade in only during the intro.
    if (mPhase == -1)
    {
      fadeTarget(rightHand);
      fadeTarget(leftHand);
      fadeTarget(rightFoot);
      fadeTarget(leftFoot);
      fadeTarget(head);
    }
  }

  @Override
    public int isAttackBlocks(SynchronizedList blocks)
    {
      // The vertical speed before collision is kept: a positive value that collision zeroes marks
      // a landing, which stomps while the jump flag is set.
      double oldYSpeed = mSpeedY;
      int col = super.isAttackBlocks(blocks);
      if (mEnergy > 0)
      {
        if (col != -1)
        {
          if (grounded && 0 < oldYSpeed && mSpeedY == 0)
          {
            slamDown();
          }
        }
      }
      return col;
    }

  @Override
    public boolean isNotAttackBlock(ExpiringSprite block, double x, double y, double nx, double ny)
    {
      // Tree branches do not stop the boss: the proposed position and speed are applied and true
      // is returned. Every other block gives false.
      if (block instanceof TreeBranch)
      {
        setXY(x, y);
        setSpeedXY(nx, ny);
        return true;
      }
      return false;
    }

  @Override
    protected void myMove()
    {
      super.myMove();
      if (mPhase >= 0)
      {
        // Gravity of 0.3 per tick applies only once the fight has started.
        mSpeedY += 0.30000000000000004;
      }

      if (mPhase == -1)// intro phase
      {
        // During the intro, with no gravity, the boss speeds upward by 0.1 per tick for the first
        // 200 ticks.
        if (mCount < 200)
        {
          mSpeedY -= 0.1;
        }
        if (mCount == 70)
        {
          playSound("animal");
        }
        else if (mCount == 380)
        {
          setPhase(-10);// wait for persistent energy
        }
        // After tick 200, a zero vertical speed with the jump flag set stomps.
        if (mEnergy > 0)
        {
          if (grounded)
          {
            if (200 < mCount)
            {
              if (mSpeedY == 0)
              {
                slamDown();
              }
            }
          }
        }
      }
      else if (mPhase == -10)// energy charge phase
      {
        chargeEnergy();
      }
      else if (mPhase == 0)// idle phase
      {
        // Acts on tick 1 and attackGap ticks after each stomp. Before tick 170 it jumps again if
        // it has landed; from tick 170 the next decision starts the volley. With a gap of 20, a
        // stomp at 60 means a jump at 80.
        if (mCount == 1 || mCount == lastStompCount + attackGap)
        {
          if (mCount < 170)
          {
            if (!grounded)
            {
              jumpToward();
            }
          }
          else
          {
            setPhase(1);// n-shot attack
          }
        }
      }
      else if (mPhase == 1)// multi shot attack
      {
        // Jumps at once. From tick 20, while still airborne, it faces the player and plays the
        // throw, and at tick 30 it fires five bullets spread by nextSymmetric(30) degrees around
        // the aim.
        if (mCount == 1)
        {
          jumpToward();
        }
        if (mCount >= 20)
        {
          if (grounded)
          {
            mIsDirRight = (mX < GameRegistry.getGame().getMine().getX());
            animateBody(attackFrames, mCount - 20, 4);
            if (mCount == 30)
            {
              mBulletSpeed = 30;
              mBulletType = 101;
              int tx = MathUtil2.toInt(getLeftHandX());
              int ty = MathUtil2.toInt(getLeftHandY());
              double rad = getRadToMine(tx, ty);
              RandomSource r = GameRegistry.getRandom();
              for (int i = 0; i < 5; i++)
              {
                double diff = (double) (r.nextSymmetric(30)) * Math.PI / 180;
                double myRad = rad + diff;
                shotByRadian(tx, ty, myRad);
              }
              playSound("big_fire");
            }
          }
        }
        // The first decision attackGap ticks after a landing picks the next phase: 0 goes idle, 1
        // or 2 gives single shots and any other value gives the ring shot.
        if (mCount == lastStompCount + attackGap)
        {
          RandomSource r = GameRegistry.getRandom();
          int n = r.nextInt(5);
          if (n == 0)
          {
            setPhase(0);
          }
          else if (n == 1 || n == 2)
          {
            setPhase(2);// SINGLE SHOT
          }
          else
          {
            setPhase(3);// RING SHOT
          }
        }
      }
      else if (mPhase == 2)// single shot attack
      {
        if (mCount >= 50)
        {
          mIsDirRight = (mX < GameRegistry.getGame().getMine().getX());
          // After a 50-tick lead-in, each attackPeriod cycle throws once at balance 10 for seven
          // cycles, then idles one cycle before ending. With a period of 26, shots fall at ticks
          // 60, 86 and so on up to 216, and phase 0 starts at 258.
          int balance = (mCount - 50) % attackPeriod;
          if (mCount - 50 < attackPeriod * 7)
          {
            animateBody(attackFrames, balance, 4);
            if (balance == 10)
            {
              mBulletSpeed = 30;
              if (difficulty == 0)
              {
                // Difficulty 0 throws slower bullets.
                mBulletSpeed = 20;
              }
              mBulletType = 101;
              int tx = MathUtil2.toInt(getLeftHandX());
              int ty = MathUtil2.toInt(getLeftHandY());
              double rad = getRadToMine(tx, ty);
              double myRad = rad
                  + (double) (GameRegistry.getRandom().nextSymmetric(10)) * Math.PI / 180;
              shotByRadian(tx, ty, myRad);
              playSound("big_fire");
            }
          }
          if (mCount - 50 == attackPeriod * 8)// finish attack
          {
            setPhase(0);
          }
        }
      }
      else if (mPhase == 3)
      {
        if (mCount >= 80)
        {
          // Ring shot timeline from tick 80: created at t 0 above the center, reset2 at half the
          // charge, poses alternating every two ticks, throw frames in the last ten, launch at
          // chargeTime and idle 60 ticks later. With chargeTime 120 these fall at ticks 80, 140,
          // 200 and 260.
          int t = mCount - 80;
          if (t == 0)
          {
            chargeShot = (RingBurst) getBulletByType(mX, mY - mSizeH / 2, 0, 0,
                107, this, 0);
            setBullet(chargeShot);
            playSound("animal");
          }
          if (t == MathUtil2.toInt(chargeTime / 2))
          {
            chargeShot.reset2();
          }
          if (t < chargeTime)
          {
            if (t % 4 == 0)// animation
            {
              copyBody(raiseBody);
            }
            if (t % 4 == 2)
            {
              copyBody(shotBody);
            }
            if (chargeTime - 10 <= t)// animation
            {
              mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
              animateBody(attackFrames, t - (chargeTime - 10), 4);
            }
          }
          else
          {
            if (t == chargeTime)// launch
            {
              playSound("big_fire");
              chargeShot.launchAtMine();
              chargeShot = null;
            }
            else
            {
              if (t == chargeTime + 60)
              {
                setPhase(0);// finish
              }
            }
          }
        }
      }
      else if (mPhase == 4)// interrupted to raise
      {
        // Faces a random side every 8 ticks until it returns to idle at tick 100.
        if (mCount % 8 == 0)
        {
          mIsDirRight = GameRegistry.getRandom().nextInt(2) == 0;
        }
        if (mCount == 100)
        {
          setPhase(0);// finish
        }
      }

      double oldYSpeed = mSpeedY;
      // When getHeight() is 0 or less, vertical speed stops and y is set to minus half the body
      // height.
      int h = getHeight();
      if (h <= 0)
      {
        mSpeedY = 0;
        setY(-MathUtil2.toInt(mSizeH / 2));
      }
      // Same landing test as isAttackBlocks, here applied after the floor clamp above.
      if (mEnergy > 0)
      {
        if (grounded)
        {
          if (0 < oldYSpeed && mSpeedY == 0)
          {
            slamDown();
          }
        }
      }
    }

  @Override
    protected void mySetPhase(int phase)
    {
      if (phase == 0)
      {
        // Switching straight from the intro places the boss 370 above y 0 with no vertical speed
        // and the flag clear, so tick 1 of phase 0 makes it jump.
        if (mPhase == -1)
        {
          setY(0 - 370);
          setSpeedY(0);
          grounded = false;
        }
      }
      else if (phase == 4)// interrupted to raise
      {
        copyBody(raiseBody);
      }
    }

  @Override
  protected void paintFace(DrawContext g, int px[], int py[], double r)
  {
    g.pushMatrix();
    // Tilts the face 30 degrees about point 6, against the facing direction; push and pop keep the
    // rotation off the rest of the drawing.
    int t = mIsDirRight ? -1 : +1;
    g.rotate(Math.PI / 6 * t, px[6], py[6]);// rotate
    super.paintFace(g, px, py, r);
    g.popMatrix();
  }

  @Override
  protected void paintManBody(DrawContext g, int pX[], int pY[], double r)
  {
    if (mPhase == -1)
    {
      // Intro drawing: nothing before tick 70, the glow until tick 360 and the body from tick 200.
      // Until tick 350 the body is clipped to a 400 px wide area below faceY, so only the part
      // below that line shows.
      if (mCount < 70)
      {
        return;
      }
      paintIntro(g, 360);
      boolean clip = (200 <= mCount && mCount < 200 + 150);
      if (clip)
      {
        g.clipRect(faceX - 200, faceY, 400, 800);
      }
      if (200 <= mCount)
      {
        setProperBodyColor(g);
        super.paintManBody(g, pX, pY, r);
      }
      if (clip)
      {
        // Undoes the clip; it runs only when clipRect did.
        g.restore();
      }
    }
    else
    {
      super.paintManBody(g, pX, pY, r);
    }
  }

  @Override
  public void setPositionForScene(int dir, SynchronizedList<GameSprite> bullets)
  {
    // Stages a scene pose silently. Phase 3 at tick 80 creates the ring shot, and a move at tick
    // 140 (t 60) sets the raised pose; with chargeTime 120 it also runs reset2. The position is
    // restored after the moves.
    int x = mX;
    int y = mY;
    muted = true;
    setXY(x, y);
    setPhase(3);
    mCount = 80;
    move(null);
    mCount = 80 + 60;
    move(null);
    setXY(x, y);
    mIsDirRight = true;
    updateLimbs();
    head.setAlpha(255);
    leftHand.setAlpha(255);
    rightHand.setAlpha(255);
    leftFoot.setAlpha(255);
    rightFoot.setAlpha(255);
    // The limbs are handed to the caller's list at full alpha.
    bullets.append(head);
    bullets.append(leftHand);
    bullets.append(rightHand);
    bullets.append(leftFoot);
    bullets.append(rightFoot);
    // Expects the ring shot created by the first move to be the first entry of mBullets; it is
    // placed 190 above the boss and launched.
    RingBurst shot = (RingBurst) mBullets.get(0);
    shot.setXY(x, y - 190);
    shot.launchAtMine();
  }
}
