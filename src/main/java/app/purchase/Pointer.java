/*
 * Draws a white arrow-shaped polygon that bobs toward its tip. update() moves it one pixel every
 * third frame and snaps it back to baseY at frame 60, so it travels 20 pixels per cycle.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;

public class Pointer {
  private int frame, x, y, baseY;
  private boolean facingLeft;
  private int[][] polygon;

  public Pointer(int x, int y, boolean facingLeft) {
    this.x = x;
    // Offsets baseY by 10 against the direction update() moves, so the 20-pixel bob is centred on
    // the given y.
    this.baseY = y + (facingLeft ? 1 : -1) * 10;
    this.y = baseY;
    this.facingLeft = facingLeft;
    polygon = new int[][] {
      {0, -20, -8, -8, 8, 8, 20},
      {20, 0, 0, -20, -20, 0, 0}};
    if (facingLeft) {
      // flip vertically
      for (int i = 0 ; i < polygon[1].length; i++) {
        polygon[1][i] *= -1;
      }
    }
  }

  public void update() {
    frame++;
    if (frame % 3 == 0) {
      y += facingLeft ? -1 : 1;
    }
    if (frame == 60) {
      frame = 0;
      y = baseY;
    }
  }

  public void draw(DrawContext g) {
    g.setSolidColor(ColorRgba.WHITE);
    g.pushMatrix();
    g.translate(x, y);
    g.fillPolygonArray(polygon);
    g.popMatrix();
  }

}
