/*
 * Draws a slash flash at a sprite, aimed from it toward an opponent, with an optional fading
 * colored glow for the weakened case. The constructor fixes the direction once. For weakened
 * effects it also builds a radial gradient from the blade color of the getMine() object and queues
 * a sound. onUpdate keeps the effect pinned to its owner and ends it after a short or a long
 * lifetime. onPaint draws the glow and, in the first few age steps, a rotated polygon whose shape
 * changes in three stages.
 */
package app.effect;

import app.game.attack.TrackingShot;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameObject;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class BladeTrailEffect extends GameObject {
    private GameSprite owner;
    private double angle;
    private int radius;
    private int shortLife;
    private int longLife;
    private boolean weakened;
    private ColorRgba gradientColors[];
    private float gradientStops[];

    public BladeTrailEffect(GameSprite owner, GameSprite opponent, boolean weakened) {
        super(owner.getRealX(), owner.getRealY());
        this.owner = owner;
        this.weakened = weakened;
        //相手がTrackingShotの場合、自機の逆方向とする
        boolean opponentIsMine = false;
        if (opponent instanceof TrackingShot) {
            opponent = GameRegistry.getGame().getMine();
            opponentIsMine = true;
        }
        // The angle runs from owner toward opponent. When the opponent was a TrackingShot it has
        // been swapped for the getMine() object, and the angle is then turned half a circle so the
        // slash points away from that object.
        angle = owner.getRad(owner.getRealX(), owner.getRealY(), opponent.getRealX(), opponent.getRealY());
        if (opponentIsMine) {
            angle += Math.PI;
        }
        // The polygon tips reach out by the owner's larger side.
        radius = Math.max(owner.getSizeW(), owner.getSizeH());
        shortLife = 6;
        longLife = 70;
        if (weakened) {
            //とりあえず自分のbladeColorを使う
            ColorRgba color = ((Mine) GameRegistry.getGame().getMine()).getBladeColor();
            ColorRgba alphaColor = new ColorRgba(color.getRed(), color.getGreen(), color.getBlue(), 0);
            // The gradient is transparent out to 70% of the radius, then ramps to the blade color
            // at the rim. Index 2 is rewritten on each paint with the current alpha.
            gradientColors = new ColorRgba[]{alphaColor, alphaColor, color};
            gradientStops = new float[]{0f, 0.7f, 1f};
            GameRegistry.getGame().playSoundLater("weaken");
        }
    }

    @Override
    protected void onUpdate() {
        setPos(owner.getRealX(), owner.getRealY());
        if (weakened) {
            // Only weakened effects live for longLife; the others end at shortLife, since after
            // that they have nothing left to draw.
            if (age == longLife) finish();
        } else {
            if (age == shortLife) finish();
        }
    }

    @Override
    protected void onPaint(DrawContext dc) {
        // At age 10 the glow radius is 301 and alpha is 195. Alpha drops to 0 or below from age 43
        // on (43 * 6 = 258), so later frames draw nothing even though a weakened effect lives
        // until age 70.
        int size = age * 30 + 1;
        int alpha = 255 - age * 6;
        if (alpha <= 0) return;
        if (weakened) {
            gradientColors[2] = new ColorRgba(gradientColors[2].getRed(), gradientColors[2].getGreen(), gradientColors[2].getBlue(), alpha);
            RadialGradientShader radialGradient = new RadialGradientShader(prevIntX, prevIntY, size, gradientStops, gradientColors);
            dc.setShaderSource(radialGradient);
            dc.fillOval(prevIntX - size, prevIntY - size, size * 2, size * 2);
            dc.setShaderSource(null);
        }
        //向きに合わせて回転した図形を段階ごとに描く
        if (age < shortLife) {
            int x[][] = new int[2][];
            // shortLife / 3 is integer division and gives 2. Ages 0-1 draw a triangle pointing
            // forward, ages 2-3 a diamond, and ages 4-5 a triangle pointing backward.
            int limit = MathUtil2.toInt(shortLife / 3);
            if (age < limit) {
                x[0] = new int[]{0, radius, 0};
                x[1] = new int[]{-12, 0, 12};
            } else if (age < limit * 2) {
                x[0] = new int[]{0, radius, 0, -radius};
                x[1] = new int[]{-12, 0, 12, 0};
            } else {
                x[0] = new int[]{0, -radius, 0};
                x[1] = new int[]{-12, 0, 12};
            }
            // Move the origin-relative shape onto the effect's position, which is the same point
            // the rotation below pivots on.
            for (int i = 0; i < x[0].length; i++) {
                x[0][i] += prevIntX;
                x[1][i] += prevIntY;
            }
            dc.pushMatrix();
            dc.rotate(angle, prevIntX, prevIntY);
            dc.setSolidColor(ColorRgba.YELLOW.brighter());
            dc.fillPolygonArray(x);

            dc.popMatrix();
        }
    }

}
