/*
 * A bordered text widget with 20/10 padding, black text and a border matching the text colour. The
 * shorter constructors place it at 0,0, and the one-argument constructor uses the bold 18-point
 * serif style.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.Widget;

public class TitleLabel extends Widget{
	public static final FontHolder TITLE_STYLE=new FontHolder(FontHolder.FACE_SERIF,FontHolder.STYLE_BOLD, 18);
	static{
		new ColorRgba(240,170,120);
	}
	public TitleLabel(String s){
		this(s,0, 0,TITLE_STYLE);
	}
	public TitleLabel(String s,int x,int y,FontHolder sf){
		super(s,x,y,true,sf);
		setPadding(20, 10);
		setTextColor(ColorRgba.BLACK);
		setShowBorder(true);
        setBorderColor(getTextColor());
	}
	public TitleLabel(String s,FontHolder sf){
		this(s,0,0,sf);
	}
	@Override
	protected void drawContent(DrawContext dc){
		super.drawContent(dc);
		// Sets orange while pressed and the text colour otherwise, then draws the border.
		dc.setSolidColor(pressed ? ColorRgba.ORANGE :  getTextColor());
		drawBorder(dc);
	}

}
