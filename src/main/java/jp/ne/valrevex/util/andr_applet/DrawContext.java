/*
 * Wraps an Android Canvas and Paint behind an integer-coordinate drawing API for outlines, fills,
 * scaled or mirrored bitmaps, centered and outlined text, beveled rounded rectangles and
 * transforms. Each shape method sets the Paint style it needs and then sets it back to
 * FILL_AND_STROKE, so the shared Paint is left in that style between calls. Color, shader, font
 * and stroke width persist until a setter changes them. Stroke width and canvas matrix each have
 * their own push/pop list, while save, restore and clipRect use the canvas's own save stack. The
 * setters can swap in another canvas or paint, and all later drawing goes to those.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DrawContext {

    private Canvas canvas;
    private Paint paint;
    /**
     * Matrices saved by pushMatrix; popMatrix restores the last one first, independently of the
     * canvas save stack used by save, restore and clipRect.
     */
    private List<Matrix> matrixStack;
    /**
     * Stroke widths saved by pushStrokeWidth for popStrokeWidth, last in first out.
     */
    private List<Float> strokeStack;

    /**
     * Counter for the alert pulse in drawBevelRectInternal; static, so every instance advances the
     * same value, by one per alert bevel drawn.
     */
    private static int   phase = 0;

    /**
     * The context argument is not used; a new Canvas and Paint are created here.
     */
    public DrawContext(Object context) {
        setCanvas(new Canvas());
        setPaint(new Paint());
        matrixStack = new ArrayList<Matrix>();
        strokeStack = new ArrayList<Float>();
    }

    public DrawContext(Object context, Canvas canvas, Paint paint) {
        setCanvas(canvas);
        setPaint(paint);
        matrixStack = new ArrayList<Matrix>();
        strokeStack = new ArrayList<Float>();
    }

    /**
     * Saves the canvas state before clipping, so a later restore call removes this clip together
     * with any transforms made after it.
     */
    public void clipRect(int x, int y, int width, int height) {
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
    }

    /**
     * Angles are in degrees and both are negated because Canvas.drawArc sweeps clockwise, so
     * positive values here run counterclockwise. useCenter false draws only the curve, unlike the
     * wedge drawn by fillArc.
     */
    public void drawArcOutline(int x, int y, int w, int h, int angle0, int pAngle) {
        paint.setStyle(Paint.Style.STROKE);
        RectF rectOval = new RectF(x, y, x + w, y + h);
        canvas.drawArc(rectOval, -angle0, -pAngle, false, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Halves the draw size with a shift: a 31-pixel-wide image at cx 100 is drawn from x 85.
     */
    public void drawImageCentered(BitmapImage img, int cx, int cy) {
        drawImage(img, cx - (img.getDrawWidth() >> 1), cy - (img.getDrawHeight() >> 1));
    }

    public void drawImageCenteredFlipped(BitmapImage img, int cx, int cy, boolean flipH, boolean flipV) {
        drawImageFlipped(img, cx - (img.getDrawWidth() >> 1), cy - (img.getDrawHeight() >> 1), flipH, flipV);
    }

    public void drawOutlinedText(String text, int x, int y, ColorRgba inColor, ColorRgba outColor) {
        drawOutlinedTextWidth(text, x, y, inColor, outColor, 2);
    }

    /**
     * Draws the text twice at the same centered point, first stroked in outColor at strokeWidth,
     * then filled in inColor at the earlier width on top. Only the part of the stroke outside the
     * glyphs stays visible, which forms the outline.
     */
    public void drawOutlinedTextWidth(String text, int x, int y, ColorRgba inColor, ColorRgba outColor, int strokeWidth) {
        paint.setColor(outColor.toInt());
        float oldWidth = paint.getStrokeWidth();

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        drawCenteredText(text, x, y);

        paint.setColor(inColor.toInt());
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(oldWidth);
        drawCenteredText(text, x, y);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void drawCenteredText(String text, int x, int y) {
        PointF center = getCenteredTextPoint(paint, text, x, y);

        canvas.drawText(text, center.x, center.y, paint);
    }

    /**
     * x is the horizontal center and y the vertical middle of the text line. Example: text 40 wide
     * at x 100 gives cx 80; top -30 and bottom 8 give height 38, so with descent 7 and y 50 the
     * baseline is 50 + 19 - 7 = 62.
     */
    public static final PointF getCenteredTextPoint(Paint paint, String text, int x, int y) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int textHeight = (int)(metrics.bottom - metrics.top);
        float textWidth  = paint.measureText(text);

        float cx = x - textWidth / 2;
        float cy = y + (textHeight >> 1) - metrics.descent;

        return new PointF(cx, cy);
    }

    public void drawBevelRect(int x, int y, int w, int h, int width, int rimState) {
        drawBevelRectStyled(x, y, w, h, width, rimState, false);
    }

    /**
     * rimState 1 means raised and 2 means sunken; 0 and any other value draw a flat bevel.
     */
    public void drawBevelRectStyled(int x, int y, int w, int h, int width, int rimState, boolean isAlert) {
        boolean isRaised = false;
        boolean isSunken = false;

        switch (rimState) {
            case 0:
                break;
            case 1:
                isRaised = true;
                break;
            case 2:
                isSunken = true;
                break;
        }

        drawBevelRectInternal(x, y, w, h, width, isRaised, isSunken, isAlert);
    }

    /**
     * Draws three rounded rectangles: the rim at the given width, then thin edge lines along its
     * outer and inner sides. Flat uses gray 127, raised uses white, and sunken uses yellow, with
     * red and green from the clamped value and blue at zero.
     */
    public void drawBevelRectInternal(int x, int y, int w, int h, int width, boolean isRaised, boolean isSunken, boolean isAlert) {
        double val = 1.0;
        if (isAlert) {
            // phase advances 2 degrees per alert draw, so the pulse repeats every 180 alert draws
            // and hilite swings between -30 and 30.
            val = Math.sin(2 * (phase ++) * (Math.PI / 180));
        }

        int hilite = (int) (val * 30.0f);

        int color2 = 0x7f;
        if (isRaised || isSunken) {
            color2 = 255;
        }

        // Outer rim color
        int r3 = color2;
        int g3 = color2;
        int b3 = color2;

        // Only the sunken case is tinted. With no alert, val is 1, so 255 + 30 clamps to 255; an
        // alert pulse moves col between 225 and 255.
        if (isRaised == false && isSunken == true) {
            int col = color2 + hilite;
            if (col >= 255) col = 255;
            if (col < 0) col = 0;

            r3 = col;
            g3 = col;
            b3 = 0;
        }

        int color3 = Color.rgb(r3, g3, b3);


        // Edge color, three quarters of the rim color
        int r4 = (color2 * 3 / 4);
        int g4 = (color2 * 3 / 4);
        int b4 = (color2 * 3 / 4);

        if (isRaised == false && isSunken == true) {
            // The sunken edge follows the tinted rim: a rim of 255 gives 191 for red and green.
            int col = r3 * 3 / 4;

            r4 = col;
            g4 = col;
            b4 = 0;
        }

        int color4 = Color.rgb(r4, g4, b4);

        // The stroke width is saved because both passes change it, and the caller's value is put
        // back at the end.
        float oldWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color3);

        RectF newRect = new RectF(x,y,x + w , y + h);
        canvas.drawRoundRect(newRect, width, width, paint);

        paint.setStrokeWidth(2);
        paint.setColor(color4);

        // The thin lines sit half the rim width outside and inside the rectangle. With width 6,
        // the outer box spans x - 3 to x + w + 3 and the inner one x + 3 to x + w - 3.
        int offset = width / 2;
        int dOffset = offset * 2;
        RectF rect = new RectF(x - offset, y - offset, x + w + dOffset - 3, y + h + dOffset - 3);
        canvas.drawRoundRect(rect, width, width, paint);
        rect = new RectF(x + offset, y + offset, x + w - dOffset + 3, y + h - dOffset + 3);
        canvas.drawRoundRect(rect, width, width, paint);

        paint.setStrokeWidth(oldWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Scales the whole bitmap, getWidth by getHeight, into a getDrawWidth by getDrawHeight box at
     * tx, ty using the image's alpha; a fully transparent image is skipped.
     */
    public void drawImage(BitmapImage img, int tx, int ty) {
        int alpha = img.getAlpha();
        if (alpha == 0) return;

        Bitmap realImage = img.getBitmap();

        paint.setAlpha(alpha);
        Rect copySRect = new Rect(0, 0, img.getWidth(), img.getHeight());
        Rect copyDRect = new Rect(tx, ty, tx + img.getDrawWidth(), ty + img.getDrawHeight());
        canvas.drawBitmap(realImage, copySRect, copyDRect, paint);
        // Puts the paint alpha back to opaque so later draws are not faded; this is skipped when
        // it is already 255.
        if (alpha != 255) {
            paint.setAlpha(0xff);
        }
    }

    /**
     * Mirrors by pre-scaling by -1 about the image's center, so the image stays in place: with tx
     * 10 and draw width 20 the pivot is 20, and x 10 maps to 30. The canvas matrix ends as oldM
     * after drawing.
     */
    public void drawImageFlipped(BitmapImage img, int tx, int ty, boolean flipH, boolean flipV) {
        int alpha = img.getAlpha();
        if (alpha == 0) return;

        Matrix oldM = canvas.getMatrix();
        Matrix newM = new Matrix(oldM);
        Matrix resetM = new Matrix();
        newM.invert(resetM);

        newM.preScale(flipH ? -1 : 1, flipV ? -1 : 1, tx + (img.getDrawWidth() >> 1),ty + (img.getDrawHeight() >> 1));

        canvas.setMatrix(newM);

        drawImage(img, tx , ty);

        canvas.setMatrix(resetM);
        canvas.setMatrix(oldM);
    }

    public void drawLine(int x, int y, int x2, int y2) {
        canvas.drawLine(x, y, x2, y2, paint);
    }

    public void drawOvalOutline(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.STROKE);
        RectF rectOval = new RectF(x, y, x + w, y + h);
        canvas.drawOval(rectOval, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The vertex count comes from x.length, so y must be at least as long, and an empty x throws
     * ArrayIndexOutOfBoundsException at x[0]. The path is closed, so the last vertex joins the
     * first.
     */
    public void drawPolygonOutline(int x[], int y[]) {
        paint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        path.moveTo(x[0], y[0]);
        for (int i = 1; i < x.length; i++) {
            path.lineTo(x[i], y[i]);
        }
        path.close();

        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void drawRectOutline(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void drawStrokedText(String text, int x, int y, ColorRgba inColor, ColorRgba outColor) {
        drawStrokedTextWidth(text, x, y, inColor, outColor, 1);
    }

    /**
     * Uses the same stroke-then-fill passes as drawOutlinedTextWidth, but treats x, y as the left
     * baseline point with no centering.
     */
    public void drawStrokedTextWidth(String text, int x, int y, ColorRgba inColor, ColorRgba outColor, int strokeWidth) {
        paint.setColor(outColor.toInt());
        float oldWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(strokeWidth);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText(text, x, y, paint);

        paint.setColor(inColor.toInt());
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(oldWidth);
        canvas.drawText(text, x, y, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void drawText(String text, int x, int y) {
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Uses the same centering as the static overload, with this context's paint, and returns the
     * result as a Point2D.
     */
    public Point2D getCenteredTextPoint(String text, int x, int y) {
        PointF point = getCenteredTextPoint(paint, text, x, y);
        return new Point2D(point.x, point.y);
    }

    public int getTextDescent() {
        Paint.FontMetrics metrics = paint.getFontMetrics();

        return (int)metrics.descent;
    }

    /**
     * Height from the font's top to bottom extent, truncated to int; it is the same value
     * getCenteredTextPoint uses.
     */
    public int getTextHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();

        return (int)(metrics.bottom - metrics.top);
    }

    public int getTextWidth(String text) {
        return (int)paint.measureText(text);
    }

    /**
     * Returns 0 when no strings are passed; widths are compared as floats and truncated only at
     * the end.
     */
    public int getMaxTextWidth(String ... str) {
        float maxWidth = 0;
        for (int i = str.length - 1; i >= 0; i--) {
            float width = paint.measureText(str[i]);
            if (maxWidth < width) {
                maxWidth = width;
            }
        }
        return (int)maxWidth;
    }

    public void translate(double x, double y) {
        canvas.translate((float)x, (float)y);
    }


    /**
     * Uses the same negated angles as drawArcOutline; useCenter true fills a pie wedge out to the
     * oval's center.
     */
    public void fillArc(int x, int y, int w, int h, int angle0, int pAngle) {
        paint.setStyle(Paint.Style.FILL);
        RectF rectOval = new RectF(x, y, x + w, y + h);
        canvas.drawArc(rectOval, -angle0, -pAngle, true, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void fillOval(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        RectF rectOval = new RectF(x, y, x + w, y + h);
        canvas.drawOval(rectOval, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The vertex count comes from x.length, as in drawPolygonOutline, but here the path is not
     * closed explicitly.
     */
    public void fillPolygon(int x[], int y[]) {
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        path.moveTo(x[0], y[0]);
        for (int i = 1; i < x.length; i++) {
            path.lineTo(x[i], y[i]);
        }

        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * point[0] holds the x coordinates and point[1] the y coordinates; point[0].length sets the
     * vertex count.
     */
    public void fillPolygonArray(int[][] point) {
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        path.moveTo(point[0][0], point[1][0]);
        for (int i = 1; i < point[0].length; i++) {
            path.lineTo(point[0][i], point[1][i]);
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcw, int arch) {
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(x, y, x + w, y + h);
        canvas.drawRoundRect(rect, arcw, arch, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Restores the most recently pushed width; on an empty list it only logs, leaving the width
     * unchanged.
     */
    public void popStrokeWidth() {
        if (strokeStack.size() > 0) {
            paint.setStrokeWidth(strokeStack.remove(strokeStack.size() - 1));
        } else {
            Log.d("valrevex", "stroke array is empty");
        }
    }

    /**
     * On an empty list it only logs, leaving the matrix as it is. setMatrix replaces the whole
     * matrix, including any transforms applied since the matching push.
     */
    public void popMatrix() {
        if (matrixStack.size() > 0) {
            canvas.setMatrix(matrixStack.remove(matrixStack.size() - 1));
        } else {
            Log.d("valrevex", "transform array is empty");
        }
    }

    public void save() {
        canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    /**
     * theta is in radians and is converted to degrees for Canvas.rotate, turning about the point
     * x, y.
     */
    public void rotate(double theta, double x, double y) {
        canvas.rotate((float)Math.toDegrees(theta), (float)x, (float) y);
    }

    public void pushStrokeWidth() {
        strokeStack.add(paint.getStrokeWidth());
    }

    public void pushMatrix() {
        matrixStack.add(canvas.getMatrix());
    }

    public void scaleUniform(double sx) {
        canvas.scale((float)sx, (float)sx);
    }

    public void scale(double sx, double sy) {
        canvas.scale((float)sx, (float)sy);
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Clears any shader first, since a shader on the paint would otherwise be drawn in place of
     * the plain color.
     */
    public void setSolidColor(ColorRgba newColor) {
        paint.setShader(null);
        paint.setColor(newColor.toInt());
    }

    /**
     * Passes the shared paint to the font from assets through applyTo, so whatever that sets
     * affects later text measuring and drawing.
     */
    public void applyPaintEffect(FontHolder assets) {
        assets.getFont().applyTo(paint);
    }

    /**
     * The color is set to opaque black before the shader is set; passing null removes the shader
     * and leaves black as the solid color.
     */
    public void setShaderSource(ShaderSource newFillShader) {
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setShader(newFillShader == null ? null : newFillShader.getShader());
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

}
