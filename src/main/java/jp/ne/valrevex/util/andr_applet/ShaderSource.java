/*
 * Single-method interface that supplies an Android Shader each time one is asked for.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Shader;

/**
 * Gives the shader that DrawContext.setShaderSource puts on its paint.
 */
public interface ShaderSource {
  Shader getShader();
}
