/*
 * A homing arrow attack. In phase 0 it keeps aiming at its target and launches itself once mCount
 * passes 16. In phase 1 it steers at the target on each move, taking the nearest enemy from the
 * game when the current target is missing, out of energy, immune to damage or taking damage. It
 * drops an ArrowTrail on every even count. It passes through blocks but dies on a non-solid one or
 * when it stops moving.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import app.boss.BossEnemy3;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

/**
 * 追尾
 */
public class HomingBullet extends AttackSprite {
    private BitmapImage arrowImage;
    private double angle;
    private GameSprite target;
    private SakuraBladeGame game;

    public HomingBullet(double x, double y, double angle, double speed, GameSprite host,
                 int type, GameSprite target) {
        super(x, y, angle, 0, 10, 1, host);
        this.angle = angle;
        mIsContDamage = true;
        active = false;
        maxAliveCount = 30;
        this.target = target;
        // A BossEnemy3 is swapped for its getHeadSegment sprite here, and again whenever the bullet
        // retargets.
        if (this.target instanceof BossEnemy3) {
            this.target = ((BossEnemy3) target).getHeadSegment();
        }
        mEnergy = 50;
        mSpeed = speed;
        mIsThroughBlock = true;
        arrowImage = new BitmapImage(R.raw.arrow_homing);

        mSizeH = 40;
        mSizeW = 40;
        mMaxH = 60;
        mMaxW = 60;

        game = (SakuraBladeGame) GameRegistry.getGame();
    }

    /**
     * Acts only in phase 0, so calls after launch do nothing. Resetting mCount restarts the counts
     * that phase 1 tests.
     */
    public void launch() {
        if (mPhase == 0) {
            angle = getRad(this.target);
            setSpeedByRadian(angle, mSpeed);
            mPhase = 1;
            mCount = 0;
        }
    }

    public boolean isLaunched() {
        return mPhase != 0;
    }

    /**
     * A solid block is reported as not hit and left alone. Any other block kills the arrow.
     */
    public boolean isNotAttackBlock(ExpiringSprite block_s, double x, double y, double w, double h) {
        BlockSprite block = (BlockSprite) block_s;
        if (block.isSolid()) {
            return true;
        }

        die();
        return false;
    }

    public void move(jp.ne.valrevex.util.andr_applet.SynchronizedList<jp.ne.valrevex.util.andr_applet.game.ExpiringSprite> blocks) {
        super.move(blocks);
        // 移動していない場合は消滅する
        if (mPhase == 1 && mEnergy > 0 && 2 < mCount) {
            // mCount must exceed 2, so the first counts after launch are not judged, and the arrow
            // dies this way only while it still has energy.
            if (mTmpX == mRealX && mTmpY == mRealY) {
                die();
            }
        }
    }

    //移動処理
    protected void myMove() {
        if (mPhase == 0) {
            angle = getRad(this.target);
            // The aim is refreshed on every count, and launch fires at mCount 17.
            if (16 < mCount) {
                launch();
            }
        } else {
            if (0 == mCount % 2) {
                game.addBackObject(new ArrowTrail(mX, mY, angle));
            }
            //追尾
            if (target == null || target.getEnergy() == 0 ||
                    target.isThroughDamage() || target.isDamaging()
            ) {
                target = game.findNearestEnemy(this);
                if (target instanceof BossEnemy3) {
                    target = ((BossEnemy3) target).getHeadSegment(); //本体を狙う
                }
            }
            if (target != null) {
                if (target.isDamaging()) {
                    // Each count the target spends damaging takes one of the 50 energy points set
                    // in the constructor.
                    mEnergy--;
                }
                // Squared distance is compared with squared speed. With speed 8, the arrow snaps
                // onto the target once it is within 8 units (64 squared) rather than overshooting.
                if (getDistance2(target) <= mSpeed * mSpeed) {
                    setXY(target.getRealX(), target.getRealY());
                } else {
                    angle = getRad(target);
                    setSpeedByRadian(angle, mSpeed);
                }
            }
        }
    }

    protected void myPaint(DrawContext g) {
        g.rotate(angle, mDrawX, mDrawY);
        g.drawImageCentered(arrowImage, mDrawX, mDrawY);
    }
}
