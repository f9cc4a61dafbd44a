/*
 * A boss enemy that dashes around the map, fires spinning arrows from its left hand and swings a
 * bow in its right hand to build charge for stronger volleys. Each frame, move runs the inherited
 * motion and then updatePose, which picks a pose index; setPose copies a joint table into mBody
 * and rotates the arm joints toward the aim angle. myMove runs a phase machine: an intro in phases
 * -1 and -2, chargeEnergy in -10, roaming and attacking in 0, then a dash in 1 followed by a
 * reposition-and-shoot in 10. mySetPhase seeds each phase's timers, damaged drops charge and may
 * switch to enraged2 stats, and painting derives bow and string alpha from fadeLevel.
 */
package app.boss;

import app.game.attack.LightBlade;
import app.game.attack.SpinningArrowBullet;
import com.zls.xy.hcryzr.R;
import app.effect.BladeTrailEffect;
import app.effect.DashEffect;
import app.effect.HandRingEffect;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BlockSprite;

public class ArcherBoss extends EnergyBoss
{
  /**
   * Set on the first LightBlade hit; gives slower bullets and longer shot intervals, stops
   * attackType 2 from being picked, and outside difficulty 0 lowers roaming dash speed.
   */
  private boolean enraged2;
  /**
   * 0 on the ground, 1 airborne; chooses between the ground and air pose sets in updatePose.
   */
  private int airState;
  /**
   * 0 when idle; shootArrow sets 1 and myMove counts up, launching the nocked arrow at 15 and
   * clearing at 20, so draw poses cover 2 to 14 and release poses 15 to 19.
   */
  private int shootTimer;
  private int currentPose;
  private int poseFrame;
  /**
   * Ranges 0 to maxChargeLevel; level 1 adds two spread arrows on release, level 2 makes the
   * arrows the special type.
   */
  private int chargeLevel;
  /**
   * Computed in setProperBodyColor and reused by paintBody for the bow string.
   */
  private int bodyAlpha;
  /**
   * nextMoveTick, nextAttackTick and phaseEndTick are compared against mCount, so each only fires
   * on an exact tick match.
   */
  private int nextMoveTick;
  private int nextAttackTick;
  private int phaseEndTick;
  /**
   * 0 shoots on shot intervals; 1 swings once at nextAttackTick; 2 swings and reschedules with
   * jitterTick.
   */
  private int attackType;
  /**
   * Where the phase 1 dash began; phase 10 uses it to get the dash direction through the player.
   */
  private int dashStartX;
  private int dashStartY;
  /**
   * 0 means no swing; any positive value advances by swingSpeed each frame until it reaches 2π.
   */
  private double swingAngle;
  private double dashAngle;
  /**
   * When nonzero, replaces the angle to the player in the aim poses.
   */
  private double handAngleOverride;
  /**
   * The arrow held in the left hand before release; updatePose keeps it at the hand each frame.
   */
  private SpinningArrowBullet bowArrow;
  /**
   * Each pose table holds x offsets in row 0 and y offsets in row 1 for 11 joints; joint 5 is the
   * pivot for arm rotation and joint 6 is where paintFace draws.
   */
  private int[][] poseIdle={
    { -7,-4,2,-3,0,0,-2,1,2,4,8 },
    { 20,10,10,3,4,-8,-12,1,9,11,20 }};
  private int[][] poseRise={
    { -7,-4,2,-3,0,0,-3,1,2,4,8 },
    { 20,10,10,3,4,-8,-11,1,9,11,20 }};
  private int[][] poseAim={
    { 5,-9,4,-7,-5,-17,-21,-10,3,-4,9 },
    { 20,11,3,2,1,0,-1,4,3,10,9 }};
  private int[][] poseBowDraw={
    { 11,-2,2,-6,-5,-17,-22,-13,2,-16,-1 },
    { 20,9,4,3,3,1,0,5,4,9,7 }};
  private int[][] poseRun={
    { 10,-3,-3,-4,-2,-9,-13,-11,0,-11,-13 },
    { 20,17,4,1,9,0,-2,7,3,12,20 }};
  /**
   * Two frames stepped by animateBody for the rising air pose.
   */
  private int[][][] poseDanceFrames={
    { { 0,-8,0,-8,2,-4,-7,1,0,-1,2 }, { 17,10,5,6,10,-2,-6,3,5,14,21 },},
    { { 1,-9,4,-6,1,-3,-5,1,6,5,13 }, { 6,-1,0,-4,-1,-10,-15,-5,0,7,18 },}};
  private int[][] poseFall={
    { 3,-8,0,-10,1,-7,-10,0,5,2,12 },
    { 4,7,-26,-19,-1,-7,-10,-14,-21,9,14 }};
  private int[][] poseRaiseArm={
    { -21,-7,-16,-9,2,1,-1,13,-3,16,6 },
    { 20,13,0,0,12,0,-3,0,2,10,20 }};
  private int[][] poseRaiseArmHigh={
    { -21,-7,-16,-9,2,1,-1,13,19,16,6 },
    { 20,13,0,0,12,1,-3,0,-10,10,20 }};
  private int[][] poseSlash={
    { 1,-9,-21,-11,1,-3,-5,9,-4,-1,4 },
    { 6,-1,-10,-10,-1,-10,-15,-10,-9,7,16 }};
  private int[][] poseSlashHigh={
    { 1,-9,-21,-11,1,-3,-5,9,16,-1,4 },
    { 6,-1,-10,-10,-1,-10,-15,-10,-19,7,16 }};
  private int[][] poseHurt={
    { -9,0,3,1,-3,-4,-2,6,5,8,12 },
    { 20,14,-6,2,7,-3,-6,2,-7,11,20 }};
  private int[][] poseDeath={
    { -10,-14,-1,1,-7,2,7,2,4,-9,-2 },
    { 19,7,9,-3,-5,-10,-12,-3,10,9,17 }};
  /**
   * fadeLevel lowers body alpha by 3 per unit, so 0 is opaque and 85 or more is fully transparent.
   */
  private int maxChargeLevel,shotIntervalA,shotIntervalB,fadeLevel;
  private double swingSpeed;
  private jp.ne.valrevex.android.game.sakura_blade.Mine player;
  private BitmapImage bowSprite;

