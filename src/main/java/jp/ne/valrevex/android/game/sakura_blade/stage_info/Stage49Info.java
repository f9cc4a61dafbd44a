/*
 * Builds a very long stage that runs left from x 1600 to about -42600, with every enemy placed in
 * setupStage. The scenery is roof segments and falling leaves. Enemies come in waves spread along
 * x; most are fixed DashingEnemy, and some slots go through createEnemy or createScaledEnemy,
 * which produce ToggleBoss at any difficulty other than 0. Two BossEnemy2 groups sit between
 * -13400 and -15400 and between -27200 and -29200. getClearRank uses combo, the Mine's energy and
 * the cleared3 flag raised by setCleared.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.BossEnemy3;
import app.boss.DashingEnemy;
import app.boss.ToggleBoss;

import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage49Info extends StageInfo {
	/**
	 * Starts false; only setCleared sets it, and getClearRank reads it.
	 */
	private boolean cleared3;
	
	public Stage49Info() {
		leftBound = 1000;
		topBound = -800;
		// The left end, -42200, lies inside the last roof segment, which reaches -42600.
		spawnRange = new int[] {-42200, 1600};
	}
	
	/**
	 * Shorthand for createScaledEnemy at scale 1.0.
	 */
	private final BossEnemy3 createEnemy(int x, int y, boolean dir) {
		return createScaledEnemy(x, y, dir, 1.0);
	}

	/**
	 * The type is chosen from the inherited game field's difficulty, not from setupStage's game
	 * parameter. Difficulty 0 yields a DashingEnemy and any other value a ToggleBoss, both
	 * returned as BossEnemy3. So at difficulty 0 every wave is made only of DashingEnemy, and at
	 * other difficulties only the slots built here change.
	 */
	private final BossEnemy3 createScaledEnemy(int x, int y, boolean dir, double scale) {
		if (game.getDifficulty() == 0) {
			return new DashingEnemy(x, y, dir, scale);
		} else {
			return new ToggleBoss(x, y, dir, scale);
		}
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> extraSprites, SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		PagodaRoof r;
		// The segments are listed from right to left and mostly join up. They leave uncovered
		// stretches between -4100 and -3600, -7800 and -7100, -16000 and -13200, -23900 and
		// -21100, and -29700 and -26900. The third argument differs from segment to segment.
		r = new PagodaRoof(1200, 1800, 7);
		extraSprites.append(r);
		r = new PagodaRoof(-1200, 1200, 7);
		extraSprites.append(r);
		
		r = new PagodaRoof(-3600, -1200, 6);
		extraSprites.append(r);
		r = new PagodaRoof(-7100, -4100, 3);
		extraSprites.append(r);
		

		r = new PagodaRoof(-11100, -7800, 5);
		extraSprites.append(r);
		r = new PagodaRoof(-13200, -11100, 8);
		extraSprites.append(r);
		
		r = new PagodaRoof(-18100, -16000, 8);
		extraSprites.append(r);
		r = new PagodaRoof(-21100, -18100, 4);
		extraSprites.append(r);
		r = new PagodaRoof(-26900, -23900, 4);

		extraSprites.append(r);
		r = new PagodaRoof(-32700, -29700, 6);
		extraSprites.append(r);
		r = new PagodaRoof(-35700, -32700, 3);
		extraSprites.append(r);
		r = new PagodaRoof(-38700, -35700, 5);
		extraSprites.append(r);
		r = new PagodaRoof(-41700, -38700, 3);
		extraSprites.append(r);
		r = new PagodaRoof(-42600, -41700, 5);
		extraSprites.append(r);
		
		// The leaves come in six clusters between -3900 and -41300, with four in the first cluster
		// and three in each of the others.
		FallingLeaf fl = new FallingLeaf(-3900, 0, true);
		sprites.append(fl);
		fl = new FallingLeaf(-6800, 1, false);
		sprites.append(fl);
		fl = new FallingLeaf(-7300, 1, true);
		sprites.append(fl);
		fl = new FallingLeaf(-7500, 0, false);
		sprites.append(fl);
		
		fl = new FallingLeaf(-14100, 0, true);
		sprites.append(fl);
		fl = new FallingLeaf(-14300, 1, false);
		sprites.append(fl);
		fl = new FallingLeaf(-15400, 0, false);
		sprites.append(fl);
		
		fl = new FallingLeaf(-22100, 1, false);
		sprites.append(fl);
		fl = new FallingLeaf(-23300, 0, true);
		sprites.append(fl);
		fl = new FallingLeaf(-23500, 1, false);
		sprites.append(fl);
		
		fl = new FallingLeaf(-27500, 0, false);
		sprites.append(fl);
		fl = new FallingLeaf(-28600, 0, true);
		sprites.append(fl);
		fl = new FallingLeaf(-29400, 1, false);
		sprites.append(fl);

		fl = new FallingLeaf(-34100, 0, true);
		sprites.append(fl);
		fl = new FallingLeaf(-34300, 1, false);
		sprites.append(fl);
		fl = new FallingLeaf(-35500, 1, true);
		sprites.append(fl);		
		
		fl = new FallingLeaf(-39100, 1, true);
		sprites.append(fl);
		fl = new FallingLeaf(-39300, 0, false);
		sprites.append(fl);
		fl = new FallingLeaf(-41300, 1, false);
		sprites.append(fl);		
		
		// The opening group, from x 600 down to -3400, is the same at every difficulty: three
		// archers, a lancer, and seven DashingEnemy facing true, spaced 300 apart.
		game.addCharacter(new Archer(600, -800, false));
		game.addCharacter(new Archer(400, -800, false));
		game.addCharacter(new Archer(200, -800, false));
		game.addCharacter(new Lancer(0, -800, false));
		game.addCharacter(new DashingEnemy(-1600, -600, true));
		game.addCharacter(new DashingEnemy(-1900, -600, true));
		game.addCharacter(new DashingEnemy(-2200, -600, true));
		game.addCharacter(new DashingEnemy(-2500, -600, true));
		game.addCharacter(new DashingEnemy(-2800, -600, true));
		game.addCharacter(new DashingEnemy(-3100, -600, true));
		game.addCharacter(new DashingEnemy(-3400, -600, true));
		
		// From here on, each wave places enemies 300 apart at a single height, and the slots built
		// through createEnemy change type with difficulty. In this wave four of the nine change,
		// so at difficulty 1 the row alternates DashingEnemy and ToggleBoss from -5000 onward.
		game.addCharacter(new DashingEnemy(-4400, -390, false));
		game.addCharacter(new DashingEnemy(-4700, -390, false));
		game.addCharacter(createEnemy(-5000, -390, false));
		game.addCharacter(new DashingEnemy(-5300, -390, false));
		game.addCharacter(createEnemy(-5600, -390, false));
		game.addCharacter(new DashingEnemy(-5900, -390, false));
		game.addCharacter(createEnemy(-6200, -390, false));
		game.addCharacter(new DashingEnemy(-6500, -390, false));
		game.addCharacter(createEnemy(-6800, -390, false));

		// Eight of these ten slots, from -8700 to -10800, go through createEnemy, which makes this
		// the wave most affected by difficulty before the first boss group.
		game.addCharacter(new DashingEnemy(-8100, -600, true));
		game.addCharacter(new DashingEnemy(-8400, -600, true));
		game.addCharacter(createEnemy(-8700, -600, true));
		game.addCharacter(createEnemy(-9000, -600, true));
		game.addCharacter(createEnemy(-9300, -600, true));
		game.addCharacter(createEnemy(-9600, -600, true));
		game.addCharacter(createEnemy(-9900, -600, true));
		game.addCharacter(createEnemy(-10200, -600, true));
		game.addCharacter(createEnemy(-10500, -600, true));
		game.addCharacter(createEnemy(-10800, -600, true));
		
		// Scale is 0.9 here, 1.1 in the wave after the first boss group and 1.2 in most later
		// waves. The wave at -33000 alternates 1.2 and 1.1, and the final wave at -39000 goes back
		// to the unscaled constructors.
		game.addCharacter(new DashingEnemy(-11400, -800, true, 0.9));
		game.addCharacter(new DashingEnemy(-11700, -800, true, 0.9));
		game.addCharacter(createScaledEnemy(-12000, -800, true, 0.9));
		game.addCharacter(new DashingEnemy(-12300, -800, true, 0.9));
		game.addCharacter(createScaledEnemy(-12600, -800, true, 0.9));
		game.addCharacter(new DashingEnemy(-12900, -800, true, 0.9));

		// The first boss group has five BossEnemy2 placed 500 apart, with y alternating between
		// -850 and -950, all built with the two-argument constructor.
		BossEnemy2 b = new BossEnemy2(-13400, -850);
		game.addCharacter(b);
		b = new BossEnemy2(-13900, -950);
		game.addCharacter(b);
		b = new BossEnemy2(-14400, -850);
		game.addCharacter(b);
		b = new BossEnemy2(-14900, -950);
		game.addCharacter(b);
		b = new BossEnemy2(-15400, -850);
		game.addCharacter(b);
		
		game.addCharacter(new DashingEnemy(-16300, -800, true, 1.1));
		game.addCharacter(new DashingEnemy(-16600, -800, true, 1.1));
		game.addCharacter(createScaledEnemy(-16900, -800, true, 1.1));
		game.addCharacter(new DashingEnemy(-17200, -800, true, 1.1));
		game.addCharacter(createScaledEnemy(-17500, -800, true, 1.1));
		game.addCharacter(new DashingEnemy(-17800, -800, true, 1.1));

		game.addCharacter(new DashingEnemy(-18400, -500, true, 1.2));
		game.addCharacter(new DashingEnemy(-18700, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-19000, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-19300, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-19600, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-19900, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-20200, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-20500, -500, true, 1.2));
		game.addCharacter(createScaledEnemy(-20800, -500, true, 1.2));
		
		game.addCharacter(new DashingEnemy(-24200, -500, false, 1.2));
		game.addCharacter(new DashingEnemy(-24500, -500, false, 1.2));
		game.addCharacter(new DashingEnemy(-24800, -500, false, 1.2));
		game.addCharacter(createScaledEnemy(-25100, -500, false, 1.2));
		game.addCharacter(new DashingEnemy(-25400, -500, false, 1.2));
		game.addCharacter(createScaledEnemy(-25700, -500, false, 1.2));
		game.addCharacter(new DashingEnemy(-26000, -500, false, 1.2));
		game.addCharacter(new DashingEnemy(-26300, -500, false, 1.2));
		game.addCharacter(new DashingEnemy(-26600, -500, false, 1.2));
		
		// The second boss group uses scale 1.2, and y steps by -30 from -800 to -920. The
		// four-argument form passes true for the second and fourth bosses only.
		BossEnemy2 boss = new BossEnemy2(-27200, -800, 1.2);
		game.addCharacter(boss);
		boss = new BossEnemy2(-27700, -830, 1.2, true);
		game.addCharacter(boss);
		boss = new BossEnemy2(-28200, -860, 1.2);
		game.addCharacter(boss);
		boss = new BossEnemy2(-28700, -890, 1.2, true);
		game.addCharacter(boss);
		boss = new BossEnemy2(-29200, -920, 1.2);
		game.addCharacter(boss);
		
		game.addCharacter(new DashingEnemy(-30000, -650, true, 1.2));
		game.addCharacter(new DashingEnemy(-30300, -650, true, 1.2));
		game.addCharacter(new DashingEnemy(-30600, -650, true, 1.2));
		game.addCharacter(createScaledEnemy(-30900, -650, true, 1.2));
		game.addCharacter(createScaledEnemy(-31200, -650, true, 1.2));
		game.addCharacter(createScaledEnemy(-31500, -650, true, 1.2));
		game.addCharacter(createScaledEnemy(-31800, -650, true, 1.2));
		game.addCharacter(new DashingEnemy(-32100, -650, true, 1.2));
		game.addCharacter(new DashingEnemy(-32400, -650, true, 1.2));

		game.addCharacter(new DashingEnemy(-33000, -440, true, 1.2));
		game.addCharacter(new DashingEnemy(-33300, -440, true, 1.1));
		game.addCharacter(createScaledEnemy(-33600, -440, true, 1.2));
		game.addCharacter(createScaledEnemy(-33900, -440, true, 1.1));
		game.addCharacter(createScaledEnemy(-34200, -440, true, 1.2));
		game.addCharacter(createScaledEnemy(-34500, -440, true, 1.1));
		game.addCharacter(createScaledEnemy(-34800, -440, true, 1.2));
		game.addCharacter(new DashingEnemy(-35100, -440, true, 1.1));
		game.addCharacter(new DashingEnemy(-35400, -440, true, 1.2));

		game.addCharacter(new DashingEnemy(-36000, -600, true, 1.2));
		game.addCharacter(new DashingEnemy(-36300, -600, true, 1.2));
		game.addCharacter(createScaledEnemy(-36600, -600, true, 1.2));
		game.addCharacter(new DashingEnemy(-36900, -600, true, 1.2));
		game.addCharacter(createScaledEnemy(-37200, -600, true, 1.2));
		game.addCharacter(new DashingEnemy(-37500, -600, true, 1.2));
		game.addCharacter(createScaledEnemy(-37800, -600, true, 1.2));
		game.addCharacter(new DashingEnemy(-38100, -600, true, 1.2));
		game.addCharacter(new DashingEnemy(-38400, -600, true, 1.2));

		game.addCharacter(new DashingEnemy(-39000, -440, true));
		game.addCharacter(new DashingEnemy(-39300, -440, true));
		game.addCharacter(createEnemy(-39600, -440, true));
		game.addCharacter(createEnemy(-39900, -440, true));
		game.addCharacter(createEnemy(-40200, -440, true));
		game.addCharacter(new DashingEnemy(-40500, -440, true));
		game.addCharacter(new DashingEnemy(-40800, -440, true));

		Mine mine = (Mine)game.getMine();
		mine.setSpecialAttack(4, 7);
	}

	/**
	 * Nothing in this class resets cleared3 once it is set.
	 */
	public void setCleared() {
		cleared3 = true;
	}
	
	@Override
	public int getClearRank(int combo, int damage) {
		// Returns 0 unless combo and the Mine's energy are both nonzero. After that it returns 3
		// once setCleared has run and 1 before then, and damage is ignored.
		if ((combo != 0) && (game.getMine().getEnergy() != 0)) {
			if (cleared3) return 3;
			else return 1;
		}
		return 0;
	}
	
}
