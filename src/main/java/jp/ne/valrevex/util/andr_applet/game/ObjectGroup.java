/*
 * Base for a group of expiring sprites. Every hook here does nothing, covering init, level,
 * update, background and layer painting, so subclasses override only the ones they need.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class ObjectGroup{
	protected SynchronizedList<ExpiringSprite> objects;
	
	public void drawBackground(DrawContext dc,int offsetX,int offsetY,int width,int height){}
	/**
	 * Returns objects as held, since this class never assigns it.
	 */
	public SynchronizedList<ExpiringSprite> getField(){ return objects;}
	
	public void init(){}
	public void setLevel(int level){}
	public void update(int width,int height){}
	public void paintLayer(DrawContext dc,int offsetX){}
	public void finalize(){}
	public void paintFront(DrawContext dc,int offsetX){}
	public void paintBack(DrawContext dc,int offsetX){}

}
