/*
 * Runs one half of a paired boss as a phase and sub-phase state machine: each tick `myMove`
 * advances `mCount`-timed steps for the current phase, blends the body between keyframe poses,
 * then lays two claw hitboxes and an optional blade along the left arm. The instance built with a
 * partner calls `choosePhase`, which sets the next phase for both bodies; the partner-less one
 * never chooses. The phases are: -1 entrance, 0 hop, 1 dash, 2 shots, 3 wait, 4/5 teleport.
 * `mySetPhase` resets gravity and head state on every change, and damage is passed on to the
 * shared twin's head segment.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.stage_info.Stage41Info;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.Camera;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Body shared with `twinBoss`; `partner` is null on one instance of the pair, and that instance
 * gets mirrored arm handling and its own entrance dash.
 */
class BossEnemy extends EnergyBoss {
    /**
     * Set by `damaged` while the twin still has energy, and read through `isHit2`.
     */
    private boolean wasHit;
    private boolean landed;
    private boolean lockFacing;
    /**
     * Base number of frames to stay in phase 3, adjusted by difficulty when read.
     */
    private int attackTimer;
    /**
     * Opacity from 0 to 255, applied to the body color, the arm lines and, during the entrance,
     * the head.
     */
    private int alpha;
    /**
     * Angle in radians from left elbow to left hand, recomputed at the end of every `myMove`; it
     * orients the drawn arm, the claws and the blade.
     */
    private double armAngle;
    private GameSprite player;
    private TwinBoss twinBoss;
    private BossEnemy partner;
    /**
     * Created for a dash or a scene setup, and cleared in `myMove` once it reports dead.
     */
    private SlashEffect2 handBlade;
    /**
     * Hitboxes kept at 60 and 140 units from the left hand along `armAngle`; they join the stage
     * only when the entrance ends.
     */
    private ImmortalEnemy innerClaw;
    private ImmortalEnemy outerClaw;

    // body poses: {x offsets}, {y offsets}
    //初期状態
    private int[][] initialBody = {
            {0, -6, -8, -10, 2, 0, -2, 6, 5, -1, 2},
            {15, 1, -28, -17, 2, -8, -13, -19, -32, 8, 20}
    };


    /**
     * Each animation is a list of keyframes in the 2x11 layout. The last pose of each table equals
     * the first of the next (`riseAnim[1]` is `fallAnim[0]`, `slamAnim[1]` is `swingAnim[0]`), so
     * chained animations continue without a jump.
     */
    private int[][][] riseAnim = {{
            {-5, -10, -9, -4, 2, -1, -2, 4, 8, -1, 5},
            {20, 17, 20, 13, 13, 6, 3, 11, 20, 15, 20}
    }, {
            {-5, -4, -5, -3, 1, 0, -1, 4, 6, 1, 5},
            {20, 11, 8, 1, 3, -6, -11, 1, 8, 11, 20}
    }};

    private int[][][] fallAnim = {{
            {-5, -4, -5, -3, 1, 0, -1, 4, 6, 1, 5},
            {20, 11, 8, 1, 3, -6, -11, 1, 8, 11, 20}
    }, {
            {-5, -4, 4, -6, 1, -1, -2, -1, -8, 1, 5},
            {20, 11, -5, 2, 3, -5, -9, 4, -5, 11, 20}
    }};

    private int[][][] slamAnim = {{
            {-5, -4, 4, -6, 1, -1, -2, -1, -8, 1, 5},
            {20, 11, -5, 2, 3, -5, -9, 4, -5, 11, 20}
    }, {
            {-8, -7, -14, -7, 0, 0, 0, 7, 15, 8, 10},
            {20, 10, 7, 3, 7, -2, -5, 3, 7, 11, 20}
    }};

    private int[][][] swingAnim = {{
            {-8, -7, -14, -7, 0, 0, 0, 7, 15, 8, 10},
            {20, 10, 7, 3, 7, -2, -5, 3, 7, 11, 20}
    }, {
            {-7, -6, 9, -3, 0, 0, -1, 10, 10, 6, 12},
            {20, 12, -3, 7, 10, 0, -3, 6, -3, 12, 20}
    }};

