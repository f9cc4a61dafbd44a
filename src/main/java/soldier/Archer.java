/*
 * Defines an enemy with two phases that myMove and mySetPhase pass between. In phase 0 it shows
 * the standing pose and waits. Once the counter is past waitFrames and the player is less than the
 * stage's draw width away horizontally, it enters phase 1 and shows aimBody. When the counter
 * reads 30, it fires an ArrowShot from its right hand toward the player and returns to phase 0.
 * The constructor sets arrowSpeed and waitFrames from the difficulty, and the facing is recomputed
 * every frame from the player's x.
 */
package soldier;

import app.boss.BossEnemy3;
import app.game.attack.ArrowShot;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Bow soldier. It stands where it lands, turns to the player and, while the player is within a
 * screen width, draws the bow and looses one arrow at a time.
 */
public class Archer extends BossEnemy3 {
  // Bow drawn: the front hand (point 2) is held out at shoulder height and the back hand (point 8)
  // pulls the string to the cheek.
  private int[][] aimBody = {
    {-10, -6, -17, -9, 0, 0, 0, 4, -2, 5, 10},
    {20, 12, -9, -9, 4, -8, -15, -6, -10, 12, 20}};

  /**
   * This is the lower bound the counter must pass before phase 0 may start an aim. The test uses a
   * strict less-than, so with 100 the count must reach 101.
   */
  private int waitFrames;
  private double arrowSpeed;

  public Archer(int pX, int pY, boolean pIsDirRight) {
    super(pX, pY, 28, 1, 0);
    mIsDirRight = pIsDirRight;
    // Arrow speed is 16/20/24 and the pause between shots 150/100/60 frames by difficulty. An
    // arrow lives 40 frames, so it reaches 640/800/960 px.
    arrowSpeed = 20;
    waitFrames = 100;
    if (difficulty == 0) {
      arrowSpeed = 16;
      waitFrames = 150;
    } else if (difficulty == 2) {
      arrowSpeed = 24;
      waitFrames = 60;
    }
    setPhase(0);
    // A random start count keeps several archers from shooting in step.
    mCount = GameRegistry.getRandom().nextInt(waitFrames);
  }

  @Override
  protected void myMove() {
    super.myMove();
    GameSprite mine = stage.getMine();
    // Facing is updated in every phase, so the bow hand turns with the player even mid-aim. An
    // equal x counts as facing left.
    mIsDirRight = (mX < mine.getX());
    if (mPhase == 0) {
      // Waits on the ground until the pause is over and the player is in range.
      if (waitFrames < mCount && MathUtil.absInt(mX - mine.getX()) < stage.getDrawWidth()) {
        setPhase(1);
      }
    } else if (mPhase == 1) {
      // The bow is held drawn for 30 frames; the arrow leaves on the last one.
      if (mCount == 30) {
        // The hand point is rounded to ints, and the aim angle is taken from that same point, so
        // the arrow flies from the hand toward the player.
        int x = MathUtil2.toInt(getRightHandX());
        int y = MathUtil2.toInt(getRightHandY());
        setBullet(new ArrowShot(x, y, getRadToMine(x, y), arrowSpeed, this));
        stage.playSound("nerau");
        setPhase(0);
      }
    }
  }

  @Override
  protected void mySetPhase(int pPhase) {
    // Any phase other than 0 uses aimBody; only the pose changes here, not the speed.
    if (pPhase == 0) {
      copyBody(mStandBody);
    } else {
      copyBody(aimBody);
    }
  }
}
