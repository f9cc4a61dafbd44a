/*
 * A blade-wielding stick figure that, while tethered, rides along a curved path out from its
 * anchor's starting position toward a target. Each frame, myMove places it on that path according
 * to how far the anchor has moved. After release() it flies straight at the target at the fastest
 * anchor speed it saw. paintBody tilts the figure to its direction of travel and draws the blade
 * and slash effect. Once energy is gone, setProperBodyColor fades the body, blade and slash
 * together over mDeadCount frames.
 */
package app.game.attack;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;

public class BladeEnemy extends StickFigure {
	/**
	 * 0 or 1: chooses which side of the anchor-to-target line the path bulges toward, and sets how
	 * far the anchor must travel before the path starts (80 for side 0, 160 for side 1).
	 */
	private int side;
	private GameSprite target;
	private GameSprite anchor;
	private int bladeType;
	private BitmapImage slashImage;
	private int slashAlpha = 255;

	/**
	 * Both this and bodyFrames hold two pose rows, and bodyFrames is indexed by bladeType, so
	 * bladeType must be 0 or 1.
	 */
	protected int raisedPose[][] = {{2, -9, -20, -14, 2, -3, -5, 6, 1, 5, 15}, {8, 11, -5, -5, 2, -5, -10, -3, 2, 8, 13}};
	protected int bodyFrames[][][] = {{
		{2, -7, 0, -4, 2, -4, -7, 4, 0, 5, 12}, {8, 10, -2, 3, 2, -8, -11, -11, -2, 8, 17}},
		{{2, -7, -1, -11, 2, -4, -7, -6, 0, 5, 12}, {8, 10, -25, -20, 2, -8, -11, -20, -24, 8, 17}}};
	private int pose;
	private int poseFrame;
	private ColorRgba bladeColor;
	private ColorRgba bladeBackColor;

	private boolean isTethered;

	/**
	 * Starts at 20 and only ever grows, to the largest anchor speed seen while tethered; it is the
	 * homing speed after release.
	 */
	private double maxSpeed;

	/**
	 * Spline control points: row 0 is distance along the axis (0, s/3, 2s/3, s), row 1 is sideways
	 * offset (0, 300, 200, 10).
	 */
	private double spLenArray[][];

	/**
	 * Anchor position when this was built; the path is measured from this fixed point, not from
	 * the anchor's current position.
	 */
	private int anchorX;
	private int anchorY;

	public BladeEnemy(int x, int y, int side, GameSprite target, GameSprite anchor) {
		super(x, y, 32770);
		setScale(1.2);
		this.side = side;
		this.target = target;
		this.anchor = anchor;

		SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
		int n = game.getMineNumber();
		boolean iMine = (anchor instanceof Mine);
		// bladeType stays 0 unless the anchor is the Mine, and then it takes the game's mine
		// number.
		if (iMine) {
			bladeType = n;
		}
		Mine mine = (Mine) GameRegistry.getGame().getMine();
		slashImage = mine.getSlashImage();
		// Falls back to a bundled slash image when the Mine has none, or when the anchor is not
		// the Mine and the mine number is non-zero.
		if (slashImage == null || !iMine && n != 0) {
			slashImage = new BitmapImage(bladeType == 0 ? R.raw.slash_0 : R.raw.slash_1);
		}
		mDamage = 1;
		mIsAvoidDamageCount = true;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mDeadCount = 30;
		copyBody(bodyFrames[bladeType]);
		mBodyColor = (!iMine && n != 0) ? Mine.getDefaultBladeBackColor(bladeType) : mine.getBladeBackColor();
		// Copies the Mine's own back colour at alpha 180; otherwise the base colour is tinted
		// toward red and blue.
		if (iMine && n != 0) {
			mBodyColor = new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(), 180);
		} else {
			// Clamped at 255, so a blue of 220 plus 65 gives 255, not 285.
			int r = mBodyColor.getRed() + 25;
			r = 255 < r ? 255 : r;
			int b = mBodyColor.getBlue() + 65;
			b = 255 < b ? 255 : b;
			mBodyColor = new ColorRgba(r, mBodyColor.getGreen(), b, 180);
		}
		bladeColor = mine.getBladeColor();
		bladeBackColor = mine.getBladeBackColor();
		setPose(0);

		isTethered = true;
		maxSpeed = 20;

		double s = Math.sqrt(getDistance2(this.target));
		// s is the square root of getDistance2, i.e. the starting distance to the target.
		spLenArray = new double[][]{new double[]{0, s / 3, 2 * s / 3, s}, new double[]{0, 300, 200, 10}};

