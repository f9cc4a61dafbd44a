/*
 * Fills one long stage in a single setupStage pass: scenery first, then the enemies grouped by
 * kind, then the soldiers, all at fixed coordinates so each run is identical. The constructor only
 * sets the bounds, spawn range and cleared flag. Several enemies get a trailing double between 0.8
 * and 1.5, while others use shorter constructors.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.MonkeyEnemy;
import app.boss.OrbitShooterEnemy;
import app.boss.ShooterEnemy2;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

/**
 * Long fixed stage: 12 trees and 21 characters, with no spawning or frame hook.
 */
public class Stage21Info extends StageInfo {
	public Stage21Info() {
		leftBound = -1500;
		topBound = -950;
		// The upper end of 400 leaves room for the tree at x 100 and the two soldiers at x 250,
		// which sit right of 0.
		spawnRange = new int[] { -10000, 400 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		// Plain tree with no branches and no sprites list; it is the only tree placed right of 0.
		gameSprites.append(new BigTree(100, 1, false));

		gameSprites.append(new BigTree(-500, 2, true, sprites,
				new int[][] {{-600, 400, 1, -1}}));
		gameSprites.append(new BigTree(-1800, 0, false, sprites,
				new int[][] {{-900, 300, 1, 1}}));
		gameSprites.append(new BigTree(-2400, 1, false, sprites,
				new int[][] {{-700, 500, 1, 1}, {-900, 300, 0, -1}}));
		gameSprites.append(new BigTree(-3000, 2, false, sprites,
				new int[][] {{-500, 400, 1, -1}}));
		gameSprites.append(new BigTree(-3800, 1, true, sprites,
				new int[][] {{-600, 700, 0, -1}}));
		gameSprites.append(new BigTree(-5700, 0, true, sprites,
				new int[][] {{-1000, 400, 0, -1}}));
		gameSprites.append(new BigTree(-6900, 1, false, sprites,
						new int[][] {{-700, 300, 0, -1}, {-1000, 400, 1, 1}}));
		gameSprites.append(new BigTree(-7700, 2, false, sprites,
				new int[][] {{-600, 400, 1, 1}, {-900, 400, 1, -1}}));
		gameSprites.append(new BigTree(-8400, 1, false, sprites,
						new int[][] {{-1000, 400, 0, -1}}));
		gameSprites.append(new BigTree(-9100, 1, true, sprites,
						new int[][] {{-600, 700, 0, -1}}));
		gameSprites.append(new BigTree(-9800, 0, false, sprites,
						new int[][] {{-900, 300, 1, 1}}));

		// The trailing double varies between copies of the same enemy: OrbitShooterEnemy gets 1.3
		// here, 0.8 at -6000 and none at -8000.
		game.addCharacter(new OrbitShooterEnemy(-2100, -700, 1.3));
		game.addCharacter(new ShooterEnemy2(-2900, 0));
		game.addCharacter(new BossEnemy2(-3700, -900, 1.2));
		game.addCharacter(new BossEnemy2(-4100, -1100, 1.1));
		game.addCharacter(new ShooterEnemy2(-4800, 0));
		// Three monkeys 400 apart whose doubles rise by 0.1 each, from 1.3 to 1.5.
		game.addCharacter(new MonkeyEnemy(-5200, 0, 1.3));
		game.addCharacter(new MonkeyEnemy(-5600, 0, 1.4));
		game.addCharacter(new MonkeyEnemy(-6000, 0, 1.5));
		game.addCharacter(new OrbitShooterEnemy(-6000, -1000, 0.8));
		game.addCharacter(new BossEnemy2(-6700, -1400, 1.2));
		game.addCharacter(new BossEnemy2(-7100, -1200, 1.3));
		game.addCharacter(new OrbitShooterEnemy(-8000, -900));
		// Three ShooterEnemy2 are spaced 400 apart, the last at -9800, the same x as the final
		// tree.
		game.addCharacter(new ShooterEnemy2(-9000, 0));
		game.addCharacter(new ShooterEnemy2(-9400, 0));
		game.addCharacter(new ShooterEnemy2(-9800, 0));

		// An archer and a lancer share x 250 and differ only in y, -800 and -1200.
		game.addCharacter(new Archer(250, -800, false));
		game.addCharacter(new Lancer(250, -1200, false));
		game.addCharacter(new Archer(-4000, -600, false));
		// Three armored enemies 200 apart, with y alternating -500, -800, -500.
		game.addCharacter(new ArmoredEnemy(-6200, -500, false));
		game.addCharacter(new ArmoredEnemy(-6400, -800, false));
		game.addCharacter(new ArmoredEnemy(-6600, -500, false));
	}
}
