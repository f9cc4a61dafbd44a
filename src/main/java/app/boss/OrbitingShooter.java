/*
 * Drives a round enemy with red eyes and a fang. It first slides to a halt while spinning, then
 * spawns a FireBurstEnemy that circles it, then lunges at the player in repeating 90-tick bursts.
 * Phase 0 brakes along the heading last passed to setSpeedByRadian, phase 1 spawns the orbiter at
 * tick 30 and moves on at tick 80, and phase 2 aims, speeds up and slows down in each cycle. Once
 * the orbiter exists it is repositioned every tick, and deadAction kills it along with this
 * sprite.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class OrbitingShooter extends GameSprite {
    private ColorRgba baseColor;
    private double angle;
    /**
     * Heading stored by setSpeedByRadian; phase 0 reuses it so braking keeps the same direction.
     */
    private double targetRadian;
    private double accelerationRate;
    private double radToPlayer;
    private boolean facingRight;
    private FireBurstEnemy orbiter;
    private double orbitAngle;

    public OrbitingShooter(double pX, double pY, ColorRgba pColor) {
        super(pX, pY, 25);
        baseColor = pColor;
        mIsNotDieOut = true;
        mIsThroughBlock = true;
        // Speed change per tick in phase 2; difficulty 0 halves it to 0.3.
        accelerationRate = 0.6;
        SakuraBladeGame game = (SakuraBladeGame)GameRegistry.getGame();
        if (game.getDifficulty() == 0) {
            accelerationRate = 0.3;
        }
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        if (orbiter != null) {
            orbiter.die();
        }
    }

    @Override
    protected void myMove() {
        if (mPhase == 0) {
            mSpeed -= 0.3;
            if (mSpeed < 0) {
                mSpeed = 0;
            }
            setSpeedByRadian(targetRadian, mSpeed);
            if (mSpeed == 0) {
                mPhase = 1;
                mCount = 0;
                // Wraps the spin angle into -π..π once the body stops, so for example 7.0 becomes
                // about 0.72.
                while (Math.PI < angle) {
                    angle -= Math.PI * 2.0;
                }
                while (angle < -Math.PI) {
                    angle += Math.PI * 2.0;
                }
            } else {
                angle += 0.4 * (mSpeedX < 0 ? -1 : 1);
            }
        } else if (mPhase == 1) {
            if (mCount == 30) {
                orbiter = new FireBurstEnemy(120, 120, this);
                // The orbiter starts at the body's current rotation, then advances 0.12 rad per
                // tick on a circle of radius 170 around the real position.
                orbitAngle = angle;
                GameRegistry.getGame().addCharacter(orbiter);
                GameRegistry.getGame().playSound("fire");
            }
            if (mCount == 80) {
                mPhase = 2;
                mCount = 0;
            }
        } else if (mPhase == 2) {
            facingRight = mX < GameRegistry.getGame().getMine().getX();
            int cycle = mCount % 90;
            if (cycle == 1) {
                // At cycle step 1 the sprite re-aims at the player and resets its speed. With a
                // rate of 0.6, speed rises to 29.4 by step 49, then falls by 24 over steps 50 to
                // 89, ending at 5.4.
                radToPlayer = getRadToMine();
                mSpeed = 0;
            }
            mSpeed += (cycle < 50 ? 1 : -1) * accelerationRate;
            setSpeedByRadian(radToPlayer, mSpeed);
            angle += 0.1 * (mSpeedX < 0 ? -1 : 1);
        }

        if (orbiter != null) {
            orbitAngle += 0.12;
            orbiter.setXY(mRealX + 170.0 * Math.cos(orbitAngle), mRealY + 170.0 * Math.sin(orbitAngle));
        }
    }

    @Override
    protected void myPaint(DrawContext painter) {
        if (angle != 0) {
            painter.rotate(angle, mDrawX, mDrawY);
        }

        // The body radius is 45; the eye and fang offsets below are multiples of 9 pixels.
        int r = MathUtil2.toInt(45.0);

        // Body
        painter.setSolidColor(baseColor);
        painter.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);

        // Red eye glows
        int eyeX = (facingRight ? MathUtil2.toInt(0.8 * 9.0) : -MathUtil2.toInt(0.8 * 9.0)) + mDrawX;
        int eyeY = mDrawY - MathUtil2.toInt(1.2 * 9.0);
        int eyeGap = MathUtil2.toInt(0.4 * 9.0);
        int glowY = eyeY - MathUtil2.toInt(0.1 * 9.0);
        int eyeR = MathUtil2.toInt(1.8 * 9.0);
        int eyeColorAlpha = baseColor.getAlpha();
        ColorRgba eyeGlow = new ColorRgba(255, 0, 0, eyeColorAlpha);

        // Each glow stays solid red for the first tenth of its radius, then blends into the body
        // colour at the edge, using the body's alpha.
        RadialGradientShader leftGlow = new RadialGradientShader(
            eyeX - eyeR - eyeGap, glowY, eyeR,
            new float[]{0.0F, 0.1F, 1.0F},
            new ColorRgba[]{eyeGlow, eyeGlow, baseColor});
        painter.setShaderSource(leftGlow);
        painter.fillOval(eyeX - eyeR * 2 - eyeGap, glowY - eyeR, eyeR * 2, eyeR * 2);

        RadialGradientShader rightGlow = new RadialGradientShader(
            eyeX + eyeR + eyeGap, glowY, eyeR,
            new float[]{0.0F, 0.1F, 1.0F},
            new ColorRgba[]{eyeGlow, eyeGlow, baseColor});
        painter.setShaderSource(rightGlow);
        painter.fillOval(eyeX + eyeR * 0 + eyeGap, glowY - eyeR, eyeR * 2, eyeR * 2);

        // Clears the shader so the fang is filled with the solid colour.
        painter.setShaderSource(null);

        // Fang shape
        painter.setSolidColor(new ColorRgba(170, 0, 0, eyeColorAlpha));
        double[][] fangShape = new double[][]{{-4.0, -2.4, 0.4, 2.0, 0.9, -2.4}, {1.0, 2.2, 2.2, 1.0, 3.4, 3.4}};
        int[][] points = new int[2][fangShape[0].length];

        for (int i = fangShape[0].length - 1; i >= 0; --i) {
            // X offsets are negated when facing right, mirroring the fang to the side the eyes
            // face.
            points[0][i] = (facingRight ? -MathUtil2.toInt(9.0 * fangShape[0][i]) : MathUtil2.toInt(9.0 * fangShape[0][i])) + mDrawX;
            points[1][i] = MathUtil2.toInt(9.0 * fangShape[1][i]) + mDrawY;
        }
        painter.fillPolygonArray(points);
    }

    @Override
    public void setSpeedByRadian(double pRad, double pSpeed) {
        targetRadian = pRad;
        mSpeed = pSpeed;
        super.setSpeedByRadian(pRad, pSpeed);
    }
}
