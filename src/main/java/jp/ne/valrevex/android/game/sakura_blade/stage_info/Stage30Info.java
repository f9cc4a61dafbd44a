/*
 * Builds a timed random-enemy stage with a forest of big trees whose spacing, look and branches
 * come from a digit stream. spawnEnemies places random enemies from the shared RandomSource.
 * onFrame refills in groups of ten every 80 active frames. setupStage places twenty enemies at
 * once, then walks left laying trees. The tree layout reads only nextFromTable, whose primeIndex
 * and fraction start at zero in each instance, so each new instance builds the same forest.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.BossEnemy3;
import app.boss.ChargerEnemy;
import app.boss.MonkeyEnemy;
import app.boss.ShooterEnemy2;
import app.boss.ToggleBoss;

import scenery.BigTree;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage30Info extends StageInfo
{

	//ランダムクラス
	private RandomSource random;
	//添え字番号
	private int primeIndex;
	//素数の平方根（整数と少数部分）から構成される数列
	private double fraction;

	/**
	 * コンストラクタ
	 */
	public Stage30Info()
	{
		topBound = -1200;//画面上端
		stageIndex = STATE_NORMAL;
		startTime = 30000L;
		wave = 4;
		spawnRange = new int[]{-9000,0};
		bossActive = true;
		rush = true;
		cleared = true;

		//ランダム
		random = GameRegistry.getRandom();
	}

	/**
	 * 敵を配置する
	 * @param n
	 */
	private final void spawnEnemies(int n)
	{
		int sumai_x = MathUtil2.toInt((spawnRange[1] - spawnRange[0] - 2000)/200);
		int sx = spawnRange[0] + 1000 + random.nextInt(160);
		for (int i = 0; i < n; i++)
		{
			int x = sx + random.nextInt(sumai_x) * 200;
			int y = - 1700 + random.nextInt(300);
			double size = (double)random.nextInRange(8, 20) / 10.0;//敵の大きさ
			int way = random.nextInt(2) == 0 ? -1: 1;
			double speed = way * (4.0 +(activeFrames/2000.0));//敵の移動速度
			// With a in 0..6: 0 gives a monkey, which takes no size or speed; 1 to 3 give a
			// toggler with the signed speed; 4 and 5 give a charger; the rest give a shooter.
			int a = random.nextInt(7);
			BossEnemy3 enemy;
			if(a == 0)
			{
				//サル
				enemy = new MonkeyEnemy(x,y);
			}else
			if(a <= 3)
			{
				//行ったり来たりする敵
				enemy = new ToggleBoss(x,y,true,size);
				((ToggleBoss)enemy).resetSpeedX(speed);
			}else
			if(a <= 5)
			{
				//突進
				enemy = new ChargerEnemy(x,y,size);
			}else
			{
				//弾を撃つ敵
				enemy = new ShooterEnemy2(x,y,size);
			}
			game.addCharacter(enemy);
		}
		game.playSound("animal");
	}

	//素数の平方根の桁を一つずつ返す
	private final int nextFromTable()
	{
		// A zero fraction, which includes the first call, loads the square root of the next table
		// entry and advances primeIndex.
		if(fraction == 0)
		{
			int[] array =
			{
				7,
				3,
				11,
				23,
				17,
				13,
				2,
				19,
				5,
			};
			fraction = Math.sqrt(array[primeIndex]);
			primeIndex++;
		}
		// Returns the integer part, then subtracts it and multiplies by ten to move the next digit
		// into place. sqrt(7) = 2.6457... yields 2, then 6, 4 and 5 on later calls.
		int n = MathUtil2.toInt(fraction);
		fraction -= (double)n;
		fraction *= 10.0;
		return n;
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
			if(spawnGroupSize <= spawn)
			{
				spawnEnemies(spawnGroupSize);//一気に複数
			}
		}
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> bgs, SynchronizedList<GameSprite> fgs, SakuraBladeGame paretGame) 
	{
		// Twenty on the field makes onFrame's count 20-20-1 = -1, so no refill comes until nine or
		// fewer remain.
		spawnEnemies(20);//呼び込み

		BigTree tree = new BigTree(-1100,2,true,bgs,new int[][]
		{
			{-600,400,1,-1},
			{-1000,400,1,1},
		});
		fgs.append(tree);

		int lastSpace = 0;
		int lastX = 0;
		
		// Trees are laid leftward from -1500 until x reaches spawnRange[0]+300 = -8700.
		for (int x = -1500; spawnRange[0] + 300 < x;)
		{
			int prevX = x;

			//隙間を開ける
			int num = (nextFromTable()>>2);
			// A digit shifted right by two is 0, 1 or 2, so the gap is 1000, 1500 or 2000. The
			// first digit, 2, gives 0 and puts the first tree at -2500.
			x -= (2 +num) * 500;

			int pageA = nextFromTable();
			{
				// Reduces the digit to 0 to 2 and bumps it when it matches the previous tree, so
				// neighbouring trees never share a value. lastSpace starts at 0, so the first
				// pick, 6%3 = 0, becomes 1.
				pageA %= 3;
				if(pageA == lastSpace)
				{
					pageA++;
					pageA %= 3;
				}
				lastSpace = pageA;
			}
			boolean isTurned = nextFromTable() % 2 == 0;
			//取り巻き枝を加える
			int type = nextFromTable();
			int branchNum = 0;
			// By (type-2)/3 in integer division, types 0 to 4 give no branches, 5 to 7 give one,
			// and 8 and 9 give two.
			if(2 <= type)
			{
				branchNum = (type - 2);
				branchNum = MathUtil2.toInt(branchNum/3);
				if(3 <= branchNum)
				{
					branchNum = 2;
				}
			}
			if(branchNum > 0)
			{
				int[][] arrays = new int[branchNum][];				
				for (int j = 0; j < arrays.length; j++)
				{
					// Each row is {x, width, type, dir}. The row's x runs from -600 to -1320 in
					// steps of 80.
					int a = -600 - nextFromTable() * 80;
					int w = 500;
					if(nextFromTable() % 4 == 0)
					{
						w = 700;
					}

					int branchType = nextFromTable() % 2;
					
					{
						boolean f = nextFromTable() % 2 == 0;//キャラの向きを設定する
						// A second branch is flipped to face opposite the first, unless the first
						// was dropped.
						if(j == 1)
						{
							if(arrays[0] != null)
							{
								//枝違い
								boolean preDir = arrays[0][3] == 1;
								if(preDir == f)
								{
									f = !f;
								}
							}
						}
						// A branch with f true (dir 1) is dropped when this tree is only 1000 past
						// the previous one and the branch lies within 300 of lastX. Dropping
						// resets lastX to 0, and lastX carries over from tree to tree.
						if(f && ((prevX - x) < 1100) && MathUtil.absInt(a - lastX) < 300)
						{
							//敵を置かない
							arrays[j] = null;
							lastX = 0;
							continue;
						}
						int dir = f ? 1: -1;
						arrays[j] = new int[]{a,w,branchType,dir};//x,width,type,dir
						
						// Only dir -1 branches update lastX, the reference the drop test compares
						// against.
						if(!f)
						{
							lastX = a;
						}
					}
				}
				tree = new BigTree(x,pageA,isTurned,bgs,arrays);
			}else
			{
				tree = new BigTree(x,pageA,isTurned);
			}
			fgs.append(tree);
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
		//コンボ（弱）と（強）
		if(20 <= count)
		{
			// Reached with 20 or more; 10 to 19 falls through to 2, and fewer than 10 to 0.
			return 3;
		}
		if(10 <= count)
		{
			return 2;
		}
		return 0;
	}
}
