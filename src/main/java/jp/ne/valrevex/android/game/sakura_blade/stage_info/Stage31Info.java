/*
 * Lays out a fixed forest stage that ends among rock cliffs. The constructor narrows the left and
 * top bounds, sets the spawn range to -17000 and sets cleared. setupStage adds soldiers, dashers,
 * bosses and homing blades directly to the passed-in game, then big trees, a mansion, leaves and
 * cliffs to the two sprite lists. Every position is written in the code, so each run places the
 * same layout.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.Boss;
import app.boss.DashingEnemy;
import app.boss.HomingBlade;
import app.boss.ToggleBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.BigTree;
import scenery.FallingLeaf;
import scenery.Mansion;
import scenery.RockCliff;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage31Info extends StageInfo
{
	/**
	 * コンストラクタ
	 */
	public Stage31Info()
	{
		leftBound = -400;//画面左端
		topBound = -470;//画面上端
		spawnRange =  new int[]{-17000, 0};
		cleared = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> bgs, SynchronizedList<GameSprite> fgs, SakuraBladeGame paretGame) 
	{
		// Three archers step from (-800,-700) to (-1400,-500), each 300 further left and 100
		// greater in y. A lancer continues the line at (-1700,-400).
		paretGame.addCharacter(new Archer(-800,-700,false));
		paretGame.addCharacter(new Archer(-1100,-600,false));
		paretGame.addCharacter(new Archer(-1400,-500,false));
		paretGame.addCharacter(new Lancer(-1700,-400,false));
		// Two armoured enemies guard the later sections, at x -9200 and -12500.
		paretGame.addCharacter(new ArmoredEnemy(-9000-200,-1000,false));
		paretGame.addCharacter(new ArmoredEnemy(-12000-500,-500,false));
		paretGame.addCharacter(new DashingEnemy(-3000,0,true));
		paretGame.addCharacter(new DashingEnemy(-3000-700,0,true,1.4));
		paretGame.addCharacter(new ToggleBoss(-3000-300,-1400,true,1.4));
		paretGame.addCharacter(new DashingEnemy(-5000-300,0,true));
		paretGame.addCharacter(new DashingEnemy(-5000-600,0,true));
		// This boss shares x=-5300 with the dasher before it, both at y=0.
		paretGame.addCharacter(new Boss(-5000-300,0));
		paretGame.addCharacter(new ToggleBoss(-5000-1700,0,true));
		paretGame.addCharacter(new ToggleBoss(-5000-2200,-1200,true,1.4));
		// Three bosses stand 400 apart, from -8100 to -8900. The last passes an extra 1.2 that the
		// other two omit.
		paretGame.addCharacter(new Boss(-8000-100,0));
		paretGame.addCharacter(new Boss(-8000-500,0));
		paretGame.addCharacter(new Boss(-8000-900,0,1.2));

		paretGame.addCharacter(new HomingBlade(-10000-500,-800));
		paretGame.addCharacter(new HomingBlade(-13000-500,-800));
		paretGame.addCharacter(new HomingBlade(-13000-1000,-500));
		paretGame.addCharacter(new HomingBlade(-13000-1500,-1100));
		paretGame.addCharacter(new Boss(-15000,0));
		// The six blades between x -15700 and -16100 sit in pairs mirrored about y=-850:
		// -700/-1000, -400/-1300 and -700/-1000.
		paretGame.addCharacter(new HomingBlade(-15000-700,-700));
		paretGame.addCharacter(new HomingBlade(-15000-700,-1000));
		paretGame.addCharacter(new HomingBlade(-15000-900,-400));
		paretGame.addCharacter(new HomingBlade(-15000-900,-1300));
		paretGame.addCharacter(new HomingBlade(-15000-1100,-700));
		paretGame.addCharacter(new HomingBlade(-15000-1100,-1000));

		//フィールド
		
		BigTree tree;
		// Trees given bgs also take rows of four ints in the x, width, type, dir order noted in
		// the random forest stage. The tree at -2100 takes none and uses the three-argument
		// constructor.
		tree = new BigTree(-300,2,false,bgs,new int[][]
		{
			{-1200,400,1,1},
			{-900,400,1,-1},

		});
		fgs.append(tree);
		tree = new BigTree(-1500,1,false,bgs,new int[][]
		{
			{-700,300,0,-1},
			{-1000,400,1,1},
		});
		fgs.append(tree);
		tree = new BigTree(-2100,0,true);
		fgs.append(tree);
		tree = new BigTree(-3500,0,false,bgs,new int[][]
		{
			{-600,400,1,-1},
			{-900,700,1,1},
		});
		fgs.append(tree);
		tree = new BigTree(-5500,1,false,bgs,new int[][]
		{
			{-700,500,1,1},
		});
		fgs.append(tree);
		tree = new BigTree(-6500,2,false,bgs,new int[][]
		{
			{-500,400,0,1},
			{-800,700,0,-1},
		});
		fgs.append(tree);
		tree = new BigTree(-7500,2,false,bgs,new int[][]
		{
			{-500,400,1,-1},
		});
		fgs.append(tree);

		//城
		Mansion mansion = new Mansion(-600,300,5,false);
		bgs.append(mansion);

		// Leaf x values are written as a base plus offsets: -6000-3000-100 = -9100, and the next
		// is -9700.
		FallingLeaf leaf = new FallingLeaf(-6000-3000-100,0,true);
		fgs.append(leaf);
		leaf = new FallingLeaf(-6000-3000-700,1,true);
		fgs.append(leaf);
		
		// Cliffs stand at -11500, -14500 and -17400. The last stands 400 past the spawnRange end
		// at -17000.
		bgs.append(new RockCliff(-11500,0,1));
		leaf = new FallingLeaf(-12100,1,true);
		fgs.append(leaf);
		leaf = new FallingLeaf(-12300,0,false);
		fgs.append(leaf);
		bgs.append(new RockCliff(-14500,0,2));
		leaf = new FallingLeaf(-16000,0,true);
		fgs.append(leaf);
		bgs.append(new RockCliff(-17400,1,0));
	}
}