  public ArcherBoss(int x,int y,boolean persistent)
  {
    super(x,y,103,28,0,persistent);
    setScale(1.5);
    outlineWidth=2;
    mDamage=0;
    mIsDirRight=true;
    gravity=0.2;
    GameRegistry.getGame().removeCharacter(head);
    // Head size is 24 when BuildFlags.isEnabled() is true, else 36, then scaled by 1.5 to give 36
    // or 54.
    int size=BuildFlags.isEnabled() ? 24 : 36;
    int flameSize=MathUtil2.toInt(mScale*size);
    head=new FlameSegment(flameSize,this,false);
    GameRegistry.getGame().addCharacter(head);
    head.setEnergy(mMaxEnergy);
    maxChargeLevel=2;
    swingSpeed=0.07;
    // Baseline values are adjusted below: difficulty 0 slows bullets and widens intervals,
    // difficulty 2 only shortens intervals.
    mBulletSpeed=35;
    shotIntervalA=60;
    shotIntervalB=130;
    if(difficulty==0)
    {
      mBulletSpeed=27;
      shotIntervalA=100;
      shotIntervalB=200;
    }
    else if(difficulty==2)
    {
      shotIntervalA=40;
      shotIntervalB=110;
    }
    bowSprite=new BitmapImage(R.raw.bow);
    // Starts at 90, so alpha is 255-270, clamped to 0, and the boss is invisible.
    fadeLevel=90;
    setShotInfo(100,1);
    player=(jp.ne.valrevex.android.game.sakura_blade.Mine)GameRegistry.getGame().getMine();
  }

  /**
   * Adds a random delay to base: 100 to 180 on difficulty 0, otherwise 60 to 100, or 60 to 80 when
   * enraged. For example base 50 on difficulty 1, not enraged, gives 110 to 150.
   */
  private final int jitterTick(int base)
  {
    int a=100;
    int b;
    if(difficulty==0)
    {
      b=180;
    }
    else
    {
      b=enraged ? 80 : 100;
      a=60;
    }
    return base+GameRegistry.getRandom().nextInRange(a,b);
  }

  /**
   * Applies the velocity and spawns a DashEffect offset by half the height, pointed along the new
   * velocity.
   */
  private final void dashTo(double vx,double vy)
  {
    setSpeedXY(vx,vy);
    effects.append(new DashEffect(mX,mY+(mSizeH/2),getRad(0,0,mSpeedX,mSpeedY)));
    // An upward dash also lifts the sprite by one unit right away.
    if(mSpeedY<0)
    {
      setY(mY-1);
    }
  }

  /**
   * Called at phaseEndTick: with any charge the boss starts the phase 1 dash, otherwise phase 0
   * restarts and rerolls its attack and timers.
   */
  private final void updatePhaseByCharge()
  {
    if((chargeLevel==1)||(chargeLevel==2))
    {
      setPhase(1);
    }
    else
    {
      setPhase(0);
    }
  }

