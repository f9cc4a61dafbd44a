/*
 * Draws a translucent white stick-figure pet whose body points come from a per-type shape table.
 * Type 1 also gets two ears drawn around point 6 of the face.
 */
package app.ending;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;

class PetBody extends StickFigure
{
  /**
   * Indexed by type, so type must be 0 or 1. Each shape is a row of 11 x offsets followed by a row
   * of 11 y offsets.
   */
  private int[][][] bodyShapes = {
    {
      {-4,-2,-4,-3, 0, 0, 0, 8,16, 2, 3},
      {20,12,10, 2, 5,-7,-13,-2,-5,12,20}
    },
    {
      {-4,-2,-1,-4, 0, 0,-1, 5, 0, 2, 3},
      {20,10,-1, 3, 6,-5, -8,2,-1,10,20}
    },
  };

  public PetBody(double x, double y, int type)
  {
    super(x, y, type);
    copyBody(bodyShapes[type]);
    // Alpha 70 makes the body mostly transparent.
    mBodyColor = new ColorRgba(255, 255, 255, 70);
  }

  @Override
  protected void paintFace(DrawContext dc, int[] pointX, int[] pointY, double scale) {
    super.paintFace(dc, pointX, pointY, scale);

    if (mType == 1) {
      // 耳を追加
      int sp2 = MathUtil2.toInt(5 * scale);
      int ear_R = MathUtil2.toInt(scale * 2);
      dc.fillOval(pointX[6] - sp2 - 1 - ear_R, pointY[6] - ear_R, ear_R * 2, ear_R * 2);
      dc.fillOval(pointX[6] + sp2 + 1 - ear_R, pointY[6] - ear_R, ear_R * 2, ear_R * 2);
      int[][] earArray = {{-ear_R, 2, ear_R - 1, ear_R}, {0, 10, 14, 0}};
      int[][] earArray2 = new int[2][earArray[0].length];
      for (int i = 0; i < earArray[0].length; i++) {
        // The mirrored copy is taken before earArray is shifted in the same pass, so the x values
        // negate the raw offsets rather than screen positions.
        earArray2[0][i] = -earArray[0][i];
        earArray2[1][i] = earArray[1][i];
        earArray[0][i] += pointX[6] - sp2 - 1;
        earArray[1][i] += pointY[6];
        earArray2[0][i] += pointX[6] + sp2 + 1;
        earArray2[1][i] += pointY[6];
      }
      dc.fillPolygonArray(earArray);
      dc.fillPolygonArray(earArray2);
    }
  }
}
