/*
 * Builds a long stage that runs left from x 0 to about -16000. Every enemy is placed in
 * setupStage, because this class adds no per-frame spawning. The enemies include soldiers,
 * BossEnemy2 groups whose last argument follows difficulty, shooters, toggle and charger enemies,
 * and monkeys, and trees are added as scenery. setupStage finishes by calling setSpecialAttack on
 * the Mine from game.getMine(). getClearRank combines combo, that Mine's energy at ranking time
 * and the cleared2 flag.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.ChargerEnemy;
import app.boss.MonkeyEnemy;
import app.boss.ShooterEnemy2;
import app.boss.ToggleBoss;

import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage47Info extends StageInfo {
	/**
	 * This is separate from the inherited cleared flag that the constructor sets; it starts false
	 * and only setCleared turns it true.
	 */
	private boolean cleared2;
	
	public Stage47Info() {
		leftBound = -600;
		topBound = -850;
		spawnRange = new int[] {-17000, 0};
		cleared = true;
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> extraSprites, SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		game.addCharacter(new Lancer(-700, -1600, false));
		game.addCharacter(new Archer(-700, -1300, false));
		game.addCharacter(new Archer(-6500, -1400, false));
		game.addCharacter(new Archer(-6900, -1200, false));
		game.addCharacter(new Archer(-7300, -1400, false));
		
		SakuraBladeGame sg = game;
		// Difficulty 0 marks easy and 2 marks hard; any other value, such as 1, leaves both flags
		// false.
		int diff = sg.getDifficulty();
		
		boolean easy = false;
		if (diff == 0) {
			easy = true;
		}
		boolean hard = false;
		if (diff == 2) {
			hard = true;
		}

		// The last argument switches between hard and !easy. At difficulty 1 this boss gets false
		// and the next one true; at 0 both get false, and at 2 both get true. The same pattern
		// repeats in the group from -13800 to -15600.
		BossEnemy2 boss = new BossEnemy2(-2100, -800, 1.0, hard);
		game.addCharacter(boss);
		boss = new BossEnemy2(-2500, -1000, 1.0, !easy);
		game.addCharacter(boss);
				
		ShooterEnemy2 sh = new ShooterEnemy2(-3400, -600);
		game.addCharacter(sh);
		
		game.addCharacter(new ShooterEnemy2(-4100, -600, 1.2));
		game.addCharacter(new ShooterEnemy2(-4700, -600, 0.9));
		
		ToggleBoss t = new ToggleBoss(-6000, -1000, true);
		game.addCharacter(t);
		t = new ToggleBoss(-6100, -1000, true);
		game.addCharacter(t);
		t = new ToggleBoss(-6600, -900, false);
		game.addCharacter(t);
		t = new ToggleBoss(-6700, -900, false);
		game.addCharacter(t);

		game.addCharacter(new ChargerEnemy(-8400, -900, 1.2));
		game.addCharacter(new ChargerEnemy(-9100, -900, 0.8));
		game.addCharacter(new ChargerEnemy(-9700, -900, 0.8));
		game.addCharacter(new ChargerEnemy(-10300, -1100, 1.2));

		game.addCharacter(new ChargerEnemy(-8800, 0));
		game.addCharacter(new ChargerEnemy(-9700, 0));
		game.addCharacter(new ShooterEnemy2(-11700, 0, 1.2));
		game.addCharacter(new ShooterEnemy2(-12400, 0, 1.5));
		game.addCharacter(new ShooterEnemy2(-13100, 0, 1.3));
		
		boss = new BossEnemy2(-13800, -800, 1.2, hard);
		game.addCharacter(boss);
		boss = new BossEnemy2(-14400, -1000, 1.4, !easy);
		game.addCharacter(boss);
		boss = new BossEnemy2(-15000, -800, 1.2, hard);
		game.addCharacter(boss);
		boss = new BossEnemy2(-15600, -1000, 1.4, !easy);
		game.addCharacter(boss);

		sh = new ShooterEnemy2(-15400, 0, 1.2);
		game.addCharacter(sh);
		sh = new ShooterEnemy2(-15900, 0, 1.2);
		game.addCharacter(sh);
		
		game.addCharacter(new MonkeyEnemy(-13000, -800));
		game.addCharacter(new MonkeyEnemy(-12700, -800));
		game.addCharacter(new MonkeyEnemy(-13500, -900));
		game.addCharacter(new MonkeyEnemy(-13800, -900));
		game.addCharacter(new MonkeyEnemy(-14900, -800));
		game.addCharacter(new MonkeyEnemy(-15600, -1300));
		
		// Each tree except the one at -7800 also receives extraSprites and a table of four-value
		// rows.
		BigTree tr = new BigTree(-300, 1, false, extraSprites, new int[][] {{-800, 400, 0, -1}});
		sprites.append(tr);
		tr = new BigTree(-3000, 2, true, extraSprites, new int[][] {{-600, 400, 0, 1}, {-900, 300, 0, -1}});
		sprites.append(tr);
		tr = new BigTree(-4200, 1, false, extraSprites, new int[][] {{-700, 300, 0, 1}, {-1100, 400, 1, -1}});
		sprites.append(tr);
		tr = new BigTree(-6300, 0, false, extraSprites, new int[][] {{-600, 400, 1, -1}, {-800, 300, 1, 1}});
		sprites.append(tr);
		tr = new BigTree(-7800, 0, true);
		sprites.append(tr);
		
		tr = new BigTree(-8800, 2, false, extraSprites, new int[][] {{-700, 400, 1, 1}, {-500, 400, 1, -1}});
		sprites.append(tr);
		tr = new BigTree(-9900, 1, false, extraSprites, new int[][] {{-600, 400, 1, 1}, {-800, 400, 1, -1}});
		sprites.append(tr);
		
		tr = new BigTree(-13200, 1, true, extraSprites, new int[][] {{-700, 400, 0, 1}, {-800, 400, 1, -1}});
		sprites.append(tr);
		tr = new BigTree(-15200, 0, false, extraSprites, new int[][] {{-700, 300, 0, 1}, {-1100, 400, 1, -1}});
		sprites.append(tr);
		
		// The cast requires getMine to return a Mine at setup time.
		Mine mine = (Mine)game.getMine();
		mine.setSpecialAttack(2, 6);
	}

	public void setCleared() {
		cleared2 = true;
	}
	
	@Override
	public int getClearRank(int combo, int damage) {
		// Returns 0 unless combo and the Mine's energy are both nonzero. After that it returns 3
		// if setCleared has run and 1 if it has not, so damage is never used and rank 2 never
		// occurs here.
		if ((combo != 0) && (game.getMine().getEnergy() != 0)) {
			if (cleared2) return 3;
			else return 1;
		}
		return 0;
	}
	
}
