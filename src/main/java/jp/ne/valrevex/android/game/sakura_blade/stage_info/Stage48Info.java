/*
 * Runs a stage in which a fixed pool of twelve DashingEnemy slots is refilled on a timer.
 * setupStage allocates the pool and fills it once. onFrame refills empty or dead slots every 200
 * ticks past 100, and it also adds archers on two fixed ticks. Ranking depends on combo alone.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DashingEnemy;

import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage48Info extends StageInfo {
	/**
	 * The array must exist before spawnEnemies runs, and setupStage creates it; its length must
	 * not exceed the twelve columns of pos.
	 */
	private DashingEnemy[] enemies;
	
	public Stage48Info() {
		leftBound = -2000;
		topBound = -1000;
		stageIndex = STATE_NORMAL;
		startTime = 60000;
		spawnRange = new int[] {-4000, 0};
		bossActive = true;
		cleared = true;
	}
	
	private final void spawnEnemies() {
		int[][] pos = new int[][] {{-3600, -3300, -2700, -2400, -1600, -1300, -700, -300, -2300, -2100, -1900, -1700}, 
			{-1200, -1200, -900, -900, -1200, -1200, -1100, -1100, -200, -200, -200 , -200}};
		// Slot i always respawns at column i of pos, so slot 0 appears at (-3600, -1200). A slot
		// is replaced only when it is empty or its energy is zero, and each new enemy gets a
		// random direction and is enraged.
		for (int i = enemies.length - 1; 0 <= i; i--) {
			if ((enemies[i] == null) || (enemies[i].getEnergy() == 0)) {
				enemies[i] = new DashingEnemy(pos[0][i], pos[1][i], GameRegistry.getRandom().nextInt(2) == 0);
				enemies[i].enrage();
				game.addCharacter(enemies[i]);
			}
		}
		
	}

	@Override
	protected void onFrame(int ld) {
		// Refills happen at activeFrames 200, 400, 600 and so on.
		if (100 < activeFrames && (activeFrames % 200) == 0) {
			spawnEnemies();
		}
		switch(activeFrames) {
		case 600: 
			game.addCharacter(new Archer(spawnRange[0] + 300, -1100, true));
			game.addCharacter(new Archer(spawnRange[1] - 300, -1100, true));
			break;
		case 1200: 
			game.addCharacter(new Archer(spawnRange[0] + 300, -800, true));
			break;
			
		}
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> extraSprites, SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		enemies = new DashingEnemy[12];
		
		spawnEnemies();
		game.addCharacter(new Lancer(spawnRange[0] + 300, -1400, false));
		game.addCharacter(new Archer(spawnRange[1] - 300, -1400, false));
		
		BigTree tr = new BigTree(-1000, 1, false, extraSprites, new int[][] {{-800, 700, 0, 1}, {-900, 700, 0, -1}});
		sprites.append(tr);
		tr = new BigTree(-3000, 2, true, extraSprites, new int[][] {{-600, 700, 0, 1}, {-900, 700, 0, -1}});
		sprites.append(tr);
	}
	
	@Override
	public int getClearRank(int combo, int damage) {
		// A combo of 50 or more gives 3, 25 to 49 gives 2, and anything lower gives 0; damage is
		// ignored.
		if (50 <= combo) return 3;
		if (25 <= combo) return 2;
		return 0;
	}

}
