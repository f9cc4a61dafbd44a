/*
 * Boss stage that keeps adding armored enemies in pairs. setupStage places the AnimalBoss2, three
 * archers, a lancer, a first armored pair and eight trees, and onFrame adds seven more pairs at
 * set frame counts. The pairs alternate between x values tied to spawnRange[0] and fixed x values
 * of -500 or -800. The constructor sets the same bounds and x window as Stage20Info but leaves
 * spawnRange at the inherited value.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.AnimalBoss2;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage23Info extends StageInfo {
	public Stage23Info() {
		leftBound = -400;
		topBound = -450;
		minX = -1000;
		maxX = -800;
		canSpawn = true;
		cleared = true;
	}

	@Override
	protected void onFrame(int count) {
		// Each count is matched exactly, so each pair enters once; the waves are 400 apart after
		// the first and 800 apart after that.
		if (count == 1300) {
			// Far-side pairs use spawnRange[0] plus 500 or 800, whose value comes from the
			// inherited spawnRange because this class never sets it.
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -600, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -900, true));
		} else if (count == 1700) {
			game.addCharacter(new ArmoredEnemy(-500, -600, true));
			game.addCharacter(new ArmoredEnemy(-500, -900, true));
		} else if (count == 2500) {
			// Later waves reuse the same x with y -1200 and -1500 instead of -600 and -900.
			game.addCharacter(new ArmoredEnemy(-500, -1200, true));
			game.addCharacter(new ArmoredEnemy(-500, -1500, true));
		} else if (count == 3300) {
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 800, -600, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 800, -900, true));
		} else if (count == 4100) {
			game.addCharacter(new ArmoredEnemy(-800, -600, true));
			game.addCharacter(new ArmoredEnemy(-800, -900, true));
		} else if (count == 4900) {
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 800, -1200, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 800, -1500, true));
		} else if (count == 5700) {
			game.addCharacter(new ArmoredEnemy(-800, -1200, true));
			game.addCharacter(new ArmoredEnemy(-800, -1500, true));
		}
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		// The archers and the lancer each step 600 further in x and 100 lower in y, from (-2000,
		// -500) to (-3800, -800).
		game.addCharacter(new AnimalBoss2(-1800, -750, true));
		game.addCharacter(new Archer(-2000, -500, false));
		game.addCharacter(new Archer(-2600, -600, false));
		game.addCharacter(new Archer(-3200, -700, false));
		game.addCharacter(new Lancer(-3800, -800, false));
		// This first pair shares its x with the 1300 wave but uses y -1200 and -1500.
		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1200, true));
		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1500, true));

		gameSprites.append(new BigTree(-700, 2, false, sprites,
				new int[][] {{-400, 400, 1, 1}, {-800, 400, 1, -1}}));
		gameSprites.append(new BigTree(-1800, 2, false, sprites,
				new int[][] {{-500, 400, 1, -1}}));

		gameSprites.append(new BigTree(-2400, 1, true));
		gameSprites.append(new BigTree(-3000, 1, false, sprites,
				new int[][] {{-700, 500, 1, 1}, {-900, 300, 0, -1}}));

		gameSprites.append(new BigTree(-3800, 0, true, sprites,
				new int[][] {{-800, 400, 0, -1}}));

		gameSprites.append(new BigTree(-5700, 2, true, sprites,
				new int[][] {{-600, 300, 0, 1}, {-800, 400, 1, -1}}));
		gameSprites.append(new BigTree(-6900, 0, false, sprites,
				new int[][] {{-500, 400, 1, -1}, {-700, 300, 1, 1}}));
		gameSprites.append(new BigTree(-7700, 1, false));

	}

	@Override
	public String getStageName() {
		// Stage19Info and Stage20Info return the same name.
		return "boss";
	}
}
