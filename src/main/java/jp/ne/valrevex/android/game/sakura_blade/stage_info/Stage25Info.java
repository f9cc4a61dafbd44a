/*
 * Builds stage 25, a run toward an EnergyTarget near -15800 whose energy decides when the stage
 * ends. setupStage places a fixed roster and stores the target in the boss field. isAllDefeated
 * and adjustValue read that field each time they are called, so they must not run before
 * setupStage, or the null field throws a NullPointerException. The layout has waves of archers,
 * orbiting bosses, chargers, shooters and armored enemies, one walker in the back layer, and a
 * line of BigTree sprites.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.ChargerEnemy;
import app.boss.OrbitingBoss;
import app.boss.ShooterEnemy2;
import app.boss.WalkerEnemy;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.EnergyTarget;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage25Info extends StageInfo {
	/**
	 * Assigned only in setupStage; it is the one enemy whose state the defeat check looks at.
	 */
	private EnergyTarget boss;

	public Stage25Info() {
		leftBound = -700;
		topBound = -850;// 上端の座標
		spawnRange = new int[] { -17000, 0 };
		cleared = true;
	}

	@Override
	public boolean isAllDefeated() {
		// No other enemy is checked, so the stage counts as all defeated as soon as the target's
		// energy is 0, even if others remain. Every call that finds zero energy also sets the
		// mine's through-attack flag again, not just the first such call.
		if (boss.getEnergy() == 0) {
            GameRegistry.getGame().getMine().setThroughAttack(true);
			return true;
		}
		return false;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringList, SynchronizedList<GameSprite> spriteList,
			SakuraBladeGame game) {
		game.addCharacter(new Archer(-1600, -1000, false));
		game.addCharacter(new Archer(-2000, -1100, false));
		game.addCharacter(new Archer(-2400, -1100, false));
		game.addCharacter(new Lancer(-2800, -1000, false));

		// オービット
		game.addCharacter(new OrbitingBoss(-3600.0, -800.0, true,1));
		game.addCharacter(new OrbitingBoss(-3850.0, -900.0, true,1));
		game.addCharacter(new OrbitingBoss(-4100.0, -1000.0, true,1));
		game.addCharacter(new OrbitingBoss(-4350.0, -1100.0, true,1));
		// チャージャー
		game.addCharacter(new ChargerEnemy(-6500, 0));
		game.addCharacter(new ChargerEnemy(-7500, 0));
		
		// ボス
		game.addCharacter(new BossEnemy2(-8200, -900, 1.2, true));
		game.addCharacter(new BossEnemy2(-8700, -1200, 1.4));
		game.addCharacter(new BossEnemy2(-9200, -900, 1.2, true));
		game.addCharacter(new ArmoredEnemy(-9000, -700, false));
		game.addCharacter(new ArmoredEnemy(-9300, -700, false));
		game.addCharacter(new ArmoredEnemy(-9600, -700, false));

		game.addCharacter(new ShooterEnemy2(-8000, 0, 1.3));
		game.addCharacter(new ChargerEnemy(-9500, 0));
		game.addCharacter(new ChargerEnemy(-10500, 0));
		game.addCharacter(new ShooterEnemy2(-11200, 0));
		game.addCharacter(new ShooterEnemy2(-11800, 0, 1.2));
		game.addCharacter(new OrbitingBoss(-13200.0, -700.0, true,1));
		game.addCharacter(new OrbitingBoss(-13200.0, -1300.0, true,1));
		game.addCharacter(new OrbitingBoss(-13700.0, -600.0, true,1));
		game.addCharacter(new OrbitingBoss(-13700.0, -1400.0, true,1));
		game.addCharacter(new OrbitingBoss(-14200.0, -500.0, true,1));
		game.addCharacter(new OrbitingBoss(-14200.0, -1500.0, true,1));
		// ウォーカー
		game.addBackObject(new WalkerEnemy(-3300, 0, game.getMineNumber() == 2));
		// ボス
		game.addCharacter(boss = new EnergyTarget(-15800, -1000));
		// 大木
		spriteList.append(new BigTree(-500, 0, true, expiringList,//
				new int[][] { //
						{ -800, 400, 0, -1 }, //
				}));
		spriteList.append(new BigTree(-1800, 1, false));
		spriteList.append(new BigTree(-2400, 1, false, expiringList,//
				new int[][] { //
						{ -500, 300, 0, -1 }, //
						{ -800, 400, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-3800, 2, false, expiringList,//
				new int[][] { //
						{ -600, 400, 1, -1 }, //
				}));
		spriteList.append(new BigTree(-4800, 1, false, expiringList,//
				new int[][] { //
						{ -1100, 400, 0, 1 }, //
				}));
		spriteList.append(new BigTree(-5800, 1, true, expiringList,//
				new int[][] { //
						{ -600, 700, 0, -1 }, //
				}));
		spriteList.append(new BigTree(-8300, 2, true));
		spriteList.append(new BigTree(-10800, 0, false, expiringList,//
				new int[][] { //
						{ -900, 600, 1, 1 }, //
						{ -1100, 300, 1, -1 } //
				}));
		spriteList.append(new BigTree(-12500, 1, false, expiringList,//
				new int[][] { //
						{ -700, 500, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-13400, 2, false));
		spriteList.append(new BigTree(-16200, 1, false, expiringList,//
				new int[][] { //
						{ -500, 300, 0, -1 }, //
						{ -800, 400, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-16700, 1, true, expiringList,//
				new int[][] { //
						{ -1100, 500, 0, 1 }, //
						{ -600, 600, 0, -1 }, //
				}));

	}

	@Override
	public int adjustValue(int counter) {
		// Adds one once the target is down, so a counter of 5 comes back as 6; before that the
		// counter is returned unchanged.
		return boss.getEnergy() == 0 ? counter + 1 : counter;
	}

	@Override
	public int getClearRank(int combo, int extra) {
		// extra is ignored. Any nonzero combo with the mine still holding energy gives rank 3, and
		// a combo of 0 or a mine at 0 energy gives 0, so there is no middle rank.
		if ((combo == 0) || GameRegistry.getGame().getMine().getEnergy() == 0) {
			return 0;
		}
		return 3;
	}
}
