/*
 * Lays out a fixed, hand-placed stage. The constructor sets the upper bound and a spawn range
 * reaching to -20000. setupStage adds pagoda roofs to the background list, leaves to the
 * foreground list, and a set list of enemies straight to the passed-in game. No position is drawn
 * at random, so every run places the same objects.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DashingEnemy;
import app.boss.DiveEnemy;
import app.boss.ToggleBoss;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage2Info extends StageInfo
{

	/**
	 * コンストラクタ
	 */
	public Stage2Info()
	{
		topBound = -220;//画面上端
		spawnRange =  new int[]{-20000, 0};
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> bgs, SynchronizedList<GameSprite> fgs, SakuraBladeGame paretGame)
	{
		// Roofs run leftward along x. The first reaches 300 past the origin, and the last spans
		// -20300 to -15800, beyond the spawnRange end at -20000.
		bgs.append(new PagodaRoof(-1500,300,1));

		FallingLeaf leaf = new FallingLeaf(-400,0,false);
		fgs.append(leaf);
		leaf = new FallingLeaf(-1800,1,true);
		fgs.append(leaf);

		bgs.append(new PagodaRoof(-3600,-2400,1));
		leaf = new FallingLeaf(-4800,0,false);
		fgs.append(leaf);
		bgs.append(new PagodaRoof(-6300,-5100,3));
		bgs.append(new PagodaRoof(-7800,-6300,1));
		leaf = new FallingLeaf(-8100,1,true);
		fgs.append(leaf);
		leaf = new FallingLeaf(-8700,0,false);
		fgs.append(leaf);
		bgs.append(new PagodaRoof(-9600,-9000,3));

		bgs.append(new PagodaRoof(-11100,-9600,1));
		bgs.append(new PagodaRoof(-12900,-12000,1));
		bgs.append(new PagodaRoof(-13800,-12900,3));
		bgs.append(new PagodaRoof(-14700,-13800,5));
		bgs.append(new PagodaRoof(-20300,-15800,3));
		leaf = new FallingLeaf(-19700,0,false);
		fgs.append(leaf);

		// Enemy x values are written as a section base plus an offset, e.g. -5000-500 = -5500. y
		// values are written as 0 minus an offset, giving -550, -450 and so on.
		paretGame.addCharacter(new ToggleBoss(-2000,0,false));//キャラを配置
		//ダッシュする敵も配置
		paretGame.addCharacter(new DashingEnemy(-5000-500,0 - 550,false));
		paretGame.addCharacter(new DashingEnemy(-5000-900,0 - 550,true));
		paretGame.addCharacter(new DashingEnemy(-5500-1000,0 - 450,true));
		paretGame.addCharacter(new ToggleBoss(-6000-800,0 - 450,false));
		paretGame.addCharacter(new DashingEnemy(-6000-1100,0 - 450,false));
		paretGame.addCharacter(new DiveEnemy(-10000-700,0 - 450));

		// This group of three stands at y=0, unlike the neighbouring groups, which are offset from
		// it.
		paretGame.addCharacter(new DashingEnemy(-10000-1400,0 - 0,false));
		paretGame.addCharacter(new DashingEnemy(-10000-1600,0 - 0,true));
		paretGame.addCharacter(new ToggleBoss(-10000-1800,0 - 0,false));

		paretGame.addCharacter(new DashingEnemy(-11000-1600,0 - 450,false));
		paretGame.addCharacter(new ToggleBoss(-11000-2300,0 - 650,false));
		paretGame.addCharacter(new ToggleBoss(-11000-3000,0 - 850,false));
	
		// The last two divers share y=-550 and sit 700 apart, at -16000 and -16700.
		paretGame.addCharacter(new DiveEnemy(-15000-1000,0 - 550));
		paretGame.addCharacter(new DiveEnemy(-15000-1700,0 - 550));
	}

}
