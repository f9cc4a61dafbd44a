/*
 * Sets up a timed TwinBoss arena with four soldiers at the left edge and a row of Pagodas, then
 * sends ArmoredEnemy waves in onFrame at activeFrames 2000, 3000, 4000 and 5000. At difficulty 2,
 * the 4000 wave shrinks to one enemy and the 5000 wave is dropped. extendEnd lets other code move
 * minX after construction.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.TwinBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage41Info  extends StageInfo {

	public Stage41Info() {
		leftBound = -4000;
		topBound = -250;
		minX = -4600;
		maxX = -600;
		bottomBound = -1200;
		canSpawn = true;
		moonType = TYPE_C;
		finished = true;
		timerOn = true;
	}

	@Override
	protected void onFrame(int activeFrames) {
		// Waves fire only when the field activeFrames equals 2000, 3000, 4000 or 5000. Most
		// reinforcements appear 200 or 500 in from the right edge, stacked 300 apart in height.
		switch (this.activeFrames) {
		case 2000:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -600, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -900, true));	
			// The lone Archer in this wave comes from the left edge, opposite the ArmoredEnemies.
			game.addCharacter(new Archer(spawnRange[0] + 200, -1500, true));
			break;
		case 3000:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -1200, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -1500, true));
			break;
		case 4000:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -1800, true));
			// At difficulty 2, only the ArmoredEnemy at -1800 is added at this mark, and the two
			// placed 500 in from the edge are skipped.
			if (game.getDifficulty() == 2) break;
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -600, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -900, true));

			break;
		case 5000:
			if (game.getDifficulty() == 2) break;
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1200, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1500, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1800, true));
			break;
		default:
			break;

		}
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
    game.addCharacter(new TwinBoss(-4900.0, -2000.0, true));

    game.addCharacter(new Archer(spawnRange[0] + 200, -600, false));
    game.addCharacter(new Archer(spawnRange[0] + 200, -900, false));
    game.addCharacter(new Archer(spawnRange[0] + 200, -1200, false));
    game.addCharacter(new Lancer(spawnRange[0] + 200, -1800, false));

		int x = spawnRange[0] - 300;
		game.addBackObject(new Cloud(-2700.0, -1500.0, 0));
		game.addBackObject(new Cloud(-5800.0, -1100.0, 1));
		while (x < spawnRange[1] + 300) {
			objects.append(new Pagoda(x, x += 300, 2));
		}
	}

	/**
	 * Adds length to minX, so a positive length moves it right: extendEnd(600) turns -4600 into
	 * -4000. Repeated calls add up, and nothing here bounds the result.
	 */
	public void extendEnd(int length) {
		minX += length;
	}

	@Override
	public String getStageName() {
		return "boss_second";
	}

}
