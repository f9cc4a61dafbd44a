/*
 * Sets up one fixed stage. The constructor fills in the inherited bounds and spawn range and marks
 * the stage cleared. setupStage then makes a single pass that appends tree scenery to gameSprites
 * and registers each enemy through game.addCharacter. Nothing here reads difficulty or a frame
 * count, so every run gets the same layout.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.MonkeyEnemy;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

/**
 * Fixed layout: seven trees, twelve monkeys and five soldiers. There is no frame hook and no spawn
 * override.
 */
public class Stage18Info extends StageInfo {
	public Stage18Info() {
		leftBound = -1200;
		topBound = -870;
		// Every scenery and enemy x below falls inside this pair; the farthest monkey, at -7000,
		// sits 200 inside the -7200 end.
		spawnRange = new int[] { -7200, 0 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		// Trees that are given sprites also take a table of four-int rows in the {x, top, type,
		// direction} layout that Stage20Info generates, with direction 1 or -1.
		gameSprites.append(new BigTree(-500, 1, false, sprites, new int[][] {{-1000, 400, 0, 1}}));
		gameSprites.append(new BigTree(-1600, 2, true, sprites,
				new int[][] {{-800, 400, 0, 1}, {-1100, 300, 0, -1}}));
		gameSprites.append(new BigTree(-2400, 1, false, sprites,
				new int[][] {{-900, 300, 0, 1}, {-1400, 400, 1, -1}}));
		gameSprites.append(new BigTree(-3900, 0, false, sprites,
				new int[][] {{-700, 400, 1, -1}, {-1200, 300, 1, 1}}));
		gameSprites.append(new BigTree(-4600, 2, false, sprites,
				new int[][] {{-900, 300, 1, -1}}));
		// The three-argument form builds a tree with no branch table and without the sprites list.
		gameSprites.append(new BigTree(-5700, 0, true));
		gameSprites.append(new BigTree(-6600, 1, true, sprites,
				new int[][] {{-700, 300, 0, 1}, {-800, 400, 1, -1}}));

		// Monkeys take only x and y; some share an x, such as the pair at -4400 with y 0 and
		// -1100.
		game.addCharacter(new MonkeyEnemy(-100, 0));
		game.addCharacter(new MonkeyEnemy(-300, -1100));
		game.addCharacter(new MonkeyEnemy(-2400, 0));
		game.addCharacter(new MonkeyEnemy(-2800, -1540));
		game.addCharacter(new MonkeyEnemy(-3200, 0));
		game.addCharacter(new MonkeyEnemy(-3800, 0));
		game.addCharacter(new MonkeyEnemy(-4400, 0));
		game.addCharacter(new MonkeyEnemy(-4400, -1100));
		game.addCharacter(new MonkeyEnemy(-5400, 0));
		game.addCharacter(new MonkeyEnemy(-5800, 0));
		game.addCharacter(new MonkeyEnemy(-6400, -900));
		game.addCharacter(new MonkeyEnemy(-7000, -1000));

		// Each of these soldiers gets false as its third argument.
		game.addCharacter(new Lancer(-400, -400, false));
		game.addCharacter(new Archer(-800, -1400, false));
		game.addCharacter(new ArmoredEnemy(-2600, -900, false));
		game.addCharacter(new Archer(-3900, -1000, false));
		game.addCharacter(new ArmoredEnemy(-5400, -500, false));
	}
}
