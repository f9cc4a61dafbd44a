/*
 * Creates a GameSprite with bit 0x2000 added to its direction flags and mDamage set to 0.
 */
package jp.ne.valrevex.util.andr_applet.game;

public class DamageSprite extends GameSprite{
	public DamageSprite(double x,double y,int direction){
		super(x,y,direction | 0x2000);
		mDamage=0;
	}
}
