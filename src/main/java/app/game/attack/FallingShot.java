/*
 * A shot that accelerates downward by 0.4 per frame and speeds up horizontally by 0.2 per frame in
 * its current horizontal direction.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FallingShot extends FireShot {

	public FallingShot(double x, double y, double angle, double speed, int imageNo, GameSprite shooter, int damage) {

		super(x, y, angle, speed, imageNo, shooter, damage);
		mIsThroughBlock = true;
	}

	@Override
	protected void myMove() {
		mSpeedY -= 0.4;
		// A horizontal speed of zero counts as rightward.
		if (mSpeedX < 0) {
			mSpeedX -= 0.2;
		} else {
			mSpeedX += 0.2;
		}
	}
}
