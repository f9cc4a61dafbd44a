/*
 * Builds a long scrolling stage: the constructor sets the top bound and a spawn range from -18000
 * to 500, and setupStage places roofs, leaves and enemies once, in the order written. There is no
 * per-frame logic.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DiveEnemy;
import app.boss.OrbitShooter;
import app.boss.ToggleBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage4Info extends StageInfo {

	public Stage4Info() {
		super();
		topBound = 0;
		// The low end of the range comes first; other stages index these ends as spawnRange[0] and
		// spawnRange[1].
		spawnRange = new int[]{-18000, 500};
	}


	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		sprites.append(new FallingLeaf(-400, 300, true));

		// The roof pairs chain end to end, with each pair's second value equal to the previous
		// pair's first, so they run without a break from -600 down to -18300. Moving one end means
		// moving its neighbour too.
		expiringSprites.append(new PagodaRoof(-1800, -600, 3));
		expiringSprites.append(new PagodaRoof(-3300, -1800, 5));

		expiringSprites.append(new PagodaRoof(-5100, -3300, 1));
		expiringSprites.append(new PagodaRoof(-5700, -5100, 5));
		sprites.append(new FallingLeaf(-6100, 1, true));

		expiringSprites.append(new PagodaRoof(-7200, -5700, 1));
		expiringSprites.append(new PagodaRoof(-8100, -7200, 16));
		expiringSprites.append(new PagodaRoof(-9300, -8100, 3));
		expiringSprites.append(new PagodaRoof(-10800, -9300, 13));
		expiringSprites.append(new PagodaRoof(-12900, -10800, 10));

		expiringSprites.append(new PagodaRoof(-18300, -12900, 6));
		sprites.append(new FallingLeaf(-17200, 1, false));
		
		// Enemies are listed roughly in order of falling x. The trailing double, from 0.8 to 2.0
		// here, is passed straight to each constructor.
		game.addCharacter(new ToggleBoss(-800, -600, false, 1.5));
		game.addCharacter(new DiveEnemy(-2600, -750, 0.9));
		game.addCharacter(new DiveEnemy(-3900, -650, 2.0));
		game.addCharacter(new OrbitShooter(-3800, -1400, true, 1.4));
		game.addCharacter(new ToggleBoss(-5400, -800, true, 0.8));
		game.addCharacter(new Archer(-4900, -500, false));

		game.addCharacter(new ArmoredEnemy(-6000, -400, false));
		game.addCharacter(new ToggleBoss(-7400, -1400, false, 1.2));
		game.addCharacter(new DiveEnemy(-9500, -1200, 0.8));
		game.addCharacter(new ToggleBoss(-10300, -1400, true, 2.0));
		game.addCharacter(new OrbitShooter(-13400, -1200, true, 0.8));
		// Two enemies share x -14000 at different heights, and two more share -15000.
		game.addCharacter(new DiveEnemy(-14000, -1300, 2.0));
		game.addCharacter(new ArmoredEnemy(-14000, -1400, false));
		game.addCharacter(new DiveEnemy(-15000, -1300, 1.7));
		game.addCharacter(new OrbitShooter(-15000, -1100, true, 2.0));
		game.addCharacter(new DiveEnemy(-16000, -1300, 2.0));
	}
}
