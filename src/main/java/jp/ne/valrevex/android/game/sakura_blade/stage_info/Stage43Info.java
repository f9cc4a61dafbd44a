/*
 * Sets up a timed BossEnemy5 arena where most reinforcement waves are timed from the moment the
 * boss wakes rather than from the stage start. onFrame first checks activeFrames for one early
 * wave, then uses phase: it polls boss.isAwake until that is true, and from then on counts calls,
 * adding enemies at set counts. setupStage must run before onFrame, because onFrame reads boss.
 * getClearRank replaces the base rank with a pass-or-fail value.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy5;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage43Info extends StageInfo {
	/**
	 * Stays 0 until the boss is first seen awake; after that it counts onFrame calls.
	 */
	private int phase;
	private BossEnemy5 boss;

	public Stage43Info() {
		leftBound = -3800;
		topBound = -250;
		minX = -4600;
		maxX = -900;
		bottomBound = -1200;
		canSpawn = true;
		moonType = TYPE_D;
		finished = true;
		timerOn = true;
	}

	@Override
	protected void onFrame(int activeFrames) {
		// Independent of phase: fires when activeFrames equals 2000, whether or not the boss is
		// awake.
		if (this.activeFrames == 2000) {
			// Reinforcements in this stage are added through GameRegistry.getGame() rather than
			// through the game field that the other stages use.
			GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -600, true));
			GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -850, true));
		}
		if (phase == 0) {
			if (boss.isAwake()) {
				// phase is set to 1 on the call that sees the boss awake, so the next call makes
				// it 2. The wave at 1000 therefore comes 999 calls after that call.
				phase = 1;
			}
		} else {
			phase++;
			switch (phase) {
			case 1000:
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -1100, true));
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -1350, true));
				break;
			case 3000:
				GameRegistry.getGame().addCharacter(new Archer(spawnRange[1] - 200, -1350, true));
				break;
			case 5000:
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -600, true));
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -850, true));
				break;
			case 8000:
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 200, -1600, true));
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1100, true));
				break;
			case 12000:
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1350, true));
				GameRegistry.getGame().addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1600, true));
				break;
			default:
				break;
			}
		}

	}

	@Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
		boss = new BossEnemy5(-5200.0, -1200.0, true);
    game.addCharacter(boss);

    game.addCharacter(new Archer(spawnRange[1] - 200, -600, false));
    game.addCharacter(new Archer(spawnRange[1] - 200, -850, false));
    game.addCharacter(new Archer(spawnRange[1] - 200, -1100, false));
		// Unlike the three Archers, this Lancer is created with true as its last argument.
		game.addCharacter(new Lancer(spawnRange[1] - 200, -1600, true));

		int x = spawnRange[0] - 300;
		game.addBackObject(new Cloud(-2700.0, -1500.0, 0));
		game.addBackObject(new Cloud(-5800.0, -1100.0, 1));
		while (x < spawnRange[1] + 300) {
			objects.append(new Pagoda(x, x += 300, 2));
		}
	}

	@Override
	public String getStageName() {
		return "boss_second";
	}

	@Override
	public int getClearRank(int combo, int bonus) {
		// Returns 0 when combo is 0 or when the sprite returned by getMine has energy 0, and 3
		// otherwise. bonus does not affect the result.
		if ((combo == 0) || (GameRegistry.getGame().getMine().getEnergy() == 0)) return 0;
		return 3;
	}

}
