/*
 * Builds a boss stage: the constructor widens the base bounds and turns spawning on, then
 * setupStage lays a chain of roof sceneries, places one boss and two archers, and adds three
 * armored enemies unless difficulty is 2.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.ShotBoss;

import soldier.Archer;
import soldier.ArmoredEnemy;

import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//ステージ9
public class Stage9Info extends StageInfo {

  @Override
  public String getStageName() {
    return "boss";
  }
  public Stage9Info() {
    super();
    // super() has already set bottomBound, rightBound, gap and spawnRange, so only these values
    // differ from the base; minX works out to -4800.
    leftBound = -4000;
    topBound = -220;
    minX = -1200 - 3600;
    maxX = -400;
    canSpawn = true;
  }

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> sceneries, SynchronizedList<GameSprite> chars, SakuraBladeGame game) {
    //屋根の背景
    sceneries.append(new PagodaRoof(-600, 300, 13));
    sceneries.append(new PagodaRoof(-900, -300 - 300, 8));
    sceneries.append(new PagodaRoof(-1500, -900, 5));
    sceneries.append(new PagodaRoof(-2700, -1500, 3));

    sceneries.append(new PagodaRoof(-5400, -2700, 1));

    sceneries.append(new PagodaRoof(-6600, -5400, 3));
    sceneries.append(new PagodaRoof(-7200, -6600, 5));
    sceneries.append(new PagodaRoof(-7500, -7200, 8));
    sceneries.append(new PagodaRoof(-8400, -7500, 13));

    ShotBoss boss = new ShotBoss(-4900, -350 - 300, true);
    game.addCharacter(boss);

    Archer archer = new Archer(-100, -1200, false);
    game.addCharacter(archer);
    archer = new Archer(-500, -1200, false);
    game.addCharacter(archer);
    if (game.getDifficulty() != 2) {
      // spawnRange[0] is -8000 from the base constructor, so these three land at x -7900, -7500
      // and -7100.
      ArmoredEnemy armored = new ArmoredEnemy(spawnRange[0] + 100, -1200, false);
      game.addCharacter(armored);
      armored = new ArmoredEnemy(spawnRange[0] + 500, -1200, false);
      game.addCharacter(armored);
      armored = new ArmoredEnemy(spawnRange[0] + 900, -1200, false);
      game.addCharacter(armored);
    }
  }

}
