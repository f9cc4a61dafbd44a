/*
 * Runs a boss arena whose four RockCliff blocks rise and fall in timed passes and carry linked
 * leaves with them. setupStage builds the blocks into two index-matched lists, records each
 * block's base Y and travel, and maps five leaves to their blocks. updateStage starts a pass, and
 * onFrame then drives updateMoveBlocks each frame. While timer is 0, updateMoveBlocks reads
 * nothing, so setupStage must have built the lists before updateStage first sets timer.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy4;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.RockCliff;
import scenery.SnowRockLedge;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SyncMap;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * A boss stage with four moving blocks. A pass starts when updateStage sets timer to 1, and each
 * onFrame call then advances it one step. Leaves linked to a block are moved along with it.
 */
public class Stage34Info extends StageInfo{
  /**
   * Entry i here and entry i in move_block_infos describe the same block, because setupStage
   * appends both together and updateMoveBlocks reads both with one index.
   */
  private SynchronizedList<ExpiringSprite> move_blocks;
  private SynchronizedList<MoveBlockInfo> move_block_infos;
  /**
   * Maps each linked leaf to the block it rides on, and the same leaves are also appended to the
   * leaves list.
   */
  private SyncMap<FallingLeaf,ExpiringSprite> platform_links;
  /**
   * A value of 0 means no pass is running, and 1 to 81 holds the current step plus one, so the
   * steps run from 0 to 80.
   */
  private int timer;
  /**
   * This is false on a pass that moves blocks from base Y to base Y plus distance, and true on the
   * way back.
   */
  private boolean reversed;
   
  public Stage34Info(){
  leftBound = -3500;
  topBound = -920;
  
  minX = -4500;
  maxX = -800; 
  canSpawn = true;
  moonType = TYPE_B;
  paused = true;
  }
  
  @Override
protected void onFrame(int id) {
    // Block movement advances only through this call, so the blocks move one step per onFrame, not
    // on their own.
    updateMoveBlocks();
    // The check is exact equality, so the two extra ArmoredEnemies spawn only on the frame where
    // activeFrames is 1500, and never when difficulty is 2.
    if (( activeFrames == 1500) && (game.getDifficulty() != 2 )){
      game.addCharacter( new ArmoredEnemy(-7500, -1500, true ));
      game.addCharacter( new ArmoredEnemy(-7200, -1500, true ));
    }
	}

