/*
 * Defines an enemy with no attack that hovers in place. Gravity is switched off and blocks are
 * passed through. Each frame, myMove turns it to face the player and recomputes its height from
 * the stored start height. myPaint draws the inherited body and then an energy gauge over the
 * head.
 */
package soldier;

import app.boss.BossEnemy3;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

/**
 * Large figure floating at the far end of a stage. It does not attack; the stage is cleared by
 * wearing its energy down, which is shown by a gauge above its head.
 */
public class EnergyTarget extends BossEnemy3 {
  /**
   * This is the fixed centre of the bob. setY is given an absolute value each frame, so the sine
   * offset never builds up drift.
   */
  private int baseY;

  public EnergyTarget(int pX, int pY) {
    // Energy 8 at difficulty 1; 5 at difficulty 0 and 12 at difficulty 2 (see below).
    super(pX, pY, 30, 8, 0, 1.5);
    baseY = pY;
    gravity = 0;
    noGravity = true;
    mIsThroughBlock = true;
    if (difficulty == 0) {
      mMaxEnergy = mEnergy = 5;
    } else if (difficulty == 2) {
      mMaxEnergy = mEnergy = 12;
    }
    head.setEnergy(mMaxEnergy);
    setAngry(true);
  }

  @Override
  protected void myMove() {
    super.myMove();
    mIsDirRight = (mX < stage.getMine().getX());
    // Bobs 40 px up and down over 240 frames.
    setY(baseY + 40 * Math.sin(mCount * Math.PI / 120));
  }

  @Override
  protected void myPaint(DrawContext p) {
    super.myPaint(p);
    // No gauge is drawn once the energy is spent, which also keeps the red bar from getting a
    // negative width.
    if (mEnergy <= 0) {
      return;
    }
    // Gauge 120 px wide, 10 above the top of the body. The filled part is the energy left.
    int w = 120;
    int x = mDrawX - w / 2;
    int y = mDrawY - mSizeH / 2 - 20;
    p.setSolidColor(ColorRgba.BLACK);
    // The black frame is 2 px larger on every side, 124 by 14 around the 120 by 10 bar.
    p.fillRect(x - 2, y - 2, w + 4, 14);
    p.setSolidColor(ColorRgba.RED);
    // For example, 3 of 8 energy left gives 120 * 3 / 8 = 45 px of red.
    p.fillRect(x, y, MathUtil2.toInt((double) w * mEnergy / mMaxEnergy), 10);
  }
}
