/*
 * Builds a long castle stage that runs leftward to about x = -23400. It holds waves of enemies
 * placed by x, a continuous chain of Mansion pieces, a ground row and two CloudPlatforms.
 * Everything is placed once in setupStage, and the class has no per-frame logic of its own.
 * Besides the usual bounds and spawnRange, the constructor also sets finished to true.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.AimingEnemy;
import app.boss.Boss;
import app.boss.ChargerEnemy;
import app.boss.OrbitBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.CloudPlatform;
import scenery.FallingLeaf;
import scenery.Mansion;
import scenery.SnowRockLedge;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage36Info extends StageInfo
{
  public Stage36Info(){
    leftBound = -320;
    topBound = -480;
    // setupStage's ground loop stops at spawnRange[0], while the Mansion chain continues on to
    // -23400.
    spawnRange = new int[]{ -23200,0 };
    moonType = TYPE_B;
    paused = true;
    finished = true;
  }

  @Override
  public void setupStage( SynchronizedList<ExpiringSprite> terrain, SynchronizedList<GameSprite> leaves, SakuraBladeGame game)
  {
    // The opening line is four Archers and a Lancer, 400 apart in x and all at the same y.
    game.addCharacter( new Archer( -400, -1500,false ));
    game.addCharacter( new Archer( -800, -1500,false ));
    game.addCharacter( new Archer( -1200, -1500,false ));
    game.addCharacter( new Archer( -1600, -1500,false ));
    game.addCharacter( new Lancer( -2000, -1500,false ));
    
    game.addCharacter( new Boss( -3000, -600, 1.2 ));
    // Four ChargerEnemies stand 400 apart with third arguments alternating 1.5 and 0.8. The group
    // at -14200 to -15400 repeats the alternation in the swapped order.
    game.addCharacter( new ChargerEnemy(-6300, -600, 1.5 ));
    game.addCharacter( new ChargerEnemy(-6700, -600, 0.8 ));
    game.addCharacter( new ChargerEnemy(-7100, -600, 1.5 ));
    game.addCharacter( new ChargerEnemy(-7500, -600, 0.8 ));
    
    game.addCharacter( new AimingEnemy( -10500.0, -600.0 ));
    game.addCharacter( new ArmoredEnemy( -10700, -900, false ));
    
    game.addCharacter( new OrbitBoss( -11600.0, -800.0 ));
    game.addCharacter( new OrbitBoss( -12100.0, -1200.0 ));
    
    game.addCharacter( new Boss( -13900, -600, 1.2 ));
    game.addCharacter( new Boss( -14800, -600, 1.2 ));
    game.addCharacter( new ChargerEnemy(-14200, -600, 0.8 ));
    game.addCharacter( new ChargerEnemy(-14600, -600, 1.5 ));
    game.addCharacter( new ChargerEnemy(-15000, -600, 0.8 ));
    game.addCharacter( new ChargerEnemy(-15400, -600, 1.5 ));
    
    game.addCharacter( new AimingEnemy( -18000.0, -1500.0 ));
    game.addCharacter( new AimingEnemy( -18500.0, -600.0 ));

    // Four OrbitBosses stand 200 apart in x, with y alternating between -800 and -1200.
    game.addCharacter( new OrbitBoss( -19300.0, -800.0 ));
    game.addCharacter( new OrbitBoss( -19500.0, -1200.0 ));
    game.addCharacter( new OrbitBoss( -19700.0, -800.0 ));
    game.addCharacter( new OrbitBoss( -19900.0, -1200.0 ));
    
    game.addCharacter( new ArmoredEnemy( -21900, -500, false ));
    game.addCharacter( new ArmoredEnemy( -22300, -500, false ));
    
  //the_castle
      terrain.append( new Mansion( -1500, 300, 5, true ));
      leaves.append( new FallingLeaf( -300, -200, 0,false ));
      terrain.append( new Mansion( -2100, -1500, 7, true ));
      terrain.append( new Mansion( -3900, -2100, 3, true )); 
      terrain.append( new Mansion( -5400, -3900, 10, true ));
      terrain.append( new Mansion( -6000, -5400, 3, true )); 
      terrain.append( new Mansion( -6600, -6000, 3, true )); 
      terrain.append( new Mansion( -7200, -6600, 3, true )); 
      terrain.append( new Mansion( -7800, -7200, 3, true )); 
      leaves.append( new FallingLeaf( -7000, -200, 0 ,true));
      leaves.append( new FallingLeaf( -7200, -200, 1 ,false));
      terrain.append( new Mansion( -9300, -7800, 8, true ));
      terrain.append( new Mansion( -9900, -9300, 4, true )); 
      terrain.append( new Mansion( -10500, -9900, 4, true ));
      terrain.append( new Mansion( -11100, -10500, 4, true ));
      terrain.append( new Mansion( -11700, -11100, 4, true ));
      terrain.append( new Mansion( -13200, -11700, 12, true ));
      terrain.append( new Mansion( -15600, -13200, 3, true ));
      leaves.append( new FallingLeaf( -13900, -200, 0 ,false));
      terrain.append( new Mansion( -17100, -15600, 10, true ));
      terrain.append( new Mansion( -17700, -17100, 4, true )); 
      terrain.append( new Mansion( -18300, -17700, 4, true )); 
      terrain.append( new Mansion( -18900, -18300, 4, true )); 
      terrain.append( new Mansion( -19500, -18900, 4, true )); 
      leaves.append( new FallingLeaf( -17600, -200, 1 ,true));
      terrain.append( new Mansion( -21000, -19500, 7, true )); 
      terrain.append( new Mansion( -21600, -21000, 3, true )); 
      terrain.append( new Mansion( -22200, -21600, 3, true )); 
      terrain.append( new Mansion( -22800, -22200, 3, true ));
      terrain.append( new Mansion( -23400, -22800, 3, true ));
      leaves.append( new FallingLeaf( -23000, -200, 1 ,false));
    
  //the_ground'
    StageMap map = (StageMap) game.getMap();

    // With spawnRange[0] = -23200, the loop lays 24 SnowRockLedges, from x = 0 down to -23000.
    for( int x = 0 ; spawnRange[0] < x ; x -= 1000 ){
      map.addObject( new SnowRockLedge( x, 1000, false, 40 ));
    }
    // These are added after the ground row, and each sits near an AimingEnemy group. The one at
    // -10800 is next to the enemies at -10500 and -10700, and the one at -18300 lies between those
    // at -18000 and -18500.
    terrain.append( new CloudPlatform( -10800, -1100 ));
    terrain.append( new CloudPlatform( -18300, -1200 ));
  }
}
