/*
 * A damaging, immortal flash used in death effects. deadAction moves it by a random amount and
 * picks a gradient centre; deadMove shifts that centre every third tick. burst paints a radial
 * ring that is clear inside 80% of its radius and turns pink-white at the rim.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

class DeathBurst extends ImmortalEnemy {

	private int mDx, mDy;
	
	public DeathBurst(double x, double y, int size, GameSprite owner) {
		super(size, size, owner);
		setXY(x, y);
		mDeadCount = 30;
		mDamage = 2;
	}
	
	@Override
	protected void burst(DrawContext g, int count) {
		// The alpha grows by 12 per tick. With mDeadCount at 30, a count of 30 gives 0 and a count
		// of 9 gives 252. A count of 8 would give 264, so it is skipped, and so is any count above
		// 30.
		int a = (mDeadCount - count) * 12;
		if (a < 0 || 255 < a) {
			return;
		}
		ColorRgba zero = new ColorRgba(255, 255, 255, 0);
		g.setShaderSource(new RadialGradientShader(mDx, mDy, mSizeW * 2,
				new float[] {0, 0.8F, 1}, new ColorRgba[] {
				zero, zero, new ColorRgba(255, 240, 255, a)}));
		g.fillOval(mDrawX - mSizeW * 2, mDrawY - mSizeW * 2, mSizeW * 4, mSizeH * 4);
		g.setShaderSource(null);
	}

	@Override
	protected void deadAction() {
		RandomSource source = GameRegistry.getRandom();
		// The position jumps by up to ±200 horizontally and ±60 vertically, and the gradient
		// centre is placed within ±50 of it.
		setXY(mRealX + source.nextSymmetric(200),
			  mRealY + source.nextSymmetric(60));
		mDx = mX + source.nextSymmetric(50);
		mDy = mY + source.nextSymmetric(50);
	}

	@Override
	protected void deadMove() {
		if (mCount % 3 == 0) {
			RandomSource source = GameRegistry.getRandom();
			mDx = mX + source.nextSymmetric(10);
			mDy = mY + source.nextSymmetric(10);
		}
	}

}
