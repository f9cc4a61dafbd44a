/*
 * Holds a string with a font, a position, a color and a set of flags, and animates it one frame
 * per update() call. update() moves the double-precision position by the velocity until endFrame,
 * toggles blink visibility, lets cycleColor() pick a new target, then steps each RGBA channel
 * toward its target through updateColor(). draw() renders the rounded position and current color,
 * either as the whole text or as one char per row, with optional shadow and outline. Screen-space
 * sprites go through the DrawContext helpers and world-space ones through the canvas. Target
 * setters flip the sign of each delta so that the channel moves toward its target.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import fonts.FontSpec;

// 文字列を描画し、移動・点滅・色の変化を行うスプライト。
public class TextSprite
{
  /** フレームカウンタ。 */
  public int frame;

  /** スプライトの位置 (X 座標)。 */
  public int posX;

  /** スプライトの位置 (Y 座標)。 */
  public int posY;

  /**
   * 終了フレーム (負数の場合、移動し続ける)。
   */
  protected int endFrame;

  /** フォント。 */
  protected FontSpec font;

  /** 文字列。 */
  protected String text;

  /** 文字配列。 */
  protected char[] chars;

  /** 文字数。 */
  protected int charCount;

  /** 点滅中の表示状態。true の場合、表示中。 */
  protected boolean visibleNow;

  /** true の場合、色の更新が有効。 */
  protected boolean enabled;

  /** true の場合、スクリーン座標上に描画。 */
  protected boolean screenSpace;

  /** true の場合、1文字ごとに表示。 */
  protected boolean charMode;

  /** true の場合、点滅する。 */
  protected boolean blinking;

  /** true の場合、色が循環する。 */
  protected boolean colorCycle;

  /** true の場合、影が表示される。 */
  protected boolean shadow;

  /** 赤。 */
  protected int red;

  /** 緑。 */
  protected int green;

  /** 青。 */
  protected int blue;

  /** アルファ (半透明用)。 */
  protected int alpha;

  /** 増分によるデルタ値 (RGB)。 */
  protected int redDelta, greenDelta, blueDelta;

  /** 増分によるデルタ値 (アルファ)。 */
  protected int alphaDelta;

  /** 目標とする色値 (RGB)。 */
  protected int redTarget, greenTarget, blueTarget;

  /** 目標とするアルファ値 (半透明指定用)。 */
  protected int alphaTarget;

  /** X 軸方向の高精度な位置。 */
  protected double exactX;

  /** Y 軸方向の高精度な位置。 */
  protected double exactY;

  /** 速度 (X 方向)。 */
  protected double velocityX;

  /** 速度 (Y 方向)。 */
  protected double velocityY;

  /** 影の X 軸方向へのオフセット値。 */
  protected int shadowOffsetX = 2;

  /** 影の Y 軸方向へのオフセット値。 */
  protected int shadowOffsetY = 2;

  /** 影の色 (-1 の場合は現在の色から自動計算する)。 */
  protected int shadowColor = -1;

  /** 点滅の間隔ウェイト (フレーム数)。 */
  protected int blinkInterval = 1;

  /**
   * Stroke width passed to the context's outline and stroke helpers; the main constructor sets it
   * to 1.
   */
  protected int outlineWidth;

  /** 縁取に使用する色。スプライトごとに自由に指定可。 */
  protected ColorRgba outlineColor;

  /** 縁どり有効/無効。 */
  protected boolean outlined;

  public TextSprite()
  {
    // No font, null text, world space, at the origin.
    this(null, null, false, 0, 0);
  }

  /**
   * スクリーン座標上、もしくはワールド座標上に描画される TextSprite を構築する。
   * 
   * @param fontHolder
   *          フォント (null の場合はフォントを設定しない)
   * @param text
   *          文字列
   * @param isScreenSpace
   *          スクリーン座標上に描画する場合は true
   * @param startX
   *          描画開始位置 (X 座標)
   * @param startY
   *          描画開始位置 (Y 座標)
   * 
   */
  public TextSprite(FontHolder fontHolder, String text, boolean isScreenSpace,
          int startX, int startY)
  {
    this.text = text;
    // With a null holder the font stays null, and draw() leaves the paint's current typeface as it
    // is.
    if (fontHolder != null)
      this.font = fontHolder.getFont();
    this.screenSpace = isScreenSpace;

    posX = startX;
    posY = startY;

    // update() accumulates velocity in these doubles and only rounds into posX/posY, so fractional
    // speeds such as 0.3 per frame still add up instead of being lost to rounding each frame.
    exactX = startX;
    exactY = startY;

    // 既定値のセット
    endFrame = -1;

    // Starts opaque black with deltas of 15 toward white; since enabled is true, each RGB channel
    // reaches 255 after 17 updates (15 × 17 = 255).
    red = 0;
    green = 0;
    blue = 0;
    alpha = 255;

    redDelta = 15;
    greenDelta = 15;
    blueDelta = 15;
    alphaDelta = 15;

    redTarget = 255;
    greenTarget = 255;
    blueTarget = 255;
    alphaTarget = 255;

    // 処理有効
    enabled = true;
    outlineWidth = 1;
    
    outlineColor = ColorRgba.WHITE;
  }

  /**
   * A negative endFrame means the sprite moves forever; otherwise it stops once the frame counter
   * reaches it.
   */
  public TextSprite(FontHolder fontHolder, String text, boolean isScreenSpace,
          int startX, int startY, double velocityX, double velocityY,
          int endFrame)
  {
    this(fontHolder, text, isScreenSpace, startX, startY);

    this.velocityX = velocityX;
    this.velocityY = velocityY;

    this.endFrame = endFrame;
  }

  /** 小数点以下を切り捨てる。 */
  protected double floor(double value){
      // 負数の処理は厳密ではないが許容
      if (0 <= value)
          return (int)value;
      else
          return (int)((value * 10) % 10 != 0 ? (value - 1) : value);
  }
  
  /** 小数点以下を四捨五入する。 */
  protected double round(double value){
      // Adds 0.5 and floors, e.g. 2.5 gives 3 and -2.6 gives -3.
      return (long)floor(value+0.5);
  }
  
  public int getAlpha()
  {
    return alpha;
  }

  /**
   * スプライトのフレームカウンタを取得する。
   * 
   * @return スプライトのフレームカウンタ
   */
  public int getFrame()
  {
    return frame;
  }

  /** RGB 値を 1 フレーム分だけ更新する。 */
  public void updateColor()
  {
    // 処理中じゃなければ抜ける
    if (!enabled) {
      // Colors stay frozen while disabled; setTargetRgb() turns this back on.
      return;
    }

    // 変換後の値
    int tempValue = 0;

    // 赤
    tempValue = red + redDelta;

    // Clamping to 0–255 comes before the target check. If the delta and the remaining distance
    // then differ in sign, the step passed the target, so the channel snaps to it. Example: red
    // 190, delta 15, target 200 gives 205, and 15 × (200 − 205) < 0, so red becomes 200. Once a
    // channel sits on its target, later steps keep snapping it back, so it holds there.
    if (tempValue < 0) {
      tempValue = 0;
    } else if (255 < tempValue) {
      tempValue = 255;
    }

    red = tempValue;

    // 目標値を超えた場合は目標値に揃える
    if (redDelta * (redTarget - tempValue) < 0) {
      red = redTarget;
    }

    // 緑
    tempValue = green + greenDelta;

    if (tempValue < 0) {
      tempValue = 0;
    } else if (255 < tempValue) {
      tempValue = 255;
    }

    green = tempValue;

    // 目標値を超えた場合は目標値に揃える
    if (greenDelta * (greenTarget - tempValue) < 0) {
      green = greenTarget;
    }

    // 青
    tempValue = blue + blueDelta;

    if (tempValue < 0) {
      tempValue = 0;
    } else if (255 < tempValue) {
      tempValue = 255;
    }

    blue = tempValue;

    // 目標値を超えた場合は目標値に揃える
    if (blueDelta * (blueTarget - tempValue) < 0) {
      blue = blueTarget;
    }

    // アルファ
    tempValue = alpha + alphaDelta;

    if (tempValue < 0) {
      tempValue = 0;
    } else if (255 < tempValue) {
      tempValue = 255;
    }

    alpha = tempValue;

    // 目標値を超えた場合は目標値に揃える
    if (alphaDelta * (alphaTarget - tempValue) < 0) {
      alpha = alphaTarget;
    }
  }

  /**
   * 処理の有効/無効を設定する。
   * 
   * @param e
   *          特定機能の処理を有効にする場合は true、無効にする場合は false
   */
  public void setEnabled(boolean e)
  {
    enabled = e;
  }

  /**
   * スプライトの更新を行う。フレームカウンタなども更新する。
   */
  public void update()
  {
    // 終了フレームが負数なら常に、そうでなければ終了フレームまで移動する。
    if (endFrame < 0 || frame < endFrame) {
      // Movement stops once the frame counter reaches endFrame, but the velocity is kept.
      exactX += velocityX;
      exactY += velocityY;
      posX = (int)round(exactX);
      posY = (int)round(exactY);
    }

    // 点滅処理
    if (blinking && (frame % blinkInterval == 0)) {
      // 表示状態フラグを反転させる
      visibleNow = !visibleNow;
    }

    // 色の切り替え処理
    if (colorCycle) {
      // This runs before updateColor(), so a new target takes effect in the same frame.
      cycleColor();
    }

    // 色値の更新処理
    updateColor();

    // フレームカウンタを 1 つ進める
    frame++;
  }

  /** 描画を行う。 */
  public void draw(DrawContext ctx)
  {
    // The paint comes from the context and is changed here (font and color) without being
    // restored.
    Canvas canvas = ctx.getCanvas();
    
    Paint paint = ctx.getPaint();

    // update() toggles visibleNow every blinkInterval frames; while it is false nothing is drawn,
    // shadow included.
    if (blinking) {
      if (!visibleNow) {
        return;
      }
    }
    
    if (font != null) {
      font.applyTo(paint);
    }
    int color = Color.argb(alpha, red, green,
            blue);
    // When a shadow is drawn, its branch sets its own color and then resets the paint to color, so
    // the main pass gets color in both cases.
    if(!shadow)
      paint.setColor(color);

    // 1文字ずつ縦に並べて描画するモード
    if (charMode) {
      // Each row is one font line tall: with top −20 and bottom 5 the height is 25, so the third
      // char is drawn at posY + 50.
      Paint.FontMetrics m = paint.getFontMetrics();
      int fontHeight = (int)(m.bottom - m.top);
      for (int i = 0; i < charCount; i++) {
        if (shadow) {
          int temp = shadowColor;
          // 自動設定の場合
          if (temp == -1) {
            // The automatic shadow is each channel scaled by 0.7 and truncated, e.g. red 200
            // becomes 140, with the sprite's alpha.
            temp = Color.argb(alpha, (int)(red * 0.7),
                    (int)(green * 0.7), (int)(blue * 0.7));
          }
          paint.setColor(temp);
          
          if (screenSpace) {
            ctx.drawCenteredText(Character.toString(chars[i]),
                    posX + shadowOffsetX,
                    posY + (fontHeight * i) + shadowOffsetY);

          } else {
            canvas.drawText(chars, i, 1, posX + shadowOffsetX,
                    posY + (fontHeight * i) + shadowOffsetY, paint);
          }
          paint.setColor(color);
        }

        // 画面座標上に描画する場合
        if (screenSpace) {
          if(outlined){
            // A translucent sprite replaces the outline color's alpha with its own, e.g. 128; an
            // opaque sprite uses outlineColor unchanged, including its own alpha.
            int alpha = this.alpha;
            ColorRgba forePaint = outlineColor;
            if(alpha != 255){
              // 不透明でない場合は縁取り色にもアルファを適用する
              forePaint = new ColorRgba(outlineColor.getRed(),outlineColor.getGreen(),outlineColor.getBlue(),alpha);
            }
            // The fill is the current RGBA; screen space uses drawOutlinedTextWidth, while world
            // space uses drawStrokedTextWidth.
            ctx.drawOutlinedTextWidth(Character.toString(chars[i]), posX,
                    posY + (fontHeight * i), new ColorRgba(red, green, blue,
                            this.alpha), forePaint, outlineWidth);
            
          }else{
            ctx.drawCenteredText(Character.toString(chars[i]), posX,
                    posY + (fontHeight * i));
          }
        }
        // ワールド座標上に描画する場合
        else {
          if(outlined){
            int alpha = this.alpha;
            ColorRgba foreColor = outlineColor;
            if(alpha != 255){
              // 不透明でない場合は縁取り色にもアルファを適用する
              foreColor = new ColorRgba(outlineColor.getRed(),outlineColor.getGreen(),outlineColor.getBlue(),alpha);
            }
            ctx.drawStrokedTextWidth(Character.toString(chars[i]), posX,
                    posY + (fontHeight * i), new ColorRgba(red, green, blue,
                            this.alpha), foreColor, outlineWidth);
            
          }else{
            canvas.drawText(chars, i, 1, posX,
                    posY + (fontHeight * i), paint);
          }
          
        }
      }
    }
    // 文字列全体を描画するモード
    else {
      // This mirrors the per-char branch, with a single draw at posX/posY and no row offset.
      if (shadow) {
        int temp = shadowColor;
        // 自動設定の場合
        if (temp == -1)
          temp = Color.argb(alpha, (int)(red * 0.7),
                  (int)(green * 0.7), (int)(blue * 0.7));
        paint.setColor(temp);
        // screen
        if (screenSpace)
          ctx.drawCenteredText(text, posX + shadowOffsetX,
                  posY + shadowOffsetY); // 画面中央寄せ

        // world
        else
          canvas.drawText(text, posX + shadowOffsetX, posY
                  + shadowOffsetY, paint);

        paint.setColor(color);
      }
      // 画面座標上に描画する場合
      if (screenSpace) {
        if(outlined){
          int alpha = this.alpha;
          ColorRgba outlineColor = this.outlineColor;
          if(alpha != 255){
            // 不透明でない場合は縁取り色にもアルファを適用する
            outlineColor = new ColorRgba(this.outlineColor.getRed(),this.outlineColor.getGreen(),this.outlineColor.getBlue(),alpha);
          }
          ctx.drawOutlinedTextWidth(text, posX, posY, new ColorRgba(red, green, blue,
                  this.alpha), outlineColor, outlineWidth);
        }else{
          ctx.drawCenteredText(text, posX, posY); // 画面中央寄せ
        }
      }
      // ワールド座標上に描画する場合
      else {
        if(outlined){
          int alpha = this.alpha;
          ColorRgba outlineColor = this.outlineColor;
          if(alpha != 255){
            // 不透明でない場合は縁取り色にもアルファを適用する
            outlineColor = new ColorRgba(this.outlineColor.getRed(),this.outlineColor.getGreen(),this.outlineColor.getBlue(),alpha);
          }
          ctx.drawStrokedTextWidth(text, posX, posY, new ColorRgba(red, green, blue,
                  this.alpha), outlineColor, outlineWidth);
          
        }else{
          canvas.drawText(text, posX, posY, paint);
        }
      }
    }
  }

  /** 色の循環 */
  public void cycleColor()
  {
    // All the checks run against the same current color, so a later match overwrites an earlier
    // target. At white (255,255,255) both the second and the last checks match, and the target
    // ends as (255,0,64). The loop advances only because the target snapping in updateColor()
    // lands channels exactly on these values.
    if ((red == 255) && (blue == 64)) {
      setTargetRgb(255, 255, 0);
    }

    if ((red == 255) && (green == 255)) {
      setTargetRgb(64, 255, 0);
    }

    if ((red == 64) && (green == 255)) {
      setTargetRgb(0, 255, 128);
    }

    if ((green == 255) && (blue == 128)) {
      setTargetRgb(0, 64, 255);
    }

    if ((green == 64) && (blue == 255)) {
      setTargetRgb(255, 0, 255);
    }

    if ((red == 255) && (blue == 255)) {
      setTargetRgb(255, 0, 64);
    }

  }

  /** 座標を設定する。 */
  public void setPosition(int iX, int iY)
  {
    // The exact positions are reset too; otherwise the next update() would jump back to the old
    // accumulated position.
    posX = iX;
    posY = iY;
    exactX = iX;
    exactY = iY;
  }

  /** 開始色を設定する。 */
  public void setColor(ColorRgba color)
  {
    // toInt() is decoded with Android's Color accessors, i.e. read as an ARGB int.
    int c = color.toInt();
    setRgba(Color.red(c), Color.green(c),Color.blue(c),Color.alpha(c));
  }

  /** アニメーションの所要時間 (フレーム数) を設定する。 */
  public void setDuration(int duration)
  {
    // The end is relative to the current frame: at frame 30 with duration 10, movement stops at
    // frame 40.
    endFrame = frame + duration;
  }

  /** 各色値を設定する。 */
  public void setRgb(int setRed, int setGreen, int setBlue)
  {
    // 赤
    if (setRed >= 0 && setRed <= 255) {
      // An out-of-range value is ignored and leaves that channel as it was, e.g. setRgb(300, 10,
      // 10) keeps the old red.
      red = setRed;
    }

    // 緑
    if (setGreen >= 0 && setGreen <= 255) {
      green = setGreen;
    }

    // 青
    if (setBlue >= 0 && setBlue <= 255) {
      blue = setBlue;
    }
  }

  /** RGBA 値を設定する。 */
  public void setRgba(int setRed, int setGreen, int setBlue, int setAlpha)
  {
    // 範囲チェックは setRgb() 内に委譲
    setRgb(setRed, setGreen, setBlue);

    // アルファ
    if (setAlpha >= 0 && setAlpha <= 255) {
      alpha = setAlpha;
    }
  }

  /** RGB 値のデルタ値を設定する。 */
  public void setDeltaRgb(int setRed, int setGreen, int setBlue)
  {
    // Stored as given; a later target setter may flip the sign but never changes the size.
    redDelta = setRed;
    greenDelta = setGreen;
    blueDelta = setBlue;
  }

  /** RGBA 値のデルタ値を設定する。 */
  public void setDeltaRgba(int setRed, int setGreen, int setBlue, int setAlpha)
  {
    setDeltaRgb(setRed, setGreen, setBlue);

    // アルファ
    alphaDelta = setAlpha;
  }

  /** 目標とする RGB 値を設定する。 */
  public void setTargetRgb(int setRed, int setGreen, int setBlue)
  {
    // 赤
    if (setRed >= 0 && setRed <= 255) {
      // An out-of-range target leaves the old target and delta unchanged. Otherwise the sign of
      // the delta is corrected: red 200, target 100, delta 15 gives 15 × (−100) < 0, so the delta
      // becomes −15.
      redTarget = setRed;

      // 増分の符号が目標と逆の場合は反転させる
      if (redDelta * (redTarget - red) < 0) {
        redDelta = -redDelta;
      }
    }

    // 緑
    if (setGreen >= 0 && setGreen <= 255) {
      greenTarget = setGreen;

      // 増分の符号が目標と逆の場合は反転させる
      if (greenDelta * (greenTarget - green) < 0) {
        greenDelta = -greenDelta;
      }
    }

    // 青
    if (setBlue >= 0 && setBlue <= 255) {
      blueTarget = setBlue;

      // 増分の符号が目標と逆の場合は反転させる
      if (blueDelta * (blueTarget - blue) < 0) {
        blueDelta = -blueDelta;
      }
    }

    // Re-enables color stepping even when every value was rejected.
    setEnabled(true);
  }

  /** 目標とする RGBA 値を設定する。 */
  public void setTargetRgba(int setRed, int setGreen, int setBlue, int setAlpha)
  {
    // 範囲チェックは setTargetRgb() 内に委譲
    setTargetRgb(setRed, setGreen, setBlue);

    // アルファ
    if (setAlpha >= 0 && setAlpha <= 255) {
      // Same sign correction as for RGB, based on the current alpha.
      alphaTarget = setAlpha;

      // アルファの増分符号が逆の場合は反転させる
      if (alphaDelta * (alphaTarget - alpha) < 0) {
        alphaDelta = -alphaDelta;
      }
    }
  }

  /** 色アニメーションの開始値・目標値・増分 (RGB) を設定する。 */
  public void setColorAnimation(int startRed, int startGreen, int startBlue,
          int targetRed, int targetGreen, int targetBlue, int deltaRed, int deltaGreen, int deltaBlue)
  {
    // The target is set last so that its sign correction compares against the new start value and
    // delta.
    setRgb(startRed, startGreen, startBlue);
    setDeltaRgb(deltaRed, deltaGreen, deltaBlue);
    setTargetRgb(targetRed, targetGreen, targetBlue);
  }

  /** 色アニメーションの開始値・目標値・増分 (RGBA) を設定する。 */
  public void setFullAnimation(int startRed, int startGreen, int startBlue,
          int startAlpha, int targetRed, int targetGreen, int targetBlue,
          int targetAlpha, int deltaRed, int deltaGreen, int deltaBlue,
          int deltaAlpha)
  {
    // Same order as setColorAnimation, with alpha included.
    setRgba(startRed, startGreen, startBlue, startAlpha);
    setDeltaRgba(deltaRed, deltaGreen, deltaBlue, deltaAlpha);
    setTargetRgba(targetRed, targetGreen, targetBlue, targetAlpha);
  }

  /** X 軸方向への速度を設定する。 */
  public void setVelocityX(double iVelocityX)
  {
    // Every velocity setter clears endFrame, so call setDuration() afterwards to limit the
    // movement again.
    endFrame = -1;
    velocityX = iVelocityX;
  }

  /** X、Y 軸方向への速度を設定する。 */
  public void setVelocity(double iVelocityX, double iVelocityY)
  {
    endFrame = -1;
    velocityX = iVelocityX;
    velocityY = iVelocityY;
  }

  /** Y 軸方向への速度を設定する。 */
  public void setVelocityY(double iVelocityY)
  {
    endFrame = -1;
    velocityY = iVelocityY;
  }

}
