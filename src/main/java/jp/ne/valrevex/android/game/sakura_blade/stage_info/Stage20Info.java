/*
 * Builds a boss stage whose tree column is generated rather than listed. setupStage adds the
 * AnimalBoss2, two archers and a HollowTree cover 100 inside the far end of spawnRange, places two
 * fixed trees, then walks y down from -2200. At each step it appends a BigTree whose gap, lane,
 * flip and branches are drawn from nextRandom. Because nextRandom reads fixed square roots, a
 * fresh instance always produces the same column. isAllDefeated also reports success once the
 * player's y exceeds the cover's and its x is less, and it then turns on the player's through
 * attack.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.AnimalBoss2;

import soldier.Archer;

import scenery.BigTree;
import scenery.HollowTree;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage20Info extends StageInfo {
	/**
	 * Picks the prime for the next refill and advances by one each time primeFraction runs out.
	 */
	private int primeIndex;
	/**
	 * Holds the remaining digits of the current root, scaled so its whole part is the next value
	 * returned.
	 */
	private double primeFraction;
	private Mine player;
	private HollowTree cover;

	public Stage20Info() {
		leftBound = -400;
		topBound = -450;
		minX = -1000;
		maxX = -800;
		stageIndex = STATE_SPECIAL;
		spawnRange = new int[] { -30000, 400 };
		canSpawn = true;
		cleared = true;
	}

	// Deterministic digits taken from the square roots of successive primes
	private final int nextRandom() {
		// A value of exactly 0.0 triggers a refill, which also happens on the first call because
		// the field starts at zero.
		if (primeFraction == 0.0) {
			int[] primes = new int[] { 2, 3, 5, 7, 11, 13, 17, 19, 23 };
			primeFraction = Math.sqrt(primes[primeIndex++]);
		}
		// With truncation, sqrt(2) = 1.41421... yields 1, then 4, 1, 4, 2 on later calls, since
		// each step keeps ten times the leftover fraction.
		int n = MathUtil2.toInt(primeFraction);
		double fraction = primeFraction - n;
		primeFraction = fraction * 10;
		return n;
	}
	
	@Override
	public boolean isAllDefeated() {
		// A plain defeat is checked first; the cover test below runs only when super reports
		// enemies left.
		if (super.isAllDefeated()) return true;
		boolean t = false;
		if (cover.getY() < player.getY()
				&& player.getX() < cover.getX()) {
			t = true;
		}
		
		if (t) {
			player.setThroughAttack(true);
		}
		return t;
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		player = (Mine) game.getMine();
		game.addCharacter(new AnimalBoss2(-1800, -750, true));
		game.addCharacter(new Archer(-5700, -300, false));
		game.addCharacter(new Archer(-18700, -500, false));

		// With spawnRange[0] at -30000, the cover sits at -29900.
		cover = new HollowTree(spawnRange[0] + 100);
		sprites.append(cover);
		// The player holds the same cover object that isAllDefeated compares positions against.
		player.setCoverObject(cover);

		gameSprites.append(new BigTree(-600, 1, true, sprites,
				new int[][] {{-400, 400, 1, 1}, {-800, 400, 1, -1}}));
		gameSprites.append(new BigTree(-1600, 2, true, sprites,
				new int[][] {{-700, 400, 1, 1}, {-1100, 400, 1, -1}}));

		int x, nextY, y = -2200;
		int rand;
		int lane, lastLane = 0;
		int lastGapX = 0;
		// Stops once y reaches -29000 or less, so the last tree lands at most one gap, 1400, past
		// that mark.
		while (spawnRange[0] + 1000 < y) {
			// nextRandom()/4 is integer division: digits 0–3 give a gap of 700, 4–7 give 1050 and
			// 8–9 give 1400; e.g. 5 gives (1 + 2) * 350 = 1050.
			nextY = y - ((MathUtil2.toInt(nextRandom() / 4) + 2) * 350);
			lane = nextRandom() % 3;
			// Moving a repeated lane to the next lane mod 3 keeps neighbouring trees apart; since
			// lastLane starts at 0, the first generated tree never uses lane 0.
			if (lane == lastLane) {
				lane++;
				lane %= 3;
			}
			boolean flip = ((nextRandom() % 2) == 0);
			
			int branch = 0;
			rand = nextRandom();
			// Digits 0–4 give no branches, 5–7 give one and 8–9 give two; e.g. 8 gives (8 - 2) / 3
			// = 2.
			if (2 <= rand) {
				rand -= 2;
				branch = MathUtil2.toInt(rand / 3);
				if (3 <= branch) {
					branch = 2;
				}
			}
			if (0 < branch) {
				int[][] branches = new int[branch][];
				int type, top;
				boolean toLeft;
				for (int i = 0; i < branch; i++) {
					// x runs from -500 for digit 0 to -1220 for digit 9; top is 300 for digits 0,
					// 4 and 8 and 400 otherwise.
					x = -500 - nextRandom() * 80;
					top = ((nextRandom() % 4) == 0) ? 300 : 400;
					type = nextRandom() % 2;
					toLeft = ((nextRandom() % 2) == 0);
					// When the first branch was kept, a second branch is forced to the opposite
					// side.
					if (i == 1) {
						if (branches[0] != null) {
							if ((branches[0][3] == 1) == toLeft) {
								toLeft = !toLeft;
							}
						}
					}
					// The left branch is dropped only for gaps of 700 or 1050 that lie within 300
					// in x of the last right branch; its null stays in the array passed to
					// BigTree. Resetting lastGapX to 0 means no later x, all -500 or less, can
					// fall within 300 of it.
					if (toLeft && ((y - nextY) < 1100)
							&& (MathUtil.absInt(x - lastGapX) < 300)) {
						// 重なるとつらい
						branches[i] = null;
						lastGapX = 0;
					} else {
						branches[i] = new int[] {x, top, type, toLeft ? 1 : -1};
						if (!toLeft) {
							// Only right-pointing (-1) branches record lastGapX.
							lastGapX = x;
						}
					}
				}
				gameSprites.append(new BigTree(nextY, lane, flip, sprites, branches));
			} else {
				gameSprites.append(new BigTree(nextY, lane, flip));
			}
			y = nextY;
			lastLane = lane;
		}

	}

	@Override
	public String getStageName() {
		return "boss";
	}
	
	@Override
	public int getClearRank(int killKind, int frameCount) {
		// killKind 2 maps to rank 2, 0 maps to 0, and any other value gives 3; frameCount does not
		// change the result.
		if (killKind == 2) {
			return 2;
		} else if (killKind == 0) {
			return 0;
		}
		return 3;
	}
}
