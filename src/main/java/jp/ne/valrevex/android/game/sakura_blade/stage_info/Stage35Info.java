/*
 * Sets up a short boss stage around one OrbitRing, with five soldiers, a few cliffs and leaves,
 * and a ground row. It adds one timed reinforcement in onFrame.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.OrbitRing;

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

public class Stage35Info  extends StageInfo{
  public Stage35Info(){
    leftBound = -700;
    topBound = -620;
    spawnRange = new int[]{ -3800,0 };
    canSpawn = true;
    moonType = TYPE_B;
    paused = true;
  }

  @Override
protected void onFrame(int id) {
    // This fires only on the frame where activeFrames equals 200, adding a single ArmoredEnemy
    // near the OrbitRing.
    if( activeFrames == 200 )  game.addCharacter( new ArmoredEnemy(-1400, -900, true ));
	}
  
  @Override
  public void setupStage( SynchronizedList<ExpiringSprite> terrain, SynchronizedList<GameSprite> leaves, SakuraBladeGame game)
  {
  //characters
    game.addCharacter( new OrbitRing( -1400.0, -500.0 ));
    
    game.addCharacter( new Archer( -900, -800,false ));
    game.addCharacter( new Archer( -1100, -1000,false ));
    game.addCharacter( new Archer( -1300, -1200,false ));
    game.addCharacter( new Lancer( -1500, -1400,false ));
    // At difficulty 0 the fifth Archer is placed at (-1700, -1400), and at any other difficulty it
    // is placed at (-1950, -460).
    game.addCharacter( ( game.getDifficulty() == 0 ) 
                          ? new Archer( -1700, -1400,false ) : new Archer( -1950, -460,false ));

  //terrain
    terrain.append( new RockCliff( -800, 1, 1 ));
    leaves.append( new FallingLeaf( -400, -600, 0,false));
    terrain.append( new RockCliff( -1800, -1500, 0,0,true ));
    leaves.append( new FallingLeaf( -1600, -900, 0 ,true,true));
    leaves.append( new FallingLeaf( -1200, 1,false ));
    // This cliff at -4000 lies past the -3800 spawn limit.
    terrain.append( new RockCliff( -4000, 200, 2,1 ));
    leaves.append( new FallingLeaf( -2600, -300, 1, true) );

    
    
  //the_ground'
    StageMap map = (StageMap) game.getMap();

    // With spawnRange[0] = -3800, the loop lays four ledges at x = 0, -1000, -2000 and -3000.
    for( int x = 0 ; spawnRange[0] < x ; x -= 1000 ){
      map.addObject( new SnowRockLedge( x, 1000, false, 40 ));
    }
  }
  
  @Override
  public String getStageName(){
    return "boss_second";
  }
}
