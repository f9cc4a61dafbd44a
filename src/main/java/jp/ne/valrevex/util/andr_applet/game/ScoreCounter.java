/*
 * Draws an integer score that pops when it changes. setValue restarts a frame counter, and
 * advanceAnimation steps it once per call up to animDuration. While the counter is below
 * animDuration, draw enlarges the text in proportion to the frames left and tints it with the up
 * or down color. Once the counter reaches animDuration, the value is drawn at the font's normal
 * size and base color.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;

/**
 * スコア表示。値が増えると上昇色、減ると下降色で大きく描き、次第に元の大きさと色に戻る
 */

public class ScoreCounter {

   private boolean shadowed;
   private int value;
   private int x, y;
   private ColorRgba color, colorUp, colorDown, shadowColor;

   /**
    * Counts from 0 up to animDuration. Below animDuration the value is drawn enlarged in the up or down
    * color.
    */
   private int animFrame;
   private int animDuration;
   private boolean alignRight;

   private boolean countingUp;//値が上昇後かどうか

   private FontHolder font;

   public ScoreCounter(int px, int py, FontHolder fontHolder) {
      x = px;
      y = py;
      font = fontHolder;
      animDuration = 50;
      // Equal to animDuration, so nothing animates until the value first changes.
      animFrame = 50;//最初はアニメーションを行わない
      color = ColorRgba.WHITE;
      colorUp = ColorRgba.ORANGE;
      colorDown = ColorRgba.RED;
      shadowColor = ColorRgba.BLACK;
   }

   public int getValue() {
      return value;
   }

   /**
    * Must be called once per frame for the pop to shrink; without it the value stays enlarged.
    */
   public void advanceAnimation() {
      if (animFrame < animDuration) {
         animFrame++;
      }
   }

   public void draw(DrawContext g) {
      g.applyPaintEffect(font);
      String str = "" + value;
      int size = font.getSize();
      int w = g.getTextWidth(str);
      int dx = x + w;//左が伸びる
      int drawSize;
      ColorRgba drawColor;
      if (animFrame == animDuration) {
         drawColor = color;
         drawSize = size;
      } else {
         if (countingUp) {
            drawColor = colorUp;
         } else {
            drawColor = colorDown;
         }
         // The text grows two pixels per remaining frame: with size 18 and a duration of 50, frame
         // 0 draws at 118 and frame 49 at 20.
         drawSize = size + (animDuration - animFrame) * 2;
         FontHolder font2 = new FontHolder(font.getFace(), FontHolder.STYLE_BOLD, drawSize);
         g.applyPaintEffect(font2);
         // Re-measured with the enlarged font so that drawing at dx - w still ends at the right
         // edge computed from the normal size.
         w = g.getTextWidth(str);
      }
      if (shadowed) {
         //大きくした分、下端で合わせる
         if (alignRight) {
            g.drawStrokedTextWidth(str, dx - w, drawSize + (y - size), drawColor, shadowColor, 2);
         } else {
            g.drawStrokedTextWidth(str, dx - w, y, drawColor, shadowColor, 2);
         }
      } else {
         g.setSolidColor(drawColor);
         //右端で合わせる
         if (alignRight) {
            g.drawText(str, dx - w, y - size + drawSize);
         } else {
            g.drawText(str, dx - w, y);
         }
      }
   }

   public void reset() {
      value = 0;
      // countingUp is left as it is; it only matters again after the next setValue.
      animFrame = animDuration;//アニメーションは行わない
   }

   public void setColor(ColorRgba color) {
      this.color = color;
   }

   public void setPosition(int px, int py) {
      this.x = px;
      this.y = py;
   }

   public void setAlignRight(boolean alignRight) {
      this.alignRight = alignRight;
   }

   public void setValue(int v) {
      // The comparison happens before value is overwritten, so countingUp reflects the direction
      // of this change. An equal value does not restart the pop.
      if (value != v) {
         animFrame = 0;//アニメーション再スタート
      }
      countingUp = value < v;
      value = v;
   }

   public void setColorUp(ColorRgba colorUp) {
      this.colorUp = colorUp;
   }

   public void setShadowColor(ColorRgba shadowColor) {
      this.shadowColor = shadowColor;
   }

   public void setShadowed(boolean shadow) {
      this.shadowed = shadow;
   }

}