  /**
   * Priority order is the hurt pose, then the ground set or the air set by airState; running at 6
   * or more alternates poses 1 and 2 every half interval, with interval 10 below speed 14 and 8
   * above. At speed 15 that gives pose 1 for mCount%8 from 0 to 3 and pose 2 from 4 to 7.
   */
  private final void updatePose()
  {
    if(isDamaging())
    {
      setPose(9);
    }
    else if(airState==0)
    {
      if(1<shootTimer)
      {
        if(shootTimer<15)
        {
          setPose(4);
        }
        else
        {
          setPose(6);
        }
      }
      else if(mSpeedX==0)
      {
        setPose(0);
      }
      else if((6<=Math.abs(mSpeedX))&&(!((SakuraBladeGame)GameRegistry.getGame()).isStageFinished()))
      {
        if(mPhase==10)
        {
          setPose(6);
        }
        else
        {
          int interval=(Math.abs(mSpeedX)<14)?10:8;
          if(((mCount%interval)<(interval/2)))
          {
            setPose(1);
          }
          else
          {
            setPose(2);
          }
        }
      }
      else
      {
        // Slower nonzero speeds, or any speed once the stage is finished, use the plain run pose.
        setPose(3);
      }
    }
    else if(airState==1)
    {
      if(1<shootTimer)
      {
        if(shootTimer<15)
        {
          setPose(10);
        }
        else
        {
          setPose(11);
        }
      }
      else if(0<=mSpeedY)
      {
        setPose(8);
      }
      else if(mSpeedY<0)
      {
        setPose(7);
      }
    }
    // During intro ticks 421 to 529 this overwrites whichever pose was chosen above.
    if((mPhase==-1)&&(420<mCount)&&(mCount<530))
    {
      copyBody(poseRise);
    }
    if(bowArrow!=null)
    {
      bowArrow.setXY(getLeftHandX(),getLeftHandY());
    }
    poseFrame++;
  }

  /**
   * Rebuilds mBody from a table each call, so the arm rotation below never stacks across frames.
   * poseFrame restarts on a pose change, and leaving pose 6 calls setFpsSlow(false).
   */
  private void setPose(int pose)
  {
    if(currentPose!=pose)
    {
      poseFrame=0;
      if(currentPose==6)
      {
        ((SakuraBladeGame)GameRegistry.getGame()).setFpsSlow(false);
      }
    }
    switch(pose)
    {
      case 0:
        copyBody(poseIdle);
        break;

      case 1:
        copyBody(poseAim);
        break;

      case 2:
        copyBody(poseBowDraw);
        break;

      case 3:
        copyBody(poseRun);
        break;

      case 4:
        copyBody(poseRaiseArm);
        break;

      case 6:
        copyBody(poseRaiseArmHigh);
        break;

      case 7:
      {
        // On the ground the animation starts from frame 1 rather than 0.
        if((poseFrame==0)&&(airState==0))
        {
          poseFrame=1;
        }
        animateBody(poseDanceFrames,poseFrame,8);
        break;
      }
      case 8:
        copyBody(poseFall);
        break;

      case 9:
        copyBody(poseHurt);
        break;

      case 10:
        copyBody(poseSlash);
        break;

      case 11:
        copyBody(poseSlashHigh);
        break;
    }
    // For the four aim poses, arm joints 2, 3, 7 and 8 are rotated about joint 5 by the aim angle.
    // Facing right, -(a-π/2)-π/2 reduces to -a, mirroring the angle; facing left, π is added
    // instead.
    if((pose==4)||(pose==6)||(pose==10)||(pose==11))
    {
      double aimAngle=getRadToMine();
      if(handAngleOverride!=0)
      {
        aimAngle=handAngleOverride;
      }
      double h=Math.PI/2;
      if(!mIsDirRight)
      {
        aimAngle+=Math.PI;
      }
      else
      {
        aimAngle=-(aimAngle-h)-h;
      }
      double c=Math.cos(aimAngle);
      double s=Math.sin(aimAngle);
      int[] armIndices={ 2,3,7,8 };
      // rotate the arm joints around the shoulder toward the aim angle
      for(int i=3;i>=0;i--)
      {
        int idx=armIndices[i];
        double dx=(mBody[0][idx]-mBody[0][5]);
        double dy=(mBody[1][idx]-mBody[1][5]);
        mBody[0][idx]=MathUtil2.toInt((dx*c)-(dy*s))+mBody[0][5];
        mBody[1][idx]=MathUtil2.toInt((dx*s)+(dy*c))+mBody[1][5];
      }
    }
    currentPose=pose;
  }