    private int[][][] approachAnim = {{
            {0, -8, -6, 4, 2, -4, -7, -4, -14, -7, 3},
            {17, 10, 1, 4, 10, -2, -6, 6, 0, 16, 20}
    }, {
            {1, -9, -24, -12, 1, -3, -5, 7, -5, 5, 13},
            {6, -1, -12, -10, -1, -10, -15, -17, -27, 7, 18}
    }};

    private int[][][] bigSwingAnim = {{
            {2, -7, -1, -11, 2, -4, -7, -6, 0, 5, 12},
            {8, 10, -25, -20, 2, -8, -11, -20, -24, 8, 17}
    }, {
            {2, -9, -17, -10, 0, -3, -7, -6, -14, 5, 15},
            {8, 11, 10, 2, 2, -5, -7, 2, 8, 8, 13}
    }};

    private int[][][] raiseAnim = {{
            {-4, -9, 8, -3, 1, -1, -4, 8, 9, 3, 12},
            {20, 15, 4, 13, 13, 5, 4, 11, 3, 17, 20}
    }, {
            {4, -9, -26, -14, 0, -3, -6, -16, -26, 8, 16},
            {16, 15, 4, 5, 11, 4, 0, 4, 4, 15, 20}
    }};
    /**
     * Pose held from frame 50 of a dash, after `raiseAnim` has played.
     */
    private int[][] raisedBody = {
            {-13, -10, -26, -14, 0, -3, -7, -16, -26, 5, 16},
            {20, 13, 4, 5, 11, 4, 2, 4, 4, 16, 20}
    };

    /**
     * Five keyframes played within each 40-frame shot cycle of phase 2.
     */
    private int[][][] shotAnim = {{
            {-7, -6, 9, -3, 0, 0, -1, 10, 10, 6, 12},
            {20, 12, -3, 7, 10, 0, -3, 6, -3, 12, 20}
    }, {
            {-10, -6, 14, 3, 0, 0, -1, 10, 15, 6, 12},
            {20, 12, -8, 3, 10, 0, -3, 1, -8, 12, 20}
    }, {
            {-10, -10, 2, -6, -2, -4, -6, 1, 2, 4, 12},
            {20, 10, -17, 4, 10, 0, -2, -8, -18, 13, 20}
    }, {
            {-10, -10, -21, -13, -2, -4, -6, -13, -21, 4, 12},
            {20, 10, 10, 6, 10, 0, -2, 5, 10, 13, 20}
    }, {
            {-10, -10, 4, -1, -2, -4, -6, -3, 4, 4, 12},
            {20, 10, 17, 8, 10, 0, -2, 10, 17, 13, 20}
    }};

    /**
     * Starts at full energy, fully opaque, with the head invisible until the entrance slam. Bullet
     * speed is 27 on difficulty 0, 42 on difficulty 2 and 33 otherwise.
     */
    public BossEnemy(double px, double py, TwinBoss twinBoss, BossEnemy partner) {
        super(px, py, 24, 10000, 0, false);
        this.twinBoss = twinBoss;
        mEnergy = mMaxEnergy;
        this.partner = partner;
        mBodyColor = ColorRgba.WHITE;
        alpha = 255;
        noGravity = true;
        mScore = 0;
        copyBody(initialBody);
        mBulletType = 117;
        mBulletSpeed = 33;
        if (difficulty == 0) {
            mBulletSpeed = 27;
        } else if (difficulty == 2) {
            mBulletSpeed = 42;
        }
        setShotInfo(20, 1);
        head.setAlpha(0);
        player = stage.getMine();
        innerClaw = new ImmortalEnemy(50, 50, this);
        outerClaw = new ImmortalEnemy(50, 50, this);
        lockFacing = true;
        mIsDirRight = true;
    }


