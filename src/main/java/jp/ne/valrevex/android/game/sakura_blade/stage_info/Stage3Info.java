/*
 * Places PagodaRoof scenery and FallingLeaf sprites across a spawn range of -10000 to 0 and adds
 * five OrbitShooters to the game.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.OrbitShooter;

import scenery.PagodaRoof;
import scenery.FallingLeaf;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage3Info extends StageInfo {

	public Stage3Info() {
		spawnRange = new int[] {-10000, 0};
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {

		objects.append(new PagodaRoof(-900, 300, 2));
		// FallingLeaf sprites go straight into the characters list rather than through
		// game.addCharacter.
		characters.append(new FallingLeaf(-1200, 0, true));
		characters.append(new FallingLeaf(-1600, 1, false));
		objects.append(new PagodaRoof(-3000, -1800, 2));

		characters.append(new FallingLeaf(-4000, 1, true));
		objects.append(new PagodaRoof(-5100, -4500, 10));
		objects.append(new PagodaRoof(-10300, -5100, 1));
		characters.append(new FallingLeaf(-9400, 0, true));

		// The first OrbitShooter gets false as its last argument; the other four get true.
		game.addCharacter(new OrbitShooter(-1400, -400, false));

		game.addCharacter(new OrbitShooter(-2400, -800, true));

		game.addCharacter(new OrbitShooter(-3700, -200, true));

		game.addCharacter(new OrbitShooter(-4800, -1200, true));

		game.addCharacter(new OrbitShooter(-5600, -300, true));

	}

}
