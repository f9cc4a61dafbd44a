/*
 * Shows a tutorial marker placed in world coordinates. The constructor picks images and a guide
 * string by mode, onUpdate follows an optional sprite until a timeout and then fades the marker
 * out before finishing it, and onPaint converts the position to screen coordinates and draws the
 * image, a bobbing tap hint and outlined text.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.game.GameObject;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

class TutorialTarget extends GameObject {

  private BitmapImage targetImage;
  private BitmapImage tapImage;
  private int mode;
  private boolean done;
  private String guideText;
  private GameSprite followTarget;
  private PhasedGameScene resources;

  //mode 0: 飛行, 1: 攻撃, 2: 完了
  public TutorialTarget(double x, double y, int mode) {
    super(x, y);
    this.mode = mode;
    ResourceStrings strings = GameRegistry.getOverlay();
    // Only modes 0 and 1 load a tap image; mode 2 leaves tapImage null, which shortens its timeout
    // and skips the tap drawing, and any other mode leaves targetImage null as well.
    if (mode == 0 || mode == 1) {
      this.targetImage = new BitmapImage("tutorial_target.png");
      this.tapImage = new BitmapImage("tutorial_tap.png");
      if (mode == 0) {
        this.guideText = strings.getStringByName("guide_fly");
      } else if (mode == 1) {
        this.guideText = strings.getStringByName("guide_attack");
      }
    } else if (mode == 2) {
      this.targetImage = new BitmapImage("tutorial_good.png");
      this.guideText = strings.getStringByName("guide_finish");
    }
    resources = GameRegistry.getGame();
  }

  @Override
  protected void onUpdate() {
    if (done) {
      // Counting from the reset of age in startFadeOut, alpha drops 5 per tick from 240 and
      // reaches 0 at age 48, when the object finishes.
      int alpha = 240 - age * 5;
      if (alpha <= 0) {
        alpha = 0;
      }
      this.targetImage.setAlpha(alpha);
      if (tapImage != null) {
        this.tapImage.setAlpha(alpha);
      }
      if (alpha == 0) {
        this.finish();
      }
    } else {
      if (this.followTarget != null) {
        this.setPos(this.followTarget.getX(), this.followTarget.getY());
      }
      // A marker with a tap hint stays 200 ticks; the mode 2 marker without one stays 120.
      if (200 < age || tapImage == null && 120 < age) {
        this.startFadeOut();
      }
    }
  }

  @Override
  public void onPaint(DrawContext p) {

    int x = this.prevIntX;
    int y = this.prevIntY;
    // While not fading, the tap hint is lowered 10 pixels for 20 ticks out of every 40, giving a
    // tapping motion.
    int pointY = !done && (age % 40) >= 20 ? 10 : 0;
    int x2 = resources.toScreenX(x);
    int y2 = resources.toScreenY(y);
    p.drawImageCentered(this.targetImage, x2, y2);
    if (this.tapImage != null) {
      p.drawImageCentered(this.tapImage, x2 + this.targetImage.getDrawWidth() / 2, y2 + pointY);
    }

    p.applyPaintEffect(new FontHolder(22));
    p.drawOutlinedText(this.guideText, x2, y2 + 46, ColorRgba.WHITE, this.mode == 1 ? ColorRgba.RED : ColorRgba.BLACK);
  }

  public int getTick() {
    return age;
  }

  public boolean isDone() {
    return done;
  }

  public void setFollowTarget(GameSprite target) {
    this.followTarget = target;
  }

  public void startFadeOut() {
    // The guard keeps repeated calls from resetting age and restarting the fade.
    if (!done) {
      done = true;
      age = 0;
    }
  }

}
