/*
 * Supplies a linear gradient shader between two points and colors, built once in the constructor
 * and returned on each call; CLAMP extends the end colors beyond the two points.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientPaint implements ShaderSource {
  private Shader shader;
  public GradientPaint(float x0, float y0, ColorRgba c0, float x1, float y1, ColorRgba c1) {
    shader = new LinearGradient(x0, y0, x1, y1, c0.toInt(), c1.toInt(), Shader.TileMode.CLAMP);
  }
  @Override
  public Shader getShader() {
    return shader;
  }
}
