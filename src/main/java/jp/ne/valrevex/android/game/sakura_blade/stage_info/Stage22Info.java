/*
 * Sets up a stage of five OrbitBoss2, seven soldiers and seven trees, and rates its clear by
 * whether activate was called and the player still has energy. energyReady starts false and only
 * activate sets it, so getClearRank returns 0 until then.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.OrbitBoss2;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage22Info extends StageInfo {
	private boolean energyReady;

	public Stage22Info() {
		leftBound = -1000;
		topBound = -650;
		spawnRange = new int[] { -7000, 0 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		// The five bosses are 400 apart in x, with y going -800, -900, -1000, -900, -800, so the
		// middle one has the most negative y.
		game.addCharacter(new OrbitBoss2(-1800, -800));
		game.addCharacter(new OrbitBoss2(-2200, -900));
		game.addCharacter(new OrbitBoss2(-2600, -1000));
		game.addCharacter(new OrbitBoss2(-3000, -900));
		game.addCharacter(new OrbitBoss2(-3400, -800));

		// Four soldiers stack at x leftBound (-1000), with y from topBound - 300 to topBound -
		// 900, i.e. -950 down to -1550 in steps of 200.
		game.addCharacter(new Archer(leftBound, topBound - 300, false));
		game.addCharacter(new Archer(leftBound, topBound - 500, false));
		game.addCharacter(new Archer(leftBound, topBound - 700, false));
		game.addCharacter(new Lancer(leftBound, topBound - 900, false));
		game.addCharacter(new ArmoredEnemy(-4400, -500, false));
		game.addCharacter(new ArmoredEnemy(-4400, -700, false));
		game.addCharacter(new ArmoredEnemy(-4400, -900, false));

		gameSprites.append(new BigTree(-500, 1, true, sprites,
				new int[][] {{-700, 300, 0, 1}, {-600, 400, 1, -1}}));
		gameSprites.append(new BigTree(-1600, 0, true));
		gameSprites.append(new BigTree(-2400, 2, false, sprites,
				new int[][] {{-900, 300, 1, -1}}));
		gameSprites.append(new BigTree(-3900, 0, false, sprites,
				new int[][] {{-700, 400, 1, -1}, {-1200, 300, 1, 1}}));
		gameSprites.append(new BigTree(-4600, 1, false, sprites,
				new int[][] {{-900, 300, 0, 1}, {-1400, 400, 1, -1}}));
		gameSprites.append(new BigTree(-5700, 2, true, sprites,
				new int[][] {{-800, 400, 0, 1}, {-1100, 300, 0, -1}}));
		gameSprites.append(new BigTree(-6600, 1, false, sprites,
				new int[][] {{-1000, 400, 0, 1}}));
	}
	
	public void activate() {
		energyReady = true;
	}
	
	@Override
	public int getClearRank(int kind, int jump) {
		if (kind != 0) {
			if (game.getMine().getEnergy() != 0
					&& energyReady) {
				return 3;
			}
		}
		return 0;
	}
}
