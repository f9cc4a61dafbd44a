/*
 * Wraps an Android RadialGradient built once in the constructor from a centre, radius, colour
 * stops and colours, and exposes it through getShader. Colours are converted to packed ints; stops
 * are passed through as positions, one per colour.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

public class RadialGradientShader implements ShaderSource {
    
    /**
     * 
     *    TILE_CLAMP 以降が画面外に達した時に、最後の色を保つ
     *    TILE_MIRROR 鏡面対称に色分布が反復
     *    TILE_REPEAT 反復
     *
     */
    public static int TILE_CLAMP = 0;
    public static int TILE_MIRROR = 1;
    public static int TILE_REPEAT = 2;
    private Shader shader;

    public RadialGradientShader(float centerX, float centerY, float radius, float[] stops,
                                ColorRgba[] colors) {
        this(centerX, centerY, radius, stops, colors, TILE_CLAMP);
    }

    public RadialGradientShader(float centerX, float centerY, float radius, float[] stops,
                                ColorRgba[] colors, int tileMode) {
        int count = colors.length;
        int[] resolvedColors = new int[count];
        for (int i = 0; i < count; i++) {
            resolvedColors[i] = colors[i].toInt();
        }
        // Any mode other than TILE_MIRROR or TILE_REPEAT, including unknown values, becomes CLAMP.
        TileMode mode = toTileMode(tileMode);
        this.shader = new RadialGradient(centerX, centerY, radius, resolvedColors, stops, mode);
    }

    private TileMode toTileMode(int tileMode) {
        if (tileMode == TILE_MIRROR) {
            return TileMode.MIRROR;
        } else if (tileMode == TILE_REPEAT) {
            return TileMode.REPEAT;
        } else {
            return TileMode.CLAMP;
        }
    }

    @Override
    public Shader getShader() {
        return this.shader;
    }

}
