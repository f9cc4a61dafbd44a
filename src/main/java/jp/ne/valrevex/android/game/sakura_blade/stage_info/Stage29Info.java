/*
 * Sets up a timed stage whose enemies are placed at random and topped up in groups. The
 * constructor fills the inherited bounds and spawn range. setupStage places an opening group of
 * ten, then a row of roofs and leaves. onFrame calls spawnEnemies every 80 active frames while few
 * enemies remain. Both spawn paths draw from the shared RandomSource taken from GameRegistry.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy3;
import app.boss.DashingEnemy;
import app.boss.DiveEnemy;
import app.boss.ShooterEnemy;
import app.boss.ToggleBoss;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage29Info extends StageInfo
{
	//ランダムクラス
	private RandomSource random;

	/**
	 * コンストラクタ
	 */
	public Stage29Info()
	{
		topBound = -1500;//画面上端
		stageIndex = STATE_NORMAL;
		startTime = 30000L;
		wave = 4;
		spawnRange = new int[]{-9000,0};
		bossActive = true;
		rush = true;

		//ランダム
		random = GameRegistry.getRandom();
	}

	/**
	 * 敵を配置する
	 * @param n
	 */
	private final void spawnEnemies(int n)
	{
		// With spawnRange {-9000,0} this is (9000-2000)/200 = 35 slots, 200 apart, leaving 1000
		// clear at each end of the range.
		int sumai_x = MathUtil2.toInt((spawnRange[1] - spawnRange[0] - 2000)/200);
		int sx = spawnRange[0] + 1000 + random.nextInt(160);
		for (int i = 0; i < n; i++)
		{
			// x falls between sx and sx+34*200, so roughly from -8000 up to -1041.
			int x = sx + random.nextInt(sumai_x) * 200;
			int y = - 1700 + random.nextInt(300);
			double size = (double)random.nextInRange(8, 20) / 10.0;//敵の大きさ
			int way = random.nextInt(2) == 0 ? -1: 1;
			// Speed grows with activeFrames: at 4000 frames it is 4.0+2.0 = 6.0, with the sign
			// taken from way.
			double speed = way * (4.0 +(activeFrames/2000.0));//敵の移動速度
			int a = random.nextInt(8);
			BossEnemy3 enemy;
			// The value of a picks the type: 0 dashes, 1 to 4 toggle, 5 and 6 dive, and anything
			// else shoots. Only dashers and togglers take the signed speed.
			if(a == 0)
			{
				//突進
				enemy = new DashingEnemy(x,y,true,size);
				((DashingEnemy)enemy).setSpeed(speed);
			}else
			if(a <= 4)
			{
				//行ったり来たりする敵
				enemy = new ToggleBoss(x,y,true,size);
				((ToggleBoss)enemy).resetSpeedX(speed);
			}else
			if(a <= 6)
			{
				//飛来
				enemy = new DiveEnemy(x,y,size);
			}else
			{
				//弾を撃つ敵
				enemy = new ShooterEnemy(x,y,size);
				((ShooterEnemy)enemy).setPhase(2);
			}
			game.addCharacter(enemy);
		}
		// Played once per call, after the whole group is placed.
		game.playSound("animal");
	}

	@Override
	protected void onFrame(int countInWave)
	{
		int spawnInterval = 80;
		int spawnGroupSize = 10;
		//敵キルに合わせて敵を呼ぶ
		if(activeFrames % spawnInterval == 0)
		{
			//敵の配置数を決める
			int spawn = 20 - game.getEnemyNum() - 1;
			// spawn is 19 minus the enemies on the field, so a group of ten comes only when at
			// most nine remain. With 9 on the field spawn is 10 and the group spawns; with 10 it
			// is 9 and the stage waits for the next 80-frame tick.
			if(spawnGroupSize <= spawn)
			{
				spawnEnemies(spawnGroupSize);//一気に複数
			}
		}
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> bgs, SynchronizedList<GameSprite> fgs, SakuraBladeGame paretGame) 
	{
		spawnEnemies(10);//呼び込み

		// Each entry fills one 600-wide slot, moving left from x=0. A 0 marks a leaf slot and any
		// other value is passed to PagodaRoof, so the entries at i=3 and i=11 leave gaps in the
		// roofs.
		int[] no = new int[]{3,2,1,0,1,2,3,4,3,2,1,0,1,2,3};
		int x = 0;
		for (int i = 0; i < no.length; i++)
		{
			int pageA =no[i]; 
			if(pageA == 0)
			{
				// A draw of 0 leaves the gap empty, 1 places two leaves, and any other value
				// places one leaf.
				int a = random.nextInt(4);
				if(a != 0)
				{
					FallingLeaf leaf;
					if(a == 1)
					{
						//葉を二枚置く
						int leafX = x - 300;
						// For i=3, x is -1800, so the pair lands at -2000 and -2200. The i%2 and
						// (i+1)%2 values, 1 and 0, differ between the two leaves.
						fgs.append(new FallingLeaf(leafX + 100,i % 2,true));
						leaf = new FallingLeaf(leafX - 100,(i + 1) % 2,false);
					}else
					{
						leaf = new FallingLeaf(x - 300,i % 2,i % 3 == 0);
					}
					fgs.append(leaf);
				}
			}else if(i == 0)
			{
				// The first roof reaches 300 to the right of the origin. The last (i=14, x=-8400)
				// reaches 300 further left, to -9300, so the row overhangs both ends.
				bgs.append(new PagodaRoof(x - 600,x + 300,pageA));
			}else if(i == 14)
			{
				bgs.append(new PagodaRoof(x - 600 - 300,x,pageA));
			}else
			{
				bgs.append(new PagodaRoof(x - 600,x,pageA));
			}
			x -= 600;
		}
	}


	/**
	 * コンボボーナスを計算する
	 * @param count
	 * @param max
	 */
	@Override
	public int getClearRank(int count,int max)
	{
		// 40 or more gives 3, 20 to 39 gives 2, and fewer gives 0.
		if(40 <= count)
		{
			return 3;
		}
		if(20 <= count)
		{
			return 2;
		}
		return 0;
	}
}
