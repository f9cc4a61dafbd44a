/*
 * An arrow attack that splits for type 1 or 3 and homes for type 2 and above. It waits in phase 0
 * aiming at its target and launches after mCount 16. A split arrow keeps its true path in the
 * saved position and speed fields and holds its own speed at zero. Each move places it with setXY
 * on a widening sine wave around that path, leaves a TrackingShot and extends a polygon ribbon
 * that myPaint fills.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import app.boss.BossEnemy3;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.Point2D;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.BulletShooter;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class SpinningArrowBullet extends AttackSprite {
    private BitmapImage arrowImage;
    private GameSprite target;
    private boolean homing;
    private boolean split;
    private double angle;
    private double savedX;
    private double savedY;
    private double savedSpeedX;
    private double savedSpeedY;
    private int side;
    /**
     * Shared by all instances, so successive split arrows alternate between side 0 and side 1 and
     * mirror each other's wave.
     */
    private static int sideCounter;
    private SynchronizedList<Point2D> points;
    private BulletShooter game;

    public SpinningArrowBullet(double x, double y, double angle, double speed, GameSprite shooter,
                               int type, GameSprite target) {
        // Bullet type is 6 for an even type and 7 for an odd one.
        super(x, y, angle, 0, 6 + (type % 2), 1, shooter);
        this.angle = angle;
        this.game = (BulletShooter) shooter;
        this.split = 1 == type || 3 == type;
        if (2 <= type) {
            this.homing = true;
            mIsAvoidDamageCount = true;
            maxAliveCount = 30;
        }
        this.target = target;
        mEnergy = 10000;
        mSpeed = speed;
        mIsThroughBlock = true;
        // The mine's arrow image is used only when it exists and the shooter is a Mine; otherwise
        // the plain arrow resource is loaded.
        arrowImage = ((Mine) GameRegistry.getGame().getMine()).getArrowImage();
        if (arrowImage == null || !(shooter instanceof Mine)) {
            arrowImage = new BitmapImage(R.raw.arrow);
        }

        mSizeH = 40;
        mSizeW = 40;

        if (BuildFlags.isEnabled()) {
            mMaxH = 60;
            mMaxW = 60;
        } else {
            mMaxH = 30;
            mMaxW = 30;
        }
        if (split) {
            mIsAvoidDamageCount = false;
            // Split arrows move three times faster, so speed 4 becomes 12. They deal 3 damage when
            // also homing, and 2 otherwise.
            mSpeed *= 3;
            if (!BuildFlags.isEnabled()) {
                mMaxW *= 2;
                mMaxH *= 2;
            }
            if (homing) {
                mDamage = 3;
            } else {
                mDamage = 2;
            }
            this.side = (sideCounter++) % 2;
            if (getBulletType() == 7) {
                this.active = false;
            }
        }
    }

    public void launch() {
        if (mPhase == 0) {
            angle = getRad(this.target);
            setSpeedByRadian(angle, mSpeed);
            // A split arrow parks its velocity in the saved fields and zeroes its own speed, and
            // myMove then places it with setXY. The ribbon starts at the launch spot, and life is
            // stretched to 80.
            if (split) {
                savedX = mRealX;
                savedY = mRealY;
                savedSpeedX = mSpeedX;
                savedSpeedY = mSpeedY;
                setSpeedXY(0, 0);
                points = new SynchronizedList<Point2D>();
                points.append(new Point2D(mRealX, mRealY));
                maxAliveCount = 80;
            }
            mCount = 0;
            mPhase = 1;
        }
    }

    public boolean isLaunched() {
        return mPhase != 0;
    }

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
            if (mTmpX == mRealX && mTmpY == mRealY) {
                die();
            }
        }
    }

    //移動処理
    protected void myMove() {
        if (mPhase == 0) {
            angle = getRad(this.target);
            if (16 < mCount) {
                launch();
            }
        } else {
            // From mCount 10 after launch, the arrow no longer passes through blocks.
            if (10 == mCount) {
                mIsThroughBlock = false;
            }
            //追尾
            if (homing) {
                // Homing ends for good once the target is damaging or out of energy, or after the
                // arrow snaps onto it within one step. A BossEnemy3 is steered at through its head
                // segment.
                if (target.isDamaging() || target.getEnergy() == 0) {
                    homing = false;
                } else if (target.getEnergy() != 0) {
                    if (getDistance2(target) <= mSpeed * mSpeed) {
                        setXY(target.getRealX(), target.getRealY());
                        homing = false;
                    } else {
                        if (target instanceof BossEnemy3) {
                            angle = getRad(((BossEnemy3) target).getHeadSegment()); //本体を狙う
                        } else {
                            angle = getRad(target);
                        }
                        setSpeedByRadian(angle, mSpeed);
                    }
                }
            }

            if (split) {
                savedX += savedSpeedX;
                savedY += savedSpeedY;
                int sign = side == 0 ? 1 : -1;
                // The sideways offset starts at 40, grows by 3 per count and swings with a period
                // of 16 counts. Side 1 is negated and shifted by a quarter pi. For side 0 at
                // mCount 4, r = 52 × sin(π/2) = 52.
                double r = sign * (40 + (mCount * 3)) *
                        Math.sin(Math.PI * mCount / 8 + (side == 0 ? 0 : 0.7853981633974483));
                // (-sin, cos) of the heading is perpendicular to it, so r moves the arrow across
                // its path rather than along it.
                setXY(savedX + -r * Math.sin(angle), savedY + r * Math.cos(angle));
                // Speed rises by 0.15 per count. The recomputed velocity is saved, and the sprite
                // speed is zeroed again.
                mSpeed += 0.15;
                setSpeedByRadian(angle, mSpeed);

                savedSpeedX = mSpeedX;
                savedSpeedY = mSpeedY;
                setSpeedXY(0, 0);
                // Each frame leaves a TrackingShot at the current spot carrying this arrow's damage.
                game.setBullet(new TrackingShot(mX, mY, mType, 50, 50, 20, mDamage, game, null));
                //points
                points.insertAt(0, new Point2D(mRealX + 15 * Math.cos(angle + 1.5707963267948966),
                        mRealY + 15 * Math.sin(angle + 1.5707963267948966)));
                // Points 15 units to one side go to the front of the list and points on the other
                // side go to the back. Walking the list traces one edge forward and the other
                // back, giving a closed outline.
                points.append(new Point2D(mRealX + 15 * Math.cos(angle - 1.5707963267948966),
                        mRealY + 15 * Math.sin(angle - 1.5707963267948966)));
            }
        }
    }

    protected void myPaint(DrawContext g) {
        if (split && mPhase == 1) {
            try {
                int[] xPoints = new int[points.size()];
                int[] yPoints = new int[points.size()];
                for (int i = xPoints.length - 1; i >= 0; i--) {
                    Point2D point = points.get(i);
                    xPoints[i] = MathUtil2.toInt(point.getX());
                    yPoints[i] = MathUtil2.toInt(point.getY());
                }
                // Opacity falls linearly over 81 counts, so mCount 40 gives 255 × 41 / 81 ≈ 129.
                // Side 0 fills yellow and side 1 a darker yellow.
                double a = 255.0 * (81 - mCount);

                g.setSolidColor(new ColorRgba((side == 0) ? 255 : 140, (side == 0) ? 255 : 140, 0, MathUtil2.toInt(a / 81.0)));

                g.fillPolygon(xPoints, yPoints);
            } catch (Exception e) {
                // 描画時の例外は無視する
            }
        }
        g.rotate(angle, mDrawX, mDrawY);
        g.drawImageCentered(arrowImage, mDrawX, mDrawY);
    }
}
