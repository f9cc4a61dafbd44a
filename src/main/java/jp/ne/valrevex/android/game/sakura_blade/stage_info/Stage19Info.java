/*
 * Builds a boss stage: setupStage lays out eight trees, an ArmBoss and four soldiers, and onFrame
 * may add one more armored enemy later in the run. The constructor sets a horizontal window with
 * minX and maxX and turns canSpawn on. Difficulty 2 drops both armored enemies, the one placed at
 * setup and the one from onFrame.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.ArmBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage19Info extends StageInfo {
	public Stage19Info() {
		leftBound = -4000;
		topBound = -550;
		// The window from -4150 to -450 holds the first five trees (-700 to -3800) and the boss at
		// -3600; the trees from -5700 on lie outside it.
		minX = -4150;
		maxX = -450;
		canSpawn = true;
		cleared = true;
	}

	@Override
	protected void onFrame(int num) {
		// The equality test means the extra enemy is added only on the call where the counter is
		// exactly 2000.
		if (num == 2000) {
			if (game.getDifficulty() != 2) {
				// It enters at x -4100, 50 inside minX, and like the boss it gets true as its last
				// argument, unlike the soldiers placed at setup.
				game.addCharacter(new ArmoredEnemy(-4100, -300, true));
			}
		}
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		gameSprites.append(new BigTree(-700, 2, false, sprites,
				new int[][] {{-600, 400, 1, 1}, {-900, 400, 1, -1}}));
		gameSprites.append(new BigTree(-1800, 1, false, sprites,
				new int[][] {{-700, 300, 0, -1}, {-1000, 400, 1, 1}}));
		gameSprites.append(new BigTree(-2400, 0, true, sprites, new int[][] {{-1000, 400, 0, -1}}));
		gameSprites.append(new BigTree(-3000, 1, true, sprites, new int[][] {{-600, 700, 0, -1}}));
		gameSprites.append(new BigTree(-3800, 2, false, sprites, new int[][] {{-500, 400, 1, -1}}));

		gameSprites.append(new BigTree(-5700, 1, false, sprites,
			new int[][] {{-700, 500, 1, 1}, {-900, 300, 0, -1}}));
		gameSprites.append(new BigTree(-6900, 0, false, sprites,
			new int[][] {{-600, 400, 1, -1}, {-900, 300, 1, 1}}));
		gameSprites.append(new BigTree(-7700, 2, true));

		// boss
		ArmBoss boss = new ArmBoss(-3600, -900, true);
		game.addCharacter(boss);

		game.addCharacter(new Archer(-1000, -700, false));
		game.addCharacter(new Archer(-7200, -400, false));
		// Difficulty 2 also skips this armored enemy, the same rule onFrame uses.
		if (game.getDifficulty() != 2) {
			game.addCharacter(new ArmoredEnemy(-2100, -500, false));
		}
		game.addCharacter(new Lancer(-7900, -1200, false));
	}

	@Override
	public String getStageName() {
		// Stage20Info and Stage23Info return the same string, so these three stages cannot be told
		// apart by name alone.
		return "boss";
	}
}
