/*
 * Runs a boss arena around one MikadoBoss on a castle floor, with two CloudPlatforms kept in
 * fields so that advanceFrame can move them. setupStage places soldiers, some relative to
 * spawnRange[0], then builds 29 contiguous Mansion pieces and the platforms. advanceFrame then
 * moves both platforms on counted frames and adds reinforcements at fixed frame counts.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.MikadoBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.CloudPlatform;
import scenery.FallingLeaf;
import scenery.Mansion;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage37Info extends StageInfo
{
  /**
   * These are assigned only in setupStage, and advanceFrame dereferences both. setupStage must
   * therefore run before any kill.
   */
  private CloudPlatform bossLeft, bossRight;
  
  public Stage37Info(){
    leftBound = -3000;
    topBound = -1150;
    // This constructor sets minX and maxX but not spawnRange, so every use of spawnRange[0] below
    // relies on the value held by the base class.
    minX = -4000;
    maxX = -800;
    canSpawn = true;
    moonType = TYPE_B;
    paused = true;
  }
  
  @Override
	public void advanceFrame(int id, boolean exceptCount) {
    // Both platforms get move(null) before super.advanceFrame, and only for frames where
    // exceptCount is false.
    if (!exceptCount ) {
    	bossLeft.move(null);
      bossRight.move(null);
    }
    super.advanceFrame(id, exceptCount);
		// This is checked after super.advanceFrame and matches exact counts only, so each case spawns
		// once at 1000 and once at 5000.
		switch (activeFrames) {
		case 1000:
		  game.addCharacter( new ArmoredEnemy( -650, -1400, true ));
		  game.addCharacter( new ArmoredEnemy( -400, -1500, true ));
		  break;
		case 5000:
		  // These are placed 500 and 800 in from spawnRange[0], near the ArmoredEnemies that
		  // setupStage puts there.
		  game.addCharacter( new ArmoredEnemy( spawnRange[0] + 500, -1600, true ));
		  game.addCharacter( new ArmoredEnemy( spawnRange[0] + 800, -1600, true ));
			game.addCharacter( new Archer( -100, -650, true ));
			break;
		}
	}

  @Override
  public void setupStage(SynchronizedList<ExpiringSprite> terrain,
			SynchronizedList<GameSprite> leaves, SakuraBladeGame game) {
		// characters
		game.addCharacter(new MikadoBoss(-4200, -1200, true));

		game.addCharacter(new Archer(spawnRange[0] + 300, -500, false));
		game.addCharacter(new Archer(spawnRange[0] + 300, -800, false));
		game.addCharacter(new Archer(-300, -500, false));
		game.addCharacter(new Lancer(-300, -800, false));
		game.addCharacter(new ArmoredEnemy(-650, -1100, false));
		game.addCharacter(new ArmoredEnemy(-400, -1200, false));
		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 300, -1200, false));
		game.addCharacter(new ArmoredEnemy(spawnRange[0] + 500, -1400, false));

		// the_castle
		for (int i = 0; i < 29; i++) {
			// Piece i spans x_value to x_value + 300 with no gaps, starting 300 before
			// spawnRange[0] at i = 0 and ending 8400 after it at i = 28. For example, i = 3 spans
			// +600 to +900 and gets 10 instead of 3.
			int x_value = spawnRange[0] + ((i - 1) * 300);
			terrain.append(new Mansion(x_value, x_value + 300, (i == 3 || i == 25) ? 10 : 3,true));
		}
		
		leaves.append(new FallingLeaf( -6800, 0, 1, true ));
    leaves.append(new FallingLeaf( -5700, -100, 1, false ));
    leaves.append(new FallingLeaf( -5500, -100, 0, true ));
    leaves.append(new FallingLeaf( -3300, 0, 0, false ));
    leaves.append(new FallingLeaf( -2500, -100, 1, true ));
    leaves.append(new FallingLeaf( -1000, -100, 1, false ));
    
    // Assigning inside append both stores each platform in its field and puts it in terrain, and
    // advanceFrame relies on the stored fields.
    terrain.append( bossLeft = new CloudPlatform( -3300, -1100, 800.0, 250.0 ));
    terrain.append( bossRight = new CloudPlatform( -5200, -800, 1000.0, 320.0 ));
	}
	
  @Override
  public String getStageName(){
    return "boss";
  }
}
