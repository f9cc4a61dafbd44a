/*
 * Drives a boss that flies in waves and circles, dragging a tail of ten segments that replay its
 * past positions; the last segment fires bullets. mySetPhase sets the anchors and a random
 * duration for each phase. myMove then runs that phase until isInsideArena reports that the time
 * is up and the boss is within bounds. It then switches phase. An intro, phase −1, reveals the
 * boss, then charges in phase −10. After that the cycle is 0→2→1→3→(4 if enraged)→0. move() shifts
 * the position history before the base movement, and the segments are faded and killed along with
 * the boss.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//尾を引いて飛び回り、尾の先から弾を撃つボス
public class TailBoss extends EnergyBoss {

    /**
     * Number of ticks the current phase must last before isInsideArena can return true; drawn at
     * random in mySetPhase.
     */
    private int phaseDuration;
    private double anchorX;
    private double anchorY;
    /**
     * Newest-first record of the boss's positions; segment i reads entry historyStep·(i+1).
     */
    private SynchronizedList<Double> xHistory;
    private SynchronizedList<Double> yHistory;
    private int segmentCount;
    private int historyStep;
    /**
     * Tail pieces, with index 0 nearest the boss; the last one is the firing point.
     */
    private SynchronizedList<FireBurstEnemy> segments;
    private int waveAmplitude;
    private int wavePeriod;
    /**
     * Kept on the last segment's position, so a shot is fired only when it overlaps no blocks
     * (isAttackBlocks returns −1).
     */
    private ImmortalEnemy attackProbe;

    public TailBoss(int tmpX, int tmpY, boolean persistent) {
        super(tmpX, tmpY, 203, 24, 0, persistent);
        mIsThroughBlock = true;
        bounceOnWall = true;
        noGravity = true;
        mBulletType = 107;
        mBulletSpeed = 14;
        mBulletOption = 15;
        if (difficulty == 2) {
            mBulletSpeed = 16;
            mBulletOption = 20;
        }
        setShotInfo(100, 1);
        xHistory = new SynchronizedList<Double>();
        yHistory = new SynchronizedList<Double>();
        segmentCount = 10;
        historyStep = 12;
        // Seeds (10+1)·12 = 132 entries at the spawn point, so the deepest read, index 120, is
        // valid from the first move.
        for (int i = (segmentCount + 1) * historyStep - 1; i >= 0; i--) {
            xHistory.append((double) tmpX);
            yHistory.append((double) tmpY);
        }
        segments = new SynchronizedList<FireBurstEnemy>();
        SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
        // Segment size is mScale·10, so a scale of 3 gives 30-by-30 segments.
        int segmentSize = MathUtil2.toInt((mScale * 10));
        for (int i = 0; i < segmentCount; i++) {
            FireBurstEnemy segment = new FireBurstEnemy(segmentSize, segmentSize, this);
            // Segments start invisible and are shown during the intro once they hang below the
            // face.
            segment.setAlpha(0);
            segments.append(segment);
            game.addCharacter(segment);
        }
        waveAmplitude = 280;
        wavePeriod = 50;
        switch (difficulty) {
            case 0:
                waveAmplitude = 220;
                wavePeriod = 100;
                break;
            case 2:
                waveAmplitude = 300;
                wavePeriod = 45;
                break;
        }
        attackProbe = new ImmortalEnemy(segmentSize, segmentSize, this);
        attackProbe.setThroughBlock(false);

        clearBody();
        setAngry(true);
        head.setAlpha(0);
    }

    /**
     * Returns true only after phaseDuration ticks of the phase and while the boss lies at least
     * 800 (plus half its width) inside the map's x limits. The y limits depend on height: with
     * mSizeH 100, y must lie between −1350 and −450.
     */
    private final boolean isInsideArena() {
        SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
        int[] minMax = game.getMapMinMaxXs();
        final int LEFT_LIMIT = minMax[0] + (mSizeW / 2) + 800;
        final int RIGHT_LIMIT = minMax[1] - (mSizeW / 2) - 800;
        final int UPPER_LIMIT = -400 - (mSizeH / 2);
        final int BOTTOM_LIMIT = (mSizeH / 2) + 400 - 1800;
        return (phaseDuration <= mCount)
                && LEFT_LIMIT < mRealX && mRealX < RIGHT_LIMIT
                && BOTTOM_LIMIT < mRealY && mRealY < UPPER_LIMIT;
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        for (int i = segments.size() - 1; i >= 0; i--) {
            segments.get(i).setThroughAttack(true);
        }
    }

    @Override
    protected void deadMove() {
        super.deadMove();
        // Segments are killed on the boss's last dead tick, so they stay visible while it dies.
        if ((mCount + 1) == mDeadCount) {
            for (int i = segments.size() - 1; i >= 0; i--) {
                segments.get(i).kill();
            }
        }
    }

    @Override
    protected void onFadeAlpha(int alpha) {
        for (int i = segments.size() - 1; i >= 0; i--) {
            segments.get(i).setAlpha(alpha);
        }
    }

    @Override
    public void move(SynchronizedList sprites) {
        // History advances only on ticks where the real position differs from mTmpX/mTmpY. A
        // hovering boss therefore keeps its tail where it is, and the list length stays at 132.
        if ((mRealX != mTmpX) || (mRealY != mTmpY)) {
            xHistory.removeAt(xHistory.size() - 1);
            yHistory.removeAt(xHistory.size() - 1);
            xHistory.insertAt(0, mRealX);
            yHistory.insertAt(0, mRealY);
            for (int i = segments.size() - 1; i >= 0; i--) {
                int offset = historyStep * (i + 1);
                double sx = xHistory.get(offset);
                double sy = yHistory.get(offset);
                FireBurstEnemy segment = segments.get(i);
                segment.setXY(sx, sy);
                // During the intro a segment becomes visible only once it is more than its own
                // height below faceY.
                if (mPhase == -1) {
                    if (faceY + segment.getSizeH() < sy) {
                        segment.setAlpha(255);
                    }
                }
            }
        }
        // The tail is placed from positions recorded before this tick's movement runs.
        super.move(sprites);
    }

    @Override
    protected void myMove() {
        super.myMove();

        // mSpeedY drifts by −0.1 each tick; the bounce check at the end skips speeds of exactly 0
        // and 0.1.
        mSpeedY -= 0.1;
        if (mPhase == -1) {
            if (mCount == 70) {
                playSound("animal");
            } else if (mCount == 200) {
                setSpeedY(2);
            } else if (mCount == 230) {
                setSpeedY(0);
            } else if (mCount == 300) {
                setSpeedY(5);
                playSound("sonic");
            } else if (mCount == 350) {
                setSpeedX(5);
                setSpeedY(0);
                head.setAlpha(255);
                anchorY = mY;
            } else if ((350 < mCount) && (mCount < 470)) {
                setY(anchorY + 180 * Math.sin(Math.PI * (mCount - 350) / 60));
            } else if (mCount == 470) {
                setSpeedX(-4);
            } else if ((470 < mCount) && (mCount < 520)) {
                setY(anchorY + 180 * Math.sin(Math.PI * (mCount - 470) / 60));
            } else if (mCount == 520) {
                setSpeedX(0);
                // anchorX is set 20 past the boss because phase −10 starts its ellipse at
                // anchorX−20 when mCount is 0.
                anchorX = mRealX + 20;
                anchorY = mRealY;
                setPhase(-10);
            }
        } else if (mPhase == -10) {
            // The boss traces an ellipse 20 wide and 80 high once every 60 ticks while charging.
            double radian = Math.PI * mCount / 30;
            setXY(anchorX - 20 * Math.cos(radian), anchorY - 80 * Math.sin(radian));
            chargeEnergy();
        } else if ((mPhase == 0) || (mPhase == 1)) {
            // The x direction is kept from the current speed, which mySetPhase and wall bounces
            // set. Its size swings 9±5, between 4 and 14, every 60 ticks.
            int sign = (0 < mSpeedX)? 1: -1;
            double base = 9 + 5 * Math.sin(Math.PI * mCount / 30);
            setSpeedX(sign * base);
            // The vertical wave depends on difficulty: on normal, 280 units over 100 ticks per
            // full cycle.
            setY(anchorY - waveAmplitude * Math.sin(Math.PI * mCount / wavePeriod));
            
            // Phase 1 fires except on difficulty 0; difficulty 2 also fires in phase 0.
            if (((mPhase == 1) && (difficulty != 0)) || (difficulty == 2)) {
                int attackTime = mCount % 160;
                FireBurstEnemy last = segments.get(segments.size() - 1);
                int x = last.getX();
                int y = last.getY();
                attackProbe.setXY(x, y);
                // Fires at ticks 0 and 40 of each 160-tick cycle, aimed at the player with up to
                // 30 degrees of random spread.
                if (((attackTime == 0) || (attackTime == 40))
                        && (attackProbe.isAttackBlocks(GameRegistry.getGame().getMap().getField()) == -1)) {
                    double dir = last.getRadToMine() + Math.toRadians(GameRegistry.getRandom().nextSymmetric(30));
                    shotByRadian(x, y, dir);
                    shotByRadian(x, y, dir);
                    playSound("fire");
                }
            }
            if (isInsideArena()) {
                // Phase 0 moves on to 2, and phase 1 moves on to 3.
                setPhase(mPhase + 2);
            }
        } else if (mPhase == 2) {
            if (mCount < 50) {
                mIsDirRight = (mX < GameRegistry.getGame().getMine().getX()) ? true : false;
                // One full turn of radius 200 over 50 ticks, starting at angle π. Because anchorX
                // is 200 ahead, the circle starts where the boss stood.
                double radian = Math.PI + Math.PI * mCount / 25;
                setXY(anchorX + 200 * Math.cos(radian), anchorY + 200 * Math.sin(radian));
            } else if (mCount == 50) {
                // After the circle the boss dashes at speed 20 toward the player and keeps flying
                // until isInsideArena allows phase 1.
                setSpeedByRadian(getRadToMine(), 20);
                playSound("big_fire");
            } else if (isInsideArena()) {
                setPhase(1);
            }
        } else if (mPhase == 3) {
            if (mCount < 60) {
                return;
            }
            int time = mCount - 60;
            // The radius runs 300 + 250·sin(π·t/240), between 50 and 550. The angle turns once per
            // 140 ticks. At t = 0 the point is anchorX−300, the start position.
            double radius = 300 + 250 * Math.sin(Math.PI * time / 240);
            double radian = Math.PI * time / 70;
            setXY(anchorX - radius * Math.cos(radian), anchorY - radius * Math.sin(radian));
            int attackTime = time % 110;
            FireBurstEnemy last = segments.get(segments.size() - 1);
            int x = last.getX();
            int y = last.getY();
            attackProbe.setXY(x, y);
            // Fires from the tail at ticks 0 and 30 of each 110-tick cycle.
            if (((attackTime == 0) || (attackTime == 30))
                    && (attackProbe.isAttackBlocks(GameRegistry.getGame().getMap().getField()) == -1)) {
                double dir = last.getRadToMine() + Math.toRadians(GameRegistry.getRandom().nextSymmetric(30));
                shotByRadian(x, y, dir);
                shotByRadian(x, y, dir);
                playSound("fire");
            }
            if (isInsideArena()) {
                setPhase(enraged ? 4 : 0);
            }
        } else if (mPhase == 4) {
            if (mCount < 120) {
                return;
            }
            // After a 120-tick wait, the body itself fires at ticks 0 and 18 of each 50-tick cycle
            // until phaseDuration is reached.
            if (mCount < phaseDuration) {
                int attackTime = (mCount - 120) % 50;
                if ((attackTime == 0) || (attackTime == 18)) {
                    double dir = getRadToMine() + Math.toRadians(GameRegistry.getRandom().nextSymmetric(30));
                    shotByRadian(dir);
                    shotByRadian(dir);
                    playSound("fire");
                }
            }
            if (isInsideArena()) {
                setPhase(0);
            }
        }

        if ((mSpeedY != 0) && (mSpeedY != 0.1)) {  //	上下の範囲で跳ね返す
            // Flips the vertical speed and clamps y whenever the next step would pass −1800 or go
            // above −mSizeH/2.
            if (-1800 > mY + mSpeedY) {
                mSpeedY *= -1;
                setY(-1800);
            } else if (-mSizeH / 2 < mY + mSpeedY) {
                mSpeedY *= -1;
                setY(-mSizeH / 2);
            }
        }
    }

    @Override
    protected void mySetPhase(int phase) {
        // Every phase starts from zero speed; cases 0 and 1 then set a speed of 9 toward the
        // player.
        setSpeedXY(0, 0);
        switch (phase) {
            case -1:
            case -10:
                mIsDirRight = (mX < GameRegistry.getGame().getMine().getX()) ? true : false;
                break;
            case 0:
            case 1:
                setSpeedXY(9 * ((mX < GameRegistry.getGame().getMine().getX()) ? 1 : -1), 0);
                anchorY = mRealY;
                phaseDuration = GameRegistry.getRandom().nextInRange(600, 1000);
                // Phases 0 and 1 reset bullet speed to 14. This undoes phase 4's faster shots and
                // also replaces the difficulty-2 value of 16.
                mBulletSpeed = 14;
                break;
            case 2:
                anchorX = mRealX + 200;
                anchorY = mRealY;
                phaseDuration = GameRegistry.getRandom().nextInRange(240, 360);
                break;
            case 3:
                anchorX = mRealX + 300;
                anchorY = mRealY;
                phaseDuration = GameRegistry.getRandom().nextInRange(350, 460);
                playSound("sonic");
                break;
            case 4:
                phaseDuration = GameRegistry.getRandom().nextInRange(500, 600);
                mBulletSpeed = 18;
                if (difficulty == 0) {
                    mBulletSpeed = 13;
                }
                break;
        }
    }

    @Override
    protected void moveHead() {
        // The head offset is mBody point 6, scaled, with its x mirrored when the boss faces right.
        int signX = (mIsDirRight ? -1 : 1);
        double x = signX * mBody[0][6] * mScale + mRealX;
        double y = mBody[1][6] * mScale + mRealY;
        head.setXY(x, y);
    }

    @Override
    protected void paintManBody(DrawContext g, int[] xPoints, int[] yPoints, double rawRadian) {
        if (mPhase == -1) {
            if (mCount < 70) {
                return;
            }
            // Nothing is drawn before tick 70. The tail appears after tick 200, clipped to a
            // 400-by-600 box below faceY until tick 350, and drawn dark and translucent until tick
            // 300.
            paintIntro(g, 470);

            boolean showTail = (200 < mCount);
            if (showTail) {
                boolean egg = (mCount < 350);
                if (egg) {
                    g.clipRect(faceX - 200, faceY, 400, 600);
                }
                if (mCount < 300) {
                    g.setSolidColor(new ColorRgba(0, 0, 0, 100));
                }
                super.paintManBody(g, xPoints, yPoints, rawRadian);
                if (egg) {
                    // Matches the clipRect above, so the clip does not carry over to later
                    // drawing.
                    g.restore();
                }
            }
        } else {
            super.paintManBody(g, xPoints, yPoints, rawRadian);
        }
    }

    @Override
    public void setPositionForScene(int sceneScript, SynchronizedList<GameSprite> displaySprites) {
        // setPhase(0) changes speed and anchors, so the position is saved first and restored after
        // it.
        int fixedX = mX;
        int fixedY = mY;
        setPhase(0);
        setXY(fixedX, fixedY);
        mIsDirRight = true;
        for (int i = segments.size() - 1; i >= 0; i--) {
            FireBurstEnemy segment = segments.get(i);
            // For the scene, segments are laid out in a fixed diagonal instead of from the
            // history: each one is 90 further left and 20 further in y.
            segment.setXY(mX - 90 * (i + 1), mY + 20 * (i + 1));
            displaySprites.append(segment);
        }
        displaySprites.append(head);
        updateLimbs();
        head.setAlpha(255);
        onFadeAlpha(255);
    }

    @Override
    protected void setProperBodyColor(DrawContext g) {
        if (mPhase == -1) {
            if (mCount < 350) {
                if (300 <= mCount) {
                    // Between ticks 300 and 349, alpha rises 5 per tick, from 0 to 245. The head
                    // fades in with the body, and the base coloring is skipped until tick 350.
                    int alpha = 5 * (mCount - 300);
                    g.setSolidColor(new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(),
                            mBodyColor.getBlue(), alpha));
                    head.setAlpha(alpha);
                }
                return;
            }
        }
        super.setProperBodyColor(g);
    }
}
