/*
 * Builds the longest roof stage. The constructor sets the spawn range, and setupStage appends
 * eight roof blocks, hands back four falling leaves as decoration and adds fifteen characters to
 * the game, with a sixteenth on difficulty 2. The open stretches between the roofs are where the y
 * 0 enemies stand, so the player meets them at ground level rather than on a roof.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.DiveEnemy;
import app.boss.OrbitShooter;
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
 * Long roof stage that mixes the early enemies with soldiers. There is no frame hook and no
 * spawn override.
 */
public class Stage12Info extends StageInfo {

	public Stage12Info() {
		super();
		// Spawns range from -14000 to 0, inside the roofed span of -14300 to 300.
		spawnRange = new int[]{-14000, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// Roofs cover -14300 to 300, leaving open stretches at -3600 to -3000, -7500 to -6600 and
		// -11100 to -10500.
		expiringSprites.append(new PagodaRoof(-1800, 300, 1));
		expiringSprites.append(new PagodaRoof(-3000, -1800, 3));
		expiringSprites.append(new PagodaRoof(-5100, -3600, 1));
		expiringSprites.append(new PagodaRoof(-6600, -5100, 5));
		expiringSprites.append(new PagodaRoof(-9000, -7500, 3));
		expiringSprites.append(new PagodaRoof(-10500, -9000, 1));
		expiringSprites.append(new PagodaRoof(-12600, -11100, 3));
		// The last roof passes 8 as its third argument, the highest on this stage; the others pass
		// 1, 3 or 5.
		expiringSprites.append(new PagodaRoof(-14300, -12600, 8));
		sprites.append(new FallingLeaf(-900, 0, false));
		sprites.append(new FallingLeaf(-4300, 1, true));
		sprites.append(new FallingLeaf(-8200, 0, true));
		sprites.append(new FallingLeaf(-11800, 1, false));

		game.addCharacter(new Archer(-1400, -600, false));
		game.addCharacter(new OrbitShooter(-2400, -300, true));
		// The two ToggleBoss enemies at y 0, at -3300 and -7000, stand in the first two open
		// stretches; the BossEnemy2 at -10800 hangs over the third.
		game.addCharacter(new ToggleBoss(-3300, 0, true));
		game.addCharacter(new DiveEnemy(-4400, -500));
		game.addCharacter(new BossEnemy2(-5000, -1100));
		game.addCharacter(new Lancer(-5800, -900, false));
		game.addCharacter(new ArmoredEnemy(-6200, -900, false));
		game.addCharacter(new ToggleBoss(-7000, 0, false));
		game.addCharacter(new DiveEnemy(-8000, -600));
		game.addCharacter(new Archer(-8600, -800, false));
		// Only this OrbitShooter and the next BossEnemy2 take the extra argument 1.2; the other
		// characters use the shorter constructors.
		game.addCharacter(new OrbitShooter(-9700, -300, false, 1.2));
		game.addCharacter(new BossEnemy2(-10800, -900, 1.2));
		game.addCharacter(new ArmoredEnemy(-11800, -800, false));
		game.addCharacter(new Lancer(-12300, -800, false));
		game.addCharacter(new Archer(-13200, -1200, false));
		// Difficulty 2 adds a second armored enemy beside the last archer.
		if (game.getDifficulty() == 2) {
			// The added enemy stands at -13600, near the far end of the last roof.
			game.addCharacter(new ArmoredEnemy(-13600, -1200, false));
		}
	}
}