  /**
   * Restarts the draw timer, first releasing any arrow still nocked, then nocks a new one at the
   * left hand aimed at the player. It is the special type only at charge 2.
   */
  private final void shootArrow()
  {
    shootTimer=1;
    if(bowArrow!=null)
    {
      bowArrow.launch();
    }
    double radian=getRadToMine();
    bowArrow=new SpinningArrowBullet(MathUtil2.toInt(getLeftHandX()),MathUtil2.toInt(getLeftHandY()),radian,mBulletSpeed,this,(chargeLevel==2)?1:0,player);
    setBullet(bowArrow);
    if(chargeLevel==2)
    {
      playSound("special4");
    }
  }

  /**
   * Sets a nonzero angle so myMove's swing block starts on the next frame.
   */
  private final void resetSwing()
  {
    swingAngle=swingSpeed;
  }

  /**
   * Any hit costs all charge, halves horizontal speed and halves only upward vertical speed.
   */
  @Override
  public void damaged(int damage,GameSprite damager)
  {
    super.damaged(damage,damager);
    chargeLevel=0;
    mSpeedX/=2;
    if(mSpeedY<0)
    {
      mSpeedY/=2;
    }
    if(damager instanceof LightBlade)
    {
      if(!enraged2)
      {
        enraged2=true;
        mBulletSpeed=28;
        shotIntervalA=80;
        shotIntervalB=190;
        stage.addEffect(new BladeTrailEffect(head,damager,true));
      }
    }
    // An enraged boss that has not switched to enraged2 gets the short 40/110 intervals, except on
    // difficulty 0.
    if(enraged)
    {
      if(!enraged2)
      {
        if(difficulty!=0)
        {
          shotIntervalA=40;
          shotIntervalB=110;
        }
      }
    }
  }

  @Override
  protected void deadAction()
  {
    super.deadAction();
    if(bowArrow!=null)
    {
      bowArrow.die();
    }
    copyBody(poseDeath);
  }

  /**
   * The dash phase skips block collision entirely. If a move with upward speed ended with vertical
   * speed zeroed, position and speed are restored, so the boss passes through blocks from below.
   */
  @Override
  public int isAttackBlocks(SynchronizedList<ExpiringSprite> blocks)
  {
    if(mPhase==1)
    {
      return -1;
    }
    double orgX=mRealX;
    double orgY=mRealY;
    double orgSx=mSpeedX;
    double orgSy=mSpeedY;
    int ret=super.isAttackBlocks(blocks);
    if((mSpeedY==0)&&(orgSy<0))
    {
      setXY(orgX,orgY);
      setSpeedXY(orgSx,orgSy);
      return -1;
    }
    if((airState==1)&&(mSpeedY==0))
    {
      airState=0;
    }
    // When a solid block stopped horizontal motion, position and horizontal speed are restored.
    if((ret!=-1)&&(mSpeedX==0))
    {
      BlockSprite b=(BlockSprite)blocks.get(ret);
      if(b.isSolid())
      {
        setXY(orgX,orgY);
        setSpeedX(orgSx);
      }
    }
    return ret;
  }

  @Override
  public void move(SynchronizedList<ExpiringSprite> blocks)
  {
    // Pose is picked after movement, so it reflects this frame's speed and airState.
    super.move(blocks);
    updatePose();
  }

