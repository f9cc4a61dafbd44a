/*
 * A white stick-figure runner that rests until the player is less than 900 to its right, then
 * dashes left and fades out while moving. myMove picks a dash or a jump, adjusts speed relative to
 * the player, selects poses by whether it is on the ground, and applies its own gravity.
 * setProperBodyColor turns fadeFrames into transparency.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;

public class WalkerEnemy extends StickFigure {
    private int fadeFrames;
    private int[][] stepPoseA = {
            {5, -9, 4, -7, -5, -17, -21, -10, 3, -4, 9},
            {20, 11, 3, 2, 1, 0, -1, 4, 3, 10, 9},
    };
    private int[][] stepPoseB = {
            {11, -2, 2, -6, -5, -17, -22, -13, 2, -16, -1},
            {20, 9, 4, 3, 3, 1, 0, 5, 4, 9, 7},
    };
    /**
     * Indexed by variant: 0 for normal and 1 for big, each a two-frame airborne animation.
     */
    private int[][][][] walkBodies = {
            {
                    {
                            {0, -8, 0, -8, 2, -4, -7, 1, 0, -1, 2},
                            {17, 10, 5, 6, 10, -2, -6, 3, 5, 14, 21},
                    },
                    {
                            {1, -9, 4, -6, 1, -3, -5, 1, 6, 5, 13},
                            {6, -1, 0, -4, -1, -10, -15, -5, 0, 7, 18},
                    },
            },
            {
                    {
                            {0, -8, -14, -4, 2, -4, -7, 4, -6, -7, 3},
                            {17, 10, 0, 6, 10, -2, -6, 4, 1, 16, 20},
                    },
                    {
                            {1, -9, -5, 7, 1, -3, -5, -12, -24, 5, 13},
                            {6, -1, -27, -17, -1, -10, -15, -10, -12, 7, 18},
                    },
            },
    };
    private int variant;

    public WalkerEnemy(int x, int y, boolean isBig) {
        super(x, y, 1);
        setScale(1.5);
        mBodyColor = ColorRgba.WHITE;
        mIsNotDieOut = true;
        mIsThroughBlock = true;
        copyBody(mStandBody);
        variant = isBig ? 1 : 0;
    }

    @Override
    protected void myMove() {
        // When stopped, the fade resets. One time in three it starts with a hop (velocity −25,
        // −12, raised 1 pixel so it leaves the ground), and otherwise it runs at −30.
        if (mSpeedX == 0) {
            fadeFrames = 0;
            if (GameRegistry.getGame().getMine().getX() - mX < 900) {
                if (GameRegistry.getRandom().nextInt(3) == 0) {
                    setSpeedXY(-25, -12);
                    setY(mY - 1);
                } else {
                    setSpeedX(-30);
                }
                mCount = 0;
            }
        } else {
            // Within 200 of the player the dash speeds up leftward by 0.2 per frame; farther off
            // it slows by 0.1.
            if (GameRegistry.getGame().getMine().getX() - mX < 200) {
                mSpeedX -= 0.2;
            } else {
                mSpeedX += 0.1;
            }
            // The run ends when drag makes the speed positive or the player is more than 2000
            // ahead. The figure then stands and, next frame, is ready to dash again.
            if (0 < mSpeedX || 2000 < GameRegistry.getGame().getMine().getX() - mX) {
                mSpeedX = 0;
                copyBody(mStandBody);
            } else if (0 <= mSpeedY && mSpeedY <= 0.1) {
                // slower runs take longer steps
                int aDiv = 8;
                if (Math.abs(mSpeedX) < 14) {
                    aDiv = 10;
                }
                if (mCount % aDiv < aDiv / 2) {
                    copyBody(stepPoseA);
                } else {
                    copyBody(stepPoseB);
                }
            } else {
                animateBody(walkBodies[variant], mCount, 4);
            }
            ++fadeFrames;
        }
        // Gravity of 0.1 per frame. When getHeight is zero or less, the figure is pinned at
        // −mSizeH/2 with no vertical speed.
        mSpeedY += 0.1;
        if (getHeight() <= 0) {
            mSpeedY = 0;
            setY(-mSizeH / 2);
        }
    }

    @Override
    protected void setProperBodyColor(DrawContext pP) {
        // Opacity drops by 3 per moving frame and reaches 0 after 85 frames, then stays clamped
        // there.
        int alpha = 255 - 3 * fadeFrames;
        if (alpha < 0) {
            alpha = 0;
        }
        pP.setSolidColor(new ColorRgba(255, 255, 255, alpha));
    }
}
