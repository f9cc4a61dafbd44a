/*
 * A rolling boulder boss. It spins its body outline and its four quarter images by an angle that
 * grows in the direction it travels. When it lands or hits a block it bounces or reverses. On
 * death it throws its four quarters outward as shots. The constructor sends it toward the other
 * side of x = 0 at a random speed, and it loads small or large images depending on the scale. At
 * difficulty 0 the boss keeps only its head, with 6 energy.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Boulder extends BossEnemy3 {

	private double angle;
	/**
	 * Unrotated outline of 11 points, x values in row 0 and y values in row 1; myMove rotates it
	 * into mBody each frame and never writes to it.
	 */
	private int[][] bodyShape = { 
			{ -10, 0, 10, -15, 0, 0, 0, 0, 10, 15, -10 },
			{ -10, 15, -10, 0, 0, 0, 0, -15, 10, 0, 10 },
	};
	/**
	 * Quarter images, in the order top-left, top-right, bottom-right, bottom-left; paintBody and
	 * deadAction index them in that order.
	 */
	private BitmapImage[] frames;

	public Boulder(double x, double y) {
		this(x, y, 1);
	}

	public Boulder(double x, double y, double s) {
		super(x, y, 27, 11, 2, s);
		head.setFlameSize(MathUtil2.toInt(mScale * 16));
		RandomSource source = GameRegistry.getRandom();
		// Any positive x gives a leftward speed, and zero or negative x gives a rightward one; for
		// example, x = 300 and a draw of 15 make mSpeedX = -1.5.
		double speed = ((0 < x) ? -1 : 1) * source.nextInRange(10, 20);
		mSpeedX = speed / 10;
		gravity = 0.2;
		mIsOutReflect = true;
		mDeadCount = 2;
		frames = new BitmapImage[4];
		int[] images = {
				R.raw.boulder_0,
				R.raw.boulder_1,
				R.raw.boulder_2,
				R.raw.boulder_3,
		};int[] large = {
				R.raw.boulder_l_0,
				R.raw.boulder_l_1,
				R.raw.boulder_l_2,
				R.raw.boulder_l_3,
		};
		for (int i = 0; i < 4; i++) {
			frames[i] = new BitmapImage((s < 1.25) ? images[i] : large[i]);
		}
		// The four quarters form a 2 by 2 block, so the full size is twice one quarter's draw
		// size.
		mSizeW = frames[0].getDrawWidth() * 2;
		mSizeH = frames[0].getDrawHeight() * 2;
		setAngry(true);
		copyBody(bodyShape);
		// On the easiest difficulty all four limbs are killed and set to null, leaving the head as
		// the only part, with 6 energy.
		if (difficulty == 0) {
			leftHand.kill();
			leftHand = null;
			rightHand.kill();
			rightHand = null;
			leftFoot.kill();
			leftFoot = null;
			rightFoot.kill();
			rightFoot = null;
			mEnergy = 6;
			head.setEnergy(6);
		}
		updateLimbs();
	}

	@Override
	protected void burst(DrawContext g, int count) {
		// nop
	}
	
	@Override
	protected void deadAction() {
		super.deadAction();
		GameSprite mine = stage.getMine();
		double sx = mine.getSpeedX();
		double sy = mine.getSpeedY();
		double r = head.getRadToMine();
		double power = Math.sqrt(sx * sx + sy * sy);
		// The pieces fly out at least at speed 19, or at the player's own speed if that is higher.
		if (power < 19) {
			power = 19;
		}
		int w = mSizeW / 2 - 2;
		int h = mSizeH / 2 - 2;
		for (int i = 0; i < 4; i++) {
			// Each quarter leaves at 45 degrees plus a multiple of 90 degrees, offset by the
			// head's angle to the player; the (w, h) corner is rotated by the same angle so each
			// piece starts at its own corner.
			double radian = Math.PI * i / 2 + (Math.PI / 4 + r);
			double sin = Math.sin(radian);
			double cos = Math.cos(radian);
			double x = mRealX + w * cos - h * sin;
			double y = mRealY + w * sin + h * cos;
			boolean isRight = (MathUtil.crossSign(r, radian) == -1);
			GameSprite bullet = new WaveShot(x, y, 0, isRight, frames[i]);
			bullet.setSpeedByRadian(radian, power);
			stage.addCharacter(bullet);
		}		
	}

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks) {
		// The speeds are saved before the block test so the code can see which component the
		// collision set to zero. A stopped horizontal speed is reversed; a stopped vertical speed
		// triggers a bounce.
		double sx = mSpeedX;
		double sy = mSpeedY;
		int ret = super.isAttackBlocks(blocks);
		if (mSpeedX == 0) {
			mSpeedX = -sx;
		}
		if (sy != 0) {
			if (mSpeedY == 0) {
				bounceOffGround(sy);
			}
		}
		return ret;
	}
	
	private final void bounceOffGround(double sy) {
		// When mY minus half the height is below the player's Y, the impact speed is mirrored and
		// clamped to at most -5; for example, sy = 3 gives -3, which becomes -5. Otherwise the
		// boulder leaps toward the player at 20 to 28, jittered by up to ±10 degrees.
		if ( (mY - mSizeH / 2) < stage.getMine().getY()) {
			mSpeedY = -sy;
			if (mSpeedY > -5) {
				mSpeedY = -5;
			}
		} else {
			double radian = getRadToMine()
			        + Math.PI / 180 * GameRegistry.getRandom().nextSymmetric(10);
			int minSpeed = 20;
			int maxSpeed = 28;
			setSpeedByRadian(radian, GameRegistry.getRandom().nextInRange(minSpeed, maxSpeed));
		}
		stage.playSound("doon");
	}
	
	@Override
	protected void myMove() {
		double sy = mSpeedY;
		super.myMove();
		// A landing counts only while mY is above -1500 and a nonzero vertical speed has dropped
		// to zero during this move.
		if (-1500 < mY) {
			if (sy != 0) {
				if (mSpeedY == 0) {
					bounceOffGround(sy);
				}
			}
		}
		// The spin advances 0.11 rad per frame, and its sign follows the horizontal direction.
		angle += (mSpeedX < 0 ? -1 : 1) * 0.11;
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		// Rebuilding mBody from the fixed template each frame keeps rounding errors from piling
		// up.
		for (int j = bodyShape[0].length - 1; j >= 0 ; j--) {
		    int x = bodyShape[0][j];
		    int y = bodyShape[1][j];
			mBody[0][j] = MathUtil2.toInt(x * cos - y * sin);
			mBody[1][j] = MathUtil2.toInt(x * sin + y * cos);
		}
	}

	@Override
	protected void paintBody(DrawContext g, int x, int y, double scale, boolean reverse) {
		// The canvas is rotated about the draw centre. Each quarter is then drawn a quarter-size,
		// less 1, away from the centre, so the quarters meet as one block.
		g.rotate(angle, mDrawX, mDrawY);
		int w = mSizeW / 4 - 1;
		int h = mSizeH / 4 - 1;
		int[] xAt = new int[] { -w, w, w, -w };
		int[] yAt = new int[] { -h, -h, h, h };
		for (int i = 0; i < 4; i++) {
			g.drawImageCentered(frames[i], mDrawX + xAt[i], mDrawY + yAt[i]);
		}

	}

}
