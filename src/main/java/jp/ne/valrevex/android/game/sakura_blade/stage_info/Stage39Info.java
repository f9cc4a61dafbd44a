/*
 * Sets up a timed boss arena lined with Pagodas and feeds in ArmoredEnemy pairs from both edges of
 * the spawn range as activeFrames reaches set values. A boss registered through setBoss is watched
 * in onFrame. The first frame its energy is 0 brings one extra Archer near the right edge, and
 * dropSpawned keeps that from repeating.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.SwingBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage39Info extends StageInfo {
	private boolean dropSpawned;
	private GameSprite boss;

	public Stage39Info() {
		leftBound = -2500;
		topBound = -250;
    minX = -4000;
		maxX = -800;
		bottomBound = -1200;
		canSpawn = true;
		moonType = TYPE_B;
		finished = true;
		timerOn = true;
	}

	@Override
	protected void onFrame(int activeFrames) {
		if (!dropSpawned) {
			// boss stays null until setBoss is called, so without that call this branch never
			// runs.
			if ((boss!= null) && (boss.getEnergy() == 0)) {
				game.addCharacter(new Archer(spawnRange[1] - 200, -1400, true));
				dropSpawned = true;
			}
		}
		// Reads the field activeFrames, not the parameter. Reinforcements come only when the count
		// lands exactly on 2500, 4000 or 5500.
		switch (this.activeFrames) {
		case 2500:
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -500, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -500, true));
			break;
		case 4000:
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1550, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1550, true));
			break;
		case 5500:
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1250, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1250, true));
			break;
		default:
			break;

		}
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
    game.addCharacter(new SwingBoss(-4500, -480, true));

    game.addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -800, false));
    game.addCharacter(new Archer(spawnRange[0] + 200, -1100, false));
    game.addCharacter(new Archer(spawnRange[0] + 200, -1400, false));

    game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -800, false));
    game.addCharacter(new Archer(spawnRange[1] - 200, -1100, false));
    game.addCharacter(new Lancer(spawnRange[1] - 200, -1700, false));

		int x = spawnRange[0] - 300;
		game.addBackObject(new Cloud(-2700.0, -1500.0, 0));
		game.addBackObject(new Cloud(-5800.0, -1100.0, 1));
		// Pagoda(x, x += 300, 2) evaluates its arguments left to right, so each Pagoda spans the
		// old x to old x + 300 and x advances by 300. With x at -600, it builds Pagoda(-600, -300,
		// 2). Segments continue while x is below spawnRange[1] + 300.
		while (x < spawnRange[1] + 300) {
			objects.append(new Pagoda(x, x += 300, 2));
		}
	}

	/**
	 * Only the first non-null boss is kept. While boss is set, later calls return without changing
	 * it.
	 */
	public void setBoss(GameSprite b) {
		if (boss != null) {
			return;
		}
		boss = b;
	}

	@Override
	public String getStageName() {
		return "boss_second";
	}

}
