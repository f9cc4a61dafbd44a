/*
 * Builds a stage of five roofs and seventeen characters. The constructor calls super() and widens
 * only spawnRange, so leftBound, topBound and cleared keep whatever StageInfo gives them.
 * setupStage appends the roofs to the first list, the ExpiringSprite one, while the tree stages
 * append their scenery to the second.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DashingEnemy;

import soldier.Archer;

import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Night trial. The dashing enemies stand still on this stage (see DashingEnemy), in rows on
 * rising roofs, guarded by archers.
 */
public class Stage15Info extends StageInfo {

	public Stage15Info() {
		super();
		spawnRange = new int[]{-9000, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// The roofs climb from 1 to 13 levels and fall back to 1, like a hill.
		expiringSprites.append(new PagodaRoof(-1800, 300, 1));
		expiringSprites.append(new PagodaRoof(-3300, -1800, 5));
		expiringSprites.append(new PagodaRoof(-5100, -3300, 13));
		expiringSprites.append(new PagodaRoof(-6900, -5100, 5));
		expiringSprites.append(new PagodaRoof(-9300, -6900, 1));

		// Rows of three, 200 apart, one row per roof.
		for (int i = 0; i < 3; i++) {
			// Each pass moves every row 200 further left: the first row stands at -1000, -1200 and
			// -1400, giving fifteen enemies in five rows.
			game.addCharacter(new DashingEnemy(-1000 - i * 200, -400, true));
			game.addCharacter(new DashingEnemy(-2300 - i * 200, -700, true));
			// Only the middle row passes the extra 1.2.
			game.addCharacter(new DashingEnemy(-4000 - i * 200, -1200, true, 1.2));
			game.addCharacter(new DashingEnemy(-5800 - i * 200, -700, true));
			game.addCharacter(new DashingEnemy(-7800 - i * 200, -400, true));
		}
		game.addCharacter(new Archer(-4600, -1400, false));
		game.addCharacter(new Archer(-8600, -600, false));
	}
}
