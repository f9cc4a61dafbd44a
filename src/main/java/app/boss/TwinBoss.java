/*
 * An invisible controller boss that owns two BossEnemy parts. While its phase is negative it moves
 * and paints them itself and waits for a dive to begin charging. Entering phase 0 from a negative
 * phase or 999 adds both parts to the stage. Hits with bullet type 3 spawn trails on both heads,
 * and the second such hit raises the parts' bullet speed. Once energy reaches zero, both head
 * segments die and hitWeak is called.
 */
package app.boss;

import app.effect.BladeTrailEffect;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class TwinBoss extends EnergyBoss {
	private BossEnemy[] parts;

	public TwinBoss(double x, double y, boolean persistent) {
		// Placed at y -10000 with its body cleared and head alpha 0, so only the parts are seen.
		super(x, -10000, 210, 52, 0, persistent);
		clearBody();
		gravity = 0;
		noGravity = true;
		head.setAlpha(0);
		mIsThroughAttack = true;

		parts = new BossEnemy[2];
		parts[0] = new BossEnemy(x, y, this, null);
		// The second part receives the first as a reference.
		parts[1] = new BossEnemy(x, y, this, parts[0]);
	}

	@Override
	public boolean isOut() {
		return false;
	}

	private int hitCount;

	@Override
	public void damaged(final int pow, final GameSprite s) {
		super.damaged(pow, s);
		if (s.getBulletType() == 3) {
			hitCount++;
			if (hitCount < 2) {
				stage.addEffect(new BladeTrailEffect(parts[0].head, s, false));
				stage.addEffect(new BladeTrailEffect(parts[1].head, s, false));
			} else if (hitCount == 2) {
				final int speed = difficulty == 0 ? 18 : 24;
				parts[0].setBulletSpeed(speed);
				parts[1].setBulletSpeed(speed);
				stage.addEffect(new BladeTrailEffect(parts[0].head, s, true));
				stage.addEffect(new BladeTrailEffect(parts[1].head, s, true));
			}
		}

		if (mEnergy <= 0) {
			// The part chosen by isHit2 has its score zeroed.
			final BossEnemy p2 = parts[0].isHit2() ? parts[1] : parts[0];
			p2.setScore(0);
			parts[0].getHeadSegment().die();
			parts[1].getHeadSegment().die();
			(s instanceof Mine ? (WeakHitHandler) s : (WeakHitHandler) stage.getMine()).hitWeak(s);
		}

		updateEffects();
	}

	@Override
	public int getScore() {
		// The score is paid out once; later calls return 0.
		final int t = mScore;
		mScore = 0;
		return t;
	}

	@Override
	public void move(SynchronizedList<ExpiringSprite> list) {
		// In negative phases the parts are moved from here, before the boss itself.
		if (mPhase < 0) {
			parts[0].move(list);
			parts[1].move(list);
		}

		super.move(list);
	}

	public boolean isEnraged() {
		return enraged;
	}

	@Override
	protected void myMove() {
		switch (mPhase) {
		case -1:
			if (parts[0].isDiving()) {
				// Phase -1 waits until the first part dives, then phase -10 charges energy.
				setPhase(-10);
			}
			break;
		case -10:
			chargeEnergy();
			break;
		}
	}

	@Override
	public void setPositionForScene(int scene,
			SynchronizedList<GameSprite> charaList) {
		// Left part at 220 left and 150 up; right part at 220 right and 70 down.
		parts[0].setXY(mX - 220, mY - 150);// left
		parts[1].setXY(mX + 220, mY + 70);// right
		parts[0].setPositionForScene(scene, charaList);
		parts[1].setPositionForScene(scene, charaList);
	}

	@Override
	protected void mySetPhase(int ph) {
		switch (ph) {
		case 0:
			// The guard keeps a repeated phase 0 from adding the parts twice.
			if (mPhase < 0 || mPhase == 999) {
				parts[0].choosePhase();
				parts[1].choosePhase();
				stage.addCharacter(parts[0]);
				stage.addCharacter(parts[1]);
			}
			break;
		}
	}

	@Override
	protected void myPaint(DrawContext g) {
		if (mPhase < 0) {
			parts[0].paint(g);
			parts[1].paint(g);
		}
	}
}
