/*
 * Draws a fixed 40-by-40 rounded button in the given colour, switching to color.darker() while
 * highlighted, and optionally overlays a curved back arrow in black or white.
 */
package app.ending;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.Widget;

class BackButton extends Widget {
  private boolean arrowVisible;
  private ColorRgba color;

  BackButton(ColorRgba c) {
    super("", 0, 0, true, null);
    color = c;
    setPadding(0, 0);
    width = 40;
    height = 40;
  }

  public ColorRgba getColor() {
    return color;
  }

  public void setColor(ColorRgba c) {
    color = c;
  }

  public void setArrowVisible(boolean b) {
    arrowVisible = b;
  }

  @Override
  protected void drawContent(DrawContext g) {
    g.setSolidColor(highlighted ? color.darker() : color);
    g.fillRoundRect(x, y, width, height, 6, 6);
    if (arrowVisible) {
      // arrow in a colour that contrasts with the button
      if (color == ColorRgba.BLACK) {
        g.setSolidColor(ColorRgba.WHITE);
      } else {
        g.setSolidColor(ColorRgba.BLACK);
      }
      g.pushStrokeWidth();
      g.setStrokeWidth(3.0f);
      int cx = x + width / 2;
      // With the 40-pixel size, cx = x+20 and cy = y+10, so the arc's 20-pixel box spans y+10 to
      // y+30 and is centred in the button.
      int cy = y + height / 2 - 10;
      g.drawArcOutline(cx - 10, cy, 20, 20, 180, 270);
      int dx = 4;
      // The arrowhead tip sits 3 pixels left of centre at the arc box's top edge, with each stroke
      // running 4 right and 5 up or down.
      cx -= 3;
      g.drawLine(cx, cy, cx + dx, cy - 5);
      g.drawLine(cx, cy, cx + dx, cy + 5);
      g.popStrokeWidth();
    }
    drawBorder(g);
  }
}
