/*
 * Turns touches inside a round pad into a direction. handleTouch lets the Widget base class decide
 * whether a touch hits the pad. In 8-way or 4-way mode it then stores a bit mask from
 * computeDirection, with diagonals ORed together. In 360 mode it stores a raw angle from
 * computeAngle instead. Both methods take atan2 of the touch point relative to the pad center with
 * y growing downward, so positive angles point below center. drawContent reads the stored mask and
 * the highlighted flag to shade the matching arrows.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.Widget;

/**
 * 十字キーをタッチ型で操作可能にしたもの。
 * どちらの方向にキーが入力されたかを判定する
 * Widgetを継承しており、タッチ判定をもっている
 * 方向はビットで表す: 1=上, 2=右, 4=下, 8=左
 */

public class DirectionPad extends Widget {
   /**
    * The mode constants are private, so callers of the four-argument constructor pass the raw
    * values 0, 1 or 2. With any other value, handleTouch leaves both direction and angle
    * untouched.
    */
   private final static int MODE_8 = 0;
   private final static int MODE_4 = 1;
   private final static int MODE_360 = 2;

   private int mode;
   /**
    * Last mask written by computeDirection, or 0 before the first one.
    */
   private int direction;
   private double angle;
   private ColorRgba activeColor;
   private ColorRgba inactiveColor;

   public DirectionPad(int px, int py, int diameter) {
      this(px, py, diameter, MODE_8);
   }

   public DirectionPad(int px, int py, int diameter, int mode) {
      super("", px, py, false, null);
      // The pad is square, and its center is found by integer halving, so a diameter of 101 puts
      // the center 50 pixels in from x and y.
      width = diameter;
      height = diameter;
      this.mode = mode;
      activeColor = new ColorRgba(150, 150, 150, 100);
      inactiveColor = new ColorRgba(255, 255, 255, 100);
   }

   /**
    * パッドの領域にタッチが入った時その向きを検出する
    * @param isTouchBegin	PointerPressedの場合true
    * @param isTouchEnd	PointerReleasedの場合true
    */
   @Override
   public boolean handleTouch(
         double px,
         double py,
         boolean isTouchBegin,
         boolean isTouchEnd) {
      // Only touches that the base class reports as handled update the state; any other touch
      // leaves the previous direction or angle in place.
      boolean handled = super.handleTouch(px, py, isTouchBegin, isTouchEnd);
      if (handled) {
         switch (mode) {
            case MODE_8:
            case MODE_4:
               direction = computeDirection(px, py);
               break;
            case MODE_360:
               //角度を取得する

               angle = computeAngle(px, py);
               break;
            default:
         }

      }
      return handled;
   }

   /**
    * 方向を検出する
    * @param px X座標値
    * @param py Y座標値
    * @return 方向のビット
    */
   public int computeDirection(double px, double py) {
      //中心からタッチポインタへの角度を計算

      double xc = x + width / 2;
      double yc = y + height / 2;

      double dx = px - xc;
      double dy = py - yc;
      double angle = Math.atan2(dy, dx);

      int ret;
      switch (mode) {
         case MODE_8:
            // Eight 45-degree sectors are centered on each axis and diagonal. Example: a touch 10
            // px right of and 10 px below center gives atan2 = π/4, which lies inside (π/8, 3π/8],
            // so the result is 6 (right or down). Angles beyond 7π/8 on either side fall to the
            // final else and count as left.
            if (-Math.PI / 8 < angle && angle <= Math.PI / 8) {
               //右
               ret = 2;
            } else if (Math.PI / 8 < angle && angle <= Math.PI * 3 / 8) {
               //右下
               ret = 6;
            } else if (Math.PI * 3 / 8 < angle && angle <= Math.PI * 5 / 8) {
               //下
               ret = 4;
            } else if (Math.PI * 5 / 8 < angle && angle <= Math.PI * 7 / 8) {
               //左下
               ret = 12;
            } else if (-Math.PI * 7 / 8 < angle && angle <= -Math.PI * 5 / 8) {
               //左上
               ret = 9;
            } else if (-Math.PI * 5 / 8 < angle && angle <= -Math.PI * 3 / 8) {
               //上
               ret = 1;
            } else if (-Math.PI * 3 / 8 < angle && angle <= -Math.PI * 1 / 8) {
               //右上
               ret = 3;
            } else {
               //左
               ret = 8;
            }
            break;
         case MODE_4:
            // Four 90-degree sectors, each including its upper edge. The same π/4 touch fails the
            // strict lower bound of the down test and lands in the right sector, so the result is
            // 2.
            if (Math.PI * 2 / 8 < angle && angle <= Math.PI * 6 / 8) {
               //下
               ret = 4;
            } else if (-Math.PI * 2 / 8 < angle && angle <= Math.PI * 2 / 8) {
               //右
               ret = 2;
            } else if (-Math.PI * 6 / 8 < angle && angle <= -Math.PI * 2 / 8) {
               //上
               ret = 1;
            } else {
               //左
               ret = 8;
            }
            break;
         default:
            ret = 0;
      }
      // The result is stored as well as returned, so a direct call also changes what drawContent
      // highlights.
      direction = ret;

      return ret;
   }

   /**
    * 360度で角度を検出する
    */
   public double computeAngle(double px, double py) {
      // Uses the same center and atan2 as computeDirection. The range is (-π, π], with 0 pointing
      // right and π/2 straight down.
      double dx = px - (x + width / 2);
      double dy = py - (y + height / 2);
      angle = Math.atan2(dy, dx);
      return angle;
   }

   /**
    * 検出された方向を取得する
    */
   public int getDirection() {
      return direction;
   }

   @Override
   protected void drawContent(DrawContext g) {
      //枠を描く
      g.setSolidColor(inactiveColor);
      g.drawOvalOutline(x, y, width, height);
      //十字型にかく
      int m = width / 2 - 3;
      int x2 = MathUtil2.toInt(width * 0.25);
      int y2 = MathUtil2.toInt(height * 0.18);

      int[][] poly = {
            {+m, +m - x2, +m - x2},
            {0, +y2, -y2}
      };
      //中心の座標位置にあわせる
      int cx = x + width / 2;
      int cy = y + height / 2;
      // Shifts the triangle to absolute coordinates once; the loop below reuses the same arrays
      // under each rotation.
      for (int i = 0; i < poly[0].length; i++) {
         poly[0][i] += cx;
         poly[1][i] += cy;
      }
      //右, 下, 左, 上
      int[] dirs = {
            2, 4, 8, 1
      };
      // In 360 mode no arrow is shaded, since the direction mask is not updated in that mode.
      boolean active = highlighted && mode != MODE_360;

      // Each arrow is tested by bit, so a diagonal mask such as 6 shades both the right and the
      // down arrows.
      for (int i = 0; i < 4; i++) {

         g.pushMatrix();
         // Quarter turns about the center carry the right arrow through the order in dirs. The
         // push/pop pair keeps each rotation from adding onto the last.
         g.rotate(i * Math.PI / 2.0, cx, cy);
         if (active &&
               (dirs[i] & direction) != 0) {
            //アクティブの場合色を変える
            g.setSolidColor(activeColor);
         } else {
            g.setSolidColor(inactiveColor);
         }
         g.fillPolygon(poly[0], poly[1]);
         //縁取り
         g.setSolidColor(inactiveColor);
         g.drawPolygonOutline(poly[0], poly[1]);
         g.popMatrix();
      }


   }
}
