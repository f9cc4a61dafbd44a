/*
 * Builds stage 26, a boss arena limited to x between -4200 and -500. setupStage places one boss
 * chosen by the mine number, plus two archers and two armored enemies at offsets from spawnRange.
 * It also adds trees and a mansion and turns the mine to face right. onFrame adds reinforcements
 * at two fixed frame counts, also relative to spawnRange, so every spawn point moves with that
 * inherited range.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.ArcherBoss;
import app.boss.SwordBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;
import scenery.Mansion;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage26Info extends StageInfo {
	public Stage26Info() {
		leftBound = -4600;
		topBound = -400;// 上端の座標
		minX = -4200;
		maxX = -500;
		moonType = TYPE_B;
		canSpawn = true;
		cleared = true;
	}

	@Override
	protected void onFrame(int num) {

		// The == checks mean each wave is added once, only when activeFrames lands exactly on 800 or
		// 1400.
		if (activeFrames == 800) {
			game.addCharacter(new Lancer(spawnRange[0] + 900, -1200, true));
			game.addCharacter(new Archer(spawnRange[1] - 900, -1200, true));
		}else if (activeFrames == 1400) {
			// The armored pair at frame 1400 is skipped when difficulty is 2. The lancer and
			// archer at frame 800 appear on every difficulty.
			if (game.getDifficulty() != 2) {
				game.addCharacter(new ArmoredEnemy(spawnRange[0] + 600, -900, true));
				game.addCharacter(new ArmoredEnemy(spawnRange[1] - 600, -900, true));
			}
		}

	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringList, SynchronizedList<GameSprite> spriteList,
			SakuraBladeGame game) {
		// boss
		game.addCharacter(game.getMineNumber() == 2 ? new SwordBoss(-3100, -800, true) : new ArcherBoss(-3100, -800, true));
		// 弓兵
		game.addCharacter(new Archer(spawnRange[0] + 600, -1200, false));
		game.addCharacter(new Archer(spawnRange[1] - 600, -1200, false));
		// ArmoredEnemy
		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 300, -900, false));
		game.addCharacter(new ArmoredEnemy(spawnRange[1] - 300, -900, false));

		// 大木
		spriteList.append(new BigTree(-700, 2, false, expiringList,//
				new int[][] { //
						{ -500, 400, 1, -1 }, //
				}));
		spriteList.append(new BigTree(-1800, 1, false, expiringList,//
				new int[][] { //
						{ -700, 500, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-2400, 0, false, expiringList,//
				new int[][] { //
						{ -600, 400, 1, -1 }, //
						{ -900, 300, 1, 1 } //
				}));
		spriteList.append(new BigTree(-3500, 2, true));
		spriteList.append(new BigTree(-5700, 2, false, expiringList,//
				new int[][] { //
						{ -1200, 400, 1, 1 }, //
						{ -900, 400, 1, -1 }, //
				}));
		spriteList.append(new BigTree(-6900, 1, false, expiringList,//
				new int[][] { //
						{ -700, 300, 0, -1 }, //
						{ -1000, 400, 1, 1 }, //
				}));
		spriteList.append(new BigTree(-7500, 0, true));

		// The mansion goes into expiringList rather than spriteList, unlike the trees.
		expiringList.append(new Mansion(-5400, -3000, 5, false));
		((Mine) game.getMine()).setDirRight(true);
	}

	@Override
	public String getStageName() {
		// The name is a fixed key, the same whichever boss setupStage picked.
		return "boss_second";
	}
}
