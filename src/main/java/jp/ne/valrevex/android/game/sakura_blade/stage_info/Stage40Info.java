/*
 * Sets up a timed boss arena with a GiantBoss, soldiers stacked at both edges of the spawn range
 * and a row of Pagodas, then adds reinforcements in onFrame. Waves come at activeFrames 2000 and
 * 3000, and the second is left out when the game's difficulty is 2.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.GiantBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage40Info extends StageInfo {

	public Stage40Info() {
		leftBound = -2700;
		topBound = -250;
		minX = -3400;
		maxX = -800;
		bottomBound = -1200;
		canSpawn = true;
		moonType = TYPE_C;
		finished = true;
		timerOn = true;
	}

	@Override
	protected void onFrame(int activeFrames) {
		// Reads the field activeFrames, and each wave fires only when it equals the case value
		// exactly. At 2000 both edges get an Archer 150 in and an ArmoredEnemy 450 in.
		switch (this.activeFrames) {
		case 2000:
			game.addCharacter(new Archer(spawnRange[0] + 150, -1400, true));
			game.addCharacter(new Archer(spawnRange[1] - 150, -1400, true));

			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 450, -500, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 450, -500, true));
			break;
		case 3000:
			// Difficulty 2 leaves this wave out entirely. Any other value adds two ArmoredEnemies
			// 450 in from each edge, at height -800.
			if (game.getDifficulty() == 2) break;
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 450, -800, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 450, -800, true));
			break;
		default:
			break;

		}
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
    game.addCharacter(new GiantBoss(-4000.0, -2000.0, true));

    // Starting soldiers sit 150 in from each edge. The left edge gets a Lancer and an Archer on
    // top of two ArmoredEnemies, while the right edge gets only an Archer besides its two.
    game.addCharacter(new Lancer(spawnRange[0] + 150, -2000, false));
    game.addCharacter(new Archer(spawnRange[0] + 150, -1700, false));
    game.addCharacter(new ArmoredEnemy(spawnRange[0] + 150, -800, false));
    game.addCharacter(new ArmoredEnemy(spawnRange[0] + 150, -500, false));

    game.addCharacter(new Archer(spawnRange[1] - 150, -1700, false));
    game.addCharacter(new ArmoredEnemy(spawnRange[1] - 150, -800, false));
    game.addCharacter(new ArmoredEnemy(spawnRange[1] - 150, -500, false));

		// Same Pagoda loop as the other arenas: 300-wide segments from spawnRange[0] - 300 while x
		// is below spawnRange[1] + 300.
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

}
