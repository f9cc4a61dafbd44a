/*
 * Builds stage 28, a climb with the same shape as stage 27 but with its own animal mix, prime
 * order and rank thresholds. setupStage places 20 random animals, a squad at rising heights, and
 * armored enemies every 3000 units. It then lays out trees from the digit sequence until the
 * position passes -17700. onFrame keeps adding animal groups every 400 frames after frame 1000 and
 * four armored enemies at fixed frames. The tree layout depends only on the order of
 * nextSequenceValue calls, while the animals depend on RandomSource.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy3;
import app.boss.ChargerEnemy;
import app.boss.MonkeyEnemy;
import app.boss.ShooterEnemy2;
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

public class Stage28Info extends StageInfo {
	private int primeIndex;
	private double sequenceValue;
	private RandomSource random;

	public Stage28Info() {
		topBound = -1200;
		stageIndex = TYPE_A;
		spawnRange = new int[] { -18000, 0 };
		bossActive = true;
		cleared = true;
		random = GameRegistry.getRandom();
	}

	/**
	 * The range is again 80 slots of 200 units from -17000. The spawn y falls between -1700 and
	 * 300 units above it, and speed comes from nextInRange(8, 20) divided by 10.
	 */
	private final void spawnAnimals(int counter) {
		int range = MathUtil2.toInt((spawnRange[1] - spawnRange[0] - (2000)) / (200));
		int random_x = random.nextInt(160);
		for (int i = 0; i < counter; i++) {
			int x = spawnRange[0] + 1000 + random_x + (random.nextInt(range)) * (200);
			int y = random.nextInt(300) - 1700;
			double speed = random.nextInRange(8, 20) / 10.0;
			double dir = random.nextInt(2) == 0 ? -1 : 1;
			double dx = dir * (4 + activeFrames / 2000.0);
			// Of the seven values, 0 makes a MonkeyEnemy with no speed or direction, 1-3 a
			// ToggleBoss moving at ±dx, 4-5 a ChargerEnemy, and 6 a ShooterEnemy2.
			int r = random.nextInt(7);
			BossEnemy3 enemy;
			if (r == 0) {
				enemy = new MonkeyEnemy(x, y);
			} else if (r <= 3) {
				ToggleBoss b = new ToggleBoss(x, y, true, speed);
				b.resetSpeedX(dx);
				enemy = b;
			} else if (r <= 5) {
				enemy = new ChargerEnemy(x, y, speed);

			} else {
				enemy = new ShooterEnemy2(x, y, speed);
			}
			game.addCharacter(enemy);
		}
		game.playSound("animal");
	}

	// Yields the digits of the square roots of a fixed list of primes, one by one.
	private final int nextSequenceValue() {
		if (sequenceValue == 0.0) {
			// This order differs from Stage27Info's, so the same loop lays out a different but
			// equally fixed set of trees.
			int[] primes = { 5, 0x13, 2, 0xd, 0x11, 0x17, 0xb, 3, 7 };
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
			int counter = random.nextInt(4) + 4;
			// At least one slot under 50 must remain after the group. For example, with 46 enemies
			// only a roll of 4 would pass, but 4 is the smallest roll, so the group is still
			// added.
			if (counter <= 50 - game.getEnemyNum() - 1) {
				spawnAnimals(counter);
			}
		}
		// Each ArmoredEnemy is added only on that exact activeFrames.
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
		game.addCharacter(new Archer(-700, -1200, false));
		game.addCharacter(new Archer(-1100, -1300, false));
		game.addCharacter(new Archer(-1500, -1400, false));
		game.addCharacter(new Lancer(-1900, -1500, false));
		int i = 0;
		// Gives the same five armored enemies as stage 27, at -5000 down to -17000.
		for (int x = -5000; spawnRange[0] + 1000 <= x; x -= 3000) {
			int y = (i % 2 == 0) ? -1500 : -1400;
			game.addCharacter(new ArmoredEnemy(x, y, false));
			i++;
		}
		// 大木
		spriteList.append(new BigTree(-1000, 2, true, expiringList,//
				new int[][] { //
						{ -700, 400, 1, 1 }, //
						{ -1100, 400, 1, -1 }, //
				}));
		int next_x = 0;
		int dir = 0;
		int next_dir = 0;
		int y = -1500;
		// For example, a first digit of 9 gives 9/4 = 2, so r is 4 and the position falls by 2000.
		while (spawnRange[0] + 300 < y) {
			int r = MathUtil2.toInt(nextSequenceValue() / 4) + 2;
			int prev_y = y;
			y -= r * 500;
			dir = nextSequenceValue() % 3;
			if (dir == next_dir) {
				dir++;
				dir %= 3;
			}
			next_dir = dir;
			boolean reverse = nextSequenceValue() % 2 == 0;

			int[][] skyWalkerPlatformRects = null;
			r = nextSequenceValue();
			int rcount = 0;
			// For example, a digit of 7 gives (7-2)/3 = 1 platform, and a digit of 9 gives 2.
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
					// x runs from -600 for digit 0 down to -1320 for digit 9. Width becomes 700 on
					// digits 0, 4 and 8.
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
					// prev_y - y equals r * 500, so the test below 1100 holds only for the
					// shortest step, r = 2.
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
		// ratio is ignored. A combo of 20 or more gives 3, 10-19 gives 2, and anything lower gives
		// 0.
		if (20 <= combo) {
			return 3;
		}
		if (10 <= combo) {
			return 2;
		}
		return 0;
	}
}
