/*
 * Base for the enemy's attack sprites, and a factory that turns a numeric attack code into the
 * matching subclass. It sets the shared death, lifetime and collision rules. While a sprite is
 * dying it keeps its velocity until the dead-state count reaches 1. It also can't count as out
 * before maxAliveCount ticks have passed.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.ShotSprite;

public class AttackSprite extends ShotSprite {

	/**
	 * The codes run from 101 to 119. Several codes share a class (101/103/113 give FireShot,
	 * 108/114 give DelayedLaunch, 109/111 give FallingShot), and the code is passed on unchanged.
	 * Any other code returns null, so callers must check for it.
	 */
	static public AttackSprite create(double x, double y, double speedX, double speedY, int type, GameSprite parent, int level) {
		AttackSprite spr = null;
		switch (type) {
		case 101:
			spr = new FireShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 102:
			spr = new BigFire(x, y, speedX, speedY, type, parent, level);
			break;
		case 103:
			spr = new FireShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 104:
			spr = new FlameWave(x, y, speedX, speedY, type, parent, level);
			break;
		case 105:
			spr = new SlowChaser(x, y, speedX, speedY, type, parent, level);
			break;
		case 106:
			spr = new HomingShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 107:
			spr = new RingBurst(x, y, speedX, speedY, type, parent, level);
			break;
		case 108:
			spr = new DelayedLaunch(x, y, speedX, speedY, type, parent, level);
			break;
		case 109:
			spr = new FallingShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 110:
			spr = new HomingFire(x, y, speedX, speedY, type, parent, level);
			break;
		case 111:
			spr = new FallingShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 112:
			spr = new FallingFire(x, y, speedX, speedY, type, parent, level);
			break;
		case 113:
			spr = new FireShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 114:
			spr = new DelayedLaunch(x, y, speedX, speedY, type, parent, level);
			break;
		case 115:
			spr = new FireRing(x, y, speedX, speedY, type, parent, level);
			break;
		case 116:
			spr = new LightningBall(x, y, speedX, speedY, type, parent, level);
			break;
		case 117:
			spr = new SwordSlash(x, y, speedX, speedY, type, parent, level);
			break;
		case 118:
			spr = new AimedShot(x, y, speedX, speedY, type, parent, level);
			break;
		case 119:
			spr = new FireColumn(x, y, speedX, speedY, type, parent, level);
			break;
		}
		return spr;
	}

	public boolean isReflectable() {
		return reflectable;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Defaults that subclasses may override after this call: burst style 6, a 20-tick death, at
	 * least 200 ticks alive, not reflectable, and active.
	 */
	public AttackSprite(double x, double y, double speedX, double speedY, int type, int level, GameSprite parent) {
		super(x, y, speedX, speedY, type, level, parent);
		mBurstType = 6;
		mDeadCount = 20;
		maxAliveCount = 200;
		reflectable = false;
		active = true;
	}

	@Override
	protected void deadAction() {
		// keep the speed while dying
		double sx = mSpeedX;
		double sy = mSpeedY;
		super.deadAction();
		mSpeedX = sx;
		mSpeedY = sy;
	}

	@Override
	protected void deadMove() {
		super.deadMove();
		// Once the dead-state count reaches 1, the sprite is stopped, which ends the drift that
		// deadAction kept.
		if (mCount == 1) {
			setSpeedXY(0, 0);
		}
	}

	@Override
	public boolean isAttacked(GameSprite game) {
		// A LightBlade on either side, or bullet type 7 on either side, never counts as a hit,
		// whatever the base check would say.
		if (game instanceof LightBlade || this instanceof LightBlade) {
			return false;
		}
		if (game.getBulletType() == 7 || getBulletType() == 7) {
			return false;
		}
		return super.isAttacked(game);
	}

	@Override
	public boolean isOut() {
		// With the default of 200, a sprite that leaves the screen at tick 50 is not reported out
		// until tick 200; from then on the base rule decides.
		if (mCount < maxAliveCount) {
			return false;
		} else {
			return super.isOut();
		}
	}

	protected int maxAliveCount;
	protected boolean reflectable;
	protected boolean active;
}
