/*
 * A stick-figure boss that cycles through a phase state machine: idle watching (0), charging walk
 * (1), braking turn (2), an angry pause (3), then either aimed firing (4) or a spinning leap with
 * scattered shots (5) followed by a return leap (6). myMove runs the current phase each frame and
 * switches phases through setPhase, which calls mySetPhase once to reset speed, pose and targets.
 * Phase 5 records the start point in targetX/targetY, and phase 6 steers back to it. A flipped
 * boss mirrors every vertical test and draws its face rotated.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class Boss extends BossEnemy3 {

    /**
     * Each pose is a pair of 11-entry rows handed to copyBody or animateBody.
     */
    private int[][] idleBody = {
            {4, -1, -22, -18, 3, -8, -11, -7, -12, 9, 16},
            {20, 13, 20, 10, 4, 8, 5, 14, 20, 12, 20},
    };
    /**
     * Seven walk frames whose last frame repeats the first, so the cycle loops without a jump.
     */
    private int[][][] walkBody = {
            {
                    {-2, -8, -31, -21, 0, -8, -12, -16, -27, 6, 16},
                    {14, 7, -6, -1, 3, -2, -6, 4, 2, 8, 20},
            },
            {
                    {-5, -11, -33, -23, -3, -11, -14, -18, -28, -2, 8},
                    {20, 12, -7, -3, 5, -2, -5, 6, 5, 9, 12},
            },
            {
                    {3, -4, -27, -16, 0, -7, -10, -18, -28, -7, -1},
                    {20, 12, 0, 2, 4, -2, -5, 1, -4, 9, 18},
            },
            {
                    {12, 1, -28, -17, 0, -7, -11, -12, -23, -9, -5},
                    {20, 10, -7, -4, 4, -5, -8, 2, 3, 8, 15},
            },
            {
                    {10, 2, -34, -22, -3, -11, -14, -18, -28, -11, -9},
                    {12, 12, -3, -1, 5, -2, -5, 0, 1, 11, 20},
            },
            {
                    {-2, -9, -28, -18, -2, -7, -10, -12, -24, -1, 5},
                    {16, 7, -5, -1, 4, -4, -7, 2, 4, 12, 20},
            },
            {
                    {-2, -8, -31, -21, 0, -8, -12, -16, -27, 6, 16},
                    {14, 7, -6, -1, 3, -2, -6, 4, 2, 8, 20},
            },
    };
    private int[][] turnBody = {
            {-12, -4, -17, -11, 4, -3, -2, 9, 14, 1, 10},
            {20, 9, 8, 1, 7, -1, -4, 2, 10, 15, 20},
    };
    private int[][][] fireBody = {
            {
                    {-12, -8, -12, -6, 0, 3, 3, 8, 16, 8, 12},
                    {20, 9, 4, -2, 4, -9, -13, 0, 6, 10, 20},
            },
            {
                    {-12, -6, -9, 4, 2, 8, 13, 8, 15, 12, 12},
                    {20, 10, -23, -16, 5, -8, -9, 5, 15, 11, 20},
            },
            {
                    {-12, -12, -25, -10, -1, -3, 0, 15, 25, 7, 12},
                    {20, 9, -7, -12, 4, -11, -13, -14, -24, 11, 20},
            },
            {
                    {-12, -12, 0, -11, -1, -9, -6, -15, -22, 7, 12},
                    {20, 9, 14, 4, 4, -4, -7, -18, -26, 11, 20},
            },
            {
                    {-12, -16, 10, 4, -5, -11, -8, -20, -33, 7, 12},
                    {20, 11, 12, 3, 6, -2, -5, -3, 0, 11, 20},
            },
    };

    private int[][][] spinBody = {
            {
                    {-4, -11, 4, 13, 0, 0, 0, -12, -5, 10, 4},
                    {20, 12, 0, 1, 19, 10, 6, 1, 1, 12, 20},
            },
            {
                    {-2, -3, 9, 12, 0, 0, -1, -12, -8, 3, 2},
                    {21, 11, -15, -2, 1, -6, -10, -2, -15, 10, 21},
            },
    };
    private int[][][] leapBody = {
            {
                    {-4, -11, 6, 9, 0, 0, 0, -9, -6, 10, 4},
                    {20, 12, 20, 6, 19, 10, 8, 6, 20, 12, 20},
            },
            {
                    {-1, -3, 6, 4, 0, 0, 0, -3, -5, 3, 2},
                    {21, 10, 6, -3, -1, -10, -14, -3, 6, 8, 21},
            },
    };
    /**
     * Energy from the previous frame, so that reaching 1 triggers phase 3 only on the frame it
     * changes.
     */
    private int lastEnergy;
    private GameSprite player;
    private double targetX;
    private double targetY;

    public Boss(int pX, int pY) {
        this(pX, pY, 1.0);
    }

    public Boss(int pX, int pY, double scale) {
        this(pX, pY, scale, false);
    }

    /**
     * Difficulty 0 slows bullets from 30 to 24, and difficulty 2 swaps the bullet type. The boss
     * starts facing the player, and its gravity of 0.4 changes sign when flipped.
     */
    public Boss(int pX, int pY, double scale, boolean pFlipped) {
        super(pX, pY, 14, 2, 2, scale);
        flipped = pFlipped;
        lastEnergy = mEnergy;
        reverseOnBlock = true;
        bounceOnWall = true;
        stickToBlock = true;
        setShotInfo(12, 1);
        mBulletType = 101;
        mBulletSpeed = 30.0;
        if (difficulty == 0) {
            mBulletSpeed = 24.0;
        } else if (difficulty == 2) {
            mBulletType = 110;
        }
        mBulletOption = 15;
        player = stage.getMine();
        mIsDirRight = mX < player.getX();
        // a flipped boss stands on the ceiling and falls upwards
        gravity = 0.1 * 4 * (flipped ? -1 : 1);
        setAngry(true);
        setPhase(0);
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        // Zeroes any leftover charge or leap velocity once dead.
        setSpeedXY(0, 0);
    }

    @Override
    public boolean isNotAttackBlock(ExpiringSprite block, double bulletX, double bulletY, double width, double height) {
        if (((BlockSprite) block).isSolid()) {
            if (height < 0) {
                return true;
            }
            if (flipped) {
                if (bulletY - MathUtil2.toInt(mSizeH / 2) < block.getY()) {
                    return true;
                }
            }
            if (flipped) {
                return false;
            }
            return (block.getY() < bulletY + MathUtil2.toInt(mSizeH / 2));
        } else {
            return false;
        }
    }

    @Override
    protected void myMove() {
        super.myMove();
        // Dropping to 1 energy interrupts whatever phase is running and starts the angry pause.
        if (mEnergy == 1 && lastEnergy != 1) {
            setPhase(3);
        }
        lastEnergy = mEnergy;
        switch (mPhase) {
            case 0:
                int playerX = player.getX();
                int playerY = player.getY();
                // Engages when the player is within 800 horizontally and inside one body height
                // vertically.
                if (MathUtil.absInt(playerX - mX) < 800 && (mY - mSizeH < playerY && playerY < mY + mSizeH)) {
                    setPhase(1);
                }
                break;
            case 1:
                // Keeps the current direction while speed grows by 1 every 20 frames through
                // integer division. With mSpeed 11 at mCount 60 this gives 14.
                if (0 < mSpeedX) {
                    setSpeedX(mSpeed + mCount / 20);
                } else {
                    setSpeedX(-(mSpeed + mCount / 20));
                }
                animateBody(walkBody, mCount, 7, true);
                // After 90 frames the charge ends and phase 2 brakes it.
                if (90 < mCount) {
                    setPhase(2);
                }
                break;
            case 2:
                // Brakes by 0.3 per frame and goes idle once the speed reaches or crosses zero.
                if (mSpeedX < 0) {
                    mSpeedX += 0.3;
                    if (0 <= mSpeedX) {
                        setPhase(0);
                    }
                } else if (0 < mSpeedX) {
                    mSpeedX -= 0.3;
                    if (mSpeedX <= 0) {
                        setPhase(0);
                    }
                }
                playerX = player.getX();
                playerY = player.getY();
                // A tighter re-engage check (700 across, three-quarters of the height) can restart
                // the charge while still braking. It runs after the braking test, so it overrides
                // the idle switch on the same frame.
                if (MathUtil.absInt(playerX - mX) < 700 &&
                        (mY - MathUtil2.toInt(mSizeH * 3 / 4) < playerY && playerY < mY + MathUtil2.toInt(mSizeH * 3 / 4))) {
                    setPhase(1);
                }
                break;
            case 3:
                // After 20 frames of pause, the boss picks aimed fire if the player is past its
                // feet (below, or above when flipped), and the spin attack otherwise.
                if (mCount == 20) {
                    if ((flipped && player.getY() < mY - MathUtil2.toInt(mSizeH / 2))
                            || (!flipped && mY + MathUtil2.toInt(mSizeH / 2) < player.getY())) {
                        setPhase(4);
                    } else {
                        setPhase(5);
                    }
                }
                break;
            case 4:
                mIsDirRight = mX < player.getX();
                // Each firing cycle spans one slot more than the five fire frames: 6 × 5 = 30
                // frames. Five cycles run to frame 150, with a shot at frame 15 of each cycle (15,
                // 45, 75, …). The boss then holds until frame 210.
                int aLength = fireBody.length + 1;
                if (mCount < aLength * 5 * 5) {
                    int aCount = mCount % (aLength * 5);
                    animateBody(fireBody, aCount, 5);
                    if (aCount == aLength * 5 - 15) {
                        if (difficulty != 0) {
                            shot(MathUtil2.toInt(getLeftHandX()), MathUtil2.toInt(getLeftHandY()));
                            stage.playSound("fire");
                        }
                    }
                } else if (mCount == aLength * 5 * 7) {
                    setPhase(0);
                }
                break;
            case 5: //spin
                mIsDirRight = mX < player.getX();
                if (mCount < 40 * 7) {
                    // Runs four 70-frame cycles up to frame 280. Frames 0–11 wind up through
                    // spinBody, frames 59–69 play it back in reverse, and frames 22, 33 and 44
                    // each fire one shot aimed at the player with a random angular offset.
                    int n = mCount % (20 * 3 + 10);
                    if (n < 12) {
                        animateBody(spinBody, n, 6);
                    } else if (20 * 3 - 2 < n) {
                        animateBody(new int[][][]{spinBody[1], spinBody[0]}, n - (20 * 3 - 2), 12);
                    }
                    if (20 <= n && n < 20 * 3 - 10 && n % 11 == 0) {
                        if (difficulty != 0) {
                            int bX = MathUtil2.toInt(getFaceX());
                            int bY = MathUtil2.toInt(getFaceY());
                            double aRad = this.getRadToMine();
                            aRad += GameRegistry.getRandom().nextSymmetric(40) * (Math.PI / 180);
                            shotByRadian(bX, bY, aRad);
                            stage.playSound("fire");
                        }
                    }
                    // On frame 1 of each cycle the boss launches at speed 20 toward the player.
                    // Its vertical speed is forced to at least 10 away from its floor, and it is
                    // moved 1 pixel off the floor.
                    if (n == 1) {
                        setSpeedByRadian(this.getRadToMine(), 20);
                        if (flipped) {
                            if (mSpeedY < 10) {
                                mSpeedY = 10;
                            }
                        } else if (-10 < mSpeedY) {
                            mSpeedY = -10;
                        }
                        setY(mY + (flipped ? 1 : -1));
                    }
                } else {
                    // still airborne: wait, then leap back to the start point
                    if (riddenBlock == null) {
                        // Past the top edge (or below groundLimitY when flipped), the boss waits
                        // until frame 490 before leaping back. If it is still on screen or resting
                        // on a block, it goes idle.
                        if ((flipped && mY > groundLimitY + MathUtil2.toInt(mSizeH / 2)) || (!flipped && -MathUtil2.toInt(mSizeH / 2) > mY)) {
                            if (mCount == 490) {
                                setPhase(6);
                            }
                        } else {
                            setPhase(0);
                        }
                    } else {
                        setPhase(0);
                    }
                }
                // While off screen the boss hangs still in the first spin pose.
                if (mPhase == 5 && ((flipped && mY > groundLimitY + MathUtil2.toInt(mSizeH / 2)) || (!flipped && -MathUtil2.toInt(mSizeH / 2) > mY))) {
                    mSpeedX = 0;
                    copyBody(spinBody[0]);
                }
                break;
            case 6: //leap
                // Re-aims at the recorded start point on the first frame, and again after frame 30
                // whenever the target is above the boss. Each time it forces 10 of vertical speed
                // away from its floor.
                if (mCount == 0 || (30 < mCount && targetY < mY)) {
                    double targetRad = this.getRad(mRealX, mRealY, targetX, targetY);
                    setSpeedByRadian(targetRad, 20);
                    if (flipped) {
                        setSpeedY(10);
                        setY(mY + 1);
                    } else {
                        setSpeedY(-10);
                        setY(mY - 1);
                    }
                }
                animateBody(leapBody, mCount, 12);
                if (riddenBlock == null) {
                    if ((flipped && mY > groundLimitY + MathUtil2.toInt(mSizeH / 2)) || (!flipped && -MathUtil2.toInt(mSizeH / 2) > mY)) {
                        // While still off screen, the boss snaps to the target and goes idle once
                        // getDistance2 is under 900. Coming back on screen or landing ends the
                        // leap at once.
                        if (getDistance2(mRealX, mRealY, targetX, targetY) < 900) {
                            setXY(targetX, targetY);
                            setPhase(0);
                        }
                    } else {
                        setPhase(0);
                    }
                } else {
                    setPhase(0);
                }
                break;
        }
    }

    @Override
    protected void mySetPhase(int pPhase) {
        switch (pPhase) {
            case 0:
                setSpeedXY(0, 0);
                copyBody(idleBody);
                break;
            case 1:
                int max = 11;
                if (difficulty == 0) {
                    max = 6;
                } else if (difficulty == 2) {
                    max = 15;
                }
                // Charge speed by difficulty is 6, 11 or 15. mSpeed keeps it as the base for phase
                // 1's acceleration.
                mSpeed = max;
                setSpeedX(mX < player.getX() ? max : -max);
                copyBody(walkBody[0]);
                break;
            case 2:
                copyBody(turnBody);
                break;
            case 3:
                setSpeedX(0);
                stage.playSound("animal");
                break;
            case 5:
                // Stores the launch position for phase 6 and clears riddenBlock so the boss counts
                // as airborne.
                targetX = mRealX;
                targetY = mRealY;
                riddenBlock = null;
                break;
        }
    }

    @Override
    protected void paintFace(DrawContext pP, int[] pX, int[] pY, double pScale) {
        // The 180° rotation about the face point mirrors left and right, so the facing flag is
        // inverted while drawing and restored at the end.
        if (flipped) {
            pP.rotate(Math.PI, pX[6], pY[6]);
            mIsDirRight = !mIsDirRight;
        }
        int size = MathUtil2.toInt(5 * pScale);
        pP.fillOval(pX[6] - size, pY[6] - size, size * 2, size * 2);
        // The eyes shift 0.8 × scale toward the facing side and raise by 1.3 × scale. There are
        // two ovals of radius 1.8 × scale, spaced 0.4 × scale from the centre line, and they turn
        // red during the angry phase.
        int x = pX[6] + (mIsDirRight ? 1 : -1) * MathUtil2.toInt(0.8 * pScale);
        int y = pY[6] - MathUtil2.toInt(1.2 * pScale);
        int space = MathUtil2.toInt(0.4 * pScale);
        y -= MathUtil2.toInt(0.1 * pScale);
        size = MathUtil2.toInt(1.8 * pScale);
        pP.setSolidColor((mPhase == 3) ? new ColorRgba(180, 0, 0) : ColorRgba.BLACK);
        pP.fillOval(x - size * 2 - space, y - size, size * 2, size * 2);
        pP.fillOval(x + size * 0 + space, y - size, size * 2, size * 2);
        if (flipped) {
            mIsDirRight = !mIsDirRight;
        }
    }
}
