/*
 * Builds a roof stage held almost entirely by dashing enemies. The constructor sets the spawn
 * range, and setupStage appends four roof blocks with no gap between them, hands back three
 * falling leaves as decoration and adds eleven DashingEnemy characters, one archer and one armored
 * enemy. Nothing here depends on the difficulty, so every difficulty gets the same thirteen
 * characters.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DashingEnemy;

import soldier.ArmoredEnemy;
import soldier.Archer;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Roof trial made of dashing enemies. On this stage they never stop to turn (see DashingEnemy),
 * so they run from wall to wall until cut down.
 */
public class Stage13Info extends StageInfo {

	public Stage13Info() {
		super();
		// Spawns range from -12000 to 0, inside the roofed span of -12300 to 300.
		spawnRange = new int[]{-12000, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// Roofs tile without gaps from -12300 to 300.
		expiringSprites.append(new PagodaRoof(-3000, 300, 1));
		expiringSprites.append(new PagodaRoof(-6000, -3000, 3));
		expiringSprites.append(new PagodaRoof(-9000, -6000, 1));
		expiringSprites.append(new PagodaRoof(-12300, -9000, 3));
		sprites.append(new FallingLeaf(-2000, 0, true));
		sprites.append(new FallingLeaf(-7000, 1, false));
		sprites.append(new FallingLeaf(-10500, 0, false));

		// Pairs face each other, so they run apart and meet again between the walls.
		game.addCharacter(new DashingEnemy(-2000, -500, true));
		game.addCharacter(new DashingEnemy(-2400, -500, false));
		game.addCharacter(new DashingEnemy(-3800, -700, true, 1.2));
		game.addCharacter(new DashingEnemy(-4400, -700, false, 1.2));
		// These three alternate their facing flag, true, false, true, and share the extra argument
		// 0.8; the other pairs pass nothing, 1.2 or 1.3.
		game.addCharacter(new DashingEnemy(-6000, -500, true, 0.8));
		game.addCharacter(new DashingEnemy(-6300, -500, false, 0.8));
		game.addCharacter(new DashingEnemy(-6600, -500, true, 0.8));
		game.addCharacter(new DashingEnemy(-8200, -600, true));
		game.addCharacter(new DashingEnemy(-8800, -600, false));
		game.addCharacter(new DashingEnemy(-10200, -700, true, 1.3));
		game.addCharacter(new DashingEnemy(-11000, -700, false, 1.3));

		// The only two characters that are not dashing enemies stand at -5200 and -11600.
		game.addCharacter(new Archer(-5200, -900, false));
		game.addCharacter(new ArmoredEnemy(-11600, -900, false));
	}
}
