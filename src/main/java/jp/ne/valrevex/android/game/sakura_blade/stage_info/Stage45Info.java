/*
 * Sets up a stage with mirrored rock ledges and walls and with boulders as the enemies. The
 * constructor fixes the bounds, the timing and a horizontal spawnRange. setupStage places two
 * starting boulders, the scenery and a row of ledges derived from spawnRange. onFrame keeps adding
 * randomly placed and randomly scaled boulders while few enemies remain, and each of those spawns
 * draws from the one RandomSource taken in the constructor.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.Boulder;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

import scenery.FallingLeaf;
import scenery.SnowRockCeiling;
import scenery.SnowRockLedge;
import scenery.SnowRockLeft;
import scenery.SnowRockRight;

public class Stage45Info extends StageInfo {
	private RandomSource random;
	
	public Stage45Info() {
		leftBound = 100;
		topBound = -1500;
		stageIndex = STATE_NORMAL;
		startTime = 30000;
		wave = 5;
		// setupStage reads both ends of this range to place its ledges, so changing it moves them
		// and changes how many there are.
		spawnRange = new int[] {-2000, 2000};
		bossActive = true;
		rush = true;
		paused = true;
		
		random = GameRegistry.getRandom();
	}
	
	@Override
	protected void onFrame(int ld) {
		// Spawns only on ticks where activeFrames is past 60 and a multiple of 30, such as 90, 120
		// and 150, and never at 60 itself.
		if (60 < activeFrames && (activeFrames % 30) == 0) {
			// With four or more enemies no boulder is added on this tick, and the next attempt
			// waits for the following multiple of 30.
			if (3 < game.getEnemyNum()) {
				return;
			}
			Boulder b;
			int sign = 1;
			// Picks a side at random; if nextInt(700) gives 250, the boulder starts at x 850 or
			// -850, and y is -1700 minus the nextInt(200) draw.
			if (random.nextInt(2) != 0) {
				sign = -1;
			}
			int x = sign * (600 + random.nextInt(700));
			int y = -1700 - random.nextInt(200);
			// The draw is treated as tenths, so a value of 12 becomes a scale of 1.2.
			double scale = random.nextInRange(10, 15);
			scale /= 10;
			b = new Boulder(x, y, scale);
			game.addCharacter(b);
		}
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> extraSprites, SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		game.addCharacter(new Boulder(1200.0, -1800.0));
		game.addCharacter(new Boulder(-1200.0, -1900.0));
		
		extraSprites.append(new SnowRockCeiling(2000, 3000, -1550, false ));
		extraSprites.append(new SnowRockLeft(1500, -1550));
		extraSprites.append(new SnowRockCeiling(2000, 3000, -700, false ));
		extraSprites.append(new SnowRockLeft(1500, -700));
		extraSprites.append(new SnowRockCeiling(1500, 2500, 100, true ));
		extraSprites.append(new SnowRockLeft(1000, 100));
		
		extraSprites.append(new SnowRockCeiling(-3000, -2000, -1350, false ));
		extraSprites.append(new SnowRockRight(-1500, -1350));
		extraSprites.append(new SnowRockCeiling(-3000, -2000, -500, false ));
		extraSprites.append(new SnowRockRight(-1500, -500));
		extraSprites.append(new SnowRockCeiling(-2500, -1500, 300, true ));
		extraSprites.append(new SnowRockRight(-1000, 300));
		sprites.append(new FallingLeaf(-500, 0, false ));
		sprites.append(new FallingLeaf(-300, 1, true));
		sprites.append(new FallingLeaf(1100, -730, 1, false));

		StageMap smap = (StageMap)game.getMap();
		// Ledges start at spawnRange[1] and step 1000 to the left while x stays strictly above
		// spawnRange[0]; with the range -2000..2000 that gives x 2000, 1000, 0 and -1000, so four
		// ledges at y 1000.
		int x = spawnRange[1];
		int top = 1000;
		while(spawnRange[0] < x) {
			SnowRockLedge l = new SnowRockLedge(x, top, false, 40);
			smap.addObject(l);
			x -= 1000;
		}
	}
	
	@Override
	public int getClearRank(int combo, int damage) {
		// Only combo counts and damage is ignored: 15 or more gives 3, 5 to 14 gives 2, and
		// anything lower gives 0.
		if (15 <= combo) return 3;
		if (5 <= combo) return 2;
		return 0;
	}

}
