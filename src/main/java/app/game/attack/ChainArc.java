/*
 * Defines a yellow arc that follows its owner for 40 frames as a widening, fading polygon and then
 * ends. For a Mine owner it records path points each frame and, at frame 40, fires a tracking shot
 * at every point, plus one at a boss head segment if the path passes near it. For other owners
 * shots are spawned along the way on each frame instead. leftPath holds the polygon outline and
 * rightPath the recorded points.
 */
package app.game.attack;

import app.boss.AnimalBoss2;
import app.boss.BossEnemy3;
import app.boss.FlameSegment;
import app.boss.SwordBoss2;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.Point2D;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.BulletShooter;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class ChainArc extends GameSprite {
	private BulletShooter owner;
	private SynchronizedList<Point2D> leftPath;
	private SynchronizedList<Point2D> rightPath;
	private boolean fromMine;
	private GameSprite target;

	public ChainArc(int x, int y, BulletShooter owner, GameSprite target) {
		super(x, y, 32771);
		this.owner = owner;
		mDamage = 0;
		leftPath = new SynchronizedList<Point2D>();
		// The outline starts at the spawn point and grows at both ends on each frame.
		leftPath.append(new Point2D(x, y));
		rightPath = new SynchronizedList<Point2D>();
		mIsNotDieOut = true;
		fromMine = this.owner instanceof Mine;
		this.target = target;
   }
	
	/**
	 * Shots toward friends get range 3, shots from a SwordBoss2 get size 80 and duration 60, and
	 * all others get range 2.
	 */
	private final void spawnBullet(int x, int y, boolean toFriend, GameSprite target){
  		boolean owner2 = (owner instanceof SwordBoss2);
  		int t = mType;
  		int size = 30;
  		int range = 3;
  		int duration = 2;
		if(toFriend){
	  		range = 3;
		}else if(owner2){
			size = 80;
	  		duration = 60;
		}else{
	  		range = 2;
		}
  		TrackingShot shot = new TrackingShot(x, y,
  		  		t, size, size,
  		  		duration, range, owner, target);
  	    owner.setBullet(shot);

	}
	
	@Override
	public boolean isOut() {
		return false;
	}
	
	@Override
	protected void myMove() {
		GameSprite shooter = owner;
		boolean toFriend = (shooter instanceof Mine);
		if(mCount == 40){
			//出現してから40経過したら弾を発射しておしまい
			if(toFriend){
				// Shots are released at every recorded point, last point first.
				for(int i = rightPath.size() - 1; 0 <= i; i--){
					Point2D o = rightPath.get(i);
					spawnBullet(MathUtil2.toInt(o.getX()) , MathUtil2.toInt(o.getY()), fromMine, null);
				}
				
				if(target instanceof BossEnemy3){
					BossEnemy3 boss2 = (BossEnemy3)target;
					
					FlameSegment a = boss2.getHeadSegment();
					
					// Except for AnimalBoss2, the head must lie within half its width plus 30 of
					// some path point on both axes, e.g. 70 pixels for a width of 80. Otherwise
					// the arc ends without the head shot.
					if(!(target instanceof AnimalBoss2)){
						double x = a.getRealX();
						double y = a.getRealY();
						int w = a.getMaxW() / 2;
						boolean done = false;
						for(int i = rightPath.size() - 1; 0 <= i; i--){
							Point2D o = rightPath.get(i);
							if(MathUtil.abs(x - o.getX()) < w + 30 && MathUtil.abs(y - o.getY()) < w + 30){
								done = true;
								break;
							}
						}
						if(!done){
							kill();
							return;
						}
					}
					spawnBullet(a.getX(), a.getY(), fromMine, a);
				}
			}
			kill();
		}else{
			setXY(shooter.getX(), owner.getY());
			if(mCount == 0){
				// On the first frame the gap from mTmpX/mTmpY to the current position is cut into
				// 20 steps, so a 200 pixel gap gives points every 10 pixels starting at mTmp.
				double dx = (mRealX - mTmpX) / 20;
				double dy = (mRealY - mTmpY) / 20;
				for(int i = 0; i < 20; i++){
					if(fromMine){
						//発射位置と攻撃位置の中間に軌跡を作る
						rightPath.append(new Point2D(mTmpX + dx * i, mTmpY + dy * i)); 
					}else{
						//飛んでいく弾
						spawnBullet(MathUtil2.toInt(mTmpX + dx * i), 
								MathUtil2.toInt(mTmpY + dy * i), 
								fromMine, null);
					}
				}
			}
  	   		if(fromMine){
  	   			//自機の場合、攻撃位置に軌跡を作る
  	   			rightPath.append(new Point2D(mX, mY));
  	   		}else{
				spawnBullet(mX , mY, fromMine, null);
  	   		}
			// Each frame adds edge points on either side of the travel direction, one at the front
			// of leftPath and one at its end, so the list stays an ordered outline. The half-width
			// is 10 plus one for every 3 frames, reaching 23 at count 39.
			double r = Math.atan2(mRealY - mTmpY, mRealX - mTmpX);
			int lw = MathUtil2.toInt(mCount / 3) + 10;
			leftPath.insertAt(0, new Point2D(mRealX + Math.cos(r + Math.PI / 2) * lw,
					mRealY + Math.sin(r + Math.PI / 2) * lw));
			leftPath.append(new Point2D(mRealX + Math.cos(r - Math.PI / 2) * lw,
					mRealY + Math.sin(r - Math.PI / 2) * lw));
		}
	}

	@Override
	protected void myPaint(DrawContext g) {
		try{
			int count = leftPath.size();
			int[] x = new int[count];
			int[] y = new int[count];
			for(int i = count - 1; 0 <= i; i--){
				Point2D o = leftPath.get(i);
				x[i] = MathUtil2.toInt(o.getX());
				y[i] = MathUtil2.toInt(o.getY());
			}
			int count2 = mCount;
			// Alpha falls from 255 at count 0 to 12 at count 39.
			double d1 = 255 * (41 - count2) / 41.0;
			int d2 = MathUtil2.toInt(d1);
			g.setSolidColor(new ColorRgba(255, 255, 0, d2));
			g.fillPolygon(x, y);
		}catch(Exception e){
			// the frame is skipped if drawing fails
		}
	}

}
