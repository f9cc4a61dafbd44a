/*
 * Drives a sword-wielding boss through a numbered phase machine. Negative phases form the intro: a
 * glowing orb, a flashing reveal, then the hand's blade ring appears. Non-negative phases are
 * attacks: dash slashes, a vanish-and-leap slam, a guard, and a swing-and-throw. myMove advances
 * the current phase each frame and calls chooseNextPhase to pick the next attack from the player's
 * position; mySetPhase does per-phase setup. The paint overrides read mPhase and mCount to fade,
 * shake and draw the slash image and blade ring.
 */
package app.boss;

import app.effect.HandRingEffect;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class BladeBoss extends EnergyBoss
{
	/**
	 * Drawn during the slash frames of phases 1, 3, 5 and 6; its size also sets the hit box of
	 * each spawned slash.
	 */
	private BitmapImage slashImage;
	/**
	 * Progress of the phase 9 swing in radians; only values strictly between 0 and PI count as
	 * swinging for getArmAngle.
	 */
	private double swingAngle;
	private double swingSpeed;
	/**
	 * Live slash hit box, or null; move kills it at its own count 13, and mySetPhase kills it on
	 * every phase change.
	 */
	private ImmortalEnemy slash;
	/**
	 * Null until the intro reaches counter 200 (or setPositionForScene runs); several methods call
	 * it without a null check and rely on that.
	 */
	private BladeRing fireEffect;
	/**
	 * Frames an attack phase lasts before chooseNextPhase; phase 7 uses 20 fewer.
	 */
	private int chargeFrames;
	private int attackFrames;
	
	/**
	 * Each pose is a row of 11 x offsets over a row of 11 y offsets; index 6 is the face point
	 * that paintFace draws at.
	 */
	private int[][][] firePose = 
	{
			{{-5,-3,-6, -3, 0,0,-3,-1,-6,2,5},
			{20,10,9,1,3,-6,-8,3,9,10,20}},
				{{-5,-3,5, -3, 0,0,-3,3,5,2,5},
				{20,10,9,2,3,-6,-8,2,9,10,20}}
	};
	private int[][][] returnPose = 
	{
			{{-4,-6,5,-2,-1,-4,-7,-2,4,1,10},
			{20,15,15,10,11,1,-2,10,15,16,20}}
			,{{0,-11,7,-3,-1,-11,-15,-2,7,-2,10},
			{20,18,12,10,13,6,4,10,12,18,20}}
	};
	private int[][][] dashPose = 
	{
			{{-8,-10,8, -1,    -1,-7,-9, 0,8,-2, 10},
		        	{20,13,11,10, 13,3,0, 10,11,18, 20}},
			{{-10,-9,1,-4,          0,-6,-7,-4,1,-2, 10},
			        {20,12,16,10,12,3,0, 10,17,18, 20}},
			{{-10,-8,-21,-14, 0,-5,-7,-13,-21,-2, 10},
			        {20,11,13,6, 10,2,-2, 7,13,17, 20}},
			{{-13,-7,-15,-12,1,-3,-4,-14,-15,-1, 10},
			        {20,10,-18,-10, 9,0,-4, -8,-17,16,20}}
	};
	private int[][][] approachPose = 
	{
			{{-4,-3,  8,2,     1,0,-1,      1,8,3,8},
		        	{20,12,-21,-14, 6,-5,-7, -16,-21,12,20}},
			 {{2,-6,  3,-7, 2,-6,-9,-4,   3,3,12},
				{20,16,-13,-11,    11,1,0,-10,-13,17,20}}
	};
	private int[][][] windupPose = 
	{
			{{-6,-6,  -4,-11,  2,-6,-9, -8,-4,1,12},
				{20,13,-17,-10, 11,1,0, -12,-17,17,20}},
			{{-6,-6,  -18,-15,  2,-7,-10, -14,-17,1,12},
				{20,13,-15,-8, 11,3,2, -8,-14,17,20}},
			{{-10,-6,  -27,-14,  2,-7,-10, -14,-27,1,12},
				{20,13,10,9,     11,3,2, 7,10,17,20}},
			{{ -10,-8, -18,-13,  0,-6,-9,  -15,-17,2,12},
				{20,12,20,15,   11,3,1, 15,19,14,20}}
	};
	private int[][] castPose = 
	{
			{0,-9,7,-3, 0,-6,-9, 2,8,2,12},
				{20,17,13,10, 11,3,1, 10,13,14,20}
	};
	private int[][][] jumpPose = 
	{
			{{-3,-5,-9,-4,       0,0,-2, -5,-9,0,2}
		      ,{15,2,10,2,       5,-6,-10, 2,10,13,21}},
		    {{-3,-5,-17,-7,       0,0,-2, -7,-16,0,2}
		      ,{15,3,1,-4,       5,-6,-10, -2,1,13,21}},
		    {{-3,-5,-16,-10,       0,0,-1, -10,-16,0,2}
		      ,{15,3,-16,-13,       5,-6,-11, -10,-16,13,21}},
		    {{-3,-5,-3,-3,       0,0,-1, -5,-4,0,2}
		      ,{15,3,-30,-21,       5,-6,-11, -20,-30,13,21}},
			{{-3,-5,  6,-3,      0,0,0,-5,  6,0,2}
	      		,{15,3,-29,-24,    5,-6,-12,-24,-29,13,21}}
	};
	private int[][][] slamPose = 
	{
			{{-3,-5,  6,-3,     0,0,0,-5,  6,0,2}
	      		,{15,3,-29,-24, 5,-6,-12,-24,-29,13,21}},
			{{-7,-9,-5,-6,      -1,-2,-3,-9, -5,-5,4},
				{17,7,-25,-17,  7,-4,-7,-16,-26,13,20}},
			{{-6,-11,-14,-14,      -3,-4,-6,-13,-14,-6,4},
				{20,14,-17,-9, 9,1,-2,-7,-18,15,20}},
			{{-6,-15,-29,-18,      -5,-7,-9,-17,-29,-6,4},
				{20,17,1,1, 11,2,0,3,1,18,20}},
			{{-2,-13, -21,-14,  -5,-8,-11, -14,-22,-3,8},
				{21,17,16,10,  10,3,1, 9,17,16,17}}
	};
	private int[][] landPose = 
	{
			{-6,-14,-21,-12,        -6,-8,-9,-13,-22,-7,4},
				{20,14,16,12, 10,3,0, 10,17,18,20}
	};
	private int[][] guardPose = 
	{
			{-5,-3,-9,-8, 0,0,-3,-8,-9,2,5},
				{20,10,1,7,3,-6,-8,6, 1,10,20}
	};
	private int[][][] swingPose = 
	{
			{{-9,-7,-15,-7,1*-1,1*-1,-5, -8,-15, 0,8},
			{20,11,3,-1,  5,-5,-8,  -1,3,12,20}},
			{{-9,-9,8,2, -2,-2,-4, 0,8,-1,8},
				{20,11,9,5,6,-2,-5, 7,10,13,20}}
	};
	private int[][][] throwPose = 
	{
			{{-9,-9,8,1, -1,-2,-4, -6,8,-1,8},
				{20,11,9,3,8,-2,-5, 7,10,13,20}},
			{{-9,-10,  -13,-8, -3,-4,-6,-10, -15,-1,8},
					{20,11,  12,5, 8,-1,-4,5, 14,14,20}}
			,{{-9,-10,  -23,-13, -3,-4,-6,-13, -23,1,8},
					{20,11,  -2,-1, 8,-1,-4,0, -2,13,20}}
			
			,{{ -9,-11, 2, -5,   -4,-3,-4, -5,3,1,8},
				{20,10,  -23,-14, 7,-3,-7, -15,-23,13,20}}
	};
	
	
	// While swinging, the blade angle follows the swing; otherwise it follows the forearm.
	private double getArmAngle()
	{
		// Example: swingAngle 0.07 while facing left gives PI/6 + 1.05, about 1.57 rad; facing
		// right flips the swing term's sign.
		double a = 0;
		double th;
		if((0<swingAngle)&&(swingAngle<Math.PI))
		{
			th = Math.PI/6;
			
			a = swingAngle;
			if(mIsDirRight) a *= -1;
			a *= 15;
			th += a;
		}
		else
		{
			// Outside a swing, the blade points along the elbow-to-hand vector.
			th = Math.atan2( getRightHandY() - getRightElbowY()
					, getRightHandX() - getRightElbowX() );
		}
		return th;
	}
	
	private void spawnSlash()
	{
		// The hit box is a quarter of the slash image's width, with its full height.
		slash = new ImmortalEnemy(
				slashImage.getDrawWidth()/4
				, slashImage.getDrawHeight(),this);
		if( ( (SakuraBladeGame)GameRegistry.getGame() ).getDifficulty() == 2)
		{
			slash.setDamage(2);
		}
		GameRegistry.getGame().addCharacter(slash);
	}
	
	private final void setAlpha(int a)
	{
		head.setAlpha(a);
	}
	
	public BladeBoss(int x,int y,boolean store)
	{
		// The third argument 102 is also the phase-10 projectile id assigned below.
		super(x,y,102,20,0,store);
		setScale(7);
		// The boss starts facing the player's side.
		mIsDirRight = (x < GameRegistry.getGame().getMine().getX());
		persistent = true;
		copyBody(firePose[0]);
		
		slashImage = new BitmapImage(com.zls.xy.hcryzr.R.raw.zangeki);
		swingSpeed = 0.07;
		mBulletType = 106;
		mBulletSpeed = 10;
		
		chargeFrames = 80;
		attackFrames = 80;
		// Base timings are 80/80; difficulty 0 slows the charge to 140; difficulty 2 shortens both
		// and speeds projectiles; any other difficulty shortens both to 60 only when store is
		// false.
		switch(difficulty)
		{
		case 0:
		{

			chargeFrames = 140;			
			break;
		}
		case 2:
		{
			chargeFrames = 40;
			attackFrames = 60;
			mBulletSpeed = 13;
			break;
			
		}
		default:
		{	
			if(!store)
			{
				chargeFrames = 60;
				attackFrames = 60;
			}
			break;
		}
		}
		// The head starts invisible and is revealed by the intro phases.
		setAlpha(0);
		if(!store)
		{
			mScore = 0;
			dieEffect = false;
			// Without store the boss starts at the short intro -5, which ends in phase -7 instead
			// of the charge phase -10.
			setPhase(-5);
			setXY(x,y);
			mEnergy = mMaxEnergy;
		}
	}

	public void boostEnergy()
	{
		this.mEnergy += 5;
		// Enraged narrows the teleport-slam range to 500 and makes the far attack phase 9 instead
		// of phase 8.
		enraged = true;
	}
	
	private final void chooseNextPhase()
	{
		int result = 0;
		final int mineX = GameRegistry.getGame().getMine().getX();
		final int mineY = GameRegistry.getGame().getMine().getY();
		
		// Order matters: boss above the player gives phase 0; otherwise, the player's y is checked
		// against the boss's upper half. Example: mY 300, mSizeH 200, player y 250 gives 200 <
		// 250, so phase 2 is set directly.
		if(mY < mineY)
		{
			result = 0;
		}
		else if((mY - mSizeH/2 ) < mineY)
		{
			setPhase(2);
			return;
		}
		else if( Math.abs( mX - mineX ) < (enraged ? 500 : 650) )
		{
			
			result = 4;
		}
		else
		{
			result = (enraged ? 9:8);
		}
		setPhase(result);
	}
	
	@Override
	public boolean isWaiting()
	{
		// Phase -7, the end of the short intro, is the one negative phase not treated as waiting.
		if(mPhase == -7) return false;
		return (mPhase < 0);
	}
	
	
	@Override
	protected void deadAction()
	{
		super.deadAction();
		setAlpha(255);
		fireEffect.setAlpha(255);
		fireEffect.setAllThroughAttack(true);
		
	}
	@Override
	protected void deadMove()
	{
		super.deadMove();
		
		int a = 255 - mCount*2;
		a = (a < 0) ? 0:a;
		fireEffect.setAlpha(a) ;
		if(mCount == mDeadCount-1)
		{
			fireEffect.killAll();
		}
	}
	
	@Override
	public int isAttackBlocks( SynchronizedList list)
	{
		int result = super.isAttackBlocks(list);
		
		// A slam (phase 6) that hits blocks while vertical speed is zero counts as landed and
		// switches to the landing pose phase 7.
		if((mEnergy > 0)&&(mPhase == 6)&&(result != -1)&&(mSpeedY == 0) )
		{
			setPhase(7);
		}
		return result;
	}
	@Override
	public void move( SynchronizedList list)
	{
		super.move(list);
		if(slash != null)
		{
			// The hit box rides in front of the boss by the phase-dependent offset, mirrored by
			// facing.
			slash.setXY(
					mRealX + (mIsDirRight ? 1:-1)*getSlashOffset(),
					mRealY
					);
			if(slash.getCount() == 13)
			{
				slash.kill();
				slash = null;
			}
		}
	}
	
	private int getSlashOffset()
	{
		// Phases 1 and 3 use 350, the leap slash uses 240 and the slam uses 450; paintManBody uses
		// the same offsets to draw the image.
		int offset = 350;
		if(mPhase == 5)
		{
			offset = 240;
		}
		else if(mPhase == 6)
		{
			offset = 450;
		}
		return offset;
	}
	
	

	@Override
	protected void myMove()
	{
		super.myMove();
		// Gravity of 0.4 per frame is added before every phase runs.
		mSpeedY += 0.4;
		switch(mPhase)
		{
			case (-3):
			case (-5):
			{
				// Phases -3 and -5 hand over to -4 and -6 respectively.
				if(mCount == 130)
				{
					setPhase(mPhase - 1);
				}
				break;
			}
			case (-4):
			case (-6):
			{
				if(mCount >= 50)
				{
					animateBody(firePose,mCount-50,100);
				}
				if(mCount == 200)
				{
					// The ring is built at the hand using the current arm angle, so blades start
					// aligned with the arm.
					fireEffect = new BladeRing(this);									
					fireEffect.setBaseAngle(getArmAngle());									
					fireEffect.placeBlades(
							getRightHandX(),
							getRightHandY()
							);
					playSound("fire");
				}
				// fade the blades in
				if((200<= mCount)&&(mCount<225))
				{
					// Alpha climbs by 10 per frame, from 0 at counter 200 to 240 at 224, then is
					// set to 255 at 225.
					fireEffect.setAlpha( (mCount-200)*10 );						
				}
				else if( mCount == 225 )
				{
					fireEffect.setAlpha( 255 );						
				}
				else if( mCount == 260)
				{
					// The long intro ends in the charge phase -10, the short one in -7.
					effects.clear();
					if(mPhase != -6)
					{
						setPhase(-10);
					}
					else
					{
						setPhase(-7);
					}
				}
				break;
			}
			case (-2):
			{
				if(mCount == 50)
				{
					setPhase(-3);
				}
				break;
			}
			case (-1):
			{
				if(mCount == 300)
				{
					setPhase(-2);
				}
				break;
			}
			case (-10):
			{
				chargeEnergy();
				break;
			}
			case (0):
			{
				if(mCount == 40)
				{
					copyBody(approachPose[1]);	
					// Dash at speed 20 toward the player; the phase ends once within 400 pixels
					// horizontally.
					setSpeedX(20*(((mX < GameRegistry.getGame().getMine().getX())?1:-1)));
				}
				if( (40<=mCount) && ( Math.abs(mX - GameRegistry.getGame().getMine().getX()) < 400))
				{
					setPhase(1);
				}
				break;
			}
			case (1):
			{
				if(mCount == 7)
				{
					spawnSlash();						
				}
				if(mSpeedX < 0)
				{								
					// Braking by 0.6 per frame is clamped at zero to avoid reversing; from speed
					// 20 it stops after 34 frames.
					if( 0 < (mSpeedX+=0.6 ) ) mSpeedX = 0;
				}
				else if(0 < mSpeedX)
				{								
					if( (mSpeedX-=0.6 ) < 0) mSpeedX = 0;
				}	
				animateBody(windupPose, mCount, 2);
				if(mCount == chargeFrames)
				{
					// The attack ends at a fixed frame regardless of whether braking has finished.
					chooseNextPhase();					
				}
				break;
			}
			case (2):
			{
				if(mCount == 40)
				{
					copyBody(returnPose[1]);
					setSpeedX(20*(((mX < GameRegistry.getGame().getMine().getX())?1:-1)));
				}
				if( (40<=mCount) && ( Math.abs(mX - GameRegistry.getGame().getMine().getX()) < 400))
				{
					setPhase(3);
				}
				break;
			}
			case (3):
			{
				if(mCount == 7)
				{
					spawnSlash();						
				}
				if(mSpeedX < 0)
				{								
					if( 0 < (mSpeedX+=0.6 ) ) mSpeedX = 0;
				}
				else if(0 < mSpeedX)
				{								
					if( (mSpeedX-=0.6 ) < 0) mSpeedX = 0;
				}	
				animateBody(dashPose, mCount, 2);
				if(mCount == chargeFrames)
				{
					chooseNextPhase();					
				}
				break;
			}
			case (4):
			{
				if(mCount == 50)
				{
					copyBody(castPose);
				}
				if(50<= mCount)
				{
					// n counts frames since the cast pose; at n 20 the head stops taking hits, and
					// with attackFrames 80 the leap starts at counter 110.
					int n = mCount - 50;
					if(n == 20)
					{
						head.setThroughAttack(true);
					}
					if(mCount == 50 + attackFrames -20)
					{
						setPhase(5);	
					}
				}
				break;
			}
			case (5):
			{
				if(mCount == 7)
				{
					spawnSlash();						
				}
				animateBody(jumpPose,mCount,2);
				
				// The leap launches at -26 upward speed; with this method's 0.4 gravity alone it
				// peaks after 65 frames and turns into the slam.
				if(0<=mSpeedY)
				{
					setPhase(6);
				}
				break;
			}
			case (6):
			{
				if(mCount == 7)
				{
					spawnSlash();						
				}
				animateBody(slamPose, mCount, 2);		
				// Extra downward acceleration on top of the 0.4 gravity, about 0.7 per frame in
				// total.
				mSpeedY+=0.30000000000000004;
				break;
			}
			case (7):
			{
				// Phase 7 may never reach this frame if chargeFrames is 20 or less.
				if(mCount == chargeFrames -20)
				{
					chooseNextPhase();					
				}
				break;
			}
			case (8):
			{
				if(mCount == chargeFrames)
				{
					chooseNextPhase();					
				}
				break;
			}
			case (9):
			{
				// swingAngle is seeded at 0.07 in mySetPhase, so the half turn takes 44 frames:
				// 0.07 times 45 is 3.15, the first value at or past PI.
				if(0 < swingAngle)
				{
					double prevAngle = swingAngle;
					swingAngle +=swingSpeed;

					// sound at each third of the half turn
					if( ( prevAngle<(Math.PI/3) ) && (Math.PI/3<=swingAngle)
						|| ( prevAngle<(Math.PI*2/3) ) && (Math.PI*2/3<=swingAngle)	
							)
					{
						playSound("swing");
					}
					// Reaching PI spawns a ring at the hand and resets the angle to 0, so the
					// swing runs once per phase.
					if((prevAngle< Math.PI)&&(Math.PI<=swingAngle))
					{
						effects.append(
								new HandRingEffect(
										MathUtil2.toInt( getRightHandX() )
										, MathUtil2.toInt( getRightHandY() )
										, 180, 180, 180, this
										,true) );	
						playSound("charge");
					}
					if(Math.PI<=swingAngle)
					{
						swingAngle = 0;						
					}
				}
				animateBody(swingPose,mCount,45);
				if(mCount == 60)
				{
					setPhase(10);
				}
				break;
			}
			case (10):
			{
				animateBody(throwPose,mCount,3);
				if(mCount == 9)
				{
					// The projectile is fired partway into the throw animation.
					shot();	                
	                playSound("big_fire");
				}
				if(mCount == 60)
				{
					chooseNextPhase();
				}
				break;
			}
		}
		// Each frame the ring follows the hand and arm angle, then advances its own rotation.
		if(fireEffect != null)
		{
			fireEffect.placeBlades(getRightHandX(),getRightHandY()
					);						
			
			fireEffect.setBaseAngle(getArmAngle());
			fireEffect.advanceRotation();
		}
	}
	
	@Override
	protected void paintFace( DrawContext c,int xa[],int ya[], double scale)
	{
		c.fillOval(xa[6]-MathUtil2.toInt(5*scale), ya[6]-MathUtil2.toInt(5*scale)
					, MathUtil2.toInt(5*scale)*2, MathUtil2.toInt(5*scale)*2 );						
		// Angry eyes are two radial-gradient ovals, red at the centre and black towards the edge,
		// placed either side of a point shifted toward the facing direction.
		if(angry)
		{
			int dir = ( mIsDirRight ? 1:-1);
			int cx = xa[6] + dir*MathUtil2.toInt(0.8*scale)  ;
			int cy = ya[6] - MathUtil2.toInt(1.2*scale);
			int w = MathUtil2.toInt(0.4*scale);
			cy-=MathUtil2.toInt(0.1*scale);
			int diam = MathUtil2.toInt(1.8*scale);
			
			ColorRgba red = ColorRgba.RED;
			ColorRgba black = ColorRgba.BLACK;
			if( ( mPhase == -3 ) && (mCount < 255) )
			{
				red = new ColorRgba(255,0,0,mCount);
				black = new ColorRgba(0,0,0,mCount);
				
			}
			else if( ( mPhase == 4 ) && ( 50<= mCount) )
			{
				// Same fade as the body in phase 4; once fully transparent, the eyes are skipped.
				int b = 255 - (mCount - 50) * 9;
				if(b<=0) return;
				red = new ColorRgba(255,0,0,b);
				black = new ColorRgba(0,0,0,b);
			}
			
			RadialGradientShader shader = new RadialGradientShader(
					cx - diam*1 - w, cy, diam
					, new float[]{0.0f,0.6f,1.0f}
					, new ColorRgba[]{red, black, black});
			c.setShaderSource(shader);
			c.fillOval( cx - diam*2 - w, cy - diam, diam*2, diam*2 );
			RadialGradientShader shader2 = new RadialGradientShader(
					cx + diam*1 + w, cy, diam
					, new float[]{0.0f,0.6f,1.0f}
					, new ColorRgba[]{red, black, black});
			
			c.setShaderSource(shader2);
			c.fillOval( cx + diam*0 + w, cy - diam, diam*2, diam*2 );
			c.setShaderSource(null);
		}		
	}
	
	@Override
	protected void paintManBody( DrawContext painter,int xa[],int ya[], double scale)
	{
		if( ( mPhase == -1) || ( mPhase == -2) )
		{		
			int d = 0;
			if(mPhase == -1)
			{
			// The orb bobs up to 100 pixels with a 200-frame period, and its alpha doubles the
			// counter, capped at 255 from counter 128.
			d = MathUtil2.toInt( 100*Math.sin(Math.PI*mCount /100));				
			}
			int y = mY + d;
			int a = 255;
			if(mPhase == -1)
			{
			a = mCount*2;
			a = (255<a)?255:a;
			}
			RadialGradientShader shader = new RadialGradientShader(
					mDrawX,y,100
					, new float[]{0.0f,1.0f}
					, new ColorRgba[]{ new ColorRgba(255,255,255,a)
						, new ColorRgba(255,255,255,0)});
			
			painter.setShaderSource(shader);
			painter.fillOval(
		                    mDrawX - 100, 
		                    y - 100, 
		                    100 * 2, 
		                    100 * 2 );		                	
			
		}
		else if( ( mPhase == -3) || ( mPhase == -5) )
		{
			super.paintManBody(painter, xa, ya, scale);
			// The glow colour goes from white to red as b falls by 2 per frame, reaching pure red
			// at counter 128.
			int b = 255 - mCount*2;
			b = (b<0)?0:b;
			
			// flickering glow around the body
			int spread = 50 + mCount*2 + 50*( (mCount%4<2)?1:0);
			if( (mCount%10 == 8)||(mCount%10 == 9))
			{
				spread += 100;
			}
			RadialGradientShader shader = new RadialGradientShader(
					mDrawX,mDrawY,spread
					, new float[]{0.0f,1.0f}
					, new ColorRgba[]{ 
						new ColorRgba(255,b,b), new ColorRgba(255,b,b,0)
							});	
			painter.setShaderSource(shader);
			painter.fillOval(
					mDrawX - spread, mDrawY - spread, spread*2, spread*2);
		}
		else
		{
			if(mPhase == 4)
			{
				if(mCount >= 50)
				{
					// shake the body sideways while fading out
					int n = mCount - 50;
					painter.save();
					// The offset alternates sign and grows by 5 per frame, so the shake widens
					// while the body fades.
					painter.translate(((n%2 == 0) ? 1:-1)*n*5, 0.0);
					super.paintManBody(painter, xa, ya, scale);
					fireEffect.drawBlades(painter);
					painter.restore();
					return;
				}
				super.paintManBody(painter, xa, ya, scale);
				fireEffect.drawBlades(painter);
				return;
			}
			super.paintManBody(painter, xa, ya, scale);
			if(mEnergy > 0)
			{
				if( ( (mPhase==1) && (6 < mCount) && (mCount < 13) )
					|| ( (mPhase==3) && (6 < mCount) && (mCount < 13) )
					|| ( (mPhase==5) && (6 < mCount) && (mCount < 13) )
					|| ( (mPhase==6) && (6 < mCount) && (mCount < 13) )
					)
				{
					int a = mCount;
					// Slash image alpha over counters 7 to 12 is 0, 70, 140, 210, 140, 70.
					a = ( a < 10 ) ? ( a - 7)*70 : 210 - (a-10)*70;
					slashImage.setAlpha(a);
					painter.drawImageCenteredFlipped(slashImage
							,mDrawX + (mIsDirRight ? 1:-1)*getSlashOffset()
							,mDrawY, !mIsDirRight, false);
				}
			}
			if(fireEffect != null)
			{
				fireEffect.drawBlades(painter);
			}
			return;
		}
		// Reached only by the two intro branches, to clear the gradient shader they set.
		painter.setShaderSource(null);
	}
	
	@Override
	protected void mySetPhase(int p)
	{
		if(p >= 0)
		{
			// Any attack phase undoes the through-attack flag that phase 4 sets on the head.
			head.setThroughAttack(false);
		}
		if(slash != null)
		{
			slash.kill();
			slash = null;
		}
		
		
		int mineX = GameRegistry.getGame().getMine().getX();
		// The boss turns to face the player on every phase change, before the cases below use
		// mIsDirRight.
		mIsDirRight = (mX < mineX);
		
		
		switch(p)
		{
			case(-3): 
			{
				playSound("animal");
				break;
			}
			case(-4):
			case(-6):
			{			
				for (int i = 0; i < 4; i++)
		        {                
		            effects.append(new DirectionalGlow(mX,mY,i));
		        }
				setAlpha(255);
				break;
			}
			case(1):
			case(3):
			case(10):
			{			
				playSound("big_swing");
				break;
			}
			case(2):
			{			
				setSpeedX(0);
				copyBody(returnPose[0]);
				break;
			}
			case(4):
			{
				setSpeedX(0);
				copyBody(firePose[0]);
				break;
			}
			case(5):
			{			
				// If the player is more than 500 away, the boss teleports 500 toward them;
				// otherwise it lands 100 short of the player on its own side.
				int x = 
						( 500 < Math.abs(mX-mineX) ) 
						? 
								mX + (mIsDirRight ? 1:-1)*500 
								: 
									mineX + (mIsDirRight ? -1:1)*100;						
					int y = GameRegistry.getGame().getMine().getY();
					// The leap height comes from the player's y: below -700 gives -650, from -700
					// to -601 gives y + 50, and anything else gives -500.
					y = (y < -700) ? -650  : 
						( y < -600) ? y + 50 : -500;
					
					setXY(x, y);
					setSpeedXY((mIsDirRight ? 1:-1)*5 ,-26);
					
					fireEffect.setAlpha(255);
					setAlpha(255);
					copyBody(jumpPose[0]);
					playSound("big_swing");
					break;
				}
			case(6):
			{
				playSound("big_swing");
				setSpeedX(0);
				break;
			}
			case(7):
			{
				copyBody(landPose);
				break;
			}
			case(8):
			{
				copyBody(guardPose);
				break;
			}
			case(9):
			{
				// Seeding with one step puts swingAngle inside (0, PI), so phase 9 starts counting
				// at once.
				swingAngle = swingSpeed;
				break;
			}
			case(0):
				{
				setSpeedX(0);
				copyBody(approachPose[0]);			
				break;
				}
		}
		
		
	}
	
	
	@Override
	public void setPositionForScene(int x,SynchronizedList<GameSprite> list)
	{
		int px = mX;
		int py = mY;
		
		muted = true;
		// Phase -4 with counter 200 is the frame where myMove builds the blade ring; a single move
		// call then produces it before the boss is posed for the scene.
		setPhase(-4);
		mCount = 200;		
		angry = true;
		move(null);
		setPhase(0);
		effects.clear(); 
		setXY(px, py);	
		mIsDirRight = true;
		// Frozen in a fixed dash pose; the ring is then realigned to the resulting hand and arm
		// angle.
		animateBody(dashPose,11,4);
		fireEffect.setBaseAngle(getArmAngle());
		
		fireEffect.placeBlades(
				getRightHandX(),
				getRightHandY()
				);				
		fireEffect.setAlpha(255);
		setAlpha(255);
		updateLimbs();
		list.append(head);
	}
	
	@Override
	protected void setProperBodyColor(DrawContext painter)
	{
		if(mPhase == -3)
		{
			// Body and head fade in together, reaching full opacity at counter 255.
			int b = (255 < mCount)? 255 : mCount;
			painter.setSolidColor(new ColorRgba( mBodyColor.getRed()
					, mBodyColor.getGreen(), mBodyColor.getBlue(), b ) );						
			setAlpha(b);
		}
		else if(mPhase == 4)
		{
			if(mCount < 50)
			{
				super.setProperBodyColor(painter);
			}
			else
			{
				// Falls by 9 per frame after counter 50, reaching 0 at counter 79; the blade ring
				// and head fade with it.
				int b = 255 - (mCount - 50) * 9;												
				b = (b<0)?0:b;
				painter.setSolidColor(new ColorRgba( mBodyColor.getRed()
						, mBodyColor.getGreen(), mBodyColor.getBlue(), b ) );		
				fireEffect.setAlpha(b);
				setAlpha(b);
			}		
		}
		else
		{
			super.setProperBodyColor(painter);
		}
	}
	
}
