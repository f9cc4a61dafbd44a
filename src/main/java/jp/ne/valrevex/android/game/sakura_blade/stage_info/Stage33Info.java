/*
 * Populates one long stage that runs leftward from x = 0 to about x = -28000. The constructor
 * fixes the view bounds and the spawn range. setupStage takes the terrain and leaf lists plus the
 * game and does all the placement in one call: enemies through game.addCharacter, a row of ground
 * ledges on the StageMap, then cliffs appended to terrain and leaves appended to leaves. The class
 * adds no per-frame logic of its own, and the ledge row depends on the spawnRange set in the
 * constructor.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.Boss;
import app.boss.ChargerEnemy;
import app.boss.HomingBlade;
import app.boss.OrbitingBoss;
import app.boss.ShooterEnemy2;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.RockCliff;
import scenery.SnowRockLedge;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage33Info extends StageInfo
{
  public Stage33Info(){
    leftBound = -400;
    topBound = -640;
    // spawnRange[0] is the far-left limit for setupStage's ledge loop, so the ground reaches
    // -27000 and the last cliff at -28100 sits just beyond it.
    spawnRange = new int[]{ -28000,0 };
    moonType = TYPE_B;
    paused = true;
  }

  @Override
  public void setupStage( SynchronizedList<ExpiringSprite> terrain, SynchronizedList<GameSprite> leaves, SakuraBladeGame game)
  {
    // The opening group is one Lancer and three Archers, each placed 50 smaller in x and 200
    // smaller in y than the one before.
    game.addCharacter( new Lancer( -450, -900,false ));
    game.addCharacter( new Archer( -500, -1100,false ));
    game.addCharacter( new Archer( -550, -1300,false ));
    game.addCharacter( new Archer( -600, -1500,false ));
    
    game.addCharacter( new Boss( -1400, 0, 1.2 ));
    game.addCharacter( new ShooterEnemy2( -3800, 0,1.2 ));
    game.addCharacter( new ChargerEnemy(-4800, -1000, 1.2 ));

    game.addCharacter( new OrbitingBoss(  -5800.0, -900.0, true ));

    // Four HomingBlades 200 apart in x, each 50 further negative in y, form a diagonal line.
    game.addCharacter( new HomingBlade( -9000,  -1200,  1.2));
    game.addCharacter( new HomingBlade( -9200,  -1250,  1.2));
    game.addCharacter( new HomingBlade( -9400,  -1300,  1.2));
    game.addCharacter( new HomingBlade( -9600,  -1350,  1.2));
    
    game.addCharacter( new Boss(-10000, 0, 1.2));
    
    game.addCharacter( new ArmoredEnemy( -12550, -1600, false ));
    game.addCharacter( new Boss( -14000, -1000, 1.2, true ));

    game.addCharacter( new ChargerEnemy( -16900, -1000, 1.2, true ));
    game.addCharacter( new ChargerEnemy( -17300, 0));
    
    game.addCharacter( new ArmoredEnemy( -15200, -1600, false ));
    game.addCharacter( new ShooterEnemy2( -19000, -1500, 1.2 ));
    
    game.addCharacter( new ArmoredEnemy( -18850, -300, false ));
    game.addCharacter( new ShooterEnemy2( -20200, -600, 1.2, true ));
    
    game.addCharacter( new ArmoredEnemy( -22300, -1500, false ));
    game.addCharacter( new ArmoredEnemy( -22600, -1500, false ));
    // Three OrbitingBosses sit between x -22500 and -23300, and only the middle one passes the
    // extra fourth argument 1.
    game.addCharacter( new OrbitingBoss( -22500.0, -700.0, true ));
    game.addCharacter( new OrbitingBoss( -22900.0, -800.0, true,1 ));
    game.addCharacter( new OrbitingBoss( -23300.0, -900.0, true ));
    
    // This Boss gets 3.0 as its third argument, while every other Boss in this stage gets 1.2.
    game.addCharacter( new Boss( -24000, 0,3.0));

    // The second HomingBlade line is again 200 apart in x, but y rises by 40 per blade instead of
    // falling by 50.
    game.addCharacter( new HomingBlade( -25800,  -700,  1.2));
    game.addCharacter( new HomingBlade( -26000,  -660,  1.2));
    game.addCharacter( new HomingBlade( -26200,  -620,  1.2));
    game.addCharacter( new HomingBlade( -26400,  -580,  1.2));
    
    game.addCharacter( new ChargerEnemy( -27400, -400, 1.2, true ));
    game.addCharacter( new ShooterEnemy2( -27700, 0,1.2 ));
    
    StageMap map = (StageMap) game.getMap();

    // The loop steps x from 0 down by 1000 while x stays greater than spawnRange[0]. With -28000
    // it places 28 SnowRockLedges at x = 0, -1000, ..., -27000, all at y 1000, and stops before
    // reaching -28000 itself.
    for( int x = 0 ; spawnRange[0] < x ; x -= 1000 ){
      map.addObject( new SnowRockLedge( x, 1000, false, 40 ));
    }

  //terrain
    terrain.append( new RockCliff( -500, 0, 1 ));
    // Cliffs go to terrain and leaves go to leaves, interleaved roughly by x. The constructor
    // overloads take three to five arguments, which are passed straight through.
    leaves.append( new FallingLeaf( -1600, 0,true ));
    terrain.append( new RockCliff( -3000, 1, 0 ));
    leaves.append( new FallingLeaf( -4500, -400, 0,true ));
    terrain.append( new RockCliff( -4800, 0, 0 ));
    leaves.append( new FallingLeaf( -6100, 0,false ));
    terrain.append( new RockCliff( -7200, -600, 0,0 ));
    leaves.append( new FallingLeaf( -7000, -1000, 1 ,true ));
    leaves.append( new FallingLeaf( -7900, 0,false ));
    terrain.append( new RockCliff( -9300, -500, 1,0 ));
    leaves.append( new FallingLeaf( -8800, -900, 0 ,true ));
    leaves.append( new FallingLeaf( -9000, -900, 1 ,false));
    leaves.append( new FallingLeaf( -10300, 0,false ));
    terrain.append( new RockCliff( -12300, -1300, 1,1,true ));
    leaves.append( new FallingLeaf( -11700, -700, 1 ,true,true));
    leaves.append( new FallingLeaf( -11900, -700, 0 ,false,true));
    leaves.append( new FallingLeaf( -12900, 1,true ));
    leaves.append( new FallingLeaf( -13100, 0,false ));
    terrain.append( new RockCliff( -14800, -1400, 2,1,true ));
    leaves.append( new FallingLeaf( -15300, 1,false ));
    leaves.append( new FallingLeaf( -16300, 0,true ));
    terrain.append( new RockCliff( -17600, -1600, 2,0,true ));
    terrain.append( new RockCliff( -19400, -600, 1,0,true ));
    leaves.append( new FallingLeaf( -18500, -100, 1 ,true,true));
    leaves.append( new FallingLeaf( -19200, -100, 0 ,false,true));
    terrain.append( new RockCliff( -21900, -1200, 2,2,true ));
    leaves.append( new FallingLeaf( -20500, -600, 1 ,true,true));
    leaves.append( new FallingLeaf( -20700, -600, 0 ,false,true));
    leaves.append( new FallingLeaf( -21500, -600, 0 ,true,true));
    leaves.append( new FallingLeaf( -21300, 1,false ));
    leaves.append( new FallingLeaf( -24000, 1,true ));
    leaves.append( new FallingLeaf( -24900, 0,false ));
    leaves.append( new FallingLeaf( -25500, 0,true ));
    leaves.append( new FallingLeaf( -26500, -400, 1,true,true ));
    leaves.append( new FallingLeaf( -27700, 0,false ));
    // The final cliff at -28100 lies just past the spawnRange limit of -28000.
    terrain.append( new RockCliff( -28100, -1000, 2,2,true ));
  }
}
