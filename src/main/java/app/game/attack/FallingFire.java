/*
 * Defines a fire shot that speeds up downward each frame and is killed once its y passes twice its
 * height.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class FallingFire extends FireShot {


	public FallingFire(double x, double y, double rad, double speed, int power,
			GameSprite parent, int type) {
		super(x, y, rad, speed, power, parent, type);
		// Only power 111 is stopped by blocks.
		mIsThroughBlock = (power != 111);
		mIsNotDieOut = true;
	}

	@Override
	protected void myMove() {
		mSpeedY += 0.30000000000000004;
		if(mSizeH * 2 < mY){
			kill();
		}
	}

    
}
