/*
 * Runs a final boss that first waits behind a separate barrier boss, then fades in over a scripted
 * entry, and afterwards cycles attack patterns while drifting on a Lissajous path that alternates
 * between moving and pausing. myMove branches on mPhase and mCount: phases -1 and -10 wait and
 * charge, 0 waits for the barrier to lose all its energy, 1 plays the entry and spawns six
 * minions, and 2 to 4 are attacks that choosePhase picks between. mySetPhase does one-off setup as
 * phases start. The minions and the moon guard belong to this boss and die with it in deadAction.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.MoonSprite;
import app.game.attack.OrbitBall;

public class BossEnemy5 extends EnergyBoss {

    /**
     * Moon taken from the stage map on the first switch into phase 2; killed on the second type-3
     * hit or at death.
     */
    private MoonSprite guard;
    private BitmapImage sprite;
    private int alpha;
    private boolean scenePose, sceneFixed;
    /**
     * Counts hits by bullet type 3; only the first and second such hit have an effect.
     */
    private int hitCount;
    /**
     * zakoリスト
     */
    private SynchronizedList<FireBurstEnemy> minions;
    /**
     * Boss fought first; when its energy reaches zero in phase 0, the entry sequence starts.
     */
    private ArmBoss2 barrier;

    /**
     * Advances only while moving, so the Lissajous position freezes during pauses; one full loop
     * takes 1600 ticks.
     */
    private int sweepTick;
    /**
     * Horizontal middle of the map, set on entering phase 1 and also used to spread the phase-2
     * shots.
     */
    private int centerX;
    private int baseY;
    /**
     * Frame length of the current move or pause; it starts at 0, so the first attack frame
     * switches straight to moving.
     */
    private int nextChange;
    private boolean flipping;
    private int phaseTimer;
    private int mineNumber;
    private int radiusX;
    private int radiusY;
    private int pauseMin;
    private int pauseRange;
    private int moveMin;
    private int moveRange;

    public BossEnemy5(double x, double y, boolean persistent) {
        super(x, y, 212, 60, 0, persistent);
        setScale(12.0d);
        setShotInfo(50, 1);
        head.setAlpha(0);
        head.setThroughAttack(true);
        mIsThroughBlock = true;
        noGravity = true;
        gravity = 0.0;

        clearBody();

        sprite = new BitmapImage(R.raw.shura);
        sprite.setAlpha(0);//最初は消す
        //barrierを被らせる
        barrier = new ArmBoss2(x, y, MathUtil2.toInt(mMaxEnergy / 2) - 12, this);
        GameRegistry.getGame().addCharacter(barrier);
        //分身リスト
        minions = new SynchronizedList<>();
        mineNumber = ((SakuraBladeGame) GameRegistry.getGame()).getMineNumber();
        radiusX = 1700;  //移動範囲横半径
        radiusY = 600;   //移動範囲縦半径
        pauseMin = 50;    //停止時間(下限)
        pauseRange = 50;    //停止時間の乱数幅
        moveMin = 200;   //移動時間(下限)
        moveRange = 100;   //移動時間の乱数幅
        // Default pauses last 50-99 frames and moves 200-299; difficulty 0 gives 80-139 and
        // 150-209 on a smaller path, and difficulty 2 shortens pauses to 30-39 on a 2000-wide
        // path.
        if (difficulty == 0) {
            radiusX = 1400;
            radiusY = 400;
            pauseMin = 80;
            pauseRange = 60;
            moveMin = 150;
            moveRange = 60;
        } else if (difficulty == 2) {
            pauseMin = 30;
            pauseRange = 10;
            radiusX = 2000;
        }
    }

    @Override
    protected void moveHead() {
        head.setXY(mRealX, mRealY - 300f);
    }

    @Override
    protected void myMove() {
        super.myMove();
        if (mPhase == -1) {
            //壁boss終了待ち
            if (1000 < mCount || !barrier.isWaiting()) {
                setPhase(-10);
            }
        } else if (mPhase == -10) {
            chargeEnergy();
        } else if (mPhase == 0) {
            //--------barrier撃破待ち------------
            if (barrier.getEnergy() == 0) {
                setPhase(1);
            }
        } else if (mPhase == 1) {
            //------登場前動きフェーズ----------
            if (mCount == 150) {
                GameRegistry.getBgmPlayer().play("boss_last", true);
            }
            //フェードイン
            if (190 < mCount) {
                // The fade adds one alpha level per frame from frame 191, so it only reaches 205
                // by frame 395, where it is forced to 255.
                alpha++;
                if (255 < alpha) {
                    alpha = 255;
                }
                sprite.setAlpha(alpha);
            }
            // Three bursts of two minions give the six that syncMinions has offsets for.
            if (mCount == 350 || mCount == 365 || mCount == 380) {
                for (int i = 0; i < 2; i++) {
                    FireBurstEnemy e = new FireBurstEnemy(120, 120, this);
                    minions.append(e);
                    GameRegistry.getGame().addCharacter(e);
                }
                playSound("fire");
            }
            if (mCount == 395) {
                playSound("fire");
                alpha = 255;
                sprite.setAlpha(255);
                setPhase(2);
            }
        } else if (mPhase == 2) {
            // Position within a 400-frame cycle; the phase ends at frame 1199, so it runs three
            // cycles of four shots.
            int p = mCount % 400;
            if (p == 200 || p == 210 || p == 220 || p == 230) {
                mBulletType = 118;

                // t runs from 1 to 4, so the x argument steps through 2/5, 4/5, 6/5 and 8/5 of
                // centerX in integer maths (centerX 1000 gives 400 to 1600), plus up to 600 either
                // way at random.
                int t = (p - 200) / 10 + 1;
                RandomSource r = GameRegistry.getRandom();
                shot(t * centerX * 2 / 5 + r.nextSymmetric(600), -r.nextInRange(800, 1800));
            }
            if (mCount == 1199) {
                choosePhase();
            }
        } else if (mPhase == 3) {
            int p = mCount % 400;
            // Fires at p = 108, 120 … 216, ten balls per cycle; the phase ends at 650, so two
            // cycles give 20 balls. p/12 is already an integer, so the angles run from 270° to
            // 540° in 30° steps.
            if (100 <= p && p < 220 && p % 12 == 0) {
                OrbitBall e = new OrbitBall(0.0, 0.0);
                e.launch(110, MathUtil2.toInt(p / 12) * Math.PI / 6.0, 700.0);
                GameRegistry.getGame().addCharacter(e);
                playSound("bibibi");
            }
            if (mCount == 650) {
                choosePhase();
            }
        } else if (mPhase == 4) {
            //beam
            if (mCount % 320 == 40 || mCount % 320 == 120 || mCount % 320 == 200) {
                mBulletType = 119;
                mBulletSpeed = 20.0d;
                //35度
                double rad = getRadToMine() - 0.6108652381980153;
                for (int i = 0; i < 3; i++) {
                    shotByRadian(mX, mY + 100, rad);
                    rad = rad + 0.6108652381980153;
                    mBulletSpeed += 7.0d;
                }
                playSound(mineNumber == 1 ? "charge_1" : "big_fire");
            }
            if (mCount == 639) {
                choosePhase();
            }
        }
        if (1 < mPhase) {
            // Frequencies 3 and 4 trace the figure; e.g. sweepTick 400 gives a = π/2, so dx =
            // -radiusX and dy = 0.
            double a = sweepTick * Math.PI / 800.0d;
            double dx = radiusX * Math.sin(a * 3);
            double dy = radiusY * Math.sin(a * 4);
            setXY(centerX + dx, baseY + dy);
            if (nextChange <= phaseTimer) {
                flipping = !flipping;
                phaseTimer = 0;
                nextChange = (flipping ? moveMin + GameRegistry.getRandom().nextInt(moveRange)
                        : pauseMin + GameRegistry.getRandom().nextInt(pauseRange));
            }
            if (flipping) {
                sweepTick++;
            }
            phaseTimer++;
        }
        //同期
        syncMinions();
    }

    /**
     * 同期
     */
    private void syncMinions() {
        // Row 0 holds x offsets and row 1 y offsets for at most six minions, indexed by list
        // position.
        int[][] xxx = {{-260, 260, -350, 350, -340, 340},
        {-220, -220, -330, -330, -470, -470}};
        for (int i = minions.size() - 1; i >= 0; i--) {
            minions.get(i).setXY(mRealX + xxx[0][i], mRealY + xxx[1][i]);
        }
    }

    /**
     * 攻撃パターンを選択
     */
    private void choosePhase() {
        // When enraged, phases 2 and 4 each have a 3/7 chance and phase 3 has 1/7; otherwise 2 and
        // 3 alternate, so the beam phase 4 only comes when enraged.
        if (enraged) {
            int r1 = GameRegistry.getRandom().nextInt(7);
            if (r1 < 3) {
                setPhase(2);
            } else if (r1 < 6) {
                setPhase(4);
            } else {
                setPhase(3);
            }
        } else {
            setPhase(mPhase == 2 ? 3 : 2);
        }
    }

    @Override
    protected void setProperBodyColor(DrawContext g) {
        // The body fill uses the fade alpha, so the body appears together with the sprite.
        g.setSolidColor(new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(),alpha));
    }

    @Override
    public void damaged(int d, GameSprite s) {
        super.damaged(d, s);
        //カウントして耐性を変える
        if (s.getBulletType() == 3) {
            hitCount++;
            if (hitCount < 2) {
                stage.addEffect(new BladeTrailEffect(head, s, false));
            }
            if (hitCount == 2) {
                if (guard != null) {
                    guard.die();
                }
                guard = null;
                stage.addEffect(new BladeTrailEffect(head, s, true));
            }
        }
        // Only on difficulty 1 does damage set enraged, once energy falls below a quarter of the
        // maximum.
        if (difficulty == 1) {
            enraged = mEnergy < MathUtil2.toInt(mMaxEnergy / 4);
        }
        if (mEnergy == 0) {
            ((SakuraBladeGame) GameRegistry.getGame()).killEnemies();
        }
    }

    @Override
    public void startFight() {
        super.startFight();
        barrier.startFight();
        head.setThroughAttack(true);
    }

    @Override
    protected void paintEffects(DrawContext g) {
        if (mPhase < 1) {
            return;
        } else {
            // Nothing is drawn before the entry phase; after that the sprite is drawn 120 above
            // the draw point.
            g.drawImageCentered(sprite, mDrawX, mDrawY - 120);
        }
    }

    @Override
    protected void burst(DrawContext g) {
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        if (guard != null) {
            guard.die();
        }
        for (int i = minions.size() - 1; i >= 0; i--) {
            minions.get(i).die();
        }
    }

    @Override
    protected void mySetPhase(int n) {
        // Phase 1 places the boss at the map's horizontal middle, 1000 above zero; the Lissajous
        // path is centred on this point.
        if (n == 1) {
            int[] xs = ((SakuraBladeGame) GameRegistry.getGame())
                    .getMapMinMaxXs();
            centerX = (xs[0] + xs[1]) / 2;
            baseY = -1000;
            setXY(centerX, baseY);
        } else if (n == 2 && mPhase == 1) {
            guard = ((StageMap) GameRegistry.getGame().getMap()).getMoon();
            // The moon, where the stage has one, wakes with the boss and fights among the characters.
            if (guard != null) {
                guard.activate();
                GameRegistry.getGame().addCharacter(guard);
            }
            head.setAlpha(255);
            // The head becomes hittable only from here on.
            head.setThroughAttack(false);
        }
    }

    public boolean isAwake() {
        return 0 < mPhase;
    }

    public void reduceEnergy(int d) {
        // Subtracts directly, bypassing damaged, so no hit counting, enrage check or clearing of
        // other enemies happens.
        mEnergy = mEnergy - d;
    }

    @Override
    public void setPositionForScene(int startX, SynchronizedList<GameSprite> list) {
        // Poses the boss fully visible in phase 2 for a scene, keeping its position across
        // setPhase and setAngry. The six minions and the head go into the supplied list rather
        // than the game.
        int x = mX, y = mY;
        setPhase(2);
        setAngry(true);
        scenePose = true;
        sceneFixed = true;
        setXY(x, y);
        mIsDirRight = true;
        alpha = 255;
        sprite.setAlpha(255);

        updateLimbs();
        for (int i = 0; i < 6; i++) {
            FireBurstEnemy e = new FireBurstEnemy(120, 120, this);
            minions.append(e);
            list.append(e);
        }
        head.setAlpha(255);
        list.append(head);
        syncMinions();
    }

}
