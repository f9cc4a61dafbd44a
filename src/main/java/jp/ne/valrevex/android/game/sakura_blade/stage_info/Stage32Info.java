/*
 * Lays out a fixed vertical stage. The constructor fixes the left and top edges, sets a bottom
 * bound of -19000, a spawn range of -3000 to 2000 across x, moon type B and the paused flag.
 * setupStage adds enemies straight to the passed-in game at y values from -300 down to -18000. It
 * then builds a 20-row rock shaft in the background list, registers two ledges with the game's
 * StageMap, and appends the remaining ledges and one leaf to the sprite lists.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy2;
import app.boss.Boss;
import app.boss.HomingBlade;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.SnowRockCeiling;
import scenery.SnowRockLedge;
import scenery.SnowRockLeft;
import scenery.SnowRockRight;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage32Info extends StageInfo
{
	/**
	 * コンストラクタ
	 */
	public Stage32Info()
	{
		leftBound = 0;//画面左端
		topBound = -20;//画面上端
		bottomBound = -19000;//画面下端

		spawnRange =  new int[]{-3000,2000};

		moonType = TYPE_B;
		paused = true;
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> bgs, SynchronizedList<GameSprite> fgs, SakuraBladeGame paretGame)
	{
		// Soldiers stand on both sides of x=0, at -800 and 800, near the top edge.
		paretGame.addCharacter(new Archer(-800,-300,false));
		paretGame.addCharacter(new Archer(-800,-600,false));
		paretGame.addCharacter(new Archer(800,-300,false));
		paretGame.addCharacter(new Lancer(800,-600,false));

		// Bosses alternate sides as y falls, from -700 at -1500 to -600 at -4500.
		paretGame.addCharacter(new Boss(-700,-1500));
		paretGame.addCharacter(new Boss(700,-1900));
		paretGame.addCharacter(new Boss(-700,-2700));
		paretGame.addCharacter(new Boss(600,-3700));
		paretGame.addCharacter(new Boss(-600,-4500));
		// These three pass 1.0 and true, unlike the plain bosses around them.
		paretGame.addCharacter(new BossEnemy2(400,-6000,1.0,true));
		paretGame.addCharacter(new BossEnemy2(-600,-8000,1.0,true));
		paretGame.addCharacter(new BossEnemy2(100,-8400,1.0,true));
		paretGame.addCharacter(new ArmoredEnemy(-800,-10400,false));
		paretGame.addCharacter(new ArmoredEnemy(-800,-10900,false));
		paretGame.addCharacter(new Boss(-600,-10000));
		paretGame.addCharacter(new Boss(600,-10300));
		// Five blades form a wedge centred on x=0: one at -12500, a pair at ±200 at -13000, and a
		// pair at ±400 at -13500.
		paretGame.addCharacter(new HomingBlade(0,-12500));
		paretGame.addCharacter(new HomingBlade(200,-13000));
		paretGame.addCharacter(new HomingBlade(-200,-13000));
		paretGame.addCharacter(new HomingBlade(400,-13500));
		paretGame.addCharacter(new HomingBlade(-400,-13500));
		paretGame.addCharacter(new Boss(700,-13700,0.8));

		// The same wedge shape, centred on x=-500, runs from -15300 to -16300.
		paretGame.addCharacter(new HomingBlade(-500,-15300));
		paretGame.addCharacter(new HomingBlade(-300,-15800));
		paretGame.addCharacter(new HomingBlade(-700,-15800));
		paretGame.addCharacter(new HomingBlade(-100,-16300));
		paretGame.addCharacter(new HomingBlade(-900,-16300));
		paretGame.addCharacter(new Boss(-800,-15900,0.8));
		paretGame.addCharacter(new Boss(500,-17300,0.8));
		paretGame.addCharacter(new Boss(-500,-17500,0.8));
		// The deepest boss, at -18000, is 1000 short of the bottom bound and 500 further left than
		// the others.
		paretGame.addCharacter(new Boss(-1500,-18000,0.8));

		//背景に柱
		for (int i = 0; i < 20; i++)
		{
			// Rows step 850 down, from y=0 to -16150 at i=19. Only that last row passes true to
			// the ceiling pieces.
			int y = -850 * i;
			bgs.append(new SnowRockCeiling(-3000,-1500,y,i == 19));
			bgs.append(new SnowRockCeiling(1500,2000,y,i == 19));
			// The side pieces sit at x=-1000 and x=1000. The ceiling pieces are given -3000/-1500
			// and 1500/2000, outside that pair.
			bgs.append(new SnowRockRight(-1000,y));
			bgs.append(new SnowRockLeft(1000,y));
		}

		// Only the first two ledges go to the map returned by paretGame.getMap(). The cast throws
		// ClassCastException if that map is not a StageMap.
		StageMap lock = (StageMap)paretGame.getMap();
		SnowRockLedge snow = new SnowRockLedge(-950,1000,true,30);
		lock.addObject(snow);
		snow = new SnowRockLedge(950,1000,false,30);
		lock.addObject(snow);

		// In every ledge the boolean is true when x is negative and false when it is positive. The
		// last argument steps from -1000 down to -16800 along with the enemy heights.
		snow = new SnowRockLedge(-950,600,true,-1000);
		bgs.append(snow);
		snow = new SnowRockLedge(1000,700,false,-1400);
		bgs.append(snow);
		snow = new SnowRockLedge(-1000,900,true,-2200);
		bgs.append(snow);
		snow = new SnowRockLedge(1000,1000,false,-3200);
		bgs.append(snow);
		snow = new SnowRockLedge(-1000,600,true,-4000);
		bgs.append(snow);

		snow = new SnowRockLedge(-1000,500,true,-6000);
		bgs.append(snow);
		snow = new SnowRockLedge(-1000,900,true,-9500);
		bgs.append(snow);
		snow = new SnowRockLedge(1000,1000,false,-9800);
		bgs.append(snow);
		snow = new SnowRockLedge(1000,900,false,-11000);
		bgs.append(snow);

		snow = new SnowRockLedge(-1000,1000,true,-11500);
		bgs.append(snow);
		snow = new SnowRockLedge(1000,900,false,-13200);
		bgs.append(snow);
		snow = new SnowRockLedge(-1000,1000,true,-15400);
		bgs.append(snow);
		snow = new SnowRockLedge(1000,1000,false,-16600);
		bgs.append(snow);
		snow = new SnowRockLedge(-1000,1000,true,-16800);
		bgs.append(snow);

		// The only leaf sits at y = -19000+2000 = -17000, 2000 short of the bottom bound. It uses
		// a four-argument constructor, unlike the leaves in the other stages.
		fgs.append(new FallingLeaf(-2400,-19000 + 2000,0,true));
	}
}