    /**
     * Draws the arm as thick lines in a frame rotated by the angle around the hand point.
     * `isRight` picks which side of the arm axis the border and color lines lie on.
     */
    private final void drawArm(DrawContext p, double lx, double ly, boolean isRight) {
        int x = MathUtil2.toInt(lx);
        int y = MathUtil2.toInt(ly);
        double angle = armAngle;
        // Phase 0 swaps the side. The partner-less body mirrors the angle during entrance
        // sub-phases 0–1, and in sub-phase 2 while facing right; for example, 0.3 rad becomes π −
        // 0.3 ≈ 2.84 rad.
        if (mPhase == 0) {
            isRight = !isRight;
        } else if ((mPhase == -1) && (partner == null)) {
            if ((mSubPhase < 2) || ((mSubPhase == 2) && (mIsDirRight))) {
                angle = Math.PI - angle;
            }
        }
        int armLength = 135 + 27;
        p.pushStrokeWidth();
        p.setStrokeWidth(13.0f);
        p.pushMatrix();
        p.rotate(angle, x, y);
        // The colors are rebuilt on each call so the arm carries the current `alpha` and fades
        // with the body.
        ColorRgba border = new ColorRgba(200, 0, 0, alpha);
        ColorRgba color = new ColorRgba(255, 0, 0, alpha);
        ColorRgba stripe = new ColorRgba(128, 128, 128, alpha);
        p.setSolidColor(border);
        int x1 = x + 5;
        if (isRight) {
            p.drawLine(x1, y + 5, x + armLength - 3, y + 5);
            p.setSolidColor(color);
            int x2 = x + armLength - 28;
            p.drawLine(x1, y - 6, x2, y - 6);

            p.drawLine(x1 + armLength, y + 6, x2, y - 6);
            p.setSolidColor(stripe);
            p.drawLine(x1, y - 7, x1, y + 7);
        } else {
            p.drawLine(x1, y - 5, x + armLength - 3, y - 5);
            p.setSolidColor(color);
            int x2 = x + armLength - 28;
            p.drawLine(x1, y + 6, x2, y + 6);

            p.drawLine(x1 + armLength, y - 6, x2, y + 6);
            p.setSolidColor(stripe);
            p.drawLine(x1, y - 7, x1, y + 7);
        }
        p.popMatrix();
        p.popStrokeWidth();
    }

    /**
     * Replaces the difficulty-based speed chosen in the constructor.
     */
    public void setBulletSpeed(double speed) {
        mBulletSpeed = speed;
    }

    // picks the next phases for this boss and its partner
    public void choosePhase() {
        // Only the instance that holds a partner makes the choice, and it sets the phase on both
        // bodies.
        if (partner == null) {
            return;
        }
        RandomSource random = GameRegistry.getRandom();
        // rnd is 0..14, so the first four branches each have a 3/15 chance, rnd 12 has 1/15 and
        // rnd 13..14 have 2/15. Phases 4 and 5 appear only once twinBoss.isEnraged().
        if (mPhase >= 0) {
            // With the player higher than y = -1300, both bodies shoot (phase 2), or if enraged
            // share one random teleport phase, 4 or 5.
            if (player.getY() < -1300) {
                if (twinBoss.isEnraged()) {
                    int phase = GameRegistry.getRandom().nextInt(2) + 4;
                    partner.setPhase(phase);
                    setPhase(phase);
                } else {
                    partner.setPhase(2);
                    setPhase(2);
                }
            } else {
                int rnd = GameRegistry.getRandom().nextInt(15);
                if (rnd < 3) {
                    partner.setPhase(random.nextInt(3));
                    setPhase(1);
                } else if (rnd < 6) {
                    partner.setPhase(1);
                    setPhase(random.nextInt(3));
                } else if (rnd < 9) {
                    partner.setPhase(1);
                    setPhase(0);
                } else if (rnd < 12) {
                    partner.setPhase(0);
                    setPhase(1);
                } else if (rnd < 13) {
                    // Squared distances avoid a square root. For example, offsets of 900 and 900
                    // give 1,620,000, which is not under 1,440,000, so this body shoots instead of
                    // hopping.
                    partner.setPhase(0);
                    int xx = mX - player.getX();
                    int yy = mY - player.getY();
                    if (xx * xx + yy * yy < 1200 * 1200) {
                        setPhase(0);
                    } else {
                        setPhase(2);
                    }
                } else {
                    if (twinBoss.isEnraged()) {
                        int phase = GameRegistry.getRandom().nextInt(2) + 4;
                        partner.setPhase(phase);
                        setPhase(phase);
                    } else {
                        partner.setPhase(0);
                        int xx = mX - player.getX();
                        int yy = mY - player.getY();
                        if (xx * xx + yy * yy < 1200 * 1200) {
                            setPhase(0);
                        } else {
                            setPhase(2);
                        }
                    }
                }
            }
        } else {
            // From the entrance (negative phase), both bodies start with a dash.
            partner.setPhase(1);
            setPhase(1);
        }
    }

