/*
 * A text or image Widget that can paint a vertical-gradient rounded rectangle behind its normal
 * content. The text constructors set padding, black text and a visible grey border, and they turn
 * the gradient on. drawContent paints the gradient first and then lets Widget draw its content on
 * top, so the gradient always sits underneath.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GradientPaint;
import jp.ne.valrevex.util.andr_applet.Widget;

/**
 * ボタンの枠(グラデーション背景)
 */

public class GradientWidget extends Widget {

   public final static FontHolder DEFAULT_FONT = new FontHolder(FontHolder.FACE_SERIF, FontHolder.STYLE_BOLD, 18);
   public final static ColorRgba DEFAULT_BORDER_COLOR = new ColorRgba(140, 140, 140);
   protected boolean gradientEnabled;
   protected ColorRgba lightColor;
   protected ColorRgba darkColor;


   public GradientWidget(String label, int px, int py) {
      this(label, px, py, DEFAULT_FONT);
   }

   public GradientWidget(String label, int px, int py, FontHolder font) {
      super(label, px, py, true, font);
      this.setPadding(18, 8);
      this.setTextColor(ColorRgba.BLACK);
      this.setShowBorder(true);
      this.setBorderColor(DEFAULT_BORDER_COLOR);
      gradientEnabled = true;
      lightColor = new ColorRgba(255, 240, 240);
      darkColor = new ColorRgba(180, 180, 180);
   }

   public GradientWidget(String label, FontHolder font) {
      this(label, -100, -100, font);
   }

   /**
    * Image variant: no padding, and gradientEnabled stays false, so no gradient is drawn unless it
    * is enabled later.
    */
   public GradientWidget(BitmapImage img, int px, int py) {
      super(img, px, py, true);
      this.setPadding(0, 0);
      this.setBorderColor(DEFAULT_BORDER_COLOR);
      lightColor = new ColorRgba(255, 240, 240);
      darkColor = new ColorRgba(180, 180, 180);
   }

   protected void drawGradient(DrawContext g) {
      ColorRgba c2 = lightColor;
      ColorRgba c3 = darkColor;
      //ハイライト時や無効の場合は暗転
      if (highlighted || !enabled) {
         c2 = c2.darker();
         c3 = c3.darker();
      }
      // The rectangle reaches paddingX and paddingY past the content on each side. For example,
      // padding (18, 8) on a 100x20 label fills a 136x36 area starting at (x-18, y-8). The
      // gradient runs vertically from the top of that area to 2*paddingY below the content.
      g.setShaderSource(new GradientPaint(x, y - paddingY, c2, x, y + height + paddingY * 2, c3));
      /*丸四角*/
      g.fillRoundRect(x - paddingX, y - paddingY, width + paddingX * 2, height + paddingY * 2, 6, 6);
      // Clears the shader so later drawing on this context is not painted with the gradient.
      g.setShaderSource(null);

   }

   @Override
   protected void drawContent(DrawContext g) {
      //グラデーションを敷く
      if (gradientEnabled) {
         drawGradient(g);
      }
      //通常のテキストの描画
      super.drawContent(g);
   }
}