  @Override
  protected void myMove()
  {
    super.myMove();
    if(shootTimer>0)
    {
      // While drawing, the boss faces the player regardless of its own motion.
      mIsDirRight=(mX<player.getX());
      shootTimer++;
      if(shootTimer==15)
      {
        if(bowArrow!=null)
        {
          bowArrow.launch();
          bowArrow=null;
          // Charge 1 adds two arrows with a random offset from nextSymmetric(25) in degrees, at
          // speeds mBulletSpeed and mBulletSpeed+3.
          if(chargeLevel==1)
          {
            for(int i=0;i<2;i++)
            {
              double radian=getRadToMine();
              radian+=(GameRegistry.getRandom().nextSymmetric(25)*(Math.PI/180));
              SpinningArrowBullet arrow=new SpinningArrowBullet(MathUtil2.toInt(getLeftHandX()),MathUtil2.toInt(getLeftHandY()),0,0,this,0,player);
              arrow.launch();
              arrow.setSpeedByRadian(radian,mBulletSpeed+(i*3));
              setBullet(arrow);
            }
          }
          else if(chargeLevel==2)
          {
            SpinningArrowBullet arrow=new SpinningArrowBullet(MathUtil2.toInt(getLeftHandX()),MathUtil2.toInt(getLeftHandY()),getRadToMine(),mBulletSpeed,this,1,player);
            arrow.launch();
            setBullet(arrow);
          }
          playSound((chargeLevel==2)?"tornado":"light_blade");
          // Charge is spent only if a nocked arrow existed at tick 15.
          chargeLevel=0;
        }
      }
      if(shootTimer==20)
      {
        shootTimer=0;
      }
    }
    if(mPhase==-1)
    {
      // Intro: the player is held at y -2000 until tick 80, then dropped at speed 20.
      if(mCount<80)
      {
        player.setY(-2000);
        player.setSpeedY(0);
      }
      else if(mCount==80)
      {
        player.setSpeedY(20);
      }
      if(mCount==70)
      {
        setSpeedX(-12);
      }
      else if((90<mCount)&&(mCount<200))
      {
        if((mSpeedX<0))
        {
          mSpeedX+=0.12;
          if(0<mSpeedX)
          {
            mSpeedX=0;
          }
        }
      }
      else if((270<mCount)&&(mCount<330))
      {
        double nx=mRealX;
        nx+=0.4;
        setX(nx);
      }
      else if(mCount==530)
      {
        setSpeedY(-15);
        setY(mY-1);
      }
      else if((530<mCount)&&(mCount<560))
      {
        // Ticks 531 to 559 add 4 each, 116 in all, pushing the boss past full transparency.
        fadeLevel+=4;
      }
      else if(mCount==560)
      {
        for(int i=0;i<4;i++)
        {
          effects.append(new PlasmaGlow(mX,mY,i));
        }
        faceX=mX;
        faceY=mY;
        playSound("animal");
        setSpeedY(0);
        setPhase(-2);
      }
      // This runs alongside the chain above: ticks 76 to 119 lower fadeLevel by 2 each, 88 in all,
      // so from 90 it reaches 2.
      if((75<mCount)&&(mCount<120))
      {
        fadeLevel-=2;
      }
    }
    else if(mPhase==-2)
    {
      if((0<mCount)&&(mCount<30))
      {
        // Fades back in by 4 per tick, clamped at 0.
        if(fadeLevel>0)
        {
          fadeLevel-=4;
          if(fadeLevel<0)
          {
            fadeLevel=0;
          }
        }
      }
      else if(mCount==80)
      {
        effects.clear();
      }
      else if(mCount==180)
      {
        resetSwing();
      }
      else if(mCount==300)
      {
        setPhase(-10);
      }
    }
    else if(mPhase==-10)
    {
      chargeEnergy();
    }
    else if(mPhase==0)
    {
      // A new dash starts at the scheduled tick, or at once whenever horizontal speed has dropped
      // to 0.
      if((mCount==nextMoveTick)||(mSpeedX==0))
      {
        double radian=0;
        boolean set=false;
        // Low and outside x -5400 to -3000, the angle is 45 to 135 degrees upward (negative y);
        // otherwise any angle from 0 to -180 degrees.
        if((-475<mY)&&((mX<-5400)||(-3000<mX)))
        {
          radian=-(90-GameRegistry.getRandom().nextSymmetric(45));
          set=true;
        }
        if(!set)
        {
          radian=-GameRegistry.getRandom().nextInRange(0,180);
        }
        radian*=(Math.PI/180);
        int minSpeed=15;
        int maxSpeed=25;
        if((difficulty!=0)&&enraged2)
        {
          minSpeed=10;
          maxSpeed=18;
        }
        setSpeedByRadian(radian,GameRegistry.getRandom().nextInRange(minSpeed,maxSpeed));
        // Motion toward the arena edges past -6400 or -2000 is reversed, horizontal speed is
        // raised to at least 15, and above y -1300 upward motion turns downward. A straight-up
        // roll gives nearly zero vx, which becomes +15.
        if(((mX<-6400)&&(mSpeedX<0))||((-2000<mX)&&(0<mSpeedX)))
        {
          mSpeedX*=-1;
        }
        if((-15<mSpeedX)&&(mSpeedX<15))
        {
          mSpeedX=15*((mSpeedX<0)?-1:1);
        }
        if(mY<-1300)
        {
          if(mSpeedY<0)
          {
            mSpeedY*=-1;
          }
        }
        dashTo(mSpeedX,mSpeedY);
        int ma=130;
        int mi=50;
        if(difficulty==0)
        {
          ma=160;
          mi=80;
        }
        nextMoveTick=mCount+GameRegistry.getRandom().nextInRange(mi,ma);
      }
      if(attackType==0)
      {
        // With intervals 60 and 130, shots land on ticks 60, 120, 130, 180 and so on, only while
        // the player has energy.
        if(((mCount%shotIntervalA)==0)||((mCount%shotIntervalB)==0))
        {
          if(player.getEnergy()!=0)
          {
            shootArrow();
          }
        }
      }
      else
      {
        if(mCount==nextAttackTick)
        {
          if(attackType==2)
          {
            nextAttackTick=jitterTick(mCount);
          }
          resetSwing();
        }
      }
      if(mCount==phaseEndTick)
      {
        updatePhaseByCharge();
      }
    }
    else if(mPhase==1)
    {
      // Fades the boss out by 12 per tick up to 90 before the phase 10 reposition.
      if(fadeLevel<90)
      {
        fadeLevel+=12;
        if(90<=fadeLevel)
        {
          fadeLevel=90;
        }
      }
      if(mCount==20)
      {
        setPhase(10);
      }
    }
    else if(mPhase==10)
    {
      if(fadeLevel>0)
      {
        fadeLevel-=12;
        if(fadeLevel<=0)
        {
          fadeLevel=0;
        }
      }
      // The 40 dash speed decays by 0.5 per tick along dashAngle, so it is 30 at the tick 20 shot.
      if(0<mSpeed)
      {
        mSpeed-=0.5;
        setSpeedByRadian(dashAngle,mSpeed);
        setSpeedXY(mSpeedX,mSpeedY);
        if(mSpeed<0)
        {
          mSpeed=0;
        }
      }
      if(mCount==20)
      {
        shootArrow();
        head.setThroughAttack(false);
      }
      if(mCount==60)
      {
        setPhase(0);
      }
    }
    if(mPhase>=0)
    {
      // Friction: when vertical speed is between 0 and 3×gravity and horizontal speed is below 20,
      // vx moves 0.15 toward zero. An exact 0 goes to 0.15 and is clamped back.
      if((0<=mSpeedY)&&(mSpeedY<(gravity*3)))
      {
        if(MathUtil.abs(mSpeedX)<20)
        {
          if(0<mSpeedX)
          {
            mSpeedX-=0.15;
            if(mSpeedX<0)
            {
              mSpeedX=0;
            }
          }
          else if((-20<mSpeedX))
          {
            mSpeedX+=0.15;
            if(0<mSpeedX)
            {
              mSpeedX=0;
            }
          }
        }
      }
    }
    if(mPhase==10)
    {
      mIsDirRight=(mX<player.getX());
    }
    else if(mSpeedX<0)
    {
      mIsDirRight=false;
    }
    else if(0<mSpeedX)
    {
      mIsDirRight=true;
    }
    // On difficulty 0 the top of the boss cannot go above y -1700.
    if(difficulty==0)
    {
      if(mY<((mSizeH/2)-1700))
      {
        setY((mSizeH/2)-1700);
      }
    }
    // At or below ground level the boss is clamped so its half height sits above y 0 and counts as
    // landed; otherwise vertical speed above 3×gravity (0.6) marks it airborne.
    if(getHeight()<=0)
    {
      mSpeedY=0;
      setY(-(mSizeH/2));
      if(airState==1)
      {
        airState=0;
      }
    }
    else if(((airState==0)||(isDamaging()))&&((gravity*3)<MathUtil.abs(mSpeedY)))
    {
      airState=1;
    }
    if((0<swingAngle))
    {
      // At swingSpeed 0.07 a swing lasts about 90 frames, with swing sounds at π/3 and 2π/3.
      // Charge rises at π, after about 45 frames, with a ring at the right hand.
      double oldA=swingAngle;
      swingAngle+=swingSpeed;
      if(((oldA<(Math.PI/3))&&(Math.PI/3)<=swingAngle)||
        ((oldA<(Math.PI/3*2))&&(Math.PI/3*2)<=swingAngle))
      {
        playSound("swing");
      }
      if((oldA<(Math.PI))&&(Math.PI<=swingAngle))
      {
        if(chargeLevel<maxChargeLevel)
        {
          chargeLevel++;
          effects.append(new HandRingEffect(MathUtil2.toInt(getRightHandX()),MathUtil2.toInt(getRightHandY()),255,215,215,this,false));
        }
        playSound("charge");
      }
      if((Math.PI*2)<=swingAngle)
      {
        swingAngle=0;
      }
    }
    // Uses the predicted next x, so the boss stops at the map bounds before crossing them.
    int[] mm=((SakuraBladeGame)GameRegistry.getGame()).getMapMinMaxXs();
    if((mm[0]+(mSizeW/2))>(mX+mSpeedX))
    {
      setX(mm[0]+(mSizeW/2));
      mSpeedX=0;
    }
    else if(((mm[1]-(mSizeW/2))<(mX+mSpeedX)))
    {
      setX(mm[1]-(mSizeW/2));
      mSpeedX=0;
    }
  }

