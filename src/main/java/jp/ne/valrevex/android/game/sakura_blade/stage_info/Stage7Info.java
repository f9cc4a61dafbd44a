/*
 * Builds a scrolling stage from x 0 to -10200 in setupStage alone: roofs at both ends, leaves
 * between them, and a line of enemies at y 0 beneath three BossEnemy2s.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.DashingEnemy;
import app.boss.ToggleBoss;

import soldier.Archer;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage7Info extends StageInfo {

	public Stage7Info() {
		super();
		spawnRange = new int[]{-10200, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// The two roofs cover only the ends, 300 to -300 and -9900 to -10500; the eleven leaves
		// spread across the x range between.
		expiringSprites.append(new PagodaRoof(-300, 300, 3));
		sprites.append(new FallingLeaf(-1200, 0, true));
		sprites.append(new FallingLeaf(-2200, 1, true));
		sprites.append(new FallingLeaf(-2400, 0, false));
		sprites.append(new FallingLeaf(-4100, 0, true));
		sprites.append(new FallingLeaf(-5200, 1, true));

		sprites.append(new FallingLeaf(-5800, 1, false));
		sprites.append(new FallingLeaf(-6500, 1, true));
		sprites.append(new FallingLeaf(-7200, 0, true));

		sprites.append(new FallingLeaf(-7400, 1, false));
		sprites.append(new FallingLeaf(-8000, 0, false));
		sprites.append(new FallingLeaf(-9100, 1, true));
		
		expiringSprites.append(new PagodaRoof(-10500, -9900, 3));
		
		game.addCharacter(new Archer(-100, -1400, false));

		// From -2000 to -7000, one ToggleBoss or DashingEnemy stands at y 0 every 500 units,
		// eleven in all. A BossEnemy2 sits above at -2000, -3000 and -4000, at y -1000 or -1200.
		game.addCharacter(new BossEnemy2(-2000, -1000));
		game.addCharacter(new ToggleBoss(-2000, 0, true, 1.0));
		game.addCharacter(new DashingEnemy(-2500, 0, true, 1.2));

		game.addCharacter(new BossEnemy2(-3000, -1200));
		game.addCharacter(new ToggleBoss(-3000, 0, true, 1.0));
		game.addCharacter(new ToggleBoss(-3500, 0, true, 1.0));

		game.addCharacter(new BossEnemy2(-4000, -1000));
		game.addCharacter(new ToggleBoss(-4000, 0, true, 0.8));
		game.addCharacter(new DashingEnemy(-4500, 0, true, 1.1));

		game.addCharacter(new ToggleBoss(-5000, 0, true, 1.0));
		game.addCharacter(new ToggleBoss(-5500, 0, true, 1.3));
		game.addCharacter(new ToggleBoss(-6000, 0, true, 1.0));
		game.addCharacter(new DashingEnemy(-6500, 0, true, 0.7));

		game.addCharacter(new ToggleBoss(-7000, 0, true, 1.0));
	}
}
