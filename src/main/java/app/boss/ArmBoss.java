/*
 * Drives a large boss that fades in and out while it leaps between solid blocks, stretches an arm
 * toward the player, fires bullet patterns and sends tornado shots. On its first move, move builds
 * a list of landing points from the block sprites, sorted by x. After that, myMove advances any
 * running fade and then runs the current phase, whose timings all count from mCount. Each phase
 * ends through choosePhase, and mySetPhase resets the per-phase counters. launchArc starts each
 * leap and isAttackBlocks detects the landing that ends it, while painting tints and shakes the
 * body by fadeAlpha and applyFade keeps the limb sprites in step.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.Point2D;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class ArmBoss extends EnergyBoss {
    /**
     * True from a launch until isAttackBlocks sees the landing; while true, touching a block may
     * not change x or horizontal speed.
     */
    private boolean isLeaping;
    /**
     * Set when a leftward leap ran past the first landing point, so phase 0 keeps leaping
     * rightward until a leap past the right end clears it.
     */
    private boolean isAtEdge;
    private double landingX;
    private double targetX;
    private double targetY;
    /**
     * Consecutive entries into phase 4; any other phase resets it.
     */
    private int phase4Count;
    /**
     * mCount at the last landing, or 0 after a phase change; the next action of phases 0 and 1 is
     * timed 10 frames after it.
     */
    private int landedAt;
    private int reachTime;
    /**
     * Leaps made in the current phase; when it reaches jumpLimit, the landing is followed by
     * choosePhase instead of another leap.
     */
    private int jumpCount;
    private int jumpLimit;
    /**
     * Each pose holds x offsets in row 0 and y offsets in row 1 for the same 11 body points, as
     * copyBody and mBody use them; phase 2 swings points 2 and 8 around points 3 and 7. Literals
     * with a leading zero such as 04 are octal in Java, which equals the decimal value only for
     * digits below 8.
     */
    private int[][] idlePose = new int[][]{
            {-8, -14, -20, -8, 0, -2, -4, 8, 18, 15, 8},
            {20, -4, 26, -7, 16, 13, 11, -7, 27, -2, 20}
    };
    private int[][] crouchPose = new int[][]{
            {-1, -11, -37, -31, -3, -5, -7, 18, 32, 9, 9},
            {15, -1, 04, -16, -9, -13, -15, -20, 0, -10, 17}
    };
    private int[][] raisedPose = new int[][]{
            {-8, -14, -15, -15, 0, -2, -4, 8, 8, 15, 8},
            {20, -4, 45, 15, 16, 13, 11, 14, 45, -2, 20}
    };
    /**
     * Body alpha from 0 to 255, stepped by 12 per frame during a fade and pinned to 255 or 0 when
     * the fade ends.
     */
    private int fadeAlpha;
    /**
     * Frames for animateBody in phase 3; the first entry is the idlePose array itself, not a copy.
     */
    private int[][][] attackPoses = new int[][][]{
            idlePose,
            {
                    {-8, -14, -30, -15, 0, -2, -4, 9, 28, 15, 8},
                    {20, -4, -27, -12, 16, 13, 11, -11, -27, -2, 20}
            },
            {
                    {-8, -14, -45, -30, 0, -2, -4, 24, 44, 15, 8},
                    {20, -4, -19, -3, 16, 13, 11, -3, -17, -2, 20}
            },
            {
                    {-8, -14, -36, -23, 0, -2, -4, 17, 30, 15, 8},
                    {20, -4, 29, 9, 16, 13, 11, 9, 29, -2, 20}
            },
            {
                    {-8, -14, +10, -16, 0, -2, -4, 03, -26, 15, 8},
                    {20, -4, 42, 24, 16, 13, 11, 25, 37, -2, 20}
            }
    };

    private int[][][] tornadoPoses = new int[][][]{
            idlePose,
            {
                    {-22, -16, -6, -22, 1, 0, -1, 24, +03, 16, 22},
                    {20, -3, -37, -18, 17, 9, 6, -19, -37, -2, 20}
            }
    };

    /**
     * Begins with the last frame of tornadoPoses, and finalPoses begins with the last frame here,
     * so the animations of phase 4 join without a jump.
     */
    private int[][][] tornadoPosesLater = new int[][][]{
            tornadoPoses[1],
            {
                    {-22, -16, -44, -28, 1, 0, -1, 24, +03, 16, 22},
                    {20, -3, -24, -06, 17, 9, 6, -19, -37, -2, 20}
            },
            {
                    {-22, -16, -32, -18, 1, 0, -1, 24, +03, 16, 22},
                    {20, -3, 46, 25, 17, 9, 6, -19, -37, -2, 20}
            },
            {
                    {-22, -16, 47, 15, 1, 0, -1, 24, +03, 16, 22},
                    {20, -3, 38, 30, 17, 9, 6, -19, -37, -2, 20}
            }
    };

    private int[][][] finalPoses = new int[][][]{
            tornadoPosesLater[3],
            {
                    {-22, -16, 47, 15, 1, 0, -1, 28, 47, 16, 22},
                    {20, -3, 38, 30, 17, 9, 6, -02, -21, -2, 20}
            },
            {
                    {-22, -16, 47, 15, 1, 0, -1, 24, 37, 16, 22},
                    {20, -3, 38, 30, 17, 9, 6, 18, 48, -2, 20}
            },
            {
                    {-22, -16, 47, 15, 1, 0, -1, -13, -44, 16, 22},
                    {20, -3, 38, 30, 17, 9, 6, 31, 37, -2, 20}
            }
    };

    /**
     * Frames given to each of the two tornado animations in phase 4.
     */
    private int attackDuration;
    /**
     * Solid block positions in ascending x, so neighbours are found by index.
     */
    private SynchronizedList<Point2D> landingPoints;
    private int attackPeriod;
    /**
     * mCount when a 20-frame fade-in or fade-out began, or -1 when none runs; mySetPhase clears
     * both.
     */
    private int fadeInStart;
    private int fadeOutStart;
    /**
     * Random vertical shake applied while painting a fade.
     */
    private int waveOffset;

    public ArmBoss(int x, int y, boolean isRight) {
        super(x, y, 204, 23, 2, isRight);
        faceX = -4600;
        faceY = -300;
        setScale(5.0);
        setShotInfo(100, 1);
        gravity = 2d;
        bounceOnWall = true;

        //tornado がくるまでの時間を変える
        attackDuration = 60;
        attackPeriod = 130;
        // Difficulty 0 lengthens, and difficulty 2 shortens, both the tornado animations and the
        // phase-3 cycle.
        if (difficulty == 0) {
            attackDuration = 120;
            attackPeriod = 210;
        } else if (difficulty == 2) {
            attackDuration = 50;
            attackPeriod = 110;
        }

        // Starts in the idle pose at alpha 0, so the limbs are invisible and let attacks pass
        // until a fade-in raises the alpha.
        copyBody(idlePose);
        setAngry(true);
        applyFade(0);
    }

    // Jumps in an arc toward the target point and starts fading out on the way
    private final void launchArc(double fromX, double fromY, double toX, double toY) {
        // Rising at gravity*airTime under constant gravity brings the body back to its start
        // height after 2*airTime frames, so the horizontal speed covers the distance in that time.
        // Example: gravity 2 and fromY+toY = 0 give airTime = sqrt(1500) ≈ 38.7, an upward speed
        // near 77 and a flight of about 77 frames.
        double airTime = Math.sqrt(-(-3000 - (toY + fromY) / 2) / gravity);
        setSpeedXY((toX - fromX) / (2 * airTime), -gravity * airTime);
        fadeOutStart = mCount;
        // Phases 0 and 1 start their 20-frame fade-in 20 frames before this count, so the boss
        // reappears as it lands.
        reachTime = mCount + MathUtil2.toInt(2 * airTime);
    }

    /**
     * In phase 4 with fewer than three consecutive runs, a coin flip repeats phase 4. Otherwise
     * phases 0 and 1 move to a random draw starting at 2 (at 3 on difficulty 0), and every other
     * phase draws from nextInt(2).
     */
    private final void choosePhase() {
        RandomSource rnd = GameRegistry.getRandom();
        if (mPhase == 4 && phase4Count < 3) {
            if (rnd.nextInt(2) == 0) {
                setPhase(4);
                return;
            }
        }
        int next = (mPhase == 0 || mPhase == 1) ?
                (difficulty == 0 ? rnd.nextInRange(3, 5) : rnd.nextInRange(2, 5)) :
                rnd.nextInt(2);
        setPhase(next);
    }

    /**
     * Any alpha other than 255 makes every limb let attacks pass, so limbs take hits only when
     * fully opaque; the head also lets attacks pass while isWaiting is true.
     */
    private final void applyFade(int alpha) {
        head.setAlpha(alpha);
        rightHand.setAlpha(alpha);
        leftHand.setAlpha(alpha);
        rightFoot.setAlpha(alpha);
        leftFoot.setAlpha(alpha);
        boolean fading = (alpha != 255);
        head.setThroughAttack(isWaiting() || fading);
        rightHand.setThroughAttack(fading);
        leftHand.setThroughAttack(fading);
        rightFoot.setThroughAttack(fading);
        leftFoot.setThroughAttack(fading);
    }

    /**
     * Takes the highest-index landing point within 300 of mX as the current one and does nothing
     * when none is that close. Offset -1 leaps one point left and +1 one point right. Past the
     * left end it turns back to index 1 and sets isAtEdge; past the right end it goes to the
     * second-to-last point and clears isAtEdge. Example: with five points, anchor 4 and offset +1
     * give target 5, which becomes 3.
     */
    private final void leapToNearbyPoint(int offset) {
        int anchor = -1;
        for (int i = landingPoints.size() - 1; i >= 0; i--) {
            Point2D pt = landingPoints.get(i);
            if (pt.getX() - 300 < mX && mX < pt.getX() + 300) {
                anchor = i;
                break;
            }
        }
        if (anchor == -1) {
            return;
        }
        int target = anchor + offset;
        if (target == -1) {
            isAtEdge = true;
            target = 1;
        } else if (landingPoints.size() <= target) {
            isAtEdge = false;
            target = landingPoints.size() - 2;
        }
        Point2D pt = landingPoints.get(target);
        // The landing y sits half the body height above the block point, so the centre of the body
        // lands on it.
        launchArc(mRealX, mRealY, pt.getX(), pt.getY() - mSizeH / 2);
        isLeaping = true;
        jumpCount++;
        copyBody(crouchPose);
    }

    /**
     * A block hit during a leap counts as a landing when a falling speed became zero and energy
     * remains: horizontal motion stops, landedAt is recorded and the idle pose returns. For the
     * rest of a leap, x and horizontal speed are put back to their values before the base call, so
     * blocks touched in flight keep the horizontal path of the arc.
     */
    @Override
    public int isAttackBlocks(SynchronizedList blocks) {
        double prevX = mRealX;
        double prevSpdX = mSpeedX;
        double prevSpdY = mSpeedY;
        int hit = super.isAttackBlocks(blocks);
        if (mEnergy > 0 && hit != -1 && isLeaping) {
            if (0 < prevSpdY && mSpeedY == 0) {
                if (landingX != 0) {
                    setX(landingX);
                }
                setSpeedX(0);
                isLeaping = false;
                landedAt = mCount;
                copyBody(idlePose);
            }
        }
        if (isLeaping) {
            setX(prevX);
            mSpeedX = prevSpdX;
        }
        return hit;
    }

    /**
     * Uses the body colour with fadeAlpha as its alpha and pushes the same alpha onto the limb
     * sprites on every paint.
     */
    @Override
    protected void setProperBodyColor(DrawContext painter) {
        painter.setSolidColor(new ColorRgba(mBodyColor.getRed(),
                mBodyColor.getGreen(),
                mBodyColor.getBlue(),
                fadeAlpha));
        applyFade(fadeAlpha);
    }

    @Override
    public boolean isOut() {
        // During the arm stretch of phase 2 the boss never counts as out, whatever its position.
        if (mPhase == 2) {
            return false;
        }
        return super.isOut();
    }

    @Override
    protected void moveLeftHand() {
        leftHand.setXY(getLeftHandX(), getLeftHandY());
    }

    @Override
    public void move(SynchronizedList<ExpiringSprite> sprites) {
        // Built on the first move only. Every sprite passed in must be a BlockSprite or the cast
        // fails. Solid ones are inserted in order of x, with equal x going after existing entries.
        if (landingPoints == null) {
            landingPoints = new SynchronizedList<Point2D>();
            for (int i = sprites.size() - 1; i >= 0; i--) {
                BlockSprite sp = (BlockSprite) sprites.get(i);
                if (sp.isSolid()) {
                    Point2D pt = new Point2D(sp.getX(), sp.getY());
                    boolean inserted = false;
                    for (int j = landingPoints.size() - 1; j >= 0; j--) {
                        if (landingPoints.get(j).getX() <= pt.getX()) {
                            landingPoints.insertAt(j + 1, pt);
                            inserted = true;
                            break;
                        }
                    }
                    if (!inserted) {
                        landingPoints.insertAt(0, pt);
                    }
                }
            }
        }
        super.move(sprites);
    }

    @Override
    protected void myMove() {
        super.myMove();

        // A fade lasts 20 frames at 12 alpha per frame; 12*20 is 240, so the last step pins the
        // alpha to 255, or to 0 for a fade-out. A fade-in takes precedence when both are set.
        if (fadeInStart != -1) {
            int odd = GameRegistry.getRandom().nextSymmetric(6);
            waveOffset = odd;
            fadeAlpha = MathUtil2.toInt(2 * 2 * 3.0) * (mCount - fadeInStart);
            if (fadeInStart + 2 * 10 == mCount) {
                fadeInStart = -1;
                fadeAlpha = 255;
            }

        } else if (fadeOutStart != -1) {
            int odd = GameRegistry.getRandom().nextSymmetric(6);
            waveOffset = odd;
            fadeAlpha = 255 - MathUtil2.toInt(2 * 2 * 3.0) * (mCount - fadeOutStart);
            if (fadeOutStart + 2 * 10 == mCount) {
                fadeOutStart = -1;
                fadeAlpha = 0;
            }
        }
        switch (mPhase) {
            // Intro timeline; painting shows nothing before 70 and shows the body only from 340,
            // when the fade-in starts.
            case -1: {
                if (mCount < 100 * 2) {
                    mSpeedY -= gravity;
                }
                if (mCount == 70) {
                    playSound("animal");
                } else if (mCount == 339) {
                    int margin = 600;
                    if (stage.getStage() == 51) {
                        margin = 1200;
                    }
                    // The lift and drop at speed 20 is flagged as a leap, so isAttackBlocks ends
                    // it on landing.
                    setY(mY - margin);
                    setSpeedXY(0, 20);
                    isLeaping = true;
                    copyBody(crouchPose);
                } else if (mCount == 340) {
                    fadeInStart = mCount;
                } else if (mCount == 380) {
                    setPhase(-10);
                }
                break;
            }
            case 0: {
                // Steps through the landing points one at a time to the left, turning back at the
                // left end while isAtEdge is set. Each leap starts 10 frames after the previous
                // landing, and the first starts when mCount equals 10, since landedAt is 0 after a
                // phase change.
                copyBody(isLeaping ? crouchPose : idlePose);
                if (mCount == reachTime - 10 * 2) {
                    fadeInStart = mCount;
                }
                if (!isLeaping && mCount == landedAt + 10 * 1) {
                    if (jumpCount == jumpLimit) {
                        choosePhase();
                    } else {
                        leapToNearbyPoint(isAtEdge ? 1 : -1);
                    }
                }
                break;
            }
            case 1: {
                copyBody(isLeaping ? crouchPose : idlePose);
                if (mCount == reachTime - 10 * 2) {
                    fadeInStart = mCount;
                }
                // One frame before each next leap, a shot may fire after every jump but the last.
                // With difficulty other than 0 and the boss enraged, every such jump shoots;
                // otherwise only odd counts do. Example: jumpLimit 5 and not enraged shoots after
                // jumps 1 and 3.
                if (mCount == landedAt + 10 * 1 - 1) {
                    if (jumpCount != 0 && jumpCount != jumpLimit) {
                        if (difficulty != 0 && enraged || jumpCount % 2 == 1) {
                            shot();
                            GameRegistry.getGame().playSound("fire");
                        }
                    }
                }
                if (!isLeaping && mCount == landedAt + 10 * 1) {
                    if (jumpCount == jumpLimit) {
                        choosePhase();
                    } else {
                        // Leaps one landing point toward the player's side.
                        leapToNearbyPoint(mX < GameRegistry.getGame().getMine().getX() ? 1 : -1);
                    }
                }
                break;
            }
            case 2: {
                if (mCount < 30) {
                    int[][][] poses = {idlePose, raisedPose};
                    animateBody(poses, mCount, 14);
                    break;
                }
                copyBody(raisedPose);
                double x = mBody[0][7];
                double y = mBody[1][7];
                double x2 = mBody[0][8];
                double y2 = mBody[1][8];
                int turningCount = mCount - 30;
                // r is the length from point 7 to point 8 of the raised pose and is used for both
                // arms. th swings by ±π/6 with an 80-frame period, moving point 8 about point 7
                // and, for the first 120 frames, moving point 2 about point 3 in mirror.
                double r = Math.sqrt(getDistance2(x, y, x2, y2));
                double th = Math.sin(turningCount * Math.PI / 40) * (Math.PI / 6);
                mBody[0][8] = MathUtil2.toInt(mBody[0][7] + r * Math.cos(Math.PI / 2 + th));
                mBody[1][8] = MathUtil2.toInt(mBody[1][7] + r * Math.sin(Math.PI / 2 + th));
                if (turningCount < 120) {
                    mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
                    mBody[0][2] = MathUtil2.toInt(mBody[0][3] + r * Math.cos(Math.PI / 2 - th));
                    mBody[1][2] = MathUtil2.toInt(mBody[1][3] + r * Math.sin(Math.PI / 2 - th));

                    break;
                }
                if (turningCount < 100 * 2 + 20) { //120-220
                    // Over 100 frames the arm extends from r to r+200 in the first 30, holds, and
                    // retracts over the last 20. The aim follows the player for the first 20
                    // frames and then stays locked. Example: armCount 90 gives r+100.
                    int armCount = turningCount - 120;
                    int threshold = 10 * 2;
                    if (armCount == 0) {
                        playSound("stretch_arm");
                    }
                    if (armCount < threshold) {
                        targetX = GameRegistry.getGame().getMine().getX();
                        targetY = GameRegistry.getGame().getMine().getY();
                    }
                    double len2 = r + 200;
                    if (armCount < 30) {
                        len2 = r + armCount * 200.0 / 30;
                    } else if (80 < armCount) {
                        len2 = r + (100 - armCount) * 200.0 / 20;
                    }
                    double rad = 0;
                    // Body x offsets are mirrored when facing right, so the angle is taken toward
                    // the target reflected about mX and the x of joint 3 is negated.
                    if (mIsDirRight) {
                        rad = getRad(getBodyPointX(3), getBodyPointY(3), mX * 2 - targetX, targetY);
                        mBody[0][2] = MathUtil2.toInt(-mBody[0][3] + len2 * Math.cos(rad));
                        mBody[1][2] = MathUtil2.toInt(mBody[1][3] + len2 * Math.sin(rad));
                    } else {
                        rad = getRad(getBodyPointX(3), getBodyPointY(3), targetX, targetY);
                        mBody[0][2] = MathUtil2.toInt(mBody[0][3] + len2 * Math.cos(rad));
                        mBody[1][2] = MathUtil2.toInt(mBody[1][3] + len2 * Math.sin(rad));
                    }
                    break;
                }
                // Reached on the first frame after the stretch, when turningCount is 220.
                if (turningCount == 120 + 2 * 50) {
                    choosePhase();
                }
                break;
            }
            case 3: {
                // Faces the player for 60 frames, then repeats attackPoses with period
                // attackPeriod. At frame 30 of each cycle it leaves four zero-speed bullets 200
                // left and right of the boss at y offsets -100 and +200. The phase ends after two
                // cycles, e.g. at mCount 319 for period 130.
                if (mCount < 30 * 2) {
                    mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
                    break;
                }
                int atCount = mCount - 30 * 2;
                int patternLen = attackPeriod;
                int patternCount = atCount % patternLen;
                animateBody(attackPoses, patternCount, 8);
                if (patternCount == 15 * 2) {
                    mBulletType = 108;
                    mBulletSpeed = 0;
                    shot(mX - 200, mY - 100);
                    shot(mX + 200, mY - 100);
                    shot(mX - 200, mY + 200);
                    shot(mX + 200, mY + 200);
                    playSound("fire");
                }
                if (atCount == patternLen * 2 - 1) {
                    choosePhase();
                }
                break;
            }
            case 4: {
                // Faces the player for 50 frames, holds the tornado stance for 40, then plays two
                // animations of attackDuration frames each. Ten frames into each animation, three
                // shots 400 apart appear from 500 to 1300 away, the first wave on the side the
                // boss faces and the second on the other side. With attackDuration 60 the waves
                // come at 100 and 160 and the phase ends at 280.
                if (mCount < 50 * 1) {
                    mIsDirRight = mX < GameRegistry.getGame().getMine().getX();
                    break;
                }
                if (mCount < 50 + 20 * 2) {
                    animateBody(tornadoPoses, mCount - 50 * 1, 8);
                    break;
                }
                if (mCount < 50 + 20 * 2 + attackDuration) {
                    animateBody(tornadoPosesLater, mCount - (50 + 20 * 2), 6);
                    if (mCount == 50 + 20 * 2 + 10) {
                        if (!mIsDirRight) {
                            shotByRadian(mX - 500, 100, 0);
                            shotByRadian(mX - 900, 100, 0);
                            shotByRadian(mX - 1300, 100, 0);
                        } else {
                            shotByRadian(mX + 500, -100, Math.PI);
                            shotByRadian(mX + 900, -100, Math.PI);
                            shotByRadian(mX + 1300, -100, Math.PI);
                        }
                        playSound("tornado");
                    }
                    break;
                }
                if (mCount < 50 * 1 + 20 * 2 + attackDuration * 2) {
                    animateBody(finalPoses, mCount - (50 + 20 * 2 + attackDuration), 6);
                    if (mCount == 50 + 20 * 2 + attackDuration + 10) {
                        if (mIsDirRight) {
                            shotByRadian(mX - 500, 100, 0);
                            shotByRadian(mX - 900, 100, 0);
                            shotByRadian(mX - 1300, 100, 0);
                        } else {
                            shotByRadian(mX + 500, -100, Math.PI);
                            shotByRadian(mX + 900, -100, Math.PI);
                            shotByRadian(mX + 1300, -100, Math.PI);
                        }
                        playSound("tornado");
                    }
                    break;
                }
                if (mCount == 50 + 20 * 2 + attackDuration * 2 + 70) {
                    choosePhase();
                }
                break;
            }
            case -10: {
                chargeEnergy();
                break;
            }
        }
    }

    @Override
    protected void mySetPhase(int phase) {
        fadeInStart = -1;
        fadeOutStart = -1;
        landedAt = 0;
        jumpCount = 0;
        switch (phase) {
            case 0: {
                jumpLimit = GameRegistry.getRandom().nextInRange(2, 4);
                break;
            }
            case 1: {
                jumpLimit = GameRegistry.getRandom().nextInRange(4, 6);
                mBulletType = 108;
                mBulletSpeed = 0;
                break;
            }
            case 4: {
                mBulletType = 104;
                mBulletSpeed = 10;
                break;
            }
        }
        if (phase == 4) {
            phase4Count++;
        } else {
            phase4Count = 0;
        }
    }

    @Override
    protected void moveRightHand() {
        rightHand.setXY(getRightHandX(), getRightHandY());
    }

    /**
     * While a fade runs, the body is drawn shifted sideways by 6 units per frame away from full
     * opacity, alternating sign each frame, plus the vertical waveOffset. Example: a fade-in with
     * 5 frames left gives an odd count and dx = -30. The matrix push and pop keep the shift away
     * from later drawing.
     */
    private final void paintFaded(DrawContext painter, int[] xs, int[] ys, double scale) {
        setProperBodyColor(painter);
        painter.pushMatrix(); // マトリックスを保存
        if (fadeInStart != -1) {
            int remain = 2 * 10 - (mCount - fadeInStart);
            int sign = (remain % 2 == 0) ? 1 : -1;
            int dx = 3 * 2 * remain * sign;
            painter.translate(dx, waveOffset);
        } else if (fadeOutStart != -1) {
            int elapsed2 = mCount - fadeOutStart;
            int sign = (elapsed2 % 2 == 0) ? 1 : -1;
            int dx = 3 * 2 * elapsed2 * sign;
            painter.translate(dx, waveOffset);
        }
        super.paintManBody(painter, xs, ys, scale);
        painter.popMatrix(); // マトリックスを復元
    }

    @Override
    protected void paintManBody(DrawContext painter, int[] xs, int[] ys, double scale) {
        // In the intro nothing is drawn before count 70; paintIntro draws from then on, and the
        // body joins only from 340, when the fade-in begins.
        if (mPhase == -1) {
            if (mCount < 70) {
                return;
            }
            paintIntro(painter, 230);
            if (340 > mCount) {
                return;
            }
        }
        paintFaded(painter, xs, ys, scale);
    }

    @Override
    public void setPositionForScene(int position, SynchronizedList<GameSprite> list) {
        int ax = mX;
        int ay = mY;
        setPhase(0);
        setXY(ax, ay);
        copyBody(crouchPose);
        fadeAlpha = 130;
        updateLimbs();
        head.setAlpha(255);
        leftHand.setAlpha(255);
        rightHand.setAlpha(255);
        leftFoot.setAlpha(255);
        rightFoot.setAlpha(255);
        list.append(head);
        list.append(leftHand);
        list.append(rightHand);
        list.append(leftFoot);
        list.append(rightFoot);
    }
}
