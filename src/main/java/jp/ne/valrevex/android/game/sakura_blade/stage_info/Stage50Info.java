/*
 * Sets up a vertical stage whose play area runs from y 0 down past -17000. setupStage stores the
 * player sprite, stacks 30 orbiting bosses in a zigzag column, and lines both sides with rock
 * walls and ledges. onFrame then keeps the player inside that shaft every frame, so setupStage
 * must run before onFrame reads mine.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.OrbitingBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.SnowRockCeiling;
import scenery.SnowRockLedge;
import scenery.SnowRockLeft;
import scenery.SnowRockRight;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage50Info extends StageInfo {
	
	/**
	 * The player's sprite, taken from game.getMine(); it is null until setupStage runs.
	 */
	private GameSprite mine;
	public Stage50Info() {
		super();
		leftBound = 0;
		topBound = -20;
		bottomBound = -19000;
		spawnRange = new int[]{-3000, 2000};
		moonType = TYPE_B;
		paused = true;
	}
	@Override
	protected void onFrame(int p_score) {
		if (activeFrames == 1000) {
			game.addCharacter(new Lancer(800, -900, true));
		}		
		// y is read once before the clamp, so the check below sees the unclamped value. The top is
		// held at minus half the height minus one; with a height of 100, y cannot exceed -51.
		int y = mine.getY();
		if (-(mine.getSizeH() / 2 + 1) < y) {
			mine.setY(-(mine.getSizeH() / 2 + 1));
		}
		// While y is above -17000, x stays between mX - 1000 and 1000 - mX. With a width of 100,
		// mX is 51 and x stays within -949..949. Below -17000, x is not clamped.
		if (-17000 < y) {			
			int x = mine.getX();
			int mX = mine.getSizeW() / 2 + 1;
			if (x <= mX - 1000) {
				mine.setX(mX - 1000);
			} else 	if (1000 - mX <= x) {
				mine.setX(1000 - mX);
			}
		}
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		mine = game.getMine();
		
		game.addCharacter(new Archer(800, -300, false));
		game.addCharacter(new Archer(800, -600, false));
		game.addCharacter(new Archer(-800, -300, false));
		game.addCharacter(new Archer(-800, -600, false));
		GameSprite tail = null;
		int n = 8;
		// i % n walks the eight x values in a loop out to -800 and 800 and back. Each boss sits
		// 580 lower than the last, from y -1000 down to -17820 at i = 29.
		int[] x = new int[] { 0, -500, -800, -500, 0, 500, 800, 500 };
		int difficulty = game.getDifficulty();
		for (int i = 0; i < 30; i++) {
			int j = i % n;			
			int px = x[j];
			int py = -1000 - 580 * i;
			double rad = Math.PI / 4;
			// The angle is PI/4 plus the previous boss's getRad toward this position; the first
			// boss has no predecessor and uses PI/4 alone.
			if (tail != null) {
				rad += tail.getRad(px, py);
			}
			tail = new OrbitingBoss(px, py
					, px <= 0, 1.5, 2, rad, 0);
			game.addCharacter(tail);
			// && binds before ||. Difficulty 0 adds an enemy at j 2 and 6 (i = 2, 6, 10 ... 26, 7
			// enemies), and difficulty 1 adds one only at j 6 (3 enemies). Each sits at the
			// mirrored x -px.
			if (difficulty == 0 
					&& (j == 2 || j == 6)
					|| difficulty == 1 && j == 6) {
				game.addCharacter(new ArmoredEnemy(-px, py, false));
			}
		}
		
		final int range = 1500;		
		// Rows run every 850 from y 0 to -16150, and only the last row passes true. The walls sit
		// at the same ±1000 that onFrame clamps to.
		for (int i = 0; i < 20; i++) {
			int py = -850 * i;			
			expiringSprites.append(new SnowRockCeiling(-3000, -range, py , i == 19));
			expiringSprites.append(new SnowRockCeiling(range, 2000, py, i == 19));
			expiringSprites.append(new SnowRockRight(-1000, py));
			expiringSprites.append(new SnowRockLeft(1000, py));
		}
		
		// The cast throws ClassCastException if getMap returns anything but a StageMap. These two
		// ledges go into the map, not the expiring list.
		StageMap map = (StageMap) game.getMap();
		map.addObject(new SnowRockLedge(-950, 1000, true, 30));
		map.addObject(new SnowRockLedge(950, 1000, false, 30));
		
		expiringSprites.append(new SnowRockLedge(-950, 600, true, -1000));
		expiringSprites.append(new SnowRockLedge(1000, 700, false, -1400));
		expiringSprites.append(new SnowRockLedge(-1000, 900, true, -2200));
		expiringSprites.append(new SnowRockLedge(1000, 1000, false, -3200));
		expiringSprites.append(new SnowRockLedge(-1000, 600, true, -4000));
		
		expiringSprites.append(new SnowRockLedge(-1000, 500, true, -6000));
		expiringSprites.append(new SnowRockLedge(-1000, 900, true, -9500));
		expiringSprites.append(new SnowRockLedge(1000, 1000, false, -9800));
		expiringSprites.append(new SnowRockLedge(1000, 900, false, -11000));
		expiringSprites.append(new SnowRockLedge(-1000, 1000, true, -11500));
		expiringSprites.append(new SnowRockLedge(1000, 900, false, -13200));
		expiringSprites.append(new SnowRockLedge(-1000, 1000, true, -15400));
		expiringSprites.append(new SnowRockLedge(1000, 1000, false, -16600));
		expiringSprites.append(new SnowRockLedge(-1000, 1000, true, -16800));

		sprites.append(new FallingLeaf(-2400, -17000, 0, true));
		
	}

}
