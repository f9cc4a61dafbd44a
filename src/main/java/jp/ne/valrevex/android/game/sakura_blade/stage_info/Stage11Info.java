/*
 * Builds a town stage. The constructor sets a top bound and the spawn range. setupStage appends
 * five houses and one tower as blocks, hands back three falling leaves as decoration and adds nine
 * characters to the game, with a tenth on every difficulty but 0. All houses pass false as their
 * last argument and stand edge to edge, so the ground has no open stretch.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.ToggleBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.Mansion;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Town of houses and one tower, held mostly by soldiers. There is no frame hook and no spawn
 * override.
 */
public class Stage11Info extends StageInfo {

	public Stage11Info() {
		super();
		// Unlike the roof stages, this stage also sets topBound, to -450.
		topBound = -450;
		// Spawns range from -8100 to 0, inside the built span of -8400 to 300.
		spawnRange = new int[]{-8100, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// Houses stand side by side from -8400 to 300; the tower at -3600 to -3000 rises above
		// them.
		expiringSprites.append(new Mansion(-1500, 300, 2, false));
		expiringSprites.append(new Mansion(-3000, -1500, 3, false));
		expiringSprites.append(new Pagoda(-3600, -3000, 2));
		expiringSprites.append(new Mansion(-5400, -3600, 2, false));
		expiringSprites.append(new Mansion(-6900, -5400, 4, false));
		expiringSprites.append(new Mansion(-8400, -6900, 2, false));
		sprites.append(new FallingLeaf(-2200, 0, true));
		sprites.append(new FallingLeaf(-4700, 1, false));
		sprites.append(new FallingLeaf(-7600, 0, false));

		// Characters are listed by x from -1200 to -7300. The archer at -3300 starts higher, at
		// -1200, over the tower.
		game.addCharacter(new Archer(-1200, -800, false));
		game.addCharacter(new Lancer(-2200, -800, false));
		game.addCharacter(new ArmoredEnemy(-2700, -800, false));
		game.addCharacter(new Archer(-3300, -1200, false));
		game.addCharacter(new BossEnemy2(-4200, -1000));
		game.addCharacter(new ToggleBoss(-4800, -600, true));
		game.addCharacter(new ArmoredEnemy(-5800, -900, false));
		game.addCharacter(new Lancer(-6400, -900, false));
		game.addCharacter(new Archer(-7300, -800, false));
		// Difficulty 0 has no armored enemy at the far end.
		if (game.getDifficulty() != 0) {
			game.addCharacter(new ArmoredEnemy(-7800, -800, false));
		}
	}
}