    @Override
    public void damaged(int i, GameSprite enemy) {
        // The same damage also goes to the twin's head segment, but only while the twin has energy
        // left.
        super.damaged(i, enemy);
        if (twinBoss.getEnergy() > 0) {
            wasHit = true;
            twinBoss.getHeadSegment().damaged(i, enemy);
        }
    }

    @Override
    protected void deadAction() {
        // Removes the claws and any live blade together with the body.
        super.deadAction();
        innerClaw.kill();
        outerClaw.kill();
        if(handBlade!=null) {
            handBlade.die();
        }
    }

    @Override
    protected void deadMove() {
        moveSimple();
    }

    @Override
    public int getScore() {
        // Score is reported by the twin; this body's own `mScore` is 0.
        return twinBoss.getScore();
    }

    @Override
    protected void myMove() {
        super.myMove();
        if (mPhase == -1) {
            // The body waits 80 frames held at y = -2000, then drops at speed 26 until it stands
            // on a block.
            if (mSubPhase == 0) {
                if (mCount < 80) {
                    setY(-2000);
                    setSpeedY(0);
                } else if (mCount == 80) {
                    setSpeedY(26);
                }
                if (riddenBlock != null) {
                    copyBody(riseAnim[0]);
                    setSubPhase(1);
                }
            } else if (mSubPhase == 1) {
                // The offset of 60 delays the rise so it starts from the first keyframe.
                if (60 <= mCount) {
                    animateBody(riseAnim, mCount - 60, 30);
                }
                if (mCount == 190) {
                    setSubPhase(2);
                }
            } else if (mSubPhase == 2) {
                // The fall pose plays first, then the slam at frames 40–45. Frame 45 shows the
                // head and turns the body angry; only the body with a partner adds four glows and
                // the roar.
                if (mCount < 20) {
                    animateBody(fallAnim, mCount, 14);
                } else if (40 <= mCount && mCount <= 45) {
                    animateBody(slamAnim, mCount - 40, 5);
                }
                if (mCount == 45) {
                    if (partner != null) {
                        for (int i = 0; i < 4; i++) {
                            effects.append(new PlasmaGlow(mX, mY, i));
                        }
                        twinBoss.playSound("animal");
                    }
                    setAngry(true);
                    head.setAlpha(255);
                }
                // The partner-less body dashes at speed 60 for frames 170–200 while fading in:
                // `alpha` = (mCount − 170) × 9, so frame 190 gives 180 and frame 200 gives 270,
                // clamped to 255. On stage 40 it also extends the stage end by 20 each of those
                // frames.
                if (partner == null) {
                    if (mCount == 170) {
                        mSpeedX = 60;
                    } else if (mCount == 200) {
                        mSpeedX = 0;
                    }
                    if (170 <= mCount && mCount <= 200) {
                        if (stage.getStage() == 40) {
                            ((Stage41Info) stage.getStageInfo()).extendEnd(20);
                        }
                        alpha = (mCount - 170) * 9;
                        if (alpha < 0) {
                            alpha = 0;
                        } else if (255 < alpha) {
                            alpha = 255;
                        }
                    }
                    if (185 < mCount) {
                        mIsDirRight = false;
                    }
                }
                if (mCount == 200) {
                    drawTrail = true;
                    twinBoss.playSound("burst_air");
                }
                if (200 <= mCount) {
                    animateBody(swingAnim, mCount - 200, 6);
                }
                // Frame 320 ends the entrance; sub-phase 3 is what `isDiving` reports.
                if (mCount == 320) {
                    stage.addCharacter(innerClaw);
                    stage.addCharacter(outerClaw);
                    setSubPhase(3);
                }
            }
        } else if (mPhase == 0) {
            if (mSubPhase == 0) {
                animateBody(approachAnim, mCount, 5);
                // The check passes only while vertical speed lies in a band one gravity step wide,
                // just past the top of the hop, and only when not currently damaging.
                if ((gravity <= mSpeedY) && (mSpeedY < (gravity * 2))&&!isDamaging()) {
                    int px = player.getX();
                    int py = player.getY();
                    // When facing the player: if the player is within 300 above or 100 below, a
                    // dash starts with `mCount` at 39, skipping almost all of the 40-frame
                    // wind-up. Otherwise a big swing follows.
                    if (mIsDirRight == (mX < px)) {
                        if ((mY - 300 <= py) && (py <= mY + 100)) {
                            setPhase(1);
                            mCount = 39;
                        } else {
                            setSubPhase(1);
                        }
                    }
                }
                // Landing ends the hop, and the body waits in phase 3 with a 90-frame base.
                if (riddenBlock != null) {
                    setSpeedX(0);
                    copyBody(swingAnim[1]);
                    attackTimer = 90;
                    setPhase(3);
                }
            } else if (mSubPhase == 1) {
                animateBody(bigSwingAnim, mCount, 6);
                if (mCount == 3) {
                    // On difficulty 0 the shot is skipped while `isOut()`; the swing sound still
                    // plays.
                    if ((difficulty == 0) && isOut()) {
                    } else {
                        shot(mX + (mIsDirRight ? 1 : -1) * 200, mY + 100);
                    }
                    playSound("big_swing");
                }
                if (riddenBlock != null) {
                    mSpeedX = 0;
                    attackTimer = 100;
                    copyBody(swingAnim[1]);
                    setPhase(3);
                }
            }
        } else if (mPhase == 1) {
            if (mSubPhase == 0) {
                // The body keeps turning toward the player until launch at frame 40.
                mIsDirRight = (mX < player.getX());
                if (mCount == 40) {
                    int vx;
                    if (difficulty == 0) {
                        vx = 32;
                    } else {
                        vx = 40;
                    }
                    int[] maxMinXs = stage.getMapMinMaxXs();
                    // near the left edge the dash always goes right
                    if (mX >= (maxMinXs[0] + 200)) {
                        // Near the right edge the dash goes left; in between it follows facing.
                        // With edges 0 and 3000 and `mX` at 2900, 2800 < 2900 gives vx = -40.
                        if ((maxMinXs[1] - 200) < mX) {
                            vx = -vx;
                        } else {
                            vx *= (mIsDirRight ? 1 : -1);
                        }
                    }
                    mSpeedX = vx;
                    // Lifting by one unit and dropping the block keeps the body from counting as
                    // landed right at launch.
                    landed = false;
                    setY(mY - 1);
                    riddenBlock = null;
                    playSound("big_swing");
                    setSubPhase(1);
                }
            } else if (mSubPhase == 1) {
                if (mCount < 50) {
                    animateBody(raiseAnim, mCount, 4);
                    if (mCount == 4) {
                        handBlade = new SlashEffect2(1000, this, mIsDirRight);
                        stage.addCharacter(handBlade);
                    }
                } else if (mCount == 50) {
                    copyBody(raisedBody);
                }
                // From frame 50 the speed moves 0.6 toward zero each frame and is clamped at zero,
                // so 40 takes 67 frames to stop.
                if (50 <= mCount) {
                    if (mSpeedX < 0) {
                        if ((mSpeedX += 0.6) > 0) {
                            mSpeedX = 0;
                        }
                    } else if (0 < mSpeedX) {
                        if ((mSpeedX -= 0.6) < 0) {
                            mSpeedX = 0;
                        }
                    }
                }
                // The blade is killed once speed is under 15; the reference is cleared later, when
                // it reports dead.
                if ((handBlade != null) && (MathUtil.abs(mSpeedX) < 15)) {
                    handBlade.kill();
                }
                if (riddenBlock != null) {
                    landed = true;
                }
                // The dash ends only when the body has both stopped and touched a block since
                // launch.
                if ((mSpeedX == 0) && landed) {
                    copyBody(swingAnim[1]);
                    attackTimer = 100;
                    setPhase(3);
                }
            }
        } else if (mPhase == 2) {
            // Three 40-frame cycles: the shot is at cycle frame 8, and the body re-aims at frame
            // 39.
            if (mCount < 120) {
                int c = mCount % 40;
                if (c == 39) {
                    mIsDirRight = (mX < player.getX());
                }
                animateBody(shotAnim, c, 4);
                if (c == 8) {
                    // Unlike the big swing, this shot is skipped while out on every difficulty
                    // except 2.
                    if ((difficulty != 2) && isOut()) {
                    } else {
                        shot(mX + (mIsDirRight ? 1 : -1) * 200, mY + 100);
                    }
                    playSound("big_swing");
                }
            } else if (mCount == 160) {
                copyBody(swingAnim[1]);
            } else if (mCount == 200) {
                attackTimer = 80;
                setPhase(3);
            }
        } else if (mPhase == 3) {
            // Difficulty 0 waits 60 frames longer and difficulty 2 waits 40 shorter; a base of 100
            // gives 160 and 60.
            int limit = attackTimer;
            if (difficulty == 0) {
                limit += 60;
            } else if (difficulty == 2) {
                limit -= 40;
            }
            if (limit <= mCount) {
                // Both bodies must be waiting, with the partner past this body's limit. Because
                // `choosePhase` returns without a partner, only the body with a partner actually
                // re-picks.
                if ((partner != null) && (partner.mPhase == 3) && (limit < partner.mCount)) {
                    choosePhase();
                }
            }
        } else if ((mPhase == 4) || (mPhase == 5)) {
            if (mSubPhase == 0) {
                // Fades by 6 per frame and reaches 0 at frame 43, then gravity is turned off for
                // the teleports.
                if ((alpha = 255 - mCount * 6) <= 0) {
                    alpha = 0;
                    copyBody(approachAnim[1]);
                    gravity = 0;
                    setSubPhase(1);
                }
            } else if (mSubPhase == 1) {
                final int interval = 20;
                int count = mCount % interval;
                int section = MathUtil2.toInt(mCount / interval);
                // Every 20 frames the body reappears at alpha 250 at an edge of the view, kept
                // within 1100 of the player, with y at player + 50 but no lower than -500. The
                // body raised 400 swaps each section, and phases 4 and 5 start with opposite ones.
                if (count == 0) {
                    alpha = 250;
                    Camera vc = stage.getViewCamera();
                    double minX = vc.getX() - (stage.getDrawWidth() / 2) + mSizeW;
                    if (minX < player.getX() - 1100) {
                        minX = player.getX() - 1100;
                    }
                    double maxX = vc.getX() + (stage.getDrawWidth() / 2) - mSizeW;
                    if (player.getX() + 1100 < maxX) {
                        maxX = player.getX() + 1100;
                    }
                    int y = player.getY() + 50;
                    if (-500 < y) {
                        y = -500;
                    }
                    if (section % 2 == mPhase % 2) {
                        if (partner != null) {
                            y -= 400;
                            setXY(maxX, y);
                        } else {
                            setXY(minX, y);
                        }
                    } else {
                        if (partner != null) {
                            setXY(maxX, y);
                        } else {
                            y -= 400;
                            setXY(minX, y);
                        }
                    }
                    mIsDirRight = (mX < player.getX());
                    // Section 4 comes at frame 80 and is the last teleport.
                    if (section == 4) {
                        alpha = 0;
                        setSubPhase(2);
                    }
                }
                // The subtraction grows each frame: 250, 235, 205, 160, 100, 25, then 0 by frame 6
                // of each interval.
                if ((alpha -= count * 15) < 0) {
                    alpha = 0;
                }
            } else if (mSubPhase == 2) {
                // On frame 1 visibility and a hittable head are restored, and the body goes
                // straight into a dash with `mCount` at 39.
                if (mCount == 1) {
                    alpha = 255;
                    head.setAlpha(255);
                    head.setThroughAttack(false);
                    setPhase(1);
                    mCount = 39;
                }
            }
        }
        //arm move
        armAngle = getRad(getLeftElbowX(), getLeftElbowY(), getLeftHandX(), getLeftHandY());
        double armX = getLeftHandX();
        double armY = getLeftHandY();
        int r1 = 60;
        // The claws follow the hand along the arm at 60 and 140; the blade hangs 40 below the
        // outer claw.
        innerClaw.setXY(armX + Math.cos(armAngle) * r1, armY + Math.sin(armAngle) * r1);
        int r2 = 140;
        outerClaw.setXY(armX + Math.cos(armAngle) * r2, armY + Math.sin(armAngle) * r2);
        if (handBlade != null) {
            // The blade is stepped from here, and its reference is dropped once it is dead.
            handBlade.move(null);
            if (handBlade.isDead()) {
                handBlade = null;
            } else {
                handBlade.setXY(outerClaw.getX(), outerClaw.getY() + 40);
            }
        }
    }

