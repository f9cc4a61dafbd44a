/*
 * A large arm-wielding boss tied to a main boss. Each frame, myMove runs a phase state machine and
 * poses the body from 11-point coordinate tables through copyBody and animateBody. It then sets
 * the blade ring's angle and position from the left arm and advances the ring's rotation. Phases
 * -1 and -2 are the intro: the boss waits, drops and lands, plays poses and creates the ring.
 * Phase 0 is a dash slash; phase 1 is a jump ending in a dive strike, a shot or a warp; phase 3
 * waits and then picks phase 0 or 1. Damage is mirrored onto the main boss, and alpha is shared by
 * the body colour, the head and the ring.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class ArmBoss2 extends EnergyBoss {
    private BossEnemy5 mainBoss;
    /**
     * True when the stage reports exactly one mine; it decides whether the jump in mySetPhase
     * plays its charge sound.
     */
    private boolean isFirstMine;
    private boolean isBoss, isLarge, dead;
    private GameSprite player;
    /**
     * Each pose has two rows: row 0 holds 11 x offsets and row 1 the 11 matching y offsets,
     * applied with copyBody.
     */
    private int[][] initialPose;
    private int[][] idlePoseA;
    private int[][] idlePoseB;
    /**
     * Frame sequences are arrays of such 2-by-11 poses, stepped through by animateBody, which gets
     * a counter and a step value such as 4, 5, 6 or 50.
     */
    private int[][][] swingFrames;
    private int[][][] preSwingFrames;
    private int[][][] bigSwingFrames;
    private int[][][] chargeFrames;
    private int[][][] strikeFrames;
    private int[][] recoverPose;
    /**
     * Starts true on difficulty 0. Otherwise it turns true on the second type-3 hit. While it is
     * false, type-3 hits are counted and phase 1 may warp behind the player.
     */
    private boolean guarded;
    private int hitCount;
    /**
     * Null until the intro creates it, so myMove and paintManBody check for null before using it.
     */
    private BladeRing auraEffect;
    /**
     * The slash currently following the boss: the dash wave in phase 0 or the strike wave in phase
     * 1.
     */
    private SlashEffect swingWave;
    /**
     * Base number of frames phase 3 waits before choosing the next attack.
     */
    private int waitFrames;
    /**
     * Opacity from 0 to 255, shared by the body colour, the head and the blade ring.
     */
    private int alpha;
    /**
     * Records whether the player was taking damage when the warp began; it later picks the side
     * the boss reappears on.
     */
    private boolean wasPlayerHit;
    /**
     * Set once the player is inside the dive's reach box. The strike animation then starts, with
     * mCount reset to 0.
     */
    private boolean grabbed;
    /**
     * Set on landing after a dive or shot, so phase 1 sub-phase 1 switches to braking the slide.
     */
    private boolean retreating;

    /**
     * Angle of the left arm in radians, from atan2 of the hand-minus-elbow y and x differences.
     * myMove feeds it to the blade ring as its base angle.
     */
    private final double getArmAngle() {
        return Math.atan2(getLeftHandY() - getLeftElbowY(), getLeftHandX() - getLeftElbowX());
    }

    /**
     * Runs only while the player has energy. If the player's Y is above -700 the boss dashes
     * (phase 0), otherwise it jumps (phase 1). For example, Y = -500 gives phase 0 and Y = -900
     * gives phase 1. With zero player energy the phase stays as it is.
     */
    private final void updatePhaseFromPlayer() {
        if (player.getEnergy() != 0) {
            setPhase(player.getY() > -700 ? 0 : 1);
        }
    }

    //コンストラクタ。本体ボスの参照と初期位置を受け取り、全ての姿勢データとフラグを初期化する。
    //プレイヤー参照を取得し、初期姿勢で胴体を構成する。
    public ArmBoss2(double x, double y, int dist, BossEnemy5 prev) {
        super(x, y, 26, dist, 0, false);
        initialPose = new int[][]{
                {-5, -2, 7, -7, 0, 0, 0, 7, -7, 2, 5},
                {20, 10, -3, -1, 4, -8, -12, -1, -3, 10, 20}};

        idlePoseA = new int[][]{
                {-5, -2, 7, -7, 0, 0, -2, 7, -7, 2, 5},
                {20, 10, -3, -1, 4, -8, -11, -1, -3, 10, 20}};

        idlePoseB = new int[][]{
                {-5, -2, 7, -7, 0, 0, -2, 7, -7, 2, 5},
                {20, 10, -3, 0, 4, -10, -10, -1, -3, 10, 20}};

        swingFrames = new int[][][]{
                {
                        {-5, -2, 7, -7, 0, 0, -2, 7, -7, 2, 5},
                        {20, 10, -3, 0, 4, -10, -10, -1, -3, 10, 20}
                },
                {
                        {-12, -10, -20, -12, -1, -3, -5, 6, -1, 5, 12},
                        {20, 11, 1, 3, 10, 1, -1, -11, -9, 13, 20}
                }};

        preSwingFrames = new int[][][]{
                {
                        {-1, -12, -22, -13, -1, -5, -7, 4, -3, 4, 14},
                        {17, 15, 10, 10, 13, 5, 6, -4, -2, 15, 20}
                },
                {
                        {-12, -11, -8, 1, -1, -5, -7, -17, -26, 4, 14},
                        {20, 13, 15, 7, 13, 5, 6, 6, 7, 15, 20}
                }};

        bigSwingFrames = new int[][][]{
                {
                        {-12, -11, -8, 1, -1, -5, -7, -17, -26, 4, 14},
                        {20, 13, 15, 7, 13, 5, 6, 6, 7, 15, 20}
                },
                {
                        {-12, -11, -11, -3, -1, -5, -7, -7, -16, 4, 14},
                        {20, 13, 12, 14, 13, 5, 7, 7, 7, 15, 20}
                },
                {
                        {-9, -12, -16, -8, -4, -5, -7, 3, 10, 4, 12},
                        {20, 14, 10, 13, 13, 5, 6, 8, 9, 15, 20}
                }};

        chargeFrames = new int[][][]{
                {
                        {0, -8, -6, 4, 2, -4, -7, -4, -14, -7, 3},
                        {17, 10, 1, 4, 10, -2, -6, 6, 0, 16, 20}
                },
                {
                        {1, -9, -24, -12, 1, -3, -5, 7, -5, 5, 13},
                        {6, -1, -12, -10, -1, -10, -15, -17, -27, 7, 18}
                }};

        strikeFrames = new int[][][]{
                {
                        {2, -7, -1, -11, 2, -4, -7, -6, 0, 5, 12},
                        {8, 10, -25, -20, 2, -8, -11, -20, -24, 8, 17}
                },
                {
                        {2, -9, -17, -10, 0, -3, -7, -6, -14, 5, 15},
                        {8, 11, 10, 2, 2, -5, -7, 2, 8, 8, 13}
                }};

        recoverPose = new int[][]{
                {-13, -10, -15, -9, -2, -4, -7, -5, -13, 3, 14},
                {21, 11, 11, 4, 10, -1, -2, 5, 10, 13, 20}};

        mainBoss = prev;
        isBoss = true;
        mIsPaintEnergyMeter = true;
        mIsDirRight = true;
        isLarge = true;
        gravity = 0;
        mScore = 0;
        mBodyColor = ColorRgba.WHITE;
        // The head stays invisible until the intro reveals it at intro count 200.
        head.setAlpha(0);
        copyBody(initialPose);
        alpha = 255;
        player = stage.getMine();
        isFirstMine = stage.getMineNumber() == 1;
        // On difficulty 0 the boss starts guarded, so type-3 hits are never counted and the warp
        // is never used.
        guarded = stage.getDifficulty() == 0;
    }

    //被弾時に本体ボスのエナジーも同じだけ減らす。弾種3の被弾を数えて2回目でガード成立とし、
    //斬撃エフェクトを追加する。
    @Override
    public void damaged(int i, GameSprite m) {
        // Energy is read before the base damage so the main boss loses exactly what this arm lost.
        // For example, 50 dropping to 38 passes 12 to reduceEnergy.
        int originalEnergy = mEnergy;
        super.damaged(i, m);
        mainBoss.reduceEnergy(originalEnergy - mEnergy);
        if (mEnergy == 0) {
            dead = true;
        }
        // Only type-3 bullets count, and only while not guarded. On the first hit the effect gets
        // guarded false; on the second, guarded is already true when the effect is built. Later
        // type-3 hits skip the block.
        if (m.getBulletType() == 3 && !guarded) {
            hitCount++;
            if (hitCount == 2) {
                guarded = true;
            }
            stage.addEffect(new BladeTrailEffect(head, m, guarded));
        }
    }

    //死亡アクションを実行する。基底クラスのdeadActionを呼び、オーラ刃を攻撃すり抜けにする。
    @Override
    protected void deadAction() {
        super.deadAction();
        auraEffect.setAllThroughAttack(true);
        // Starts the music fade as soon as death begins.
        GameRegistry.getBgmPlayer().fadeOut();
    }

    //死亡移動処理。基底クラスのdeadMoveを呼び、演出終了時にオーラ刃を全消去する。
    @Override
    protected void deadMove() {
        super.deadMove();
        // Removes the blades on the frame just before mCount reaches mDeadCount.
        if (mCount == mDeadCount - 1) {
            auraEffect.killAll();
        }
    }

    //フェーズ管理。-1で着地待ち、-2で登場演出とオーラ展開、0で突進斬り、
    //1でジャンプからの攻撃、3で待機する。
    @Override
    protected void myMove() {
        // Base movement runs first, then the phase logic, then the blade ring follows the arm.
        super.myMove();
        switch (mPhase) {
            case -1:
                if (mCount == 70) {
                    playSound("animal");
                }
                // Until mCount 200 the boss is held still, its top pinned at faceY. At 200 it
                // starts falling at a constant 5, because gravity is still 0 from the constructor.
                if (mCount < 200) {
                    mSpeedY = 0;
                    setY(faceY - mSizeH / 2);
                } else if (mCount == 200) {
                    mSpeedY = 5;
                }
                // Landing on a block enables gravity and moves on to the intro performance.
                if (riddenBlock != null) {
                    gravity = 0.4;
                    setPhase(-2);
                }
                break;
            case -2:   //登場演出
                // Counts from 70 frames into the phase. From 0 to 79 the idle poses swap every 10
                // frames (myCount 15 gives 15 % 20 = 15, so idlePoseB). From 80 to 109 the pose is
                // held, and from 110 to 199 swingFrames play. At 200 the head, glows and ring
                // appear, and at 320 the phase becomes -3.
                if (mCount >= 70) {
                    int myCount = mCount - 70;
                    if (myCount < 80) {
                        copyBody((myCount % 20 < 10) ? idlePoseA : idlePoseB);
                    } else if (110 <= myCount && myCount < 200) {
                        animateBody(swingFrames, myCount - 110, 50);
                    } else if (myCount == 200) {
                        for (int i = 0; i < 4; i++) {
                            effects.append(new PlasmaGlow(mX, mY, i));
                        }
                        drawTrail = true;
                        playSound("burst_air");
                        setAngry(true);
                        head.setAlpha(255);
                        auraEffect = new BladeRing(this);
                        auraEffect.setAlpha(255);
                    } else if (myCount == 320) {
                        setPhase(-3);
                    }
                }
                break;
            case 0:
                switch (mSubPhase) {
                    case 0:
                        // Turns to face the player every frame until the dash starts at mCount 20.
                        mIsDirRight = (mX < player.getX());
                        if (mCount == 20) {
                            // Within 200 of the left map edge the dash goes right, within 200 of
                            // the right edge it goes left, otherwise toward the player. For
                            // example, with minimum X 0 and mX 150, the speed is +50 wherever the
                            // player is.
                            int[] minMaxX = ((SakuraBladeGame) GameRegistry.getGame()).getMapMinMaxXs();
                            if (mX < minMaxX[0] + 200) {
                                mSpeedX = 50;
                            } else if (minMaxX[1] - 200 < mX) {
                                mSpeedX = -50;
                            } else {
                                mSpeedX = (mIsDirRight ? 1 : -1) * 50;
                            }
                            copyBody(preSwingFrames[0]);
                            // The ring becomes fully transparent for the run-up and fades back in
                            // during sub-phase 2.
                            alpha = 0;
                            auraEffect.setAlpha(alpha);
                            setSubPhase(1);
                        }
                        break;
                    case 1:
                        // The swing starts once mCount passes 30 or the player is within 700
                        // horizontally.
                        if ((30 < mCount) || (MathUtil.absInt(mX - player.getX()) < 700)) {
                            playSound("fire");
                            setSubPhase(2);
                        }
                        break;
                    case 2:
                        // Fades the ring in by 10 per frame. From 0 it reaches 255 in 26 frames
                        // (250, then 260 clamped).
                        if (alpha < 255) {
                            alpha += 10;
                            if (255 < alpha) {
                                alpha = 255;
                            }
                            auraEffect.setAlpha(alpha);
                        }
                        // bigSwingFrames has 3 poses, so the wave spawns at mCount 12.
                        if (mCount == bigSwingFrames.length * 4) {
                            swingWave = new SlashEffect(true, 1000, this, mIsDirRight);
                            GameRegistry.getGame().addCharacterFirst(swingWave);
                            playSound("big_swing");
                        }
                        animateBody(bigSwingFrames, mCount - 6, 4);
                        // From mCount 4 the speed moves 0.9 toward zero each frame and is clamped
                        // at zero. Starting from 50, it stops after 56 decrements.
                        if (4 <= mCount) {
                            double speedDown = 0.9;
                            if (mSpeedX < 0) {
                                mSpeedX += speedDown;
                                if (0 < mSpeedX) {
                                    mSpeedX = 0;
                                }
                            } else if (0 < mSpeedX) {
                                mSpeedX -= speedDown;
                                if (mSpeedX < 0) {
                                    mSpeedX = 0;
                                }
                            }
                        }
                        // The wave rides on the hand while the speed is at least 15. From 50 it
                        // drops below 15 after 39 decrements, and the wave is then killed.
                        if (swingWave != null) {
                            if (MathUtil.abs(mSpeedX) < 15) {
                                swingWave.kill();
                            } else {
                                swingWave.setXY(getLeftHandX(), getLeftHandY());
                            }
                        }
                        // A full stop ends the dash: the boss holds swingFrames[1] for a 30-frame
                        // wait in phase 3.
                        if (mSpeedX == 0) {
                            copyBody(swingFrames[1]);
                            waitFrames = 30;
                            setPhase(3);
                        }
                        break;
                }
                break;
            case 1:
                switch (mSubPhase) {
                    case 0:
                        animateBody(chargeFrames, mCount, 5);
                        // Matches a narrow band of downward speed just after the jump's peak. With
                        // gravity 0.4, the band is 0.4 up to but not including 0.8.
                        if (gravity <= mSpeedY && mSpeedY < gravity * 2) {
                            if (!isDamaging()) {
                                int playerX = player.getX();
                                int playerY = player.getY();
                                // When facing the player, it dives at speed 40 if the player is
                                // more than 400 below, and shoots otherwise. When facing away, it
                                // warps only if not guarded, not on difficulty 0, and with the
                                // player between 600 above and 300 below. In any other case it
                                // simply keeps falling.
                                if (mIsDirRight == (mX < playerX)) {//向きがあってる
                                    if (mY + 400 < playerY) {//打ち下ろし
                                        copyBody(strikeFrames[0]);
                                        gravity = 0;
                                        setSpeedByRadian(getRad(player), 40);
                                        setSubPhase(1);
                                    } else {//弾を撃つ
                                        setSubPhase(2);
                                    }
                                } else { //プレイヤーの背後へワープ
                                    if (!guarded && difficulty != 0) {
                                        if ((mY - 600 < playerY) && (playerY < mY + 300)) {
                                            // Before the warp, the boss stops, hides its head and
                                            // ring, and makes its head pass through attacks.
                                            wasPlayerHit = (player.getDamage() != 0);
                                            gravity = 0;
                                            setSpeedXY(0, 0);
                                            auraEffect.setAlpha(0);
                                            head.setAlpha(0);
                                            head.setThroughAttack(true);
                                            setSubPhase(3);
                                        }
                                    }
                                }
                            }
                        }
                        // Landing in sub-phase 0, even on the same frame a sub-phase was chosen,
                        // sends the boss to phase 3 with a 50-frame wait.
                        if (riddenBlock != null) {
                            setSpeedX(0);
                            copyBody(swingFrames[1]);
                            waitFrames = 50;
                            setPhase(3);
                        }
                        break;
                    case 1://打ち下ろし
                        // Fades in by 32 per frame; from 0 it reaches 255 after 8 frames (256
                        // clamped).
                        if (alpha < 255) {
                            alpha += 32;
                            if (255 < alpha) {
                                alpha = 255;
                            }
                        }
                        if (!retreating) {
                            if (grabbed) {
                                animateBody(strikeFrames, mCount, 6);
                                if (mCount == 3) {
                                    swingWave = new SlashEffect(false, 20, this, mIsDirRight);
                                    GameRegistry.getGame().addCharacterFirst(swingWave);
                                    playSound("big_swing");
                                }
                            } else {
                                //攻撃範囲内にプレイヤーがいるか判定
                                int playerX = player.getX();
                                int playerY = player.getY();
                                // The reach box spans from the boss's rear half-width to 600
                                // ahead, and from its top edge to 400 below its centre. For
                                // example, facing right with mX 1000 and width 100, it covers X
                                // 950 to 1600.
                                int fromX = mIsDirRight ? mX - mSizeW / 2 : mX - 600;
                                int toX = mIsDirRight ? mX + 600 : mX + mSizeW / 2;
                                if ((fromX <= playerX) && (playerX <= toX)) {
                                    if (mY - mSizeH / 2 <= playerY && (playerY <= mY + 400)) {
                                        grabbed = true;
                                        mCount = 0;
                                    }
                                }
                            }
                            // The strike wave is moved here directly and placed 200 beyond the
                            // left hand along the elbow-to-hand direction.
                            if (swingWave != null) {
                                swingWave.move(null);
                                if (swingWave.isDead()) {
                                    swingWave = null;
                                } else {
                                    double waveRad = getRad(getLeftElbowX(), getLeftElbowY(), getLeftHandX(), getLeftHandY());
                                    double leftHandX = getLeftHandX();
                                    double leftHandY = getLeftHandY();
                                    double waveX = leftHandX + (200 * Math.cos(waveRad));
                                    double waveY = leftHandY + (200 * Math.sin(waveRad));
                                    swingWave.setXY(waveX, waveY);
                                }
                            }
                            // Landing ends the dive: the boss takes the recovery pose and brakes.
                            // The extra swing sound plays only when the dive caught nobody.
                            if (riddenBlock != null) {
                                copyBody(recoverPose);
                                retreating = true;
                                if (swingWave != null) {
                                    swingWave.kill();
                                }
                                if (!grabbed) {
                                    playSound("big_swing");
                                }
                            }
                        } else {
                            // Braking at 0.5 per frame. When the slide stops, the boss waits 50
                            // frames in phase 3.
                            if (mSpeedX < 0) {
                                mSpeedX += 0.5;
                                if (0 < mSpeedX) {
                                    mSpeedX = 0;
                                }
                            } else if (0 < mSpeedX) {
                                mSpeedX -= 0.5;
                                if (mSpeedX < 0) {
                                    mSpeedX = 0;
                                }
                            }
                            if (mSpeedX == 0) {
                                waitFrames = 50;
                                copyBody(swingFrames[1]);
                                setPhase(3);
                            }
                        }
                        break;
                    case 2://弾を撃つ
                        // At mCount 3 it fires bullet type 117 from 200 ahead and 100 below its
                        // centre. The speed is 48, or 38 on difficulty 0, or 55 on difficulty 2.
                        animateBody(strikeFrames, mCount, 6);
                        if (mCount == 3) {
                            mBulletType = 117;
                            mBulletSpeed = 48;
                            if (difficulty == 0) {
                                mBulletSpeed = 38;
                            } else if (difficulty == 2) {
                                mBulletSpeed = 55;
                            }
                            shot(mX + (mIsDirRight ? 1 : -1) * 200, mY + 100);
                            playSound("big_swing");
                        }
                        if (riddenBlock != null) {
                            retreating = true;
                            mSpeedX = 0;
                            waitFrames = 50;
                            copyBody(swingFrames[1]);
                            setPhase(3);
                        }
                        break;
                    case 3://フェードアウトしてプレイヤーの背後へワープ
                        // Fades out by 37 per frame. At mCount 7 the value is -4, so it is clamped
                        // to 0. The boss stays invisible until mCount 20.
                        if (mCount < 8) {
                            alpha = 255 - (mCount * 37);
                            if (alpha < 0) {
                                alpha = 0;
                            }
                        } else if (mCount == 20) {
                            // Reappears 500 above the player and 400 to one side, facing the
                            // player. If the player was hit, the side follows the player's
                            // horizontal speed (moving left puts the boss on the right). Otherwise
                            // the boss appears on the side opposite where it stood, then dives at
                            // speed 40.
                            setY(player.getY() - 500);
                            int playerX = player.getX();
                            boolean backSlash = wasPlayerHit ? (player.getSpeedX() < 0) : (mX < playerX);
                            if (backSlash) {
                                playerX += 400;
                                setX(playerX);
                                mIsDirRight = false;
                            } else {
                                playerX -= 400;
                                setX(playerX);
                                mIsDirRight = true;
                            }
                            setSpeedByRadian(getRad(player), 40);
                            head.setThroughAttack(false);
                            head.setAlpha(255);
                            auraEffect.setAlpha(255);
                            setSubPhase(1);
                        }
                        break;
                }
                break;
            case 3:
                // Difficulty 0 adds 60 frames to the wait, so a base of 30 becomes 90.
                int wait = this.waitFrames;
                if (this.difficulty == 0) {
                    wait += 60;
                } else if (this.difficulty == 0) {
                    wait -= 20;
                }
                if (wait <= mCount) {
                    updatePhaseFromPlayer();
                }
                break;
        }
        if (auraEffect != null) {
            auraEffect.setBaseAngle(getArmAngle());
            auraEffect.placeBlades(getLeftHandX(), getLeftHandY());
            auraEffect.advanceRotation();
        }
    }

    //フェーズ設定時にフラグと重力を初期化する。
    //フェーズ1ではジャンプの初速を設定する。
    @Override
    protected void mySetPhase(int phase) {
        // Every phase change clears the dive flags and restores normal gravity.
        grabbed = false;
        retreating = false;
        gravity = 0.4;
        // Non-negative phases start fully opaque with the head hittable again.
        if (phase >= 0) {
            alpha = 255;
            head.setThroughAttack(false);
        }
        switch (phase) {
            case 1:
                // The jump drifts 2 to 5 toward the player. The upward speed is a base minus a
                // random amount from nextInt(iY): -23 with iY 12 normally, -26 with 9 on
                // difficulty 0, -18 with 10 on difficulty 2. For example, a normal draw of 5 gives
                // -28.
                int speedX = GameRegistry.getRandom().nextInRange(2, 5);
                if (mX < GameRegistry.getGame().getMine().getX()) {
                    speedX *= 1;
                } else {
                    speedX *= -1;
                }
                setSpeedX(speedX);
                int iY = 12;
                double a = -23;
                if (difficulty == 0) {
                    a = -26;
                    iY = 9;
                } else if (difficulty == 2) {
                    a = -18;
                    iY = 10;
                }
                setSpeedY(a - GameRegistry.getRandom().nextInt(iY));
                setY(mY - 1);
                if (isFirstMine) {
                    playSound("charge_1");
                }
                break;
        }
    }

    //体描画のオーバーライド。登場演出中はクリッピングして体を描画し、
    //最後にオーラ刃を描画する。
    @Override
    protected void paintManBody(DrawContext g, int[] x, int[] y, double rad) {
        // In phase -1 nothing is drawn before mCount 70, after which the intro art is painted each
        // frame. The body appears from 200. From 200 to 299 it is clipped to a 400-wide, 600-tall
        // box starting at faceY, and restore undoes that clip.
        if (mPhase == -1) {
            if (mCount < 70) {
                return;
            } else {
                boolean clip = (200 <= mCount) && (mCount < 300);
                paintIntro(g, 360);
                if (clip) {
                    g.clipRect(faceX - 200, faceY, 400, 600);
                }
                if (200 <= mCount) {
                    setProperBodyColor(g);
                    super.paintManBody(g, x, y, rad);
                }
                if (clip) {
                    g.restore();
                }
            }
        } else {
            super.paintManBody(g, x, y, rad);
        }
        // Blades are drawn after the body so they appear on top of it.
        if (auraEffect != null) {
            auraEffect.drawBlades(g);
        }
    }

    //待機中かを返す。-3を除く負のフェーズで待機と判定する。
    @Override
    public boolean isWaiting() {
        // Phases -1 and -2 count as waiting; -3 and all non-negative phases do not.
        return mPhase != -3 && mPhase < 0;
    }

    //ボディ色にalpha値を反映し、戦闘中は頭部とオーラ刃の透明度と攻撃すり抜けも合わせて設定する。
    @Override
    protected void setProperBodyColor(DrawContext g) {
        // The body colour keeps its RGB values and takes the shared alpha each time it is painted.
        mBodyColor = new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(), alpha);
        if (0 <= mPhase && mPhase != 999) {
            head.setAlpha(alpha);
            auraEffect.setAlpha(alpha);
            // While partly transparent, for example at alpha 128 during a fade-in, the head passes
            // through attacks.
            head.setThroughAttack(alpha != 255);
        }

        super.setProperBodyColor(g);
    }

    //待機中でなければそのままフェーズ0に戻す。待機中なら音を止めて-3まで瞬時に進め、
    //その後最大エナジーに戻してフェーズ0にする。
    @Override
    public void startFight() {
        // If the intro is over, the fight restarts at phase 0 with full energy.
        if (!isWaiting()) {
            setPhase(0);
            mEnergy = mMaxEnergy;
        } else {
            muted = true;
            // Fast-forwards the intro with sound muted by running move until phase -3 is reached.
            while (mPhase != -3) {
                move(GameRegistry.getGame().getMap().getField());
            }
            muted = false;
            mEnergy = mMaxEnergy;
            setPhase(0);
        }
    }
}
