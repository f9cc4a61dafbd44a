/*
 * Models one falling leaf with its own position, sway and spin. The constructor randomises the
 * start, update() advances one frame, and draw() paints the leaf rotated around its position.
 */
package app.ending;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;

class FallingLeaf
{
  private double posX;
  private double posY;
  private double swaySpeed;
  private double fallSpeed;
  private boolean swayingRight;
  private BitmapImage leafImage;
  private int frame;

  public FallingLeaf(double x, double y, RandomSource random)
  {
    posX = x;
    // Adds a random vertical offset so leaves created at the same point spread out.
    posY = y + random.nextInt(300);
    swaySpeed = -random.nextInt(30) / 10.0;
    // Fall speed is nextInRange(20, 40) divided by 10, i.e. about 2 to 4 pixels per frame.
    fallSpeed = random.nextInRange(20, 40) / 10.0;
    boolean flag = ((SakuraBladeGame) GameRegistry.getGame()).getMineNumber() % 2 == 0;
    // The leaf image alternates with the parity of getMineNumber().
    leafImage = new BitmapImage(flag ? R.raw.leaf_50_0 : R.raw.leaf_50_1);
    // A random starting frame puts leaves out of phase in their spin.
    frame = random.nextInt(100);
  }

  public double getPosX() {
    return posX;
  }

  public double getPosY() {
    return posY;
  }

  public void update() {
    // Sway accelerates rightward by 0.3 per frame but leftward by only 0.1. The leaf therefore
    // drifts slowly left, reaching -18, then swings quickly back toward 2.
    swaySpeed += swayingRight ? 0.3 : -0.1;
    int swaySpeedInt = MathUtil2.toInt(swaySpeed);

    // The direction flips only when the integer speed equals -18 or 2 exactly, so the sway stays
    // between those limits.
    if (swaySpeedInt == -18 || swaySpeedInt == 2) {
      swayingRight ^= true;
    }

    posX += swaySpeed;
    posY += fallSpeed;
    frame++;
  }

  public void draw(DrawContext dc) {
    dc.pushMatrix();
    // The angle grows by 0.06 per frame about the leaf's centre. pushMatrix/popMatrix keep the
    // rotation from affecting later drawing.
    dc.rotate(frame * 0.06, posX, posY);
    dc.drawImageCentered(leafImage, MathUtil2.toInt(posX), MathUtil2.toInt(posY));
    dc.popMatrix();
  }
}