  // Moves the blocks one step up or down over 81 steps, then flips direction.
  private final void updateMoveBlocks()
  {
		if (timer > 0) {
			int i, step;
			double offset, at, rev;
			FallingLeaf leaf;
			step = timer - 1;
			// at runs from 0 to 1 in 80 equal steps. For block 0, with distance -500, step 40
			// gives at = 0.5 and an offset of -250 in either direction.
			at = (double) step / 80;
			rev = 1 - at;
			for (i = move_blocks.size() - 1; i >= 0; i--) {
				ExpiringSprite block = move_blocks.get(i);
				MoveBlockInfo info = move_block_infos.get(i);
				offset = reversed ? (rev * info.getDistance()) : (at * info.getDistance());
				block.setY(info.getBaseY() + MathUtil2.toInt(offset));
			}

			// The post-increment compares the old value, so the step with timer 81 still moves the
			// blocks to full travel before timer returns to 0 and the direction flips. The next
			// pass therefore starts where this one ended.
			if (timer++ == 81) {
				timer = 0;
				reversed = reversed ? false : true;
			}
			// keep each linked leaf resting on top of its block
			Object[] keys = platform_links.keys();
			// This runs after the blocks are placed for the step, including the final one, so
			// leaves follow the new Y. Between passes nothing repositions them.
			for (i = keys.length - 1; i >= 0; i--) {
				leaf = (FallingLeaf) keys[i];
				ExpiringSprite block = platform_links.get(leaf);
				leaf.setY(block.getY() - block.getSizeH() / 2 - leaf.getSizeH() / 2);
			}
		}
		
  }

@Override
  public void setupStage( SynchronizedList<ExpiringSprite> terrain, SynchronizedList<GameSprite> leaves,  SakuraBladeGame game)
  {
  //characters
    game.addCharacter( new BossEnemy4( -4800, -1000,true ));
    game.addCharacter( new Archer( -2400, -300,false ));
    game.addCharacter( new Archer( -2100, -200,false ));
    game.addCharacter( new Archer( -1800, -200,false ));
    game.addCharacter( new Lancer( -1500, -300,false ));
    game.addCharacter( new ArmoredEnemy( -2400, -1300, false ));
    game.addCharacter( new ArmoredEnemy( -2100, -1400, false ));
    game.addCharacter( new ArmoredEnemy( -1800, -1400, false ));
    game.addCharacter( new ArmoredEnemy( -1500, -1300, false ));

  //terrain
    //left blocks
    terrain.append( new RockCliff( -7000, -1400, 1,0,true ));
    leaves.append( new FallingLeaf( -6700, -900, 1 ,true,true));
    //left top block
    terrain.append( new RockCliff( -5000, -1600, 0,0,true ));
    
    //right blocks
    terrain.append( new RockCliff( -2400, -600, 1,0 ));
    leaves.append( new FallingLeaf( -1600, -1000, 0 ,true));
    leaves.append( new FallingLeaf( -1800, 100, 1 ,true));
    leaves.append( new FallingLeaf( -2200, 0, false));
    leaves.append( new FallingLeaf( -4200, 1,false ));
    leaves.append( new FallingLeaf( -6400, 1,true ));
    leaves.append( new FallingLeaf( -6700, 0,false ));
    
    //moving blocks
      move_blocks = new SynchronizedList<ExpiringSprite>();
      move_block_infos = new SynchronizedList<MoveBlockInfo>();
      
      int[][] move_block_data = {  
        { -8200,    600,    1,    2,  -500  },
        { -6000,    700,    1,    2,  -700  },
        { -3600,    0,      0,    2,  800   },
        { -1000,    400,    1,    1,  -400  },
      };
      
      for( int i = 0 ; i < move_block_data.length ; i++ ){
          RockCliff rock_cliff = new RockCliff( move_block_data[i][0], move_block_data[i][1], 
                                                move_block_data[i][2], move_block_data[i][3] );
          move_blocks.append( rock_cliff );
          // Base Y is the row's y minus half the cliff's height, and the signed travel in column 4
          // is added to it at each step.
          move_block_infos.append( new MoveBlockInfo( (move_block_data[i][1] - rock_cliff.getSizeH()/2), move_block_data[i][4]));
          terrain.append( rock_cliff );
      }
    
    
  //falling leaves
    //output_leaves_linked_to_moving_blocks
      platform_links = new SyncMap<FallingLeaf,ExpiringSprite>();
    // The columns are x, y, a third FallingLeaf argument, a flag that becomes true when it is 1,
    // and the move_blocks index of the linked block, which must be 0 to 3.
    int[][] leaf_data = {  
      { -7700, -300, 1, 1,  0 },
      { -5200, -200, 0, 1,  1 },
      { -5500, -200, 1, 0,  1 },
      { -3200, -900, 0, 0,  2 },
      { -400,  -200, 1, 0,  3 },
    };
    FallingLeaf leaf;
    for( int i = 0 ; i < leaf_data.length ; i++ ){
      leaf = new FallingLeaf( leaf_data[i][0], leaf_data[i][1],
                                             leaf_data[i][2], (leaf_data[i][3] == 1) );
      platform_links.put( leaf,  move_blocks.get( leaf_data[i][4]) );
      leaves.append( leaf );
    }
    
  //the_ground'
    StageMap map = (StageMap) game.getMap();

    for( int x = 0 ; spawnRange[0] < x ; x -= 1000 ){
      map.addObject( new SnowRockLedge( x, 1000, false, 40 ));
    }
  }

  @Override
  public void updateStage() {
   // Restarts a pass from step 0 in the current direction, even if a pass is already under way.
   timer = 1;
  }
  
  @Override
  public String getStageName(){
    return "boss";
  }
  @Override
  public int adjustValue(int _x) {
    // Maps 0 to 0 and any other value, such as -3 or 7, to 1.
    return _x == 0 ? 0 : 1;
  }

}
