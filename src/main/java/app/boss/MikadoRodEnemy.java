/*
 * Drives a rod that fires FireRing bullets from its tip on behalf of a SwingBoss and dies once
 * that boss's energy is zero. In spin mode it launches in random directions, bounces off blocks,
 * walls and a ceiling, halts to fire once per cycle and keeps turning toward the player. Otherwise
 * it stays in place, passes through blocks and attacks, and fires periodically along radian. Shots
 * happen only on difficulty 2 or while isOut() is false.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import app.game.attack.FireRing;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;

class MikadoRodEnemy extends BossEnemy3
{
  private boolean dirRight;
  private double radian;
  private SwingBoss swingBoss;
  private boolean spinMode;
	private BitmapImage rodImage;
	private BitmapImage rodHeadImage;
	private int rodLength;
	private double limitY;

	public MikadoRodEnemy(double inX,double inY,double inRadian,SwingBoss inStage,boolean inSpinMode)
	{
		super(inX,inY,21,5,0);
    radian = inRadian;
    swingBoss = inStage;
    spinMode = inSpinMode;
    mIsNotDieOut = true;
    mBulletType = 115;
    mDeadCount = 70;
    mBurstType = 6;
    gravity = 0;
    mScore = 0;

    clearBody();
    // Spin mode starts its count at 91 and uses a cycle time of 120 ticks (90 on difficulty 2, 180
    // on difficulty 0); the fixed rod uses 100, 55 and 150.
    if( inSpinMode ){
			mCount = 91;
      bounceOnWall = true;
      int time = 120;
      mBulletSpeed = 30;
      if( difficulty == 2 ){
        time = 90;
        mBulletSpeed = 40;
      }
      else
      if( difficulty == 0 ){
        time = 180;
        mBulletSpeed = 25;
      }
      setShotInfo(10, time);
    }else{
      mIsThroughBlock = true;
      mIsThroughAttack = true;
      int time = 100;
      mBulletSpeed = 35;
      if( difficulty == 2 ){
        time = 55;
        mBulletSpeed = 45;
      }
      else
      if( difficulty == 0 ){
        time = 150;
        mBulletSpeed = 30;
      }
      setShotInfo(10, time);
      GameRegistry.getGame().addCharacter(head);
    }
		rodImage = new BitmapImage(R.raw.mikado_rod);
		rodHeadImage = new BitmapImage(R.raw.mikado_rod_head);

		// Distance from centre to tip, used as the firing point.
		rodLength = (rodImage.getDrawWidth() + rodHeadImage.getDrawWidth())/2;
		mSizeW = 60;
		mMaxW = 60;
		mSizeH = 60;
		mMaxH = 60;
		limitY = -1200-900;
	}

 @Override
  protected void burst(DrawContext inPainter, int inBurstType){
    whiteBurst(inPainter, inBurstType);
 }

  @Override
  protected void deadAction(){
    super.deadAction();
    setSpeedXY(0,0);
  }

	@Override
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> inBlocks)
  {
    // The move is undone and each speed component the block zeroed is reversed, giving a bounce;
    // -1 is returned on every path.
    double oldX = mRealX;
    double oldY = mRealY;
    double oldSpdX = mSpeedX;
    double oldSpdY = mSpeedY;
	  if( super.isAttackBlocks(inBlocks) != -1 ){
      // bounce back off the block that stopped the rod
      setXY(oldX,oldY);
      if( oldSpdX != 0 && mSpeedX == 0 ){
        mSpeedX = -oldSpdX;
      }
      if( oldSpdY != 0 && mSpeedY == 0 ){
        mSpeedY = -oldSpdY;
      }
    }
    return -1;
  }

	public void setAlpha(int inAlpha)
	{
		rodImage.setAlpha(inAlpha);
		rodHeadImage.setAlpha(inAlpha);
	}

	public void setRadian(double inRadian) { radian = inRadian; }

	@Override
	public void setDirRight(boolean inDirRight) { dirRight = inDirRight; }

	@Override
	protected void myMove()
	{
		if( swingBoss.getEnergy() == 0 ){
			die();
			return;
		}
		super.myMove();
		// Tip position: radian 0 puts it rodLength to the right of the centre.
		int startX = MathUtil2.toInt(mRealX + rodLength * Math.cos(radian));
		int startY = MathUtil2.toInt(mRealY + rodLength * Math.sin(radian));
    if( spinMode ){
      // The cycle runs: tick 1 launches at speed 20 in a random even-degree direction, mShotFreq
      // fires and halts, twice mShotFreq minus 10 restarts the count.
      if( mCount == 1 ){
				setSpeedByRadian(2* Math.PI*(GameRegistry.getRandom().nextInt(180)*2)/360,20);
      }else if( mCount == mShotFreq ){
        if( difficulty == 2 || !isOut() ){
  				FireRing bk = new FireRing(startX, startY, radian, mBulletSpeed, mBulletType, swingBoss, mBulletOption);
          swingBoss.setBullet(bk);
          GameRegistry.getGame().playSound("big_fire");
        }
        setSpeedXY(0,0);
      }else if( mCount == mShotFreq*2 - 10 ){
        mCount = 0;
      }
			// The aim is measured from body point 7.
			double radianOffset = getRadToMine(getBodyPointX(7),getBodyPointY(7));
      // turn the rod gradually toward the player
      radian += 0.03*MathUtil.crossSign(radian,radianOffset);
      // turn back down once the rod rises above the limit
      if( mSpeedY < 0 && mY < limitY ){
        setY(limitY);
        mSpeedY = -mSpeedY;
      }
    }else{
      if( difficulty == 2 || !isOut() ){
		    // Fires on the last tick of each period, e.g. ticks 9, 19 and 29 for a period of 10.
		    if( mCount % mShotFreq == mShotFreq - 1 ){
			  	FireRing b = new FireRing(startX, startY, radian, mBulletSpeed, mBulletType, swingBoss, mBulletOption);
        	swingBoss.setBullet(b);
        	GameRegistry.getGame().playSound("big_fire");
  	  	}
      }
    }
	}

	@Override
	protected void myPaint(DrawContext inPainter)
	{
		// With the canvas rotated about the draw point, both images are drawn along x; the head
		// sits 170 units along the rod with the opposite flip flag.
		inPainter.rotate(radian,mDrawX,mDrawY);
		inPainter.drawImageCenteredFlipped(rodImage,mDrawX,mDrawY,false,!dirRight);
		inPainter.drawImageCenteredFlipped(rodHeadImage,mDrawX+170,mDrawY,false,dirRight);
	}
}