  @Override
  protected void myPaint(DrawContext painter)
  {
    // The glow is painted under the body during phase -2.
    if(mPhase==-2)
    {
      paintGlow(painter,0,180);
    }
    super.myPaint(painter);
  }

  @Override
  protected void mySetPhase(int phase)
  {
    // Through-attack is cleared on every phase change and turned back on only for the dash phases
    // 1 and 10.
    head.setThroughAttack(false);
    if(phase==0)
    {
      chargeLevel=0;
      // Under enraged2 type 2 becomes type 1, so swings do not repeat.
      attackType=GameRegistry.getRandom().nextInt(3);
      if((enraged2)&&(attackType==2))
      {
        attackType=1;
      }
      // nextMoveTick 1 makes the first roaming dash start on tick 1.
      nextMoveTick=1;
      nextAttackTick=jitterTick(0);
      int minPt=130;
      int maxPt=220;
      if(difficulty==0)
      {
        minPt=190;
        maxPt=300;
      }
      else if(difficulty==2)
      {
        minPt=90;
        maxPt=190;
      }
      phaseEndTick=GameRegistry.getRandom().nextInRange(minPt,maxPt);
      // Ensures at least minPt ticks after the first swing; with nextAttackTick 80 and a roll of
      // 150 on difficulty 1, 150≤210, so phaseEndTick becomes 210.
      if(phaseEndTick<=(nextAttackTick+minPt))
      {
        phaseEndTick=nextAttackTick+minPt;
      }
    }
    else if(phase==1)
    {
      dashStartX=mX;
      dashStartY=mY;
      head.setThroughAttack(true);
      mSpeed=40;
      setSpeedByRadian(getRadToMine(),mSpeed);
      dashTo(mSpeedX,mSpeedY);
    }
    else if(phase==10)
    {
      // The boss reappears 120 units past the player on the line from the dash start through the
      // player, with y capped at -475. It keeps moving the same way, away from the player.
      head.setThroughAttack(true);
      double px=player.getRealX();
      double py=player.getRealY();
      double radian=getRad(dashStartX,dashStartY,px,py);
      double offset=120;
      double ex=px+(Math.cos(radian)*offset);
      double ey=py+(Math.sin(radian)*offset);
      if(-475<ey)
      {
        ey=-475;
      }
      dashAngle=getRad(px,py,ex,ey);
      setXY(ex,ey);
      setSpeedByRadian(dashAngle,mSpeed);
      setSpeedXY(mSpeedX,mSpeedY);
    }
  }

