/*
 * Runs a boss drawn as a wheel of eight fire sprites that spin around its body centre while it
 * runs past the player, pounces and hops. myMove runs a phase state machine each frame: -1 intro,
 * -10 charge, 0 run, 1 brake, 2 pounce, 3 hops, 4 and 5 enrage. It then turns the wheel by an
 * amount taken from horizontal speed and moves the segments. isAttackBlocks serves as the landing
 * test that clears jumping and counts landings for phase 3. damaged sets the wound flags that
 * change jump odds, spin and segment loss, and mySetPhase resets gravity and the landing count
 * whenever it runs.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import app.game.attack.LightBlade;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class AnimalBoss2 extends EnergyBoss {

    public AnimalBoss2(int x, int y, boolean persistent) {
        super(x, y, 205, 25, 0, persistent);
        // Outline points for copyBody. Point 5 is the wheel centre, and points 0 and 1 are the two
        // spokes that updateSegmentPositions rotates to make all eight segment positions.
        bodyShape = new int[][]{
                {0, 15, -15, 15, 0, 0, 0, -15, 0, -15, 15},
                {20, -10, 5, 20, 5, 5, 5, 20, -10, -10, 5}
        };
        setShotInfo(50, 1);
        setScale(9.0);
        mSizeW = mSizeH;
        mIsDirRight = true;
        setAngry(true);
        segments = new SynchronizedList<>();
        // Eight segments, two per quarter turn of the wheel. They start unhittable and invisible
        // until the intro jump at count 200.
        for (int i = 0; i < 8; i++) {
            GameSprite legFire = new FireBurstEnemy(120, 120, this);
            legFire.setThroughAttack(true);
            ((SynchronizedList) segments).append(legFire);
            GameRegistry.getGame().addCharacter(legFire);
        }
        hardMode = (GameRegistry.getGame().getStage() == 19);
        setSegmentsState(0); //見えなくする
    }

    private final void setSegmentsState(int alpha) {
        head.setAlpha(alpha);
        for (int i = segments.size() - 1; 0 <= i; i--) {
            FireBurstEnemy s = segments.get(i);
            s.setAlpha(alpha);
        }
    }

    /**
     * Rotates the two spokes a and b about centre point 5 by angle plus each quarter turn, writes
     * the results into the indices in shift, and places segment 2i on spoke a and segment 2i+1 on
     * spoke b. For example, at angle 0 and i=1, cos is 0 and sin is 1, so spoke a becomes (cx -
     * ay, cy + ax).
     */
    private final void updateSegmentPositions() {
        // Restores the unrotated outline first, so each frame rotates from the base shape instead
        // of from last frame's rotated points.
        copyBody(bodyShape); //BodyPointを設定する
        //回転させる点のインデックス
        int[] shift = new int[]{0, 1, 2, 3, 8, 7, 10, 9};
        //c本体中央
        int cx = mBody[0][5];
        int cy = mBody[1][5];
        int ax = mBody[0][0] - cx;
        int ay = mBody[1][0] - cy;
        int bx = mBody[0][1] - cx;
        int by = mBody[1][1] - cy;
        for (int i = 0; i < 4; i++) {
            double rad = angle + i * Math.PI / 2;
            double sin = Math.sin(rad);
            double cos = Math.cos(rad);
            mBody[0][shift[i * 2]] = cx + MathUtil2.toInt(ax * cos - ay * sin);
            mBody[1][shift[i * 2]] = MathUtil2.toInt(ax * sin + ay * cos) + cy;
            mBody[0][shift[i * 2 + 1]] = cx + MathUtil2.toInt(bx * cos - by * sin);
            mBody[1][shift[i * 2 + 1]] = MathUtil2.toInt(bx * sin + by * cos) + cy;

            //位置設定
            segments.get(i*2).setXY(getBodyPointX(shift[i * 2]), getBodyPointY(shift[i * 2]));
            segments.get(i*2 + 1).setXY(getBodyPointX(shift[i * 2 + 1]), getBodyPointY(shift[i * 2 + 1]));
        }
    }

    /**
     * Picks phase 3 (hops) with odds 3 in 4, or 7 in 8 once wounded. Otherwise it picks phase 2
     * (pounce).
     */
    private final void chooseAttackPhase() {
        boolean jump;
        if (wounded) {
            jump = GameRegistry.getRandom().nextInt(8) != 0;
        } else {
            jump = GameRegistry.getRandom().nextInt(4) != 0;
        }
        setPhase((jump ? 3 : 2));
    }

    @Override
    public void damaged(int d, GameSprite attacker) {
        super.damaged(d, attacker);
        // A LightBlade hit outside phases 5 and 6 before enraged3 returns early and never reaches
        // the wound check. If difficulty is nonzero, it starts the slow-down in phase 4, which
        // leads to phase 5 and then enraged3.
        if ((attacker instanceof LightBlade) && !enraged3) {
            if ((mPhase != 5) && (mPhase != 6)) {
                if (difficulty != 0) {
                    setPhase(4);
                }
                return;
            }
        }
        // Only bullet types 3 and 7 wound. In phase 3, the first such hit passes both checks and
        // adds two trail effects. secondWound is cleared again each time phase 3 starts.
        if ((attacker.getBulletType() == 3) || (attacker.getBulletType() == 7)) {
            if (!wounded) {
                wounded = true;
                stage.addEffect(new BladeTrailEffect(head, attacker, true));
            }
            if ((mPhase == 3) && !secondWound) {
                secondWound = true;
                stage.addEffect(new BladeTrailEffect(head, attacker, true));
            }
        }
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        for (int i = segments.size() - 1; 0 <= i; i--) {
            GameSprite legFire = segments.get(i);
            legFire.die();
        }
    }

    @Override
    public int isAttackBlocks(SynchronizedList blocks) {
        if (mEnergy > 0) {
            // Landing test: the boss is airborne and mY has reached -mSizeH/2 or beyond. It never
            // reports a block and always returns -1.
            if (jumping && ((-mSizeH / 2) <= mY)) {
                if (!muted) {
                    GameRegistry.getGame().setShake(true, 1);
                }
                // Fires only while the current hop phase has no second wound. Each angle is in
                // tenths of a degree, -60 to 60, turned into radians around -π/2, the direction
                // used for the single shots. For example, 300 gives 0.5236 - 1.5708 = -1.047 rad.
                // Speed falls between 30.0 and 45.0.
                if ((mPhase == 3) && !secondWound) {
                    //ランダムな方向に6発発射
                    RandomSource random = GameRegistry.getRandom();
                    for (int i = 6; i > 0; i--) {
                        int ang = random.nextInRange(-600,600);
                        mBulletSpeed = random.nextInRange(300,450)/10.0;
                        shotByRadian(mX, mY, ang / 10.0 * 0.017453292519943295 - 1.5707963267948966);

                    }
                }
                // Counts landings, which phase 3 uses to size the next hop and to stop after more
                // than three.
                hitCount++;
                playSound("doon");
                setSpeedY(0);
                jumping = false;
            }
        }
        return -1;
    }
    
    @Override
    public void move(SynchronizedList<ExpiringSprite> mine) {
        super.move(mine);
        // Records energy after each move, so myMove can detect a change since that point.
        lastEnergy = mEnergy;
    }

    @Override
    protected void myMove() {
        super.myMove();
        if (wounded) {
            //傷ついている場合はエネルギーが変化したら消す
            if (lastEnergy != mEnergy) {
                // Energy buckets of 3 decide how many segments survive. For example, if energy
                // drops from 12 (level 4) to 11 (level 3), the loop kills any live segments at
                // indices 7 down to 3.
                int currLevel = MathUtil2.toInt(mEnergy / 3);
                int lastLevel = MathUtil2.toInt(lastEnergy / 3);
                if (lastLevel != currLevel) {
                    for (int i = segments.size() - 1; (currLevel <= i) && (0 <= i); i--) {
                        FireBurstEnemy fb = (FireBurstEnemy)segments.get(i);
                        if (fb.getEnergy() != 0) {
                            fb.die();
                        }
                    }
                }
            }
        }
        switch (mPhase) {
            case -1: {
                if (mCount == 70) {
                    playSound("animal");
                } else if (mCount < 200) {
                    //出現まで定位置で待機
                    setXY(faceX, faceY);
                } else if (mCount == 200) {
                    jumping = true;
                    setSegmentsState(255);
                    setSpeedXY(30, -20);
                    for (int i = 0; i < segments.size(); i++) {
                        GameSprite legFire = segments.get(i);
                        legFire.setThroughAttack(false);
                    }
                    playSound("burst_air");
                } else if (mCount == 360) {
                    setPhase(-10); //次フェーズ開始
                }
                break;
            }
            case -10: {
                chargeEnergy();
                break;
            }
            case 0: {
                if ((enraged || enraged3) && ((frameCount % (enraged3 ? 20 : 30)) == 0)) {
                    shotByRadian(-1.5707963267948966);
                    playSound("fire");
                }
                int mineX = GameRegistry.getGame().getMine().getX();
                // Switches to braking once the boss has run past the player in its current
                // direction.
                if (((mSpeedX < 0) && (mX < mineX))
                        || ((0 < mSpeedX) && (mineX < mX))) {
                    setPhase(1);
                }
                break;
            }
            case 1: { //減速モード
                if ((enraged || enraged3) && ((frameCount % (enraged3 ? 20 : 30)) == 0)) {
                    shotByRadian(-1.5707963267948966);
                    playSound("fire");
                }
                // Braking step is 0.3 on stage 19, else 0.4. From a speed of 35 at 0.4, speed
                // reaches 0 on the 88th frame, then an attack is chosen.
                double dec = (GameRegistry.getGame().getStage() == 19) ? 0.3 : 0.4;
                if (mSpeedX < 0) {
                    mSpeedX += dec;
                    if (0 <= mSpeedX) {
                        mSpeedX = 0;
                        chooseAttackPhase();
                    }
                } else {
                    mSpeedX -= dec;
                    if (mSpeedX <= 0) {
                        mSpeedX = 0;
                        chooseAttackPhase();
                    }
                }
                break;
            }
            case 2: { //Mineへ飛びかかるモード
                if (enraged3 && ((frameCount % 20) == 0)) {
                    shotByRadian(-1.5707963267948966);
                    playSound("fire");
                }
                GameSprite mine = GameRegistry.getGame().getMine();
                if (mCount < 20) {
                    mIsDirRight = (mX < mine.getX());
                } else if (mCount == 20) {
                    //jump
                    setSpeedByRadian(getRad(mX, mY, mine.getX(), mine.getY() - 100), 60);
                    jumping = true;
                    // Moves the boss 10 toward smaller y, past the landing line if it was resting
                    // on it, so the landing test does not end the jump at once.
                    setY(mY - 10);
                    playSound("burst_air");
                }
                // After count 50, returns to running once mY is below -mSizeH/2 - 10.
                if ((50 < mCount) && (((-mSizeH / 2) - 10) < mY)) {
                    setPhase(0);
                }
                break;
            }
            case 3: { //jumpモード
                int dist = mX - GameRegistry.getGame().getMine().getX();
                mIsDirRight = dist < 0;
                // Hop checks happen at counts 30, 90, 150 and so on, and are skipped while still
                // airborne. Hops get stronger: 0, 1, 2 and 3 landings give speeds -20, -22, -24
                // and -26. After the fourth landing, hitCount 4 ends the phase.
                if ((30 <= mCount) && (((mCount - 30) % 60) == 0)) {
                    if (jumping) {
                        break;
                    }
                    if (hardMode && (GameRegistry.getGame().getDrawWidth() < MathUtil.absInt(dist))) {
                        setPhase(0);
                    } else if (3 < hitCount) {
                        setPhase(0);
                    } else {
                        //jump
                        jumping = true;
                        setSpeedY(-20 - hitCount * 2);
                        setY(mY - 10);
                    }

                }
                break;
            }
            case 4: { //減速して停止するモード
                // Reached from a LightBlade hit. The boss slows by 0.3 per frame to a stop, waits
                // 90 frames in phase 5, then sets enraged3 for good.
                if (0 < mSpeedX) {
                    mSpeedX -= 0.3;
                    if (mSpeedX <= 0) {
                        mSpeedX = 0;
                        setPhase(5);
                    }
                } else {
                    mSpeedX += 0.3;
                    if (0 <= mSpeedX) {
                        mSpeedX = 0;
                        setPhase(5);
                    }

                }
                break;
            }
            case 5: {
                if (mCount == 90) {
                    enraged3 = true;
                    setPhase(0);
                }
                break;
            }
        }
        frameCount++;
        // Spin per frame is |speedX|/200, so a speed of 35 turns 0.175 rad. At low speed the floor
        // is 0.04, or 0.005 once wounded. During a pounce's first 60 frames the spin is fixed at
        // 0.2.
        double dAngle = MathUtil.abs(mSpeedX) / 200.0;
        if (wounded) {
            if (dAngle < 0.005) {
                dAngle = 0.005;
            }
        } else if (dAngle < 0.04) {
            dAngle = 0.04;
        }
        if ((mPhase == 2) && (mCount < 60)) {
            dAngle = 0.2;
        }
        angle -= dAngle;
        updateSegmentPositions();

    }

    @Override
    protected void mySetPhase(int phase) {
        // Every phase change resets gravity to 0.5 and the landing count. Phase 3 then raises
        // gravity to 0.9.
        gravity = 0.5;
        hitCount = 0;
        if (phase == 0) {
            if (!wounded && (difficulty != 0)) {
                GameSprite mine = GameRegistry.getGame().getMine();
                int dx = mine.getX() - mX;
                int hw = GameRegistry.getGame().getDrawWidth();
                // Moves the boss to hw - 100 beyond the player on the side away from it, 400
                // above. For example, mine x 1000, mX 0 and hw 800 give dx 1000 and ax 1700. The
                // run speed set below then heads back at -35.
                if ((0 < mPhase) && (hw < MathUtil.absInt(dx))) {
                    //Mineから離れすぎたら近くへ移動
                    int ax = mine.getX() + (dx > 0 ? 1 : -1) * (hw - 100);
                    setXY(ax, mine.getY() - 400);
                    playSound("animal");
                }
            }
            mBulletType = 109;

            mBulletOption = 20;

            mBulletSpeed = 40;
            setSpeedX((GameRegistry.getGame().getMine().getX() >= mX) ? 35 : -35);

        } else if (phase == 3) {
            secondWound = false;
            mBulletType = 109;

            mBulletOption = 30;

            gravity = 0.9;
        } else if (phase == 5) {
            playSound("animal");
        }
    }

    @Override
    protected void paintManBody(DrawContext g, int[] x, int[] y, double scale) {
        // In the intro nothing is drawn before count 70, and the body stays hidden until count 200
        // while paintIntro runs.
        if (mPhase == -1) {
            if (mCount < 70) {
                return;
            }
            paintIntro(g, 360);
            if (200 > mCount) {
                return;
            }
            setProperBodyColor(g);
        }
        super.paintManBody(g, x, y, scale);
    }

    @Override
    public void setPositionForScene(int remainingEnergyPercent, SynchronizedList<GameSprite> enemies) {
        // setPhase(0) can move the boss and set its speed, so the position is saved and restored
        // around it.
        int x = mX;
        int y = mY;
        setPhase(0);
        setXY(x, y);
        angle = 0.4;
        updateSegmentPositions();
        updateLimbs();
        head.setAlpha(255);
        for (int i = segments.size() - 1; 0 <= i; i--) {
            GameSprite s = segments.get(i);
            enemies.append(s);
        }
        enemies.append(head);
        setSegmentsState(255);
    }

    /**
     * Airborne flag. It is set by each launch and cleared only by the landing test in
     * isAttackBlocks.
     */
    private boolean jumping;
    /**
     * Set for good after phase 5. It shortens the fire interval from 30 to 20 frames and lets
     * LightBlade hits reach the wound check.
     */
    private boolean enraged3;
    /**
     * Set by the first type 3 or 7 hit. It sheds segments by energy, raises hop odds and lowers
     * the minimum spin.
     */
    private boolean wounded;
    private boolean secondWound;
    private int hitCount;
    /**
     * Never reset. It paces the upward shots by modulo.
     */
    private int frameCount;
    private int lastEnergy;
    private double angle;
    private int[][] bodyShape;
    /**
     * Eight segments placed on the rotated spokes. The first is killed when energy falls below 24.
     */
    private SynchronizedList<FireBurstEnemy> segments;
    private boolean hardMode;
}
