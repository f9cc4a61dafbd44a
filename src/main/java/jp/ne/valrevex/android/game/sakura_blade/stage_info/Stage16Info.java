/*
 * Lays out a forest stage: the constructor sets the inherited bounds, spawn range and cleared
 * flag, and setupStage adds seven trees and two falling leaves to the second list, then ground and
 * flying enemies, then soldiers. The soldier count depends on game.getDifficulty(), read once
 * during setup.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.MonkeyEnemy;
import app.boss.OrbitShooterEnemy;
import app.boss.ShooterEnemy2;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;
import scenery.FallingLeaf;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * First forest stage: branches to stand on, shooters on the ground and soldiers in the trees.
 * There is no frame hook and no spawn override.
 */
public class Stage16Info extends StageInfo {

	public Stage16Info() {
		leftBound = -1200;
		topBound = -870;
		// Every character x placed in setupStage, from -1700 to -8100, lies inside this pair.
		spawnRange = new int[] { -9000, 0 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		gameSprites.append(new BigTree(-500, 0, false, sprites,
				new int[][] {{-800, 400, 0, 1}}));
		gameSprites.append(new BigTree(-1700, 1, true, sprites,
				new int[][] {{-600, 300, 1, -1}, {-1000, 400, 0, 1}}));
		gameSprites.append(new BigTree(-2900, 2, false, sprites,
				new int[][] {{-900, 400, 1, -1}}));
		gameSprites.append(new BigTree(-4200, 1, false, sprites,
				new int[][] {{-700, 400, 0, 1}, {-1100, 300, 1, -1}}));
		// Only the tree at -5500 uses the short constructor, without the sprite list and row
		// array.
		gameSprites.append(new BigTree(-5500, 0, true));
		gameSprites.append(new BigTree(-6600, 2, true, sprites,
				new int[][] {{-800, 500, 1, -1}}));
		gameSprites.append(new BigTree(-8100, 1, false, sprites,
				new int[][] {{-700, 300, 0, 1}, {-1000, 400, 1, -1}}));
		// The leaves are GameSprites too, appended after the trees in the same list.
		gameSprites.append(new FallingLeaf(-3500, 0, true));
		gameSprites.append(new FallingLeaf(-7300, 1, false));

		game.addCharacter(new ShooterEnemy2(-2200, 0));
		game.addCharacter(new MonkeyEnemy(-3400, 0));
		game.addCharacter(new OrbitShooterEnemy(-3800, -900));
		game.addCharacter(new ShooterEnemy2(-5000, 0, 1.2));
		game.addCharacter(new MonkeyEnemy(-5900, 0, 1.3));
		game.addCharacter(new OrbitShooterEnemy(-7100, -1000, 1.2));
		game.addCharacter(new ShooterEnemy2(-7700, 0));

		// Each soldier shares its x with a tree: -1700, -2900, -4200, -6600 and, on difficulty 2,
		// -8100.
		game.addCharacter(new Archer(-1700, -1200, false));
		game.addCharacter(new Lancer(-2900, -1200, false));
		game.addCharacter(new Archer(-4200, -1000, false));
		game.addCharacter(new ArmoredEnemy(-6600, -1000, false));
		// Difficulty 2 adds an archer on the last tree.
		if (game.getDifficulty() == 2) {
			game.addCharacter(new Archer(-8100, -1200, false));
		}
	}
}
