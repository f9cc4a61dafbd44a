/*
 * Lays out the longest forest stage: the constructor sets the inherited bounds, the widest
 * spawnRange and the cleared flag, and setupStage adds eight trees, nine ground and air enemies
 * and a band of four or five soldiers. Trees go to the second list, all but the one at -3900 built
 * with the first list and a row array, while characters go through game.addCharacter.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.ChargerEnemy;
import app.boss.MonkeyEnemy;
import app.boss.OrbitShooterEnemy;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Deep forest: chargers on the ground, flyers between the trees and a soldier band at the far
 * end. There is no frame hook and no spawn override.
 */
public class Stage17Info extends StageInfo {

	public Stage17Info() {
		leftBound = -1200;
		topBound = -870;
		// Every character x placed in setupStage, from -2200 to -9600, lies inside this pair.
		spawnRange = new int[] { -10000, 0 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		gameSprites.append(new BigTree(-600, 2, false, sprites,
				new int[][] {{-700, 400, 1, 1}}));
		gameSprites.append(new BigTree(-1800, 0, true, sprites,
				new int[][] {{-900, 400, 0, -1}}));
		gameSprites.append(new BigTree(-2700, 1, false, sprites,
				new int[][] {{-600, 300, 1, 1}, {-1000, 400, 0, -1}}));
		gameSprites.append(new BigTree(-3900, 2, true));
		gameSprites.append(new BigTree(-5000, 1, false, sprites,
				new int[][] {{-800, 500, 0, 1}}));
		gameSprites.append(new BigTree(-6300, 0, false, sprites,
				new int[][] {{-700, 400, 1, -1}, {-1100, 300, 1, 1}}));
		gameSprites.append(new BigTree(-7600, 1, true, sprites,
				new int[][] {{-900, 400, 0, -1}}));
		gameSprites.append(new BigTree(-9200, 2, false, sprites,
				new int[][] {{-600, 400, 1, 1}, {-1000, 300, 0, -1}}));

		// Enemies are listed by strictly falling x, -2200 down to -8000.
		game.addCharacter(new ChargerEnemy(-2200, 0));
		game.addCharacter(new BossEnemy2(-3100, -1000, 1.2));
		game.addCharacter(new MonkeyEnemy(-3900, 0));
		game.addCharacter(new OrbitShooterEnemy(-4500, -800));
		game.addCharacter(new ChargerEnemy(-5600, 0));
		game.addCharacter(new BossEnemy2(-6000, -1200, 1.1, true));
		game.addCharacter(new MonkeyEnemy(-6900, 0, 1.3));
		game.addCharacter(new ChargerEnemy(-7200, 0, 1.2));
		game.addCharacter(new OrbitShooterEnemy(-8000, -1000, 1.2));

		// The soldier band sits past the last enemy, from -8700 to -9600, around the last tree at
		// -9200.
		game.addCharacter(new Archer(-2700, -1200, false));
		game.addCharacter(new Archer(-8700, -800, false));
		game.addCharacter(new Lancer(-9000, -1200, false));
		game.addCharacter(new ArmoredEnemy(-9300, -600, false));
		// Difficulty 0 has one armored enemy fewer.
		if (game.getDifficulty() != 0) {
			game.addCharacter(new ArmoredEnemy(-9600, -600, false));
		}
	}
}