    @Override
    protected void myPaint(DrawContext p) {
        // Nothing is drawn while the body is held off-screen for the first 80 entrance frames.
        if ((mPhase == -1) && (mSubPhase == 0) && (mCount < 80)) {
        } else {
            super.myPaint(p);
            if (angry) {
                double lx, ly;
                boolean rightFlag;
                // The partner-less body, facing right during entrance sub-phase 2, draws the arm
                // from its right hand with the side flipped, matching the angle mirror in
                // `drawArm`.
                if ((mPhase == -1) && (partner == null) && (mSubPhase == 2) && (mIsDirRight)) {
                    lx = getRightHandX();
                    ly = getRightHandY();
                    rightFlag = !mIsDirRight;
                } else {
                    lx = getLeftHandX();
                    ly = getLeftHandY();
                    rightFlag = mIsDirRight;
                }
                drawArm(p, lx, ly, rightFlag);
            }
        }
    }

    @Override
    protected void mySetPhase(int newPhase) {

        // Every phase change resets gravity to 0.4, undoing the zero gravity left by the
        // teleports.
        gravity = 0.4;
        if (newPhase >= 0) {
            head.setAlpha(255);
            head.setThroughAttack(false);
        }
        if (newPhase == 0) {
            // The hop goes toward the player with a random horizontal speed in the 2–5 range and
            // an upward speed of 20 to 34. The lift and cleared block let the hop leave the
            // ground.
            int vx = (mX < stage.getMine().getX()) ? 1 : -1;
            setSpeedX(vx * GameRegistry.getRandom().nextInRange(2, 5));
            setSpeedY(-20 - GameRegistry.getRandom().nextInt(15));
            setY(mY - 1);
            riddenBlock = null;
        } else if (newPhase == 1) {
            copyBody(raiseAnim[0]);
        } else if (newPhase == 2) {
            mIsDirRight = (mX < player.getX());
        } else if ((newPhase == 4) || (newPhase == 5)) {
            // Teleport phases make the head invisible and let attacks pass through it.
            head.setAlpha(0);
            head.setThroughAttack(true);
        }
    }

