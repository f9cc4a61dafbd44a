/*
 * Builds a scrolling stage from x 0 to -13600 by placing roofs, leaves and enemies once in
 * setupStage; there is no per-frame logic.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DiveEnemy;
import app.boss.OrbitShooter;
import app.boss.ShooterEnemy;
import app.boss.ToggleBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage5Info extends StageInfo {

	public Stage5Info() {
		super();
		spawnRange = new int[]{-13600, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// Unlike in Stage4Info, these roof pairs do not chain: -1200 is followed by -2300, -5000
		// by -6100, -8500 by -9700 and -10300 by -11500, and each such break leaves a span with no
		// roof.
		expiringSprites.append(new PagodaRoof(-1200, 300, 1));
		sprites.append(new FallingLeaf(-1700, 0, false));
		
		expiringSprites.append(new PagodaRoof(-4100, -2300, 3));
		expiringSprites.append(new PagodaRoof(-5000, -4100, 1));
		sprites.append(new FallingLeaf(-5800, 0, true));

		expiringSprites.append(new PagodaRoof(-8200, -6100, 1));		
		expiringSprites.append(new PagodaRoof(-8500, -8200, 8));
		expiringSprites.append(new PagodaRoof(-10300, -9700, 8));
		sprites.append(new FallingLeaf(-11000, 1, true));
		
		expiringSprites.append(new PagodaRoof(-13900, -11500, 2));
		sprites.append(new FallingLeaf(-12800, 1, false));
		
		game.addCharacter(new Archer(-500, -400, false));
		game.addCharacter(new OrbitShooter(-1700, -200, true, 1.2));
		// Here ToggleBoss and DiveEnemy are built without the trailing double that Stage4Info
		// passes. OrbitShooter and ShooterEnemy appear both with and without it.
		game.addCharacter(new ToggleBoss(-3000, -600, true));
		game.addCharacter(new ToggleBoss(-4300, -400, true));
		game.addCharacter(new ToggleBoss(-4600, -400, true));		
		game.addCharacter(new ShooterEnemy(-5500, 0));		
		
		game.addCharacter(new DiveEnemy(-7400, -400));
		game.addCharacter(new DiveEnemy(-7900, -400));
		// Every ShooterEnemy is placed at y 0, while every other enemy sits above that.
		game.addCharacter(new ShooterEnemy(-8900, 0));
		game.addCharacter(new OrbitShooter(-9100, -300, true, 1.4));
		game.addCharacter(new ShooterEnemy(-9300, 0));
		game.addCharacter(new ArmoredEnemy(-10000, -800, false));
		game.addCharacter(new OrbitShooter(-10700, -100, true));
		game.addCharacter(new OrbitShooter(-10700, -600, true));
		game.addCharacter(new ShooterEnemy(-10900, 0, 1.4));
		game.addCharacter(new OrbitShooter(-11100, -100, false));
		game.addCharacter(new OrbitShooter(-11100, -600, false));
	}
}
