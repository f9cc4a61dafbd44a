/*
 * Lays out a long stage whose spawn range runs from -19400 to 0. setupStage registers soldiers and
 * bosses with the game, fills objects with Mansion scenery and two CloudPlatforms, and adds a row
 * of SnowRockLedges to the StageMap. The platforms are also kept in a private list so that
 * advanceFrame can move them every frame. advanceFrame walks that list, so setupStage has to run
 * before the first advanceFrame call.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.AimingEnemy;
import app.boss.ArmedGuardianBoss;
import app.boss.BarrierBoss;
import app.boss.OrbitBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.CloudPlatform;
import scenery.Mansion;
import scenery.SnowRockLedge;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage38Info extends StageInfo {
	/**
	 * Stays null until setupStage creates it. It then holds the same CloudPlatform objects that
	 * addPlatform also appends to the game's objects list.
	 */
	private SynchronizedList<CloudPlatform> platforms;

	public Stage38Info() {
		leftBound = -320;
		topBound = -480;
		bottomBound = -1400;
		// These are the lower and upper x of the spawn range. The ledge loop in setupStage stops
		// once x reaches spawnRange[0].
		spawnRange = new int[] { -19400, 0 };
		moonType = TYPE_B;
		paused = true;
		finished = true;
	}

	/**
	 * Each platform goes into both lists: objects so the game holds and draws it, platforms so
	 * advanceFrame can reach it. The x shift means addPlatform(-2900, ...) places the platform at -3200.
	 * platforms must already exist, which setupStage ensures before calling this.
	 */
	private final void addPlatform(SynchronizedList<ExpiringSprite> objects, int x, int y, int w, int h) {
		CloudPlatform e = new CloudPlatform(x - 300, y, w, h);
		objects.append(e);
		platforms.append(e);
	}

	@Override
	public void advanceFrame(int count, boolean exceptCount) {
		// Every frame calls move once on each platform, walking from the last to the first.
		for (int i = platforms.size() - 1; i >= 0; i--) {
			CloudPlatform e = platforms.get(i);
			e.move(null);
		}
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
    game.addCharacter(new Archer(-400, -1200, false));
    game.addCharacter(new Archer(-400, -1400, false));
    game.addCharacter(new Archer(-400, -1600, false));
    game.addCharacter(new Archer(-400, -1800, false));

    game.addCharacter(new Lancer(-600, -1600, false));

    game.addCharacter(new ArmoredEnemy(-6000, -1700, false));

    game.addCharacter(new ArmoredEnemy(-8000, -1800, false));
    game.addCharacter(new ArmoredEnemy(-8000, -2200, false));

    game.addCharacter(new ArmoredEnemy(-10000, -1700, false));

    game.addCharacter(new ArmoredEnemy(-12000, -1800, false));
    game.addCharacter(new ArmoredEnemy(-12000, -2200, false));

    game.addCharacter(new ArmoredEnemy(-14000, -1700, false));

    game.addCharacter(new ArmoredEnemy(-16000, -1800, false));
    game.addCharacter(new ArmoredEnemy(-16000, -2200, false));

    game.addCharacter(new ArmoredEnemy(-18000, -1700, false));

    game.addCharacter(new AimingEnemy(-2800.0, -1100.0));
    game.addCharacter(new AimingEnemy(-2800.0, -400.0));

    // Held in a StickFigure local so it can be turned to face right before it is added. Every
    // other boss is added as constructed.
    StickFigure s6 = new ArmedGuardianBoss(-6200.0, -600.0);
		s6.setDirRight(true);
    game.addCharacter(s6);

    game.addCharacter(new ArmedGuardianBoss(-8200.0, -900.0));
		game.addCharacter(new OrbitBoss(-7900.0, -900.0, 1.2));
		game.addCharacter(new OrbitBoss(-8300.0, -900.0, 1.2));
		game.addCharacter(new OrbitBoss(-8100.0, -1200.0));
		game.addCharacter(new OrbitBoss(-8500.0, -1200.0));

    game.addCharacter(new AimingEnemy(-12700.0, -1400.0));
    game.addCharacter(new AimingEnemy(-13000.0, -900.0));

		game.addCharacter(new BarrierBoss(-10900.0, -1400.0));
		game.addCharacter(new BarrierBoss(-10500.0, -1600.0));

		game.addCharacter(new ArmedGuardianBoss(-17200.0, -1400.0));
		game.addCharacter(new BarrierBoss(-16000.0, -1600.0));
		game.addCharacter(new BarrierBoss(-16700.0, -1400.0));

		game.addCharacter(new ArmedGuardianBoss(-18200.0, -1400.0));

		objects.append(new Mansion(-300, 300, 5, true));
		objects.append(new Mansion(-900, -300, 5, true));
		objects.append(new Mansion(-1500, -900, 5, true));

		// Thirty Mansions follow the three fixed ones, each spanning 600 from x - 600 to x.
		// floorNum rises by 2 after every sixth Mansion, so i 0-5 get 3 floors, 6-11 get 5, and
		// 24-29 get 11. x ends the loop at -19500.
		int floorNum = 3;
		int x = -1500;
		for (int i = 0; i < 30; i++) {
			objects.append(new Mansion(x - 600, x, floorNum, true));
			x -= 600;
			if ((i % 6) == 5) {
				floorNum = floorNum + 2;
			}
		}

		// Must be created before the addPlatform calls below, which append to it.
		platforms = new SynchronizedList<>();
		addPlatform(objects, -2900, -900, 1000, 200);
		addPlatform(objects, -12700, -1200, 800, 160);

		// Adds one SnowRockLedge every 1000 from x = 0 while x stays above -19400, so ledges sit
		// at 0, -1000, ..., -19000, twenty in all. They go to the StageMap, not to objects.
		StageMap map = (StageMap)game.getMap();
		x = 0;
		while (spawnRange[0] < x) {
			SnowRockLedge ledge = new SnowRockLedge(x, 1000, false, 40);
			map.addObject(ledge);
			x -= 1000;
		}

	}

}