		anchorX = anchor.getX();
		anchorY = anchor.getY();
	}

	private final ColorRgba withAlpha(ColorRgba color, int alpha) {
		return new ColorRgba(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/**
	 * Tilt of the per-frame displacement, mirrored for direction: moving right with dx=5, dy=0
	 * gives atan2(0,-5)-π = 0; dx=5, dy=5 gives 3π/4-π = -π/4.
	 */
	private final double getSlashAngle() {
		double d = (mRealX - mTmpX);
		double r = Math.atan2(mRealY - mTmpY, -Math.abs(d)) - Math.PI;
		if (d < 0) {
			r *= -1;
		}
		return r;
	}
	private final void paintSlash(DrawContext cv, StickFigure figure){
		
		double bladeLen = 18;
		int iLen = MathUtil2.toInt(figure.getScale() * bladeLen);
		int x1 = MathUtil2.toInt(figure.getRightHandX());
		int y1 = MathUtil2.toInt(figure.getRightHandY());
		int x2 = MathUtil2.toInt(figure.getRightElbowX());
		int y2 = MathUtil2.toInt(figure.getRightElbowY());
		double rad = 0;
		// Pose 0 holds the blade at a fixed angle; other poses point it along the forearm, from
		// elbow to hand.
		if (pose == 0) {
			rad = Math.PI / 2 + (mIsDirRight ? 1 : -1) * 2.4;
		} else {
			rad = figure.getRad(x2, y2, x1, y1);
		}
		//剣を描く
		cv.pushStrokeWidth();
		cv.setStrokeWidth(2.3f);
		cv.pushMatrix();
		cv.rotate(rad, x1, y1);
		if (mIsDirRight) {
			cv.setSolidColor(bladeBackColor);
			cv.drawLine(x1, y1 + 1, x1 + iLen - 3, y1 + 1);
			cv.setSolidColor(bladeColor);
			cv.drawLine(x1, y1 - 1, x1 + iLen - 5, y1 - 1);
			cv.drawLine(x1 + iLen, y1 + 1, x1 + iLen - 5, y1 - 1);
		} else {
			cv.setSolidColor(bladeBackColor);
			cv.drawLine(x1, y1 - 1, x1 + iLen - 3, y1 - 1);
			cv.setSolidColor(bladeColor);
			cv.drawLine(x1, y1 + 1, x1 + iLen - 5, y1 + 1);
			cv.drawLine(x1 + iLen, y1 - 1, x1 + iLen - 5, y1 + 1);
		}
		cv.setSolidColor(ColorRgba.GRAY);
		cv.drawLine(x1 + 1, y1 - 2, x1 + 1, y1 + 2);

		cv.popMatrix();
		cv.popStrokeWidth();

		// Type-0 slash art is mirrored for left-facing figures by reflecting the angle.
		if (bladeType == 0) {
			if (!mIsDirRight) {
				rad = Math.PI * 2 - rad;
			}
		}
		int addX = (bladeType == 0 || mIsDirRight) ? 29 : -29;
		int addY = (bladeType == 0) ? -7 : 14;
		cv.pushMatrix();
		cv.rotate(rad, x1, y1);
		switch (pose) {
			case 1:
				// slashImage may be the Mine's own image, so alpha is reset right after drawing.
				slashImage.setAlpha(slashAlpha);
				cv.drawImageCentered(slashImage, x1, y1);
				slashImage.setAlpha(255);
				break;
			case 2:
				// Fades over ten frames: poseFrame 0 gives alpha 255 and poseFrame 9 gives 30.
				if (poseFrame < 10) {
					slashImage.setAlpha(255 - 25 * poseFrame);
					cv.drawImageCentered(slashImage, mX + addX, mY + addY);
					slashImage.setAlpha(255);
				}
				break;
			default:
				break;
		}
		cv.popMatrix();

	}
	/**
	 * Raising the pose overwrites the body with raisedPose. Pose 0 leaves the body unchanged.
	 */
	private final void setPose(int pose) {
		if (pose == 1) {
			copyBody(raisedPose);
		}
		this.pose = pose;
		poseFrame = 0;
	}

	/**
	 * Leaves the tethered path; from the next myMove it homes on the target at maxSpeed.
	 */
	public void release(){
		isTethered = false;
	}

	@Override
	protected void burst(DrawContext cv) {

		myPaint(cv);
	}

	/**
	 * While it still has energy, the next myMove calls die() because the target is null.
	 */
	public void clearTarget(){
		target = null;
	}
	
	@Override
	protected void myMove() {
		poseFrame++;
		GameSprite tar = target;
		// A living blade dies when the target is gone, has no energy or is through-attack, or when
		// mCount reaches 200.
		if (0 < mEnergy && (tar == null || tar.getEnergy() == 0 || tar.isThroughAttack() || mCount == 200)) {
			die();
			return;
		}
		if (tar == null) {
			return;
		}
		mIsDirRight = (mX < tar.getX());

		if (isTethered) {
			double x1 = anchor.getRealX();
			double y1 = anchor.getRealY();
			//距離ｄ= anchor-target
			double d = Math.sqrt(getDistance2(anchorX, anchorY, tar.getRealX(), tar.getRealY()));
			//距離dMine = anchor初期位置-anchor現在位置
			double dMine = Math.sqrt(getDistance2(anchorX, anchorY, x1, y1));
			// scale is how far along the path the blade sits. With side 0, an anchor that has
			// moved 180 against a target 300 away gives (180-80)/300 ≈ 0.33. Clamping keeps it
			// between the start and just short of the last control point.
			double scale = ((dMine - 80 * (side + 1)) / d);
			if (scale < 0) {
				scale = 0;
			} else if (0.999 < scale) {
				scale = 0.999;
			}
			// The end point follows the current anchor-to-target distance, so the path's far end
			// reaches the target.
			spLenArray[0][spLenArray[0].length - 1] = d;
			double xPos = (scale * (spLenArray[0].length - 1));
			int cIndex = MathUtil2.toInt(xPos);
			double sp = MathUtil.splineAt(spLenArray[0], cIndex, (spLenArray[0].length - 1) * (scale - cIndex / (double) (spLenArray[0].length - 1)));
			// The curve is sampled at segment cIndex, with the local parameter rescaled to that
			// segment. The sideways offset is negated for side 1, so blades on the two sides
			// mirror each other.
			double tmpY = ((side == 0) ? 1 : -1) * MathUtil.splineAt(spLenArray[1], cIndex, (spLenArray[0].length - 1) * (scale - cIndex / (double) (spLenArray[0].length - 1)));

			// Rotates the (sp, tmpY) path by the direction the anchor has moved from its start.
			double r = getRad(anchorX, anchorY, x1, y1);

			double dx = anchorX + sp * Math.cos(r) - tmpY * Math.sin(r);
			double dy = anchorY + sp * Math.sin(r) + tmpY * Math.cos(r);

			setXY(dx, dy);

			double sx = anchor.getSpeedX();
			double sy = anchor.getSpeedY();
			double s = Math.sqrt(sx * sx + sy * sy);
			if (maxSpeed < s) {
				maxSpeed = s;
			}
		} else {
			setSpeedByRadian(getRad(tar), maxSpeed);
		}
		//標的に近づいたら斬る姿勢にする
		if (tar.getEnergy() != 0) {
			double d = getDistance2(tar);
			double sx = (isTethered ? (mRealX - mTmpX) : mSpeedX);
			double sy = (isTethered ? (mRealY - mTmpY) : mSpeedY);
			// Compares squared values: it switches to the slash pose when the target is closer
			// than about √20 ≈ 4.5 frames of travel. While tethered, position is set directly, so
			// displacement stands in for speed.
			if (d < 20.0 * (sx * sx + sy * sy)) {
				setPose(1);
			}
		}


	}

	@Override
	protected void paintBody(DrawContext cv, int[] bodyX, int[] bodyY, int leg1X, int leg2X, double zoomRate, boolean lastOne) {
		double centerX = mDrawX;
		double centerY = mDrawY + mSizeH / 2;
		double rad = getSlashAngle();
		// Rotates by -rad about the body centre, then undoes it with +rad so that later drawing is
		// unaffected.
		cv.rotate(-rad, centerX, centerY);
		super.paintBody(cv, bodyX, bodyY, leg1X, leg2X, zoomRate, lastOne);
		paintSlash(cv, this);
		cv.rotate(rad, centerX, centerY);
	}

	@Override
	protected void setProperBodyColor(DrawContext cv) {
		//色を設定する。
		if (mEnergy > 0) {
			cv.setSolidColor(mBodyColor);
		} else {
			double f = mCount;
			// Fades linearly over mDeadCount frames; with mDeadCount 30, mCount 15 gives about
			// half alpha. Each colour's alpha is replaced, not multiplied, so repeated calls do
			// not compound.
			int alpha = MathUtil2.toInt((1.0 - f / mDeadCount) * 255);
			if (alpha < 0) {
				alpha = 0;
			} else if (255 < alpha) {
				alpha = 255;
			}
			cv.setSolidColor(withAlpha(mBodyColor, alpha));
			bladeColor = withAlpha(bladeColor, alpha);
			bladeBackColor = withAlpha(bladeBackColor, alpha);
			slashAlpha = alpha;
		}
	}

}
