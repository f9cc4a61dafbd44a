/*
 * Shows a dash image at a fixed point and angle that grows and fades over 20 age steps, then
 * finishes.
 */
package app.effect;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

public class DashEffect extends GameObject {
    private double angle;
    private BitmapImage dashImage;

    public DashEffect(int x, int y, double angle) {
        super(x, y);
        this.angle = angle;
        dashImage = new BitmapImage(R.raw.dash);
    }

    @Override
    protected void onUpdate() {
        if (age == 20) {
            this.finish();
        }

    }

    @Override
    protected void onPaint(DrawContext dc) {
        dc.pushMatrix();
        dc.rotate(angle, intX, intY);
        dc.translate(intX, intY);
        // The translate, scale, translate sequence scales about (intX, intY) rather than the
        // canvas origin; at age 10 the scale is 2.
        double scale = 1 + (double) age / 10;
        dc.scale(scale, scale);
        dc.translate(-intX, -intY);
        // Alpha falls from 128 by 6 per age step, e.g. 8 at age 20. Setting it back to 255
        // afterwards keeps this fade from staying on the image.
        dashImage.setAlpha(128 - 6 * age);
        dc.drawImageCentered(dashImage, intX, intY);
        dashImage.setAlpha(255);
        dc.popMatrix();
    }

}
