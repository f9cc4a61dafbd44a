/*
 * A body launched along the direction of the target's velocity at construction. It slows by 2 per
 * tick. When its speed reaches zero, it stops, releases a ring of DelayedHoming shots, shakes the
 * screen and kills its head. The face is a small disc with two eyes whose red centers fade into
 * the body color.
 */
package app.boss;

import app.game.attack.DelayedHoming;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class SpiralBomb extends BossEnemy3 {
    private double aimAngle;

    private final int[][] bodyShape = new int[][] {{3, -1, -16, -9, 0, -2, -5, 6, 17, 8, 9}, {21, 11, 0, -5, 2, -8, -14, -13, -12, 4, 15}};

    public SpiralBomb(double x, double y) {
        super(x, y, 0, 1, 0);
        copyBody(bodyShape);
        GameSprite mine = GameRegistry.getGame().getMine();
        // The heading is read once from the target's current velocity and never re-aimed.
        aimAngle = getRad(mine.getSpeedX(), mine.getSpeedY());
        mSpeed = 50;
        mScore = 0;
        mIsThroughAttack = true;
        mIsThroughBlock = true;
        head.setThroughAttack(true);
        setAngry(true);
    }

    @Override
    protected void myMove() {
        // Starting from 50, the speed hits 0 on the 25th tick. The first moving tick already uses
        // 48.
        mSpeed -= 2;
        if (mSpeed <= 0) {
            setSpeedXY(0.0, 0.0);
            // Four shots 90 degrees apart (eight, 45 apart, above difficulty 0), rotated by a
            // random base. For example, a base of 10 gives eight shots at 10, 55, 100… degrees.
            int n = (difficulty == 0) ? 4: 8;
            int t = MathUtil2.toInt(360/n);
            double base = GameRegistry.getRandom().nextInt(t);
            for (int i = 0; i < n; i++) {
                double r = (base + t*i) * 0.017453292519943295;
                DelayedHoming dh = new DelayedHoming(mX, mY, r, 2000, this);
                GameRegistry.getGame().addCharacter(dh);
            }
            GameRegistry.getGame().setShake(true, 1);
            GameRegistry.getGame().playSound("burst_air");
            head.die();
        } else {
            setSpeedByRadian(aimAngle, mSpeed);
            super.myMove();
        }
    }

    @Override
    protected void paintFace(DrawContext g, int[] cx, int[] cy, double r) {
        int size = MathUtil2.toInt(5.0 * r);
        g.fillOval(cx[6] - size, cy[6] - size, size * 2, size * 2);
        // The eyes shift 0.8*r toward the facing direction.
        int delta = MathUtil2.toInt(0.8 * r) * (mIsDirRight ? 1 : -1);
        int pupx = cx[6] + delta;
        int pupy = cy[6] - MathUtil2.toInt(1.2 * r);
        int pupr = MathUtil2.toInt(0.4 * r);
        pupy -= MathUtil2.toInt(0.1 * r);
        int sizex = MathUtil2.toInt(1.8 * r);
        int sizey = sizex;
        // delta equals the distance from pupx to each eye oval's center, so each gradient is
        // centered on its eye.
        delta = sizex * 1 + pupr;
        ColorRgba color = new ColorRgba(255, 0, 0, mBodyColor.getAlpha());
        g.setShaderSource(new RadialGradientShader(pupx - delta, pupy, sizey, new float[] {0.0f, 0.1f, 1.0f}, new ColorRgba[] {color, color, mBodyColor}));
        g.fillOval(pupx - sizex*2 - pupr, pupy - sizey, sizex * 2, sizey * 2);
        g.setShaderSource(new RadialGradientShader(pupx + delta, pupy, sizey, new float[] {0.0f, 0.1f, 1.0f}, new ColorRgba[] {color, color, mBodyColor}));
        g.fillOval(pupx + sizex * 0 + pupr, pupy - sizey, sizex * 2, sizey * 2);
        g.setShaderSource(null);
    }
}
