/*
 * Base moving object. Each update advances age, runs the onUpdate hook, and then moves: by its
 * speed when it has no parent, or to a fixed offset from the parent sprite. It finishes itself
 * once age reaches lifeFrames. paint runs onPaint only while active. Position is kept both as
 * doubles and as truncated ints.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.DrawContext;

public class GameObject{
	protected double posX, posY, speedX, speedY;
	protected int intX, intY;
	protected int prevIntX, prevIntY;
	protected int age;
	protected int offsetX, offsetY;
	protected boolean finished;
	protected GameSprite parent;
	protected boolean active;
	protected int lifeFrames;//消滅までの時間
	
	public GameObject(double x,double y){
		setPos(x,y);
		active=true;
		// -1 means no life limit, and update checks for it before comparing lifeFrames with age.
		lifeFrames=-1;
	}
	
	public int getIntX(){ return intX;}
	public boolean isFinished(){ return finished; }
	public void finish(){
		finished=true;
	}
	public void update(){
		age++;
		// Keeps age non-negative if the counter overflows.
		if(age<0)
			age=0;
		onUpdate();
		double tmpX,tmpY;
		if(parent==null){
			tmpX=posX+speedX;
			tmpY=posY+speedY;
		}else{
			tmpX=parent.getX()+offsetX;
			tmpY=parent.getY()+offsetY;
		}
		setPos(tmpX,tmpY);
		if(lifeFrames!=-1 && lifeFrames<=age){
        	finish();
        }
	}
	protected void onUpdate(){}
	protected void onPaint(DrawContext dc){}
	
	public void finalize(){}
	
	public void paint(DrawContext dc){
		if(!active){
			return;
		}
		prevIntX=intX;
		prevIntY=intY;
		onPaint(dc);
	}
	
	public void setPolarSpeed(double rad,double absSpeed){
		speedX=Math.cos(rad)*absSpeed;
		speedY=Math.sin(rad)*absSpeed;
	}
	public void setSpeed(double x,double y){
		speedX=x;
		speedY=y;
	}
	public void setSpeedY(double y){
		speedY=y;
	}
	public void setPosX(double x){
		posX=x;
		intX=(int)x;
	}
	public void setPos(double x,double y){
		posX=x;
		posY=y;
		intX=(int)x;
		intY=(int)y;
	}
	public void setPosY(double y){
		posY=y;
		intY=(int)y;
	}
}
