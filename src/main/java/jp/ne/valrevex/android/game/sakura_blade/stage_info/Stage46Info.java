/*
 * Builds a rooftop stage that is symmetric about x 0. setupStage lays roof segments that join up
 * from -3000 to 3000, places eight ArmedGuardianBoss enemies in mirrored pairs, and puts three
 * soldiers near each end of spawnRange. onFrame adds mirrored ArmoredEnemy pairs on three fixed
 * ticks, and each pair is placed further up than the last. getClearRank compares combo against
 * damage.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.ArmedGuardianBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;
import soldier.Lancer;

import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage46Info extends StageInfo {

	public Stage46Info() {
		leftBound = 100;
		topBound = -1500;
		spawnRange = new int[] {-2800, 2800};
	}
	
	@Override
	protected void onFrame(int ld) {
		// The cases match exactly, so each pair is added once, when activeFrames equals 1000, 2000
		// or 3000; with spawnRange -2800..2800 the pairs stand at x -2200 and 2200.
		switch (activeFrames) {
		case 1000:
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 600, -800, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 600, -800, true));
			break;
		case 2000:
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 600, -1100, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 600, -1100, true));
			break;
		case 3000:
			game.addCharacter(new ArmoredEnemy(spawnRange[0] + 600, -1400, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 600, -1400, true));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> extraSprites, SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// Each loop lays segments 300 wide and sets left to the previous right, so the segments
		// touch. The bound is inclusive, so this loop starts segments at -3000, -2700, -2400 and
		// -2100 and ends at -1800, where the next loop begins. Together the five loops cover -3000
		// to 3000, and their third arguments run 7, 5, 3, 5, 7.
		int left = -3000;
		int right = left + 300;
		while(left <= -2100) {
			PagodaRoof r = new PagodaRoof(left, right, 7);
			extraSprites.append(r);
			left = right;
			right += 300;
		}
		left = -1800;
		right = left + 300;
		while(left <= -900) {
			PagodaRoof r = new PagodaRoof(left, right, 5);
			extraSprites.append(r);
			left = right;
			right += 300;
		}
		left = -600;
		right = left + 300;
		while(left <= 300) {
			PagodaRoof r = new PagodaRoof(left, right, 3);
			extraSprites.append(r);
			left = right;
			right += 300;
		}
		left = 600;
		right = left + 300;
		while(left <= 1500) {
			PagodaRoof r = new PagodaRoof(left, right, 5);
			extraSprites.append(r);
			left = right;
			right += 300;
		}
		left = 1800;
		right = left + 300;
		while(left <= 2700) {
			PagodaRoof r = new PagodaRoof(left, right, 7);
			extraSprites.append(r);
			left = right;
			right += 300;
		}
		game.addCharacter(new ArmedGuardianBoss(-2300.0, -800.0));
		game.addCharacter(new ArmedGuardianBoss(-1400.0, -600.0));
		game.addCharacter(new ArmedGuardianBoss(-1100.0, -600.0));
		game.addCharacter(new ArmedGuardianBoss(-400.0, -480.0));
		game.addCharacter(new ArmedGuardianBoss(400.0, -480.0));
		game.addCharacter(new ArmedGuardianBoss(1100.0, -600.0));
		game.addCharacter(new ArmedGuardianBoss(1400.0, -600.0));
		game.addCharacter(new ArmedGuardianBoss(2300.0, -800.0));
		// The archers at spawnRange[0] + 300 = -2500 face a mixed column at 2500, at the same
		// three heights that the timed pairs later use.
		game.addCharacter(new Archer(spawnRange[0] + 300, -800, false));
		game.addCharacter(new Archer(spawnRange[0] + 300, -1100, false));
		game.addCharacter(new Archer(spawnRange[0] + 300, -1400, false));
		game.addCharacter(new ArmoredEnemy(spawnRange[1] - 300, -800, false));
		game.addCharacter(new Archer(spawnRange[1] - 300, -1100, false));
		game.addCharacter(new Lancer(spawnRange[1] - 300, -1400, false));
	}	
	
	@Override
	public int getClearRank(int combo, int damage) {
		// Rank 3 whenever damage does not exceed combo, so a combo of 0 with 0 damage still scores
		// 3; otherwise any combo gives 2 and none gives 0.
		if (damage <= combo) return 3;
		if (1 <= combo) return 2;
		return 0;
	}
	
}
