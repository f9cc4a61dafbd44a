/*
 * Sets up a boss stage with one WingBoss under three roofs that chain without a break from 300 to
 * -8400. The stage name depends on the player number.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.WingBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;

import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage8Info extends StageInfo {

	public Stage8Info() {
		super();
		leftBound = -3200;
		topBound = -300;
		minX = -3700;
		maxX = -400;	
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		expiringSprites.append(new PagodaRoof(-3300, 300, 3));
		expiringSprites.append(new PagodaRoof(-4800, -3300, 1));
		expiringSprites.append(new PagodaRoof(-8400, -4800, 3));
		
		game.addCharacter(new WingBoss(-4000, -600, true));
		
		game.addCharacter(new Archer(-7800, -1300, false));
		// Difficulty 2 drops the ArmoredEnemy, while the Archer is added on every difficulty.
		if (game.getDifficulty() != 2) {
			game.addCharacter(new ArmoredEnemy(-200, -1300, false));
		}
	}

	@Override
	public String getStageName() {
		// Player number 1 gets "boss"; any other number gets "opening_0".
		if (game.getMineNumber() == 1) {
			return "boss";
		}
		return "opening_0";
	}
}
