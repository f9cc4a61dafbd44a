/*
 * Drives a floating enemy that sways on a sine path around its spawn point and can fire from both
 * hands, optionally carrying a second enemy beneath it. The constructors set the motion and fire
 * parameters, and the boolean-flag variant widens and slows the sway and schedules the first shot
 * 30 counts ahead. Each myMove either moves the enemy itself or, while an enemy is carried, only
 * bobs vertically and pins the carried enemy below it. When the carried enemy's energy hits zero
 * it is dropped, and from then on the enemy sways and fires using the faster linked shot interval.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//揺れながら浮遊し、両手から弾を撃つ敵。別の敵を吊り下げることもある
public class BossEnemy2 extends BossEnemy3 {
  /**
   * Four animation poses of two rows by eleven columns, with the first and last poses identical;
   * in every pose column 6 is zero in both rows, so moveHead places the head on the body origin.
   */
  private int[][][] frames = {{
   {  -3,  -2, -17, -10,   0,  0,  0,  10,  17,  2,   3},  
   {   6,   1, -11,  -6,   4,  0,  0,  -6, -11,  1,   6},
  },{
   {  -3,  -2,  -6,  -9,   0,  0,  0,   9,   6,  2,   3},  
   {   6,   1,  15,   5,   4,  0,  0,   5,  15,  1,   6},
  },{
   {  -3,  -2, -20, -11,   0,  0,  0,  11,  20,  2,   3},  
   {   6,   1,   5,  -1,   4,  0,  0,  -1,   4,  1,   6},
  },{
   {  -3,  -2, -17, -10,   0,  0,  0,  10,  17,  2,   3},  
   {   6,   1, -11,  -6,   4,  0,  0,  -6, -11,  1,   6},
  },};
  
  private int originX;
  private int originY;
  private int tick;
  private int amplitudeX;
  private double angularSpeed;
  
  private boolean linked;
  private BossEnemy3 linkedEnemy;
  
  private int nextFireTick;
  private boolean fireOnShoot;
  private int shotInterval;
  
  public BossEnemy2(int x, int y) {
    this(x, y, 1.0);
  }
  
  public BossEnemy2(int x, int y, double scale) {
    this(x, y, scale, null);
  }
  
  public BossEnemy2(int x, int y, double scale, BossEnemy3 enemy1) {
    super(x, y, 6, 1, 1, scale);
    if (enemy1 != null) {
      linkedEnemy = enemy1;
      if (enemy1 instanceof EnemyAction) {
        ((EnemyAction)enemy1).act(this);
      }
      linked = true;
      GameRegistry.getGame().addCharacter(enemy1);
    }
    copyBody(frames[0]);
    originX = x;
    originY = y;
    // tick and mCount start at the same random value from 0 to 99, so several instances spawned
    // together do not sway in step.
    tick = mCount = GameRegistry.getRandom().nextInt(100);
    noGravity = true;
    mIsThroughBlock = true;
    setAngry(true);
    mBulletSpeed = 10;
    amplitudeX = 140;
    angularSpeed = Math.PI/60;
    shotInterval = 120;
    if (difficulty == 2) {
      mBulletSpeed = 13;
      shotInterval = 100;
    }
  }
  
  /**
   * Default sway uses angularSpeed PI/60, a full swing every 120 ticks of ±140; this variant
   * swings ±220 over 200 ticks.
   */
  public BossEnemy2(int x, int y, double scale, boolean fire) {
    this(x, y, scale, null);
    fireOnShoot = fire;
    nextFireTick = mCount+30;
    amplitudeX = 220;
    angularSpeed = Math.PI/100;
  }
  
  protected void myMove() {
    super.myMove();
    mSpeedY-=0.1;
    GameSprite mine = GameRegistry.getGame().getMine();
    mIsDirRight = (mX < mine.getX());
    if (fireOnShoot) {
      // Shots fire only when mCount equals nextFireTick exactly, and difficulty 0 never fires; the
      // fire sound plays even when the player is more than 3000 away vertically and no bullet is
      // shot.
      if (mCount == nextFireTick) {
        if (difficulty != 0) {
          if (MathUtil.absInt(mine.getY()-mY) < 3000) {
            shot(MathUtil2.toInt(getLeftHandX()),MathUtil2.toInt(getLeftHandY()));
            shot(MathUtil2.toInt(getRightHandX()),MathUtil2.toInt(getRightHandY()));
          }
          // linked is never cleared after the carried enemy is released, so it keeps the short gap
          // of 30 to 129 counts instead of shotInterval plus 0 to 199 (120 to 319, or 100 to 299
          // on difficulty 2).
          if (linked) {
            nextFireTick = mCount+30+GameRegistry.getRandom().nextInt(100);
          } else {
            nextFireTick = mCount+shotInterval+GameRegistry.getRandom().nextInt(200);
          }
          GameRegistry.getGame().playSound("fire");
        }
      }
    }
    tick++;
    if (linkedEnemy == null) {
      // The vertical bob uses mCount over PI/15, a 30-count cycle of ±20, independent of the
      // sideways swing driven by tick.
      setXY(
          originX+amplitudeX*Math.sin(tick*angularSpeed),
          originY+20*Math.sin(mCount*Math.PI/15));
    } else {
      setY(originY+60*Math.sin(mCount*Math.PI/15));
      // The carried enemy hangs 440 below with its own ±30 bob; zeroing its vertical speed each
      // step keeps it from drifting under its own motion.
      linkedEnemy.setXY(mTmpX, mTmpY+440+30*Math.sin(mCount*Math.PI/15));
      linkedEnemy.setSpeedY(0);
      if (linkedEnemy.getEnergy() == 0) {
        linkedEnemy = null;
        // Resetting tick to 0 makes the sway start from originX, since sin(0) is 0, avoiding a
        // jump sideways after release.
        tick = 0;
        fireOnShoot = true;
        nextFireTick = mCount + 30;
      }
    }
    animateBody(frames, mCount, 10, true);
  }
  
  protected void moveHead() {
    // Facing right flips the head's x offset, mirroring the pose horizontally.
    int xx = (mIsDirRight ? -1:1);
    head.setXY(
        xx*mBody[0][6]*mScale+mRealX, 
        mBody[1][6]*mScale+mRealY);
  }
}
