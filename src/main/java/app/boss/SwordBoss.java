/*
 * A sword-wielding boss whose myMove drives a phase machine each tick: phase -1 is a scripted
 * intro, -10 charges energy, 0 roams with random dashes and swings, 1 chases the player at a speed
 * set by the rolled attack type, and 10 and 11 are short 30-tick recoveries. mySetPhase rolls the
 * attack type when entering phase 0 and turns it into speed, damage and attackMode when entering
 * phase 1. After the base movement, move calls updatePose, which picks one of ten body poses from
 * state, speed and hit state. myPaint then tilts the body along its velocity and draws the sword
 * and slash from pose, swingAngle and level.
 */
package app.boss;

import app.game.attack.ChainArc;
import com.zls.xy.hcryzr.R;
import app.effect.DashEffect;
import app.effect.HandRingEffect;
import app.effect.LeafSwirl;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class SwordBoss extends EnergyBoss {

    /**
     * 0 or 1: myMove sets 1 once vertical speed exceeds twice gravity and 0 when getHeight() is
     * not positive. isAttackBlocks also resets it to 0 on landing. updatePose uses it to choose
     * between ground and air poses.
     */
    private int state;
    /**
     * Last pose index (0 to 9) passed to setPose; drawWeapon and myPaint branch on it.
     */
    private int pose;
    /**
     * Reset to 0 only when the pose changes and incremented once per move, so it counts ticks
     * spent in the current pose.
     */
    private int poseFrame;
    private int chargeCount;

    /**
     * 0 when idle; isAttacked sets it to 1 and move counts it up, clearing it at 44. While
     * positive, the airborne pose is 6.
     */
    private int hitTimer;

    /**
     * mCount values at which phase 0 redirects the dash, starts a swing, and switches to phase 1.
     */
    private int nextMoveTick;
    private int nextAttackTick;
    private int nextPhaseTick;

    /**
     * Rolled in phase 0 entry: 0 with chance 3/6, 1 with 2/6, 2 with 1/6.
     */
    private int attackType;
    /**
     * Copied from attackType on entering phase 1. Mode 1 adds the spark disc and body spin; mode 2
     * is the special dash that locks facing and skips knockback.
     */
    private int attackMode;
    /**
     * 0 means no swing; otherwise grows by swingStep each tick until it reaches 2π and resets.
     */
    private double swingAngle;
    /**
     * True only after phase 1 starts with attack type 2. It changes how the slash is placed and
     * stops the mirroring in myPaint.
     */
    private boolean flipped2;
    private GameSprite target;
    /**
     * Spin angle that accumulates 2.4 rad per updateSpark while attackMode is 1.
     */
    private double bodyTilt;
    private int sparkX;
    private int sparkY;
    private ChainArc effect;

    /**
     * Indexed by level; these give the blade angle away from straight down for poses 7 and 8.
     */
    private final double[] swingScales = {1.2, 4};
    private final double[] chargeScales = {2, 4};

    /**
     * Each pose table has two rows of 11 values, which setPose hands to copyBody.
     */
    private int[][] idlePoses = {
            {-12, -6, 12, 6, 0, 0, 0, -6, -12, 6, 12},
            {20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20},
    };

    private int[][] walkPoses = {
            {5, -9, 4, -7, -5, -17, -21, -10, 3, -4, 9},
            {20, 11, 3, 2, 1, 0, -1, 4, 3, 10, 9},
    };

    private int[][] runPoses = {
            {11, -2, 2, -6, -5, -17, -22, -13, 2, -16, -1},
            {20, 9, 4, 3, 3, 1, 0, 5, 4, 9, 7},
    };

    private int[][] jumpPoses = {
            {10, -3, -3, -4, -2, -9, -13, -11, 0, -11, -13},
            {20, 17, 4, 1, 9, 0, -2, 7, 3, 12, 20},
    };

    /**
     * Two keyframes that animateBody blends by poseFrame with 8 as its last argument.
     */
    private int[][][] slashFrames = {
            {
                    {0, -8, -14, -4, 2, -4, -7, 4, -6, -7, 3},
                    {17, 10, 0, 6, 10, -2, -6, 4, 1, 16, 20},
            },
            {
                    {1, -9, -5, 7, 1, -3, -5, -12, -24, 5, 13},
                    {6, -1, -27, -17, -1, -10, -15, -10, -12, 7, 18},
            },
    };

    /**
     * Holds the same values as the second slashFrames keyframe, so pose 8 matches the end of the
     * pose 7 animation.
     */
    private int[][] stancePoses = {
            {1, -9, -5, 7, 1, -3, -5, -12, -24, 5, 13},
            {6, -1, -27, -17, -1, -10, -15, -10, -12, 7, 18},
    };

    private int[][] chargePoses = {
            {2, -7, -1, -11, 2, -4, -7, -6, 0, 5, 12},
            {8, 10, -25, -20, 2, -8, -11, -20, -24, 8, 17},
    };

    private int[][] specialPoses = {
            {2, -9, -20, -14, 2, -3, -5, 6, 1, 5, 15},
            {8, 11, -5, -5, 2, -5, -10, -3, 2, 8, 13},
    };

    private int[][] attackPoses = {
            {2, -9, -17, -10, 0, -3, -7, -6, -14, 5, 15},
            {8, 11, 10, 2, 2, -5, -7, 2, 8, 8, 13},
    };

    private int[][] hurtPoses = {
            {-3, -4, -12, -11, 6, -2, -7, 5, -4, 13, 10},
            {13, 3, -14, -4, -3, -10, -14, -17, -19, 8, 19},
    };

    private int[][] deadPoses = {
            {-10, -13, 4, -5, -6, 2, 7, 11, 12, 4, 3},
            {19, 8, -19, -17, -3, -10, -14, -4, -14, 3, 13},
    };

    /**
     * Index into swingScales and chargeScales, so only 0 and 1 are valid. Level 0 also mirrors the
     * slash angle and moves the slash offset.
     */
    private int level = 1;
    /**
     * Cap on chargeCount, so at most two hand rings appear per phase.
     */
    private int maxCharge;
    /**
     * Radians added per tick: a full 2π swing takes about 90 ticks, and π is passed near the 45th
     * tick.
     */
    private double swingStep;
    private BitmapImage slashImage;
    private Mine player;
    private ColorRgba whiteColor;
    private ColorRgba cyanColor;
    private ColorRgba redColor;
    private ColorRgba magentaColor;
    public SwordBoss(int x, int y, boolean persistent) {
        super(x, y, 104, 28, 0, persistent);
        setScale(1.5);
        mDamage = 0;
        outlineWidth = 2;
        mIsDirRight = true;
        gravity = 0.2;
        // The head built by the superclass is unregistered first, so only the FlameSegment below
        // stays in the game. At scale 1.5 its size is 54, or 36 when BuildFlags is enabled.
        GameRegistry.getGame().removeCharacter(head);
        head = new FlameSegment(MathUtil2.toInt(mScale * (BuildFlags.isEnabled() ? 24 : 36)), this, false);
        GameRegistry.getGame().addCharacter(head);
        head.setEnergy(mMaxEnergy);
        maxCharge = 2;
        swingStep = 0.07;
        slashImage = new BitmapImage(R.raw.slash_1);
        setShotInfo(100, 1);
        player = (Mine) GameRegistry.getGame().getMine();
        stopOnWall = true;
        mBodyColor = new ColorRgba(225, 210, 0);
        whiteColor = new ColorRgba(240, 240, 250);
        cyanColor = new ColorRgba(210, 255, 255);
        redColor = new ColorRgba(255, 255, 0, 0);
        magentaColor = new ColorRgba(255, 255, 0, 255);
    }

    private final void dash(double pSpeedX, double pSpeedY) {
        setSpeedXY(pSpeedX, pSpeedY);
        // The trail starts at the bottom edge and is angled along the new velocity.
        effects.append(new DashEffect(mX, mY + mSizeH / 2, getRad(0, 0, mSpeedX, mSpeedY)));
        if (mSpeedY < 0) {
            setY(mY - 1);
        }
    }

    private final void drawWeapon(DrawContext g) {
        // At scale 1.5 the blade is 27 pixels long.
        int len = MathUtil2.toInt(18 * getScale());
        int gx = MathUtil2.toInt(getRightHandX());
        int gy = MathUtil2.toInt(getRightHandY());
        int hx = MathUtil2.toInt(getRightElbowX());
        int hy = MathUtil2.toInt(getRightElbowY());
        double ang;
        if (attackMode == 1) {
            // The gradient disc has radius 40 and is drawn at the body centre plus the random
            // spark offset of up to 14 in each axis.
            g.setShaderSource(
                    new RadialGradientShader(
                            getX(), getY(), 40
                            , new float[]{0.5f, 0.8f, 1}
                            , new ColorRgba[]{redColor, magentaColor, ColorRgba.WHITE}));
            g.fillOval(getX() + sparkX - 40, getY() + sparkY - 40, 80, 80);
            g.setShaderSource(null);
        }
        // During the first half of a swing the blade angle follows swingAngle times 15, mirrored
        // by facing. Facing right at swingAngle 0.07 gives about 0.524 - 1.05 = -0.53 rad.
        if (0 < swingAngle && swingAngle < Math.PI) {
            double angS = mIsDirRight ? -1 : 1;
            if (swingAngle < Math.PI) {
                angS *= swingAngle;
            } else {
                angS *= Math.PI;
            }
            ang = Math.PI / 6 + angS * 15;
        } else {
            // Outside a swing the blade angle comes from the pose. Unlisted poses point the blade
            // along the elbow-to-hand line.
            switch (pose) {
                case 0 -> ang = Math.PI / 2 + (mIsDirRight ? 1 : -1) * 0.7;
                case 1, 2 -> ang = Math.PI / 2 + (mIsDirRight ? 1 : -1) * 1.5;
                case 3 -> ang = Math.PI / 2 + (mIsDirRight ? 1 : -1) * 2.3;
                case 4 -> ang = Math.PI / 2 + (mIsDirRight ? 1 : -1) * 2.4;
                case 7 -> ang = Math.PI / 2 + (mIsDirRight ? 1 : -1) * swingScales[level];
                case 8 -> ang = Math.PI / 2 + (mIsDirRight ? 1 : -1) * chargeScales[level];
                default -> ang = getRad(hx, hy, gx, gy);
            }
        }
        // Stroke width and matrix are pushed and popped, so the caller's drawing state comes back
        // unchanged.
        g.pushStrokeWidth();
        g.setStrokeWidth(2.3f);
        g.pushMatrix();

        g.rotate(ang, gx, gy);
        // The two edge lines swap sides when facing left, so the cyan edge stays on the same
        // visual side after mirroring.
        if (mIsDirRight) {
            g.setSolidColor(cyanColor);
            g.drawLine(gx, gy + 1, gx + len - 3, gy + 1);
            g.setSolidColor(whiteColor);
            g.drawLine(gx, gy - 1, gx + len - 5, gy - 1);
            g.drawLine(gx + len, gy + 1, gx + len - 5, gy - 1);
        } else {
            g.setSolidColor(cyanColor);
            g.drawLine(gx, gy - 1, gx + len - 3, gy - 1);
            g.setSolidColor(whiteColor);
            g.drawLine(gx, gy + 1, gx + len - 5, gy + 1);
            g.drawLine(gx + len, gy - 1, gx + len - 5, gy + 1);
        }
        g.setSolidColor(ColorRgba.GRAY);
        g.drawLine(gx + 1, gy - 2, gx + 1, gy + 2);
        g.popMatrix();
        g.popStrokeWidth();

        if (level == 0) {
            ang = Math.PI - ang;
        }
        // Slash offset from the body: x is +29 or -29, y is -7 at level 0 or 14 otherwise.
        int slashX = (level == 0 && !flipped2 || mIsDirRight) ? 29 : -29;
        int slashY = level == 0 ? -7 : 14;
        g.pushMatrix();
        g.rotate(ang, gx, gy);
        if (pose == 5) {
            if (flipped2) {
                boolean fy = level == 1 && !mIsDirRight;
                g.drawImageCenteredFlipped(slashImage, mX + slashX, mY + slashY + (fy ? -24 : 0),
                        level == 0, fy);
            } else {
                g.drawImageCentered(slashImage, gx, gy);
            }
        } else if (pose == 6) {
            // Fades over ten frames: alpha 255 at frame 0 and 30 at frame 9, and nothing is drawn
            // from frame 10. Alpha is restored afterward because the image object is reused every
            // frame.
            if (poseFrame < 10) {
                slashImage.setAlpha(255 - 25 * poseFrame);
                g.drawImageCentered(slashImage, mX + slashX, mY + slashY);
                slashImage.setAlpha(255);
            }
        }
        g.popMatrix();
    }

    private final void updateSpark() {
        // Spins opposite to horizontal travel and randomizes the spark offset within ±14.
        bodyTilt = mSpeedX < 0 ? bodyTilt + 2.4 : bodyTilt - 2.4;
        sparkX = GameRegistry.getRandom().nextInRange(-14, 14);
        sparkY = GameRegistry.getRandom().nextInRange(-14, 14);
    }

    private final void updatePose() {
        // While isDamaging reports true, the hurt pose overrides all others.
        if (isDamaging()) {
            setPose(9);
        } else {
            switch (state) {
                case 0 -> {
                    if (mSpeedX == 0) {
                        setPose(0);
                    } else if (Math.abs(mSpeedX) < 6
                            || ((SakuraBladeGame) GameRegistry.getGame()).isStageFinished()) {
                        setPose(3);
                    } else {
                        // Walk and run alternate every half period: 10 ticks below speed 14, 8
                        // above. At speed 10, mCount%10 below 5 gives pose 1, otherwise pose 2.
                        int fc = Math.abs(mSpeedX) < 14 ? 10 : 8;
                        if (mCount % fc < fc / 2) {
                            setPose(1);
                        } else {
                            setPose(2);
                        }
                    }
                }
                case 1 -> {
                    if (hitTimer > 0) {
                        setPose(6);
                    } else if (mDamage != 0) {
                        // Pose 5 is chosen when the squared distance is under ten times the
                        // squared speed. At speed 20 that threshold is 4000, about 63 pixels.
                        // Without a target the pose is left unchanged.
                        if (target != null) {
                            double distance2 = getDistance2(target);
                            setPose(distance2 < (mSpeedX * mSpeedX + mSpeedY * mSpeedY) * 10 ? 5 : 4);
                        }
                    } else if (0 <= mSpeedY) {
                        setPose(8);
                    } else if (mSpeedY < 0) {
                        setPose(7);
                    }
                }
            }
        }
        poseFrame++;
    }

    private void setPose(int p) {
        // Re-setting the same pose keeps poseFrame counting, which the fade and keyframe animation
        // depend on.
        if (pose != p) {
            poseFrame = 0;
        }
        switch (p) {
            case 0 -> copyBody(idlePoses);
            case 1 -> copyBody(walkPoses);
            case 2 -> copyBody(runPoses);
            case 3 -> copyBody(jumpPoses);
            case 4 -> copyBody(chargePoses);
            case 5 -> copyBody(specialPoses);
            case 6 -> copyBody(attackPoses);
            case 7 -> {
                // On the ground the slash animation starts at frame 1 instead of 0.
                if (poseFrame == 0 && state == 0) {
                    poseFrame = 1;
                }
                animateBody(slashFrames, poseFrame, 8);
            }
            case 8 -> copyBody(stancePoses);
            case 9 -> copyBody(hurtPoses);
        }
        pose = p;
    }

    private final void startSwing() {
        swingAngle = swingStep;
    }

    /**
     * Returns a non-zero angle only when airborne, and then only when armed with a target or
     * rising while moving sideways. For vy -10 and vx 10 it gives atan2(-10,-10) - π = -7π/4, the
     * same turn as π/4. myPaint rotates by its negation.
     */
    private final double bodyTiltAngle() {
        double ang = 0;
        if (state == 1) {
            if (mDamage != 0 && target != null
                    || mSpeedY < 0 && mSpeedX != 0) {
                ang = Math.atan2(mSpeedY, -Math.abs(mSpeedX)) - Math.PI;
                if (mSpeedX < 0) {
                    ang *= -1;
                }
            }
        }
        return ang;
    }

    @Override
    public void damaged(int pDamage, GameSprite pOpponent) {
        super.damaged(pDamage, pOpponent);
        // Any damage taken drops the current attack through phase 11.
        setPhase(11);
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        copyBody(deadPoses);
    }

    @Override
    public int isAttackBlocks(SynchronizedList<ExpiringSprite> iBlocks) {
        // Position and speed are saved so the superclass collision can be undone afterwards.
        double x = mRealX;
        double y = mRealY;
        double sx = mSpeedX;
        double sy = mSpeedY;
        int c = super.isAttackBlocks(iBlocks);
        boolean blocked = c != -1 && ((BlockSprite) iBlocks.get(c)).isSolid();
        // A solid block outside phase 0 is ignored, and so is a block that stopped upward motion.
        // Position and speed are restored and -1 is returned in both cases, so the boss passes
        // through.
        if (blocked && mPhase != 0 || mSpeedY == 0 && sy < 0) {
            setXY(x, y);
            setSpeedXY(sx, sy);
            return -1;
        } else if (mSpeedY == 0) {
            if (state == 1 && mSpeedY == 0) {
                state = 0;
            }
        }
        // When a solid block stopped sideways motion, the position is restored along with
        // horizontal speed. Vertical speed keeps the value the superclass set.
        if (blocked && mSpeedX == 0) {
            setXY(x, y);
            setSpeedX(sx);
        }
        return c;
    }

    @Override
    public boolean isAttacked(GameSprite opponent) {
        boolean damaged = super.isAttacked(opponent);
        // Only applies during an attack with a target, when the player is involved.
        if (damaged && opponent instanceof Mine && target != null) {
            if (attackMode != 2) {
                double rad = Math.atan2(mRealY - opponent.getY(), mRealX - opponent.getX());
                // Pushes the boss away from the player with twice as much horizontal as vertical
                // force, and at least 7 upward. Mode 2 keeps its momentum.
                setSpeedXY(40 * Math.cos(rad), 20 * Math.sin(rad));
                if (-7 < mSpeedY) {
                    mSpeedY = -7;
                }
                attackMode = 0;
            }
            hitTimer = 1;
            effects.append(new LeafSwirl(player.getX(), player.getY(), 4, true, player.getX() < head.getX(), 1));
            target = null;
            setPhase(10);
        }
        return damaged;
    }

    @Override
    public void move(SynchronizedList<ExpiringSprite> iBlocks) {
        if (hitTimer > 0) {
            hitTimer++;
            // hitTimer runs from 1 to 43 and clears at 44.
            if (hitTimer == 20 * 2 + 4) {
                hitTimer = 0;
            }
        }
        super.move(iBlocks);
        updatePose();
    }

    @Override
    protected void myMove() {
        super.myMove();
        double ang;
        if (mPhase == -1) {
            // Intro: a leftward dash at tick 70, then easing by 0.12 per tick from tick 91, which
            // takes 100 ticks to stop from 12. A swing follows at 300 and charging at 420.
            if (mCount == 70) {
                setSpeedX(-12);
            } else if (90 < mCount && mCount < 200) {
                if (mSpeedX < 0) {
                    mSpeedX += 0.12;
                    if (0 < mSpeedX) {
                        mSpeedX = 0;
                    }
                }
            } else if (mCount == 300) {
                startSwing();
            } else if (mCount == 420) {
                setPhase(-10);
            }
        } else if (mPhase == -10) {
            chargeEnergy();
        } else if (mPhase == 0) {
            // Redirects at the scheduled tick and also on any tick when horizontal speed is zero.
            if (mCount == nextMoveTick || mSpeedX == 0) {
                // 160000 is 400 squared, so the boss aims at the player only when farther than 400
                // pixels.
                if (10000 * 16 < getDistance2(player)) {
                    // aim at the player with a random spread, degrees to radians
                    ang = getRad(player) + GameRegistry.getRandom().nextSymmetric(30) * 0.017453292519943295;
                } else {
                    int degree;
                    // Below y -475 and outside x -5400 to -3000, it dashes upward within ±45°.
                    // Otherwise it picks any angle from 0 to 180° upward.
                    if (-19 * 25 < mY && (mX < -72 * 75 || (-40 * 75 < mX))) {
                        degree = GameRegistry.getRandom().nextSymmetric(45) - 90;
                    } else {
                        degree = -GameRegistry.getRandom().nextInRange(0, 180);
                    }
                    ang = degree * 0.017453292519943295;
                }
                setSpeedByRadian(ang, GameRegistry.getRandom().nextInRange(12, 20));
                // Horizontal speed is raised to at least 15 in magnitude. Zero becomes +15, and
                // total speed can exceed the rolled 12 to 20.
                if (-15 < mSpeedX && mSpeedX < 15) {
                    mSpeedX = 15 * (mSpeedX < 0 ? -1 : 1);
                }
                // Above y -1300, upward dashes are turned downward.
                if (mY < 52 * -25) {
                    if (mSpeedY < 0) {
                        mSpeedY *= -1;
                    }
                }
                dash(mSpeedX, mSpeedY);
                nextMoveTick = mCount + GameRegistry.getRandom().nextInRange(50, 130);
            }
            // Type 0 never swings here. Type 2 reschedules swings repeatedly while type 1 swings
            // once.
            if (mCount == nextAttackTick && attackType > 0) {
                startSwing();
                if (attackType == 2) {
                    nextAttackTick = mCount + GameRegistry.getRandom().nextInRange(60, !enraged ? 100 : 80);
                }
            }
            if (mCount == nextPhaseTick) {
                setPhase(1);
            }
        } else if (mPhase == 1) {
            if (attackMode != 2) {
                if (target != null) {
                    if (attackMode == 1) {
                        updateSpark();
                    }
                }
                // Modes 0 and 1 steer straight at the target each tick and give up at tick 80 or
                // once the target is cleared.
                if (target != null && mCount != 80) {
                    ang = getRad(target);
                    setSpeedByRadian(ang, mSpeed);
                } else {
                    setPhase(10);
                }
            } else {
                if (target != null && target.getEnergy() != 0) {
                    ang = getRad(target);
                    setSpeedByRadian(ang, mSpeed);
                }
                // The special dash slows by 0.5 per tick from 60, so it is near 40 when the phase
                // ends at tick 40.
                mSpeed -= 0.5;
                if (mCount == 20 * 2) {
                    setPhase(0);
                }
            }
        } else if (mPhase == 10) {
            if (target != null && attackMode == 1) {
                updateSpark();
            }
            if (mCount == 30) {
                setPhase(0);
            }
        } else if (mPhase == 11) {
            if (mCount == 30) {
                setPhase(0);
            }
        }
        if (0 <= mPhase) {
            // Friction applies in non-scripted phases when vertical speed is small and not upward
            // and horizontal speed is under 20. It takes 0.15 per tick off horizontal speed and
            // stops at zero without overshooting.
            if (0 <= mSpeedY && mSpeedY < gravity * 3 && MathUtil.abs(mSpeedX) < 20) {
                if (0 < mSpeedX) {
                    mSpeedX -= 0.15;
                    if (mSpeedX < 0) {
                        mSpeedX = 0;
                    }
                } else if (-20 < mSpeedX) {
                    mSpeedX += 0.15;
                    if (0 < mSpeedX) {
                        mSpeedX = 0;
                    }
                }
            }
        }
        // keep the facing direction fixed while the special dash is running
        if (mPhase == 1 && attackMode == 2 && 2 < mCount) {
        } else {
            // Zero horizontal speed keeps the previous facing.
            if (mSpeedX < 0) {
                mIsDirRight = false;
            } else if (0 < mSpeedX) {
                mIsDirRight = true;
            }
        }
        // Touching the ground snaps the bottom edge to y 0 and stops falling.
        if (getHeight() <= 0) {
            mSpeedY = 0;
            setY(-mSizeH / 2);
            if (state == 1) {
                state = 0;
            }
        } else if (state == 0 || isDamaging()) {
            if (gravity * 2 < MathUtil.abs(mSpeedY)) {
                state = 1;
            }
        }
        if (0 < swingAngle) {
            double old = swingAngle;
            swingAngle += swingStep;
            // Comparing old and new angles fires each sound once per crossing of π/3, 2π/3 and π.
            if (old < Math.PI / 3 && Math.PI / 3 <= swingAngle
                    || old < Math.PI * 2 / 3 && Math.PI * 2 / 3 <= swingAngle) {
                playSound("swing");
            }
            if (old < Math.PI && Math.PI <= swingAngle) {
                if (chargeCount < maxCharge) {
                    chargeCount++;
                    effects.append(new HandRingEffect(MathUtil2.toInt(getRightHandX()),
                            MathUtil2.toInt(getRightHandY()), 255, 215, 215, this, false));
                }
                playSound("charge");
                if (level == 1) {
                    playSound("charge_1");
                }
            }
            if (Math.PI * 2 <= swingAngle) {
                swingAngle = 0;
            }
        }
        // clamp to the map's horizontal bounds
        int[] xs = ((SakuraBladeGame) GameRegistry.getGame()).getMapMinMaxXs();
        double x = mX + mSpeedX;
        // The next-tick x is checked against the map edges inset by half the width. Inside the
        // bounds the method returns here, so nothing placed after this check would run on most
        // ticks.
        if (x < xs[0] + mSizeW / 2) {
            x = xs[0] + mSizeW / 2;
        } else if (xs[1] - mSizeW / 2 < x) {
            x = xs[1] - mSizeW / 2;
        } else {
            return;
        }
        setX((int) x);
        mSpeedX = 0;
    }

    @Override
    protected void myPaint(DrawContext g) {
        // Nothing is drawn for the first 71 intro ticks. While damaging, the boss blinks 10 ticks
        // on and 10 off.
        if (mPhase == -1 && mCount <= 20 * 3 + 11) {
        } else if (mEnergy == 0 || (!isDamaging() || mCount % 20 < 10)) {
            double x = mDrawX;
            double y = mDrawY + mSizeH / 2;
            double ang = bodyTiltAngle();
            setProperBodyColor(g);
            // Rotation is about the bottom centre. The facing flip, spin and rotation are undone
            // in reverse order below.
            g.rotate(-ang, x, y);
            boolean fx = mIsDirRight;
            // Poses 5 and 6 draw mirrored while enemies remain, except during the type 2 special.
            if ((pose == 5 || pose == 6) && !flipped2
                    && ((SakuraBladeGame) GameRegistry.getGame()).getEnemyNum() != 0) {
                mIsDirRight = !mIsDirRight;
            }
            if (attackMode == 1) {
                g.rotate(bodyTilt, mDrawX, mDrawY);
            }
            paintBody(g, mBody[0], mBody[1], mDrawX, mDrawY, mScale, mIsDirRight);
            drawWeapon(g);
            if (attackMode == 1) {
                g.rotate(-bodyTilt, mDrawX, mDrawY);
            }
            mIsDirRight = fx;
            g.rotate(ang, x, y);
        }
    }

    @Override
    protected void mySetPhase(int p) {
        if (p == 0) {
            mDamage = 0;
            target = null;
            hitTimer = 0;
            chargeCount = 0;
            attackMode = 0;
            mIsThroughAttack = true;
            flipped2 = false;
            // nextInt(6) is folded to the 3:2:1 weighting of types 0, 1 and 2.
            attackType = GameRegistry.getRandom().nextInt(6);
            if (attackType < 3) {
                attackType = 0;
            } else if (attackType < 5) {
                attackType = 1;
            } else {
                attackType = 2;
            }
            nextMoveTick = 1;
            nextAttackTick = GameRegistry.getRandom().nextInRange(60, enraged ? 80 : 100);
            nextPhaseTick = GameRegistry.getRandom().nextInRange(130, 220);
            // The phase switch comes at least 130 ticks after the first swing. An attack tick of
            // 90 pushes the switch to 220 or later.
            if (nextPhaseTick <= nextAttackTick + 130) {
                nextPhaseTick = nextAttackTick + 130;
            }
            if (attackType == 0) {
                nextPhaseTick = MathUtil2.toInt(nextPhaseTick);
            }
        } else if (p == 1) {
            mIsThroughAttack = false;
            target = player;
            // Type 0 chases at 20 with damage 1, type 1 at 40 with damage 2, and type 2 at 60 with
            // damage 2 plus a ChainArc behind the scene.
            if (attackType == 0) {
                mSpeed = 20;
                mDamage = 1;
                playSound("nerau");
            } else if (attackType == 1) {
                mSpeed = 40;
                mDamage = 2;
                playSound("nerau");
            } else if (attackType == 2) {
                mSpeed = 60;
                mDamage = 2;
                flipped2 = true;
                effect = new ChainArc(mX, mY, this, null);
                GameRegistry.getGame().addBackObject(effect);
                playSound("special4");
            }
            attackMode = attackType;
        } else if (p == 11) {
            chargeCount = 0;
            attackMode = 0;
            mDamage = 0;
            // Halves sideways speed, and halves vertical speed only when rising.
            mSpeedX /= 2;
            if (mSpeedY < 0) {
                mSpeedY /= 2;
            }
        }
    }

    @Override
    protected void paintFace(DrawContext g, int[] xs, int[] ys, double scale) {
        // Draws a filled circle of radius 5×scale at point 6 of the face arrays.
        int size = MathUtil2.toInt(5 * scale);
        g.fillOval(xs[6] - size, ys[6] - size, size * 2, size * 2);
    }
    @Override
    public void setPositionForScene(int index, SynchronizedList<GameSprite> characters) {
        int x = mX;
        int y = mY;
        // The position is saved and restored around setPhase(0).
        setPhase(0);
        setXY(x, y);
        mIsDirRight = true;
        state = 1;
        mDamage = 1;
        // A new sprite at the origin gives target a value, which updatePose and bodyTiltAngle need
        // for the airborne charge pose and tilt.
        target = new GameSprite(0, 0, 0);
        setSpeedXY(1, 0.4);
        setPose(4);
    }

    @Override
    public void startFight() {
        super.startFight();
        // The player's y becomes the boss half height minus 475 minus the player's half height.
        player.setY(getSizeH() / 2 - 19 * 25 - player.getSizeH() / 2);
    }
}