  /**
   * Draws the bow at the right hand after the body. During the first half of a swing the bow spins
   * at 15× the swing angle plus π/6; otherwise it lies perpendicular to the forearm.
   */
  @Override
  protected void paintBody(DrawContext painter,int[] iX,int[] iY,int s,int color,double radian,boolean diagonal)
  {
    super.paintBody(painter,iX,iY,s,color,radian,diagonal);
    if(mPhase==-1)
    {
      return;
    }
    int handX=MathUtil2.toInt(getRightHandX());
    int handY=MathUtil2.toInt(getRightHandY());
    int elbowX=MathUtil2.toInt(getRightElbowX());
    int elbowY=MathUtil2.toInt(getRightElbowY());
    double bowAngle;
    if((0<swingAngle)&&(swingAngle<Math.PI))
    {
      bowAngle=Math.PI;
      if(swingAngle<Math.PI)
      {
        bowAngle=(mIsDirRight?-1:1)*swingAngle;
      }
      bowAngle=bowAngle*15+(Math.PI/6);
    }
    else
    {
      bowAngle=getRad(elbowX,elbowY,handX,handY);
      bowAngle+=((diagonal?-1:1)*Math.PI/2);
    }
    painter.pushMatrix();
    painter.rotate(bowAngle,handX,handY);
    painter.drawImageCenteredFlipped(bowSprite,handX,handY,false,mIsDirRight);
    painter.popMatrix();
    int hx=bowSprite.getDrawWidth()/2;
    int hy=bowSprite.getDrawHeight()/2;
    double bsx=Math.cos(bowAngle);
    double bsy=Math.sin(bowAngle);
    // offsets of the two bow tips from the hand, used for the string
    double px[],py[];
    px=new double[2];
    py=new double[2];
    // Tips sit ±hx along the bow and hy-2 across it, mirrored by facing. At angle 0 facing right
    // with hx 10 and hy 6, tip 0 has offsets (-10, 4) and is drawn at handX+10, handY-4.
    px[0]=(-hx*bsx)+((hy-2)*((mIsDirRight)?-1:1)*bsy);
    py[0]=(-hx*bsy)-((hy-2)*((mIsDirRight)?-1:1)*bsx);
    px[1]=(hx*bsx)+((hy-2)*((mIsDirRight)?-1:1)*bsy);
    py[1]=(hx*bsy)-((hy-2)*((mIsDirRight)?-1:1)*bsx);
    painter.setSolidColor(new ColorRgba(255,255,255,bodyAlpha));
    painter.pushStrokeWidth();
    painter.setStrokeWidth(2);
    // While drawing, the string bends to the left hand; otherwise it is a straight line between
    // the tips.
    if((0<shootTimer)&&(shootTimer<15))
    {
      int leftHandX=MathUtil2.toInt(getLeftHandX());
      int leftHandY=MathUtil2.toInt(getLeftHandY());
      painter.drawLine(handX-MathUtil2.toInt(px[0]),handY-MathUtil2.toInt(py[0]),leftHandX,leftHandY);
      painter.drawLine(leftHandX,leftHandY,handX-MathUtil2.toInt(px[1]),handY-MathUtil2.toInt(py[1]));
    }
    else
    {
      painter.drawLine(handX-MathUtil2.toInt(px[0]),handY-MathUtil2.toInt(py[0]),handX-MathUtil2.toInt(px[1]),handY-MathUtil2.toInt(py[1]));
    }
    painter.popStrokeWidth();
  }

