/*
 * Sets up a single-boss stage: fixed bounds, three roofs, four leaves, one AnimalBoss and a few
 * soldiers. The bounds and scenery match Stage51Info, which swaps the lone boss for a formation.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.AnimalBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage6Info extends StageInfo {

	public Stage6Info() {
		super();
		leftBound = -3200;
		topBound = -220;
		minX = -3700;
		maxX = -400;
		gap = 12;
		canSpawn = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		expiringSprites.append(new PagodaRoof(-2100, 300, 15));
		expiringSprites.append(new PagodaRoof(-6000, -2100, 1));
		expiringSprites.append(new PagodaRoof(-8400, -6000, 15));
		sprites.append(new FallingLeaf(-2800, 0, true));
		sprites.append(new FallingLeaf(-3900, 1, true));
		sprites.append(new FallingLeaf(-4100, 0, false));
		sprites.append(new FallingLeaf(-5100, 1, false));

		// The third argument is true here, while Stage51Info passes false for an AnimalBoss at the
		// same spot.
		game.addCharacter(new AnimalBoss(
				-3200, -700, true));
		game.addCharacter(new Archer(-100, -1200, false));
		
		// Difficulty 2 skips the two ArmoredEnemies; every other value, including any above 2,
		// keeps them.
		if (game.getDifficulty() != 2) {
			game.addCharacter(new ArmoredEnemy(-7900, -1200, false));
			game.addCharacter(new ArmoredEnemy(-7500, -1200, false));
		}
	}

	@Override
	public String getStageName() {
		return "boss";
	}
}
