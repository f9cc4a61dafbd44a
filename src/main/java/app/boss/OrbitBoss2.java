/*
 * An invisible boss, with face, body and burst painting all empty, whose head stays at its centre.
 * The constructor creates eight FireBurstEnemy orbiters and adds them to the game. Each frame they
 * are placed on a 150-radius circle around the boss, 45 degrees apart, with the circle turning
 * 0.01 radian per frame. Type-3 or type-7 hits activate the stage info, and death kills every
 * orbiter.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.stage_info.Stage22Info;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class OrbitBoss2 extends BossEnemy3 {
	private SynchronizedList<FireBurstEnemy> orbiters;
	private double orbitAngle;

	@Override
	protected void paintFace(DrawContext g, int[] x, int[] y, double rad) {
		// 顔なし
	}

	@Override
	protected void paintBody(DrawContext g, int[] x, int[] y, int length, int height, double rad,
							 boolean reverseX) {
		// 体なし
	}

	@Override
	protected void burst(DrawContext g) {
		// 爆発なし
	}

	public OrbitBoss2(int x, int y) {
		super(x, y, 10, 3, 0);
		setScale(9.0);
		mIsThroughBlock = true;
		clearBody();
		orbiters = new SynchronizedList<>();
		for (int i = 0; i < 8; ++i) {
			FireBurstEnemy fb = new FireBurstEnemy(120, 120, this);
			orbiters.append(fb);
			GameRegistry.getGame().addCharacter(fb);
		}
		double baseAngle = GameRegistry.getRandom().nextInt(45);
		// 度からラジアンへ変換
		orbitAngle = baseAngle * 0.017453292519943295;
	}

	@Override
	public void damaged(int i, GameSprite m) {
		super.damaged(i, m);
		if (m.getBulletType() == 3 || m.getBulletType() == 7) {
			Stage22Info info = (Stage22Info) ((SakuraBladeGame) GameRegistry.getGame()).getStageInfo();
			info.activate();
		}
	}

	@Override
	protected void deadAction() {
		super.deadAction();
		for (int i = orbiters.size() - 1; 0 <= i; --i) {
			orbiters.get(i).die();
		}
	}

	@Override
	protected void myMove() {
		orbitAngle += 0.01;
		for (int i = orbiters.size() - 1; 0 <= i; --i) {
			// i × π/4 spaces the eight orbiters evenly; for example, i = 2 sits 90 degrees past
			// orbitAngle.
			double a = orbitAngle + i * Math.PI / 4;
			double x = mX + Math.cos(a) * 150;
			double y = mY + Math.sin(a) * 150;
			orbiters.get(i).setXY(x, y);
		}
	}

	@Override
	protected void moveHead() {
		head.setXY(mX, mY);
	}
}
