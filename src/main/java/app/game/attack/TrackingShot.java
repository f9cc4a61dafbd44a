/*
 * An immortal damaging sprite that stays glued to another sprite's position. It kills itself on
 * the frame where mCount equals killFrame. With a null follow sprite it stays at its starting
 * point.
 */
package app.game.attack;

import app.boss.ImmortalEnemy;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class TrackingShot extends ImmortalEnemy {
	private int killFrame;
	private GameSprite follow;

	public TrackingShot(double x, double y, int type, int width, int height, int killFrame, int damage, GameSprite shooter, GameSprite follow) {
		super(width, height, shooter);
		mType = type;
		setXY(x, y);
		mEnergy = 100;
		this.killFrame = killFrame;
		mDamage = damage;
		this.follow = follow;
	}

	@Override
	protected void myMove() {
		GameSprite tar = follow;
		if (tar != null) {
			setXY(tar.getX(), follow.getY());
		}
		if (mCount == killFrame) {
			kill();
		}
	}
}
