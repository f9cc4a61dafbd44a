/*
 * A delayed attack marker. It draws a flickering glowing orb until mCount reaches delay, then
 * spawns an attack chosen by kind and dies. Kind 0 spawns a HomingBlade, kind 1 a BurstBomb, and
 * kind 2 a FireShot aimed at the target. Any other kind dies without spawning anything. burst
 * draws the death effect: a white circle that shrinks and fades over mDeadCount ticks.
 */
package app.boss;

import app.game.attack.FireShot;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class BurstEffect extends GameSprite {
    private int kind;
    private int delay;

    public BurstEffect(double x, double y, int n, int time) {
        super(x, y, 0);
        kind = n;
        delay = time;
        // Starts the counter at 0–3, so neighbouring orbs flicker out of step and fire up to 3
        // ticks before delay.
        mCount = GameRegistry.getRandom().nextInt(4);
        mBurstType = 6;
        mDeadCount = 50;
        mSizeH = 200;
        mSizeW = 200;
        mIsNotDieOut = true;
    }

    @Override
    protected void burst(DrawContext g) {
        // r falls from 1 to 0 over 50 ticks. At mCount 25 the circle has radius 100 and is half
        // transparent.
        double r = (mDeadCount - mCount) / (double) mDeadCount;
        int size = MathUtil2.toInt(mSizeW * r);
        int alpha = MathUtil2.toInt(255*r);
        if (alpha <= 0) {
            return;
        }
        g.setSolidColor(new ColorRgba(255, 255, 255, alpha));
        g.fillOval(mDrawX - size, mDrawY - size, size * 2, size * 2);
    }

    @Override
    protected void myMove() {
        // 待ち時間が過ぎたら種類に応じた攻撃を出して消える
        if (delay <= mCount) {
            if (kind == 0) {
                HomingBlade blade = new HomingBlade(mX, mY);
                blade.setFuse(600);
                blade.setScore(0);
                GameRegistry.getGame().addCharacter(blade);
            } else if (kind == 1) {
                BurstBomb bomb = new BurstBomb(mX, mY);
                GameRegistry.getGame().addCharacter(bomb);
            } else if (kind == 2) {
                double r = getRadToMine();
                // Adds a random offset from nextSymmetric(15), in degrees converted to radians.
                r += 0.017453292519943295 * GameRegistry.getRandom().nextSymmetric(15);
                FireShot shot = new FireShot(mX, mY, r, 20.0, 101, this, 14);
                shot.setThroughBlock(true);
                GameRegistry.getGame().addCharacter(shot);
            }
            die();
        }
    }

    @Override
    protected void myPaint(DrawContext g) {
        // The radius alternates between 80 for two ticks and 60 for two ticks.
        int size = 40 + ((mCount % 4 < 2) ? 40 : 20);
        g.setShaderSource(new RadialGradientShader(mDrawX, mDrawY, size, new float[] {0.0f, 0.7f, 1.0f}, new ColorRgba[] {ColorRgba.WHITE, ColorRgba.WHITE, new ColorRgba(255, 255, 255, 0)}));
        g.fillOval(mDrawX - size, mDrawY - size, size * 2, size * 2);
        g.setShaderSource(null);
    }
}
