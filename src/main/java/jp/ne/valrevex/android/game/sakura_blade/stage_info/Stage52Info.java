/*
 * Sets up a boss fight against a SequentialBoss whose getStage value counts waves. setupStage
 * stores the boss and the difficulty and places soldiers and trees. From wave 2 on, onFrame adds
 * two ArmoredEnemies 500 frames into each wave, or four on difficulty 0, set in from both ends of
 * spawnRange. Wave 7 also gets an Archer at 2000 frames.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.SequentialBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage52Info extends StageInfo {

	public Stage52Info() {
		super();
		leftBound = -4100;
		topBound = -830;
		minX = -3700;
		maxX = -500;
		canSpawn = true;
		cleared = true;
	}
	
	/**
	 * Created in setupStage and read by onFrame every frame, so setupStage must run first.
	 */
	private SequentialBoss wc;
	/**
	 * The last getStage value seen; it starts at 0, so the first call records the boss's current
	 * wave and resets the frame count.
	 */
	private int waveCount;
	
	/**
	 * Uses wc and difficulty from setupStage. activeFrames restarts at 0 whenever the boss wave
	 * changes, so the 500 and 2000 thresholds count kills within the current wave.
	 */
	@Override
	protected void onFrame(int p_score) {
		if (waveCount != wc.getStage()) {
			waveCount = wc.getStage();
			activeFrames = 0;
		}
		if (waveCount == 7) {
			if (activeFrames == 2000) {
				game.addCharacter(new Archer(
						spawnRange[1] - 300, -1000, true));
			}
		} 
		// dx grows every two waves while y alternates. Wave 2 gives dx 600 and y -1600, wave 3
		// gives dx 600 and y -1300, and wave 4 gives dx 900 and y -1600. Each pair stands dx in
		// from its end of spawnRange.
		if (activeFrames == 500 && 1 < waveCount) {
			int dx = 300 * (MathUtil.absInt(waveCount / 2) + 1);
			int y = 300 * (waveCount % 2) - 1600;
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + dx, y, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - dx, y, true));
			if (difficulty == 0) {
				y = -1000;
				game.addCharacter(new ArmoredEnemy(spawnRange[0] + dx, y, true));
				game.addCharacter(new ArmoredEnemy(spawnRange[1] - dx, y, true));
			}
		} 
	}

	private int difficulty;
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		difficulty = game.getDifficulty();
		wc = new SequentialBoss();
		game.addCharacter(wc);
		game.addCharacter(new Archer(spawnRange[0] + 300, -700, false));
		game.addCharacter(new Archer(spawnRange[0] + 300, -1000, false));
		game.addCharacter(new Archer(spawnRange[1] - 300, -700, false));
		game.addCharacter(new Lancer(spawnRange[1] - 300, -1300, false));

		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 300, -1600, false));
		game.addCharacter(new ArmoredEnemy(spawnRange[1] - 300, -1600, false));

		// The cast to Mine is needed to call setDirRight; it throws ClassCastException if getMine
		// returns another sprite type.
		Mine mine = (Mine) game.getMine();
		mine.setDirRight(true);
		// Trees given the expiringSprites list and rows of four ints use a different constructor
		// from the bare trees at -2100 and -7700.
		sprites.append(new BigTree(-700, 2, false, expiringSprites
				, new int[][] {{-400, 400, 1, 1},{-800, 400, 1, -1}}));		
		sprites.append(new BigTree(-1500, 2, false, expiringSprites
				, new int[][] {{-500, 400, 1, -1}}));
		sprites.append(new BigTree(-2100, 1, true));
		sprites.append(new BigTree(-3000, 1, false, expiringSprites
				, new int[][] {{-700, 500, 1, 1},{-900, 300, 0, -1}}));
		sprites.append(new BigTree(-3800, 0, true, expiringSprites
				, new int[][] {{-800, 400, 0, -1}}));
		sprites.append(new BigTree(-6000, 2, true, expiringSprites
				, new int[][] {{-600, 300, 0, 1}, {-800, 400, 1, -1}}));
		sprites.append(new BigTree(-6900, 0, false, expiringSprites
				, new int[][] {{-500, 400, 1, -1},{-700, 300, 1, 1}}));
		sprites.append(new BigTree(-7700, 1, false));	
	}

	@Override
	public String getStageName() {
		return "boss";
	}

	@Override
	public int getClearRank(int combo, int killType) {
		// A zero combo or zero energy returns 0 first; after that, only a combo of exactly 7 gives
		// 3.
		if (combo == 0) {
			return 0;
		}
		if (game.getMine().getEnergy() == 0) {
			return 0;
		}
		switch (combo) {
		case 7:
			return 3;
		}
		return 0;
	}
}
