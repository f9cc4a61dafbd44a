/*
 * Builds stage 24 as one fixed layout along a course running from 0 toward about -17000. The
 * constructor sets the bounds and the spawn range. setupStage then fills the game once with a
 * literal roster of soldiers, bosses, shooters and orbiting bosses, plus a row of BigTree sprites.
 * Nothing here is random or timed, so every placement change is an edit to a coordinate below.
 * Enemies go through game.addCharacter, the walker through game.addBackObject, and trees through
 * spriteList.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.OrbitShooterEnemy;
import app.boss.OrbitingBoss;
import app.boss.ShooterEnemy2;
import app.boss.WalkerEnemy;

import soldier.Archer;
import soldier.ArmoredEnemy;
import soldier.Lancer;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage24Info extends StageInfo {
	public Stage24Info() {
		leftBound = -1000;
		topBound = -650;// 上端の座標
		// The lower end, -17000, lies just past the last tree at -16700.
		spawnRange = new int[] { -17000, 0 };
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringList, SynchronizedList<GameSprite> spriteList,
			SakuraBladeGame game) {
		// エネミーの追加
		game.addCharacter(new BossEnemy2(-2600, -1100, 1.2));
		game.addCharacter(new BossEnemy2(-3100, -1300, 1.2, true));
		// 弓兵
		game.addCharacter(new Archer(-1700, -600, false));
		game.addCharacter(new Archer(-2200, -500, false));
		game.addCharacter(new Archer(-2700, -500, false));
		game.addCharacter(new Lancer(-3200, -600, false));
		game.addCharacter(new OrbitShooterEnemy(-5700, -700, 1.2));

		game.addCharacter(new ShooterEnemy2(-6100, 0, 1.2));
		game.addCharacter(new ShooterEnemy2(-6600, -1400));
		game.addCharacter(new ShooterEnemy2(-7100, -1400, 0.8));
		// ArmoredEnemy
		game.addCharacter(new ArmoredEnemy(-7000, -900, false));
		game.addCharacter(new ArmoredEnemy(-7400, -900, false));

		game.addCharacter(new OrbitingBoss(-9100.0, -900.0, true));
		game.addCharacter(new OrbitingBoss(-9800.0, -1200.0, true));
		game.addCharacter(new OrbitingBoss(-10200.0, -400.0, true));

		// ArmoredEnemy
		game.addCharacter(new ArmoredEnemy(-11400, -900, false));
		game.addCharacter(new ArmoredEnemy(-11700, -900, false));
		game.addCharacter(new BossEnemy2(-12100, -900));
		game.addCharacter(new BossEnemy2(-12500, -1100, 1.0, true));
		game.addCharacter(new ArmoredEnemy(-13500, -900, false));
		game.addCharacter(new ArmoredEnemy(-13900, -900, false));
		game.addCharacter(new ArmoredEnemy(-14300, -900, false));

		// Two ShooterEnemy2 share the point -13100, -1400 and differ only in the third argument,
		// 1.2 and 0.8, so they start stacked on the same spot.
		game.addCharacter(new ShooterEnemy2(-13100, -1400, 1.2));
		game.addCharacter(new ShooterEnemy2(-13600, -1400));
		game.addCharacter(new ShooterEnemy2(-13100, -1400, 0.8));
		game.addCharacter(new OrbitShooterEnemy(-15500, -900));
		game.addCharacter(new OrbitShooterEnemy(-15700, -900));
		game.addCharacter(new OrbitShooterEnemy(-15900, -900));

		// ウォーカー
		game.addBackObject(new WalkerEnemy(-1300, 0, game.getMineNumber() == 2));
		// Each platform row has the shape {x, width, type, ±1}, which is the layout Stage27Info
		// builds in its generator. expiringList is passed only to trees that get rows. Trees
		// without rows, such as those at -4800, -13500 and -16700, use the three-argument
		// constructor.
		spriteList.append(new BigTree(-500, 1, true, expiringList,//
				new int[][] { //
						{ -600, 700, 0, -1 }, //
				}));
		spriteList.append(new BigTree(-1800, 1, false, expiringList,//
				new int[][] { //
						{ -1100, 400, 0, 1 }, //
				}));
		spriteList.append(new BigTree(-2400, 2, false, expiringList,//
				new int[][] { //
						{ -600, 400, 1, -1 }, //
				}));
		spriteList.append(new BigTree(-3800, 1, false, expiringList,//
				new int[][] { //
						{ -500, 300, 0, -1 }, //
						{ -800, 400, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-4800, 1, false));
		spriteList.append(new BigTree(-5400, 0, true, expiringList,//
				new int[][] { //
						{ -800, 400, 0, -1 }, //
				}));
		spriteList.append(new BigTree(-7900, 1, true, expiringList,//
				new int[][] { //
						{ -1100, 500, 0, 1 }, //
						{ -600, 600, 0, -1 }, //
				}));
		spriteList.append(new BigTree(-11800, 1, false, expiringList,//
				new int[][] { //
						{ -500, 300, 0, -1 }, //
						{ -800, 400, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-13500, 2, false));
		spriteList.append(new BigTree(-14400, 1, false, expiringList,//
				new int[][] { //
						{ -700, 500, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-16200, 0, false, expiringList,//
				new int[][] { //
						{ -900, 600, 1, 1 }, //
						{ -1100, 300, 1, -1 } //
				}));
		spriteList.append(new BigTree(-16700, 2, true));

	}

}
