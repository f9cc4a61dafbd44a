/*
 * Sets up the second boss fight, against a ProgressiveBoss whose getStage value counts phases. It
 * follows the pattern of Stage52Info: onFrame resets activeFrames on each phase change and, 500
 * frames into phase 2 or later, adds ArmoredEnemies near both ends of spawnRange. setupStage lines
 * the stage with 300-wide Pagoda pieces. A combo of exactly 5 with energy left earns rank 3.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.ProgressiveBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage53Info extends StageInfo {

	public Stage53Info() {
		super();
		leftBound = -3475;
		topBound = -250;
		minX = -4000;
		maxX = -800;
		bottomBound = -1200;
		canSpawn = true;
		moonType = TYPE_D;
		finished = true;
		timerOn = true;
	}
	
	private ProgressiveBoss wc;
	private int phase;
	/**
	 * Set once the extra Archer is added and never cleared, so later phases that reach 2000 frames
	 * add nothing.
	 */
	private boolean bossSpawned;
	
	/**
	 * Uses wc and difficulty from setupStage. activeFrames restarts at 0 on each phase change.
	 * bossSpawned makes the Archer at 2000 kills appear at most once, in whichever phase first
	 * reaches it.
	 */
	@Override
	protected void onFrame(int p_score) {
		if (phase != wc.getStage()) {
			phase = wc.getStage();
			activeFrames = 0;
		}
		if (!bossSpawned) {
			if (activeFrames == 2000) {
				bossSpawned = true;
				game.addCharacter(new Archer(
						spawnRange[1] - 300, -1000, true));
			}
		}		
		if (activeFrames == 500 && 1 < phase) {
			// Phase 2 gives dx 600 with enemies at y -1900 and -1600. Phase 3 gives dx 600 with
			// enemies at -1600 and -1300, and because it is odd it adds two more at -1000 and
			// -700.
			int dx = 300 * (MathUtil.absInt(phase / 2) + 1);
			int y = 300 * (phase % 2) - 1900;
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + dx, y, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - dx, y + 300, true));
			if (phase % 2 == 1) {
				game.addCharacter(new ArmoredEnemy(spawnRange[0] + dx, y + 600, true));
				game.addCharacter(new ArmoredEnemy(spawnRange[1] - dx, y + 900, true));
			}
			if (difficulty == 0) {
				y = -1000;
				game.addCharacter(new ArmoredEnemy(spawnRange[0] + dx, y, true));
				game.addCharacter(new ArmoredEnemy(spawnRange[1] - dx, y + 300, true));
			}
		} 
	}

	private int difficulty;
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		difficulty = game.getDifficulty();
		wc = new ProgressiveBoss();
		game.addCharacter(wc);
		game.addCharacter(new Archer(spawnRange[0] + 300, -1000, false));
		game.addCharacter(new Archer(spawnRange[0] + 300, -1300, false));
		game.addCharacter(new Archer(spawnRange[1] - 300, -700, false));
		game.addCharacter(new Lancer(spawnRange[1] - 300, -1300, false));

		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 300, -1900, false));
		game.addCharacter(new ArmoredEnemy(spawnRange[1] - 300, -1600, false));

		game.addBackObject(new Cloud(-2700.0, -1500.0, 0));
		game.addBackObject(new Cloud(-5800.0, -1100.0, 1));		
		// Pieces start 300 left of spawnRange[0] and step by 300 until a reaches spawnRange[1] +
		// 300. That makes the range's width plus 600, divided by 300 and rounded up, pieces, each
		// starting where the last ended.
		int a = spawnRange[0] - 300;
		while (a < spawnRange[1] + 300) {
			int b = a + 300;
			expiringSprites.append(new Pagoda(a, b, 2));			
			a = b;
		}
	}

	@Override
	public String getStageName() {
		return "boss_second";
	}

	@Override
	public int getClearRank(int combo, int killType) {
		if (combo == 0) {
			return 0;
		}
		if (game.getMine().getEnergy() == 0) {
			return 0;
		}
		switch (combo) {
		case 5:
			return 3;
		}
		return 0;
	}
}