  @Override
  protected void paintFace(DrawContext painter,int[] iX,int[] iY,double radian)
  {
    // Face dot radius is 5×radian, so radian 1.5 gives about 7.
    int r=MathUtil2.toInt(5*radian);
    painter.fillOval(iX[6]-r,iY[6]-r,r*2,r*2);
  }

  /**
   * Stages a still scene: the boss is placed in phase 0 at its current spot, airborne in the high
   * release pose at a fixed π/6 hand angle. Two special arrows aimed at a dummy target are each
   * advanced four steps, and the boss is made fully opaque.
   */
  @Override
  public void setPositionForScene(int sceneId,SynchronizedList<GameSprite> enemys)
  {
    int ox=mX;
    int oy=mY;
    setPhase(0);
    setXY(ox,oy);
    mIsDirRight=true;
    airState=1;
    handAngleOverride=Math.PI/6;
    setPose(11);
    GameSprite dm=new GameSprite(mX+100,mY+40,0);
    SpinningArrowBullet b;
    SpinningArrowBullet second;
    b=new SpinningArrowBullet(MathUtil2.toInt(getLeftHandX())+60,MathUtil2.toInt(getLeftHandY())+60,getRadToMine(),mBulletSpeed,this,1,dm);
    second=new SpinningArrowBullet(MathUtil2.toInt(getLeftHandX())+60,MathUtil2.toInt(getLeftHandY())+60,getRadToMine(),mBulletSpeed,this,1,dm);
    b.launch();
    second.launch();
    b.move(null);
    b.move(null);
    b.move(null);
    b.move(null);
    second.move(null);
    second.move(null);
    second.move(null);
    second.move(null);
    setBullet(b);
    setBullet(second);
    fadeLevel=0;
  }

  @Override
  protected void setProperBodyColor(DrawContext painter)
  {
    // Example: fadeLevel 30 gives alpha 165, and 90 gives -15, clamped to 0.
    bodyAlpha=255-(fadeLevel*3);
    if(bodyAlpha<0)
    {
      bodyAlpha=0;
    }
    else if(255<bodyAlpha)
    {
      bodyAlpha=255;
    }
    bowSprite.setAlpha(bodyAlpha);
    painter.setSolidColor(new ColorRgba(255,255,255,bodyAlpha));
  }

  @Override
  public void startFight()
  {
    super.startFight();
    // Places the player relative to the -475 level used by the roaming and dash code, offset by
    // both half heights.
    player.setY(getSizeH()/2-475-(player.getSizeH()/2));
  }
}
