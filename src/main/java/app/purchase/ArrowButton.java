/*
 * Draws a 40 by 50 arrow button: a left-pointing triangle plus a thin bar, centred on the widget,
 * white when enabled and not highlighted, otherwise gray. Flipping rotates the drawing half a turn
 * about the centre so it points right.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.Widget;

public class ArrowButton extends Widget {

	private boolean flipped;

	public ArrowButton(String label, boolean f) {
		super(label, -100, -100, true, null);
		flipped = f;
		setPadding(0, 0);
		width = 40;
		height = 50;
	}

	public ArrowButton(boolean f) {
		this("", f);
	}

	@Override
	protected void drawContent(DrawContext g) {
		int hfw = width / 2;
		int hfh = height / 2;
		int x = this.x + hfw;
		int y = this.y + hfh;

		if (flipped) {
			g.pushMatrix();
			g.rotate(Math.PI, x, y);
		}
		if (enabled && !highlighted) {
			g.setSolidColor(ColorRgba.WHITE);
		} else {
			g.setSolidColor(ColorRgba.GRAY);
		}
		int[][] data = (new int[][] {
				new int[] { 7 + x, -11 + x, 7 + x },
				new int[] { -15 + y, 0 + y, 15 + y } });
		g.fillPolygonArray(data);
		// The bar sits 2 pixels right of the triangle's base at x+7 and spans the triangle's full
		// 30-pixel height.
		x += 9;
		y -= 15;
		g.fillRect(x, y, 2, 30);
		if (flipped) {
			g.popMatrix();
		}
	}
}
