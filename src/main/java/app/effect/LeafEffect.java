/*
 * Animates one leaf sprite from a burst. It first flies out along the given angle while slowing
 * down, then it either finishes or falls with sideways sway and gravity before fading out. The
 * constructor picks one of five sprite sizes at random and the variant by type. The state switch
 * resets age to 0, so the fall's timing and fade count from that point. onPaint rotates the sprite
 * by the sway angle and mirrors it for clockwise leaves.
 */
package app.effect;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

class LeafEffect extends GameObject {
    //0:飛び散り中 1:舞い落ち中
    private int state;
    private BitmapImage sprite;
    private boolean fading;
    private double speed;
    private boolean small;
    private double tilt;
    private boolean clockwise;

    private double swayAngle;

    LeafEffect(int x, int y, int type, double tilt, boolean fading, boolean clockwise, boolean small) {
        super(x, y);
        RandomSource random = GameRegistry.getRandom();
        int r = random.nextInt(5);
        int spriteIndex = R.raw. leaf_50_0;
        switch (r) {
            case 0:
                spriteIndex = type == 0 ? R.raw. leaf_50_0 : R.raw. leaf_50_1;
                break;
            case 1:
                spriteIndex = type == 0 ? R.raw. leaf_60_0 : R.raw. leaf_60_1;
                break;
            case 2:
                spriteIndex = type == 0 ? R.raw. leaf_70_0 : R.raw. leaf_70_1;
                break;
            case 3:
                spriteIndex = type == 0 ? R.raw. leaf_80_0 : R.raw. leaf_80_1;
                break;
            case 4:
                spriteIndex = type == 0 ? R.raw. leaf_90_0 : R.raw. leaf_90_1;
                break;
        }
        sprite = new BitmapImage(spriteIndex);

        this.fading = fading;
        speed = 22;
        this.small = small;
        // Small leaves start at half speed but also slow down at half the rate, so both sizes stop
        // after 44 updates (22 / 0.5 = 11 / 0.25 = 44).
        if (small) speed = 22 / 2.;
        this.tilt = tilt;
        this.clockwise = clockwise;

        setPolarSpeed(tilt, speed);
        // The sway angle starts at a random multiple of 36 degrees. It stays fixed during the
        // burst and serves as both the drawing rotation and the sway phase.
        swayAngle = Math.toRadians(36 * random.nextInt(10));
    }

    @Override
    protected void onUpdate() {
        if (state == 0) {
            speed = speed - ((small) ? 0.25 : 0.5);
            if (speed <= 0) {
                state = 1;
                age = 0;
                speed = 0;
            }
            setPolarSpeed(tilt, speed);
            // The velocity has just been set to zero, so a non-fading leaf pauses for one update
            // before falling.
            if (speed != 0) return;
            // Non-fading leaves reuse the speed as a sideways drift of about 6 to 8. Fading leaves
            // finish instead of falling.
            if (!fading) {
                int d = GameRegistry.getRandom().nextInRange(60, 80);
                speed = d / 10.;
                return;
            }
            finish();
        } else {
            swayAngle += (clockwise ? 1 : -1) * 0.05;
            double v = speed;
            double horizontalSign = clockwise ? 1 : -1;
            // The sway moves the horizontal speed up to 10 either way around the drift, which
            // leans in the spin direction. speedY grows by 0.1 per update, acting as gravity.
            speedX = Math.cos(swayAngle) * 10 + horizontalSign * v;
            speedY += 0.1;
            if (50 < age) finish();
        }
    }

    @Override
    protected void onPaint(DrawContext dc) {
        int alpha = 250;
        // During the fall, alpha holds at 250 until age 30, then drops 12 per step, reaching 10 at
        // age 50. Fading leaves never fall; they lose 5 per step from the start of their burst.
        if (state == 1 && 30 < age) {
            alpha = 250 - (age - 30) * 12;
        } else if (fading) {
            alpha = 250 - age * 5;
            if (alpha <= 0) return;
        }
        sprite.setAlpha(alpha);

        dc.pushMatrix();
        dc.rotate(swayAngle, prevIntX, prevIntY);
        dc.drawImageCenteredFlipped(sprite, prevIntX, prevIntY, clockwise, false);

        dc.popMatrix();
    }

}