    @Override
    public void setPositionForScene(int stageNum, SynchronizedList<GameSprite> enemies) {
        // The position is restored after `setPhase(0)`, because the hop setup lifts the body by
        // one. `setSpeedXY` then replaces the random hop speed with a 1-unit drift.
        int x = mX;
        int y = mY;
        setPhase(0);
        setAngry(true);
        alpha = 255;
        drawTrail = true;
        setXY(x, y);
        mIsDirRight = (partner == null);
        // The body is posed mid-dash: the partner-less one faces right, and a fresh blade is
        // placed where `myMove` would put it (140 along the arm, 40 lower).
        copyBody(raiseAnim[1]);
        setSpeedXY((mIsDirRight ? 1 : -1) * 1, 0);
        armAngle = getRad(getLeftElbowX(), getLeftElbowY(), getLeftHandX(), getLeftHandY());
        updateLimbs();
        head.setAlpha(255);
        enemies.append(head);
        handBlade = new SlashEffect2(1000, this, mIsDirRight);
        enemies.append(handBlade);
        double armX = getLeftHandX();
        double armY = getLeftHandY();
        int r2 = 140;
        handBlade.setXY(armX + Math.cos(armAngle) * r2, armY + Math.sin(armAngle) * r2 + 40);
    }

    @Override
    protected void setProperBodyColor(DrawContext p) {
        // The body color is rebuilt with the current `alpha` before each paint; during the angry
        // entrance the head fades along with it.
        mBodyColor = new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(), alpha);
        if ((mPhase == -1) && angry) {
            head.setAlpha(alpha);
        }
        super.setProperBodyColor(p);
    }

    public boolean isDiving() {
        return (mPhase == -1) && (mSubPhase == 3);
    }

    public boolean isHit2() {
        return wasHit;
    }
}
