/*
 * Builds the stage that this StageInfo describes. The constructor sets the spawn range, and
 * setupStage appends five roof blocks, hands back four falling leaves as decoration and adds ten
 * enemies to the game, with an eleventh on difficulty 2. The third roof argument rises from 1 to 5
 * toward the middle of the run and falls back to 1 at the far end.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.DashingEnemy;
import app.boss.ShooterEnemy;
import app.boss.ToggleBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Fixed roof stage with no boss, no frame hook and no spawn override.
 */
public class Stage10Info extends StageInfo {

	public Stage10Info() {
		super();
		// Spawns range from -9000 to 0, inside the roofed span that runs from -9300 to 300.
		spawnRange = new int[]{-9000, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// Roofs cover -9300 to 300 with one open stretch at -6300 to -5700, where the
		// ShooterEnemy waits at ground level.
		expiringSprites.append(new PagodaRoof(-2400, 300, 1));
		expiringSprites.append(new PagodaRoof(-4200, -2400, 3));
		expiringSprites.append(new PagodaRoof(-5700, -4200, 5));
		expiringSprites.append(new PagodaRoof(-7800, -6300, 3));
		expiringSprites.append(new PagodaRoof(-9300, -7800, 1));
		sprites.append(new FallingLeaf(-1500, 0, true));
		sprites.append(new FallingLeaf(-3300, 1, false));
		sprites.append(new FallingLeaf(-6000, 0, false));
		sprites.append(new FallingLeaf(-8400, 1, true));

		// Enemies are listed by x from -1800 to -8200. Only the ShooterEnemy stands at y 0, in the
		// open stretch; the rest start above at negative y.
		game.addCharacter(new ToggleBoss(-1800, -400, true));
		game.addCharacter(new DashingEnemy(-2600, -600, true));
		game.addCharacter(new Archer(-3200, -800, false));
		game.addCharacter(new BossEnemy2(-3800, -1000));
		game.addCharacter(new ToggleBoss(-4600, -700, true));
		game.addCharacter(new ToggleBoss(-5000, -700, false));
		game.addCharacter(new ShooterEnemy(-6000, 0));
		game.addCharacter(new Lancer(-6800, -800, false));
		game.addCharacter(new DashingEnemy(-7400, -600, true));
		game.addCharacter(new ArmoredEnemy(-8200, -600, false));
		// Only difficulty 2 gets the second archer at the far end.
		if (game.getDifficulty() == 2) {
			// This archer is the only character whose presence depends on the difficulty.
			game.addCharacter(new Archer(-8700, -800, false));
		}
	}
}
