/*
 * Sets up a timed GuardianBoss arena with left-edge soldiers and a row of Pagodas. onFrame then
 * adds single ArmoredEnemies at the right edge at set activeFrames values, followed by pairs at
 * 5400 and 6200. The mine number decides whether the Archer at height -1500 starts on the stage or
 * arrives at 1600, and difficulty 2 leaves out the two late pairs.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.GuardianBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage42Info extends StageInfo {
	/**
	 * Set in setupStage to the GuardianBoss it adds.
	 */
	private GuardianBoss boss;

	public Stage42Info() {
		leftBound = -2700;
		topBound = -250;
		minX = -3400;
		maxX = -800;
		bottomBound = -1200;
		canSpawn = true;
		moonType = TYPE_C;
		finished = true;
		timerOn = true;
	}

	@Override
	protected void onFrame(int activeFrames) {
		// Right-edge ArmoredEnemies arrive every 600 kills from 1000 to 3400, each 300 higher than
		// the one before, from -600 up to -1800. Cases match only exact activeFrames values.
		switch (this.activeFrames) {
		case 1000:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -600, true));
			break;
		case 1600:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -900, true));
			// The -1500 Archer comes here only when the mine number is 2, since setupStage leaves
			// it out in that case. Any other value stops after the ArmoredEnemy.
			if (game.getMineNumber() != 2) break;
			game.addCharacter(new Archer(spawnRange[0] + 200, -1500, true));
			break;
		case 2200:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -1200, true));
			break;
		case 2800:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -1500, true));
			break;
		case 3400:
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 200, -1800, true));
			break;
		case 5400:
			// Difficulty 2 skips both late pairs, here and at 6200. Any other value adds two
			// ArmoredEnemies 500 in from the right edge.
			if (game.getDifficulty() == 2) break;
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -600, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -900, true));
			break;
		case 6200:
			if (game.getDifficulty() == 2) break;
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1200, true));
			game.addCharacter(new ArmoredEnemy(spawnRange[1] - 500, -1500, true));
			break;
		default:
			break;

		}
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
    // The assignment inside the call stores the boss in the field and passes the same object to
    // addCharacter.
    game.addCharacter(boss = new GuardianBoss(-4300.0, -2000.0, true));

    game.addCharacter(new Archer(spawnRange[0] + 200, -600, false));
    game.addCharacter(new Archer(spawnRange[0] + 200, -900, false));
    game.addCharacter(new Archer(spawnRange[0] + 200, -1200, false));
    // Counterpart of the check in onFrame at 1600: the fourth Archer starts on the stage unless the
    // mine number is 2.
    if (game.getMineNumber() != 2) {
      game.addCharacter(new Archer(spawnRange[0] + 200, -1500, false));
    }
    game.addCharacter(new Lancer(spawnRange[0] + 200, -1800, false));

		int x = spawnRange[0] - 300;
		game.addBackObject(new Cloud(-2700.0, -1500.0, 0));
		game.addBackObject(new Cloud(-5800.0, -1100.0, 1));
		while (x < spawnRange[1] + 300) {
			objects.append(new Pagoda(x, x += 300, 2));
		}
	}

	@Override
	public String getStageName() {
		return "boss_second";
	}

}
