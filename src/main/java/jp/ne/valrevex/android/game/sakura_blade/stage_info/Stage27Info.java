/*
 * Builds stage 27, a long climb whose trees follow a fixed digit sequence while its animal enemies
 * are random. setupStage places 20 animals, a small squad, and armored enemies every 3000 units.
 * It then steps a position from -1500 toward spawnRange[0], adding one BigTree per step.
 * nextSequenceValue feeds every layout choice, so the trees repeat on each run as long as the
 * calls come in the same order. onFrame adds random animal groups every 400 frames and four
 * armored enemies at fixed frames.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy3;
import app.boss.DashingEnemy;
import app.boss.DiveEnemy;
import app.boss.ShooterEnemy;
import app.boss.ToggleBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage27Info extends StageInfo {
	private int primeIndex;
	private double sequenceValue;
	private RandomSource random;

	public Stage27Info() {
		topBound = -1200;
		stageIndex = TYPE_A;
		spawnRange = new int[] { -18000, 0 };
		bossActive = true;
		cleared = true;
		random = GameRegistry.getRandom();
	}

	/**
	 * With spawnRange {-18000, 0}, range is 16000 / 200 = 80 slots. x is -17000, plus one random
	 * offset shared by the whole group, plus a slot times 200, so a group sits on a 200-unit grid.
	 * It uses the inherited game field, not the setupStage parameter.
	 */
	private final void spawnAnimals(int counter) {
		int range = MathUtil2.toInt((spawnRange[1] - spawnRange[0] - (2000)) / (200));
		int random_x = random.nextInt(160);
		for (int i = 0; i < counter; i++) {
			int x = spawnRange[0] + 1000 + random_x + (random.nextInt(range)) * (200);
			int y = random.nextInt(300) - 1700;
			double speed = random.nextInRange(8, 20) / 10.0;
			double dir = random.nextInt(2) == 0 ? -1 : 1;
			// Horizontal speed grows with time; for example, at activeFrames 4000 it is ±6.
			double dx = dir * (4 + activeFrames / 2000.0);
			// Of the eight values, 0 makes a DashingEnemy, 1-4 a ToggleBoss, 5-6 a DiveEnemy, and
			// 7 a ShooterEnemy set to phase 2.
			int r = random.nextInt(8);
			BossEnemy3 enemy;
			if (r == 0) {
				DashingEnemy d = new DashingEnemy(x, y, true, speed);
				d.setSpeed(dx);
				enemy = d;
			} else if (r <= 4) {
				ToggleBoss b = new ToggleBoss(x, y, true, speed);
				b.resetSpeedX(dx);
				enemy = b;
			} else if (r <= 6) {
				enemy = new DiveEnemy(x, y, speed);
			} else {
				enemy = new ShooterEnemy(x, y, speed);
				enemy.setPhase(2);
			}
			game.addCharacter(enemy);
		}
		game.playSound("animal");
	}

	// Yields the digits of the square roots of a fixed list of primes, one by one.
	private final int nextSequenceValue() {
		// A value of 0.0 starts the next prime, both on the first call and whenever a remainder
		// comes out exactly 0. Each call returns the integer part and shifts the next digit up;
		// for example, a value of 2.6 that returns 2 leaves about 6.0.
		if (sequenceValue == 0.0) {
			int[] primes = { 0x17, 0x11, 0xb, 5, 3, 2, 7, 0xd, 0x13 };
			sequenceValue = Math.sqrt(primes[primeIndex++]);
		}

		int result = MathUtil2.toInt(sequenceValue);
		sequenceValue -= result;
		sequenceValue *= 10.0;
		return result;
	}

	@Override
	protected void onFrame(int num) {
		if (1000 < activeFrames && activeFrames % 400 == 0) {
			// Groups are 4 to 7 and are added only if the enemy count stays below 50. With 44
			// enemies the limit is 5, so a roll of 6 or 7 skips this round.
			int counter = random.nextInt(4) + 4;
			if (counter <= 50 - game.getEnemyNum() - 1) {
				spawnAnimals(counter);
			}
		}
		if (activeFrames == 3000) {
			game.addCharacter(new ArmoredEnemy(-6500, -1500, true));
		} else if (activeFrames == 5000) {
			game.addCharacter(new ArmoredEnemy(-9500, -1400, true));
		} else if (activeFrames == 7000) {
			game.addCharacter(new ArmoredEnemy(-12500, -1500, true));
		} else if (activeFrames == 9000) {
			game.addCharacter(new ArmoredEnemy(-15500, -1400, true));
		}
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringList, SynchronizedList<GameSprite> spriteList,
			SakuraBladeGame game) {
		spawnAnimals(20);
		game.addCharacter(new Archer(-700, -1500, false));
		game.addCharacter(new Archer(-1100, -1500, false));
		game.addCharacter(new Archer(-1500, -1500, false));
		game.addCharacter(new Lancer(-1900, -1500, false));
		int i = 0;
		// Places armored enemies at -5000, -8000, -11000, -14000 and -17000, with y alternating
		// between -1500 and -1400.
		for (int x = -5000; spawnRange[0] + 1000 <= x; x -= 3000) {
			int y = (i % 2 == 0) ? -1500 : -1400;
			game.addCharacter(new ArmoredEnemy(x, y, false));
			i++;
		}
		// 大木
		spriteList.append(new BigTree(-900, 1, true, expiringList,//
				new int[][] { //
						{ -400, 400, 1, 1 }, //
						{ -800, 400, 1, -1 }, //
				}));
		int next_x = 0;
		int dir = 0;
		int next_dir = 0;
		int y = -1500;
		while (spawnRange[0] + 300 < y) {
			// digit/4 is integer division, so digits 0-9 give steps of 2 to 4, and the position
			// drops 1000 to 2000 per tree.
			int r = MathUtil2.toInt(nextSequenceValue() / 4) + 2;
			int prev_y = y;
			y -= r * 500;
			dir = nextSequenceValue() % 3;
			// Bumping a repeated value keeps neighbouring trees on different dir values. Because
			// next_dir starts at 0, the first generated tree never gets 0.
			if (dir == next_dir) {
				dir++;
				dir %= 3;
			}
			next_dir = dir;
			boolean reverse = nextSequenceValue() % 2 == 0;

			int[][] skyWalkerPlatformRects = null;
			r = nextSequenceValue();
			int rcount = 0;
			// Digits 0-4 give no platforms, 5-7 give one, and 8-9 give two.
			if (2 <= r) {
				r -= 2;
				rcount = MathUtil2.toInt(r / 3);
				if (3 <= rcount) {
					rcount = 2;
				}
			}
			if (0 < rcount) {
				skyWalkerPlatformRects = new int[rcount][];
				for (int i2 = 0; i2 < rcount; i2++) {
					int x = -600 - nextSequenceValue() * 80;
					int width = 500;
					if (nextSequenceValue() % 4 == 0) {
						width = 700;
					}
					int type2 = nextSequenceValue() % 2;
					boolean use_time = 0 == nextSequenceValue() % 2;
					if (i2 == 1 && skyWalkerPlatformRects[0] != null
							&& (skyWalkerPlatformRects[0][3] == 1) == use_time) {
						use_time = !use_time;
					}
					// A timed platform becomes a null row when this tree is only 1000 units past
					// the last one and its x is within 300 of next_x, the x of the latest untimed
					// platform. next_x then resets to 0.
					if (use_time && prev_y - y < 1100
							&& MathUtil.absInt(x - next_x) < 300) {
						skyWalkerPlatformRects[i2] = null;
						next_x = 0;
					} else {
						skyWalkerPlatformRects[i2] = new int[] { x, width, type2,//
								use_time ? 1 : -1 };
						next_x = use_time ? next_x : x;
					}
				}
				spriteList.append(new BigTree(y, dir, reverse, expiringList, skyWalkerPlatformRects));
			} else {
				spriteList.append(new BigTree(y, dir, reverse));
			}
		}
	}

	@Override
	public int getClearRank(int combo, int ratio) {
		// ratio is ignored. A combo of 30 or more gives 3, 20-29 gives 2, and anything lower gives
		// 0.
		if (30 <= combo) {
			return 3;
		}
		if (20 <= combo) {
			return 2;
		}
		return 0;
	}
}
