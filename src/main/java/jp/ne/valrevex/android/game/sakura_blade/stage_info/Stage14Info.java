/*
 * Lays out a forest stage: the constructor sets the inherited bounds, spawn range and cleared
 * flag, and setupStage fills the scene once. Six BigTrees go into the second list, most of them
 * built with the first list and an array of rows, and twelve characters go to the game through
 * addCharacter.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.MonkeyEnemy;
import app.boss.ShooterEnemy2;

import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Forest trial: monkeys and shooters among the trees. There is no frame hook and no spawn
 * override.
 */
public class Stage14Info extends StageInfo {

	public Stage14Info() {
		leftBound = -1200;
		topBound = -870;
		// Every character x placed in setupStage, from -1500 to -7400, lies inside this pair.
		spawnRange = new int[] { -8000, 0 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		gameSprites.append(new BigTree(-600, 1, false, sprites,
				new int[][] {{-900, 300, 0, 1}}));
		gameSprites.append(new BigTree(-1900, 2, true, sprites,
				new int[][] {{-700, 400, 1, -1}, {-1100, 300, 0, 1}}));
		gameSprites.append(new BigTree(-3100, 0, false, sprites,
				new int[][] {{-800, 400, 0, -1}}));
		// Only this tree uses the shorter constructor, without the sprite list or a row array.
		gameSprites.append(new BigTree(-4300, 1, true));
		gameSprites.append(new BigTree(-5400, 2, false, sprites,
				new int[][] {{-600, 400, 1, 1}, {-1000, 300, 1, -1}}));
		gameSprites.append(new BigTree(-7000, 0, true, sprites,
				new int[][] {{-900, 400, 0, -1}}));

		// Characters are added in falling x order; three of these calls pass a third number.
		game.addCharacter(new MonkeyEnemy(-1500, 0));
		game.addCharacter(new MonkeyEnemy(-2300, -1100));
		game.addCharacter(new ShooterEnemy2(-2700, 0));
		game.addCharacter(new MonkeyEnemy(-3600, 0));
		game.addCharacter(new MonkeyEnemy(-3800, 0, 1.3));
		game.addCharacter(new ShooterEnemy2(-4700, 0, 1.2));
		game.addCharacter(new MonkeyEnemy(-5400, -1100));
		game.addCharacter(new ShooterEnemy2(-6200, 0));
		game.addCharacter(new MonkeyEnemy(-6600, 0, 1.4));
		game.addCharacter(new MonkeyEnemy(-7400, 0));

		// The two soldiers share their x with the trees at -3100 and -7000.
		game.addCharacter(new Archer(-3100, -1000, false));
		game.addCharacter(new Lancer(-7000, -1100, false));
	}
}
