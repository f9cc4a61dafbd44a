/*
 * Draws a 30 × 100 px arrow widget: a filled triangle pointing left with a thin bar to its right.
 * When flipped, it is rotated half a turn around its centre so it points right. Repeated
 * stepFadeIn calls after resetFade raise its fill alpha. It uses the alternate colour while
 * highlighted and the shadow colour while disabled.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.Widget;

public class TriangleIndicator extends Widget {
	private boolean flipped;
	private int fadeAlpha;
	private ColorRgba fillColor;
	private ColorRgba alternateColor;

	public TriangleIndicator(boolean flipped) {
		super("", -100, -100, true, null);
		this.flipped = flipped;
		setPadding(10, 0);
		width = 30;
		height = 100;
		fillColor = ColorRgba.WHITE;
		alternateColor = ColorRgba.GRAY;
	}

	public void resetFade() {
		fadeAlpha = 0;
	}

	public void stepFadeIn() {
		if (fadeAlpha < 255) {
			// Alpha rises 2 per call, so from 0 it takes 128 calls: 127 calls reach 254, and the
			// next gives 256, clamped to 255.
			fadeAlpha += 2;
			if (255 < fadeAlpha) {
				fadeAlpha = 255;
			}
		}
	}

	@Override
	protected void drawContent(DrawContext g) {
		int centerX = x + width / 2;
		int centerY = y + height / 2;
		if (flipped) {
			g.pushMatrix();
			g.rotate(Math.PI, centerX, centerY);
		}
		if (enabled) {
			if (highlighted) {
				g.setSolidColor(alternateColor);
			} else {
				// At full alpha the fill colour is reused; otherwise a translucent copy is made on
				// each draw.
				g.setSolidColor(fadeAlpha == 255 ? fillColor
						: new ColorRgba(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), fadeAlpha));
			}
		} else {
			g.setSolidColor(SHADOW_COLOR);
		}
		// Relative to the centre, the tip is at x −15 and the base at x 11, spanning the full
		// height. The bar at 13 to 15 sits just past the base.
		int[][] points = new int[][] { { 11, -width / 2, 11 }, { -height / 2, 0, height / 2 } };
		for (int i = 0; i < points[0].length; i++) {
			points[0][i] += centerX;
			points[1][i] += centerY;
		}
		g.fillPolygon(points[0], points[1]);
		g.fillRect(centerX + 13, centerY - height / 2, 2, height);
		if (flipped) {
			g.popMatrix();
		}
	}
}
