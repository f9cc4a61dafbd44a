/*
 * A fading white glow that starts 100 pixels diagonally off the given point and drifts away. Each
 * direction from 0 to 3 has its own start offset, starting speed and per-tick acceleration on one
 * axis. Any other value gets no offset and no acceleration.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

public class DirectionalGlow extends GameObject {

	private int direction;

	public DirectionalGlow(int x, int y, int d) {
		super(x, y);
		direction = d;
		if (d == 0) {
			speedX = -8;
			speedY = 6;
			posX -= 100;
			posY -= 100;
		} else if (d == 1) {
			speedX = 8;
			speedY = 6;
			posX += 100;
			posY -= 100;
		} else if (d == 2) {
			speedX = -6;
			speedY = 5;
			posX += 100;
			posY += 100;
		} else if (d == 3) {
			speedX = 6;
			speedY = 5;
			posX -= 100;
			posY += 100;
		}
	}

	@Override
	protected void onUpdate() {
		if (direction == 0) {
			// Directions 0 and 1 bend along Y, and directions 2 and 3 bend along X.
			speedY -= 0.4;
		} else if (direction == 1) {
			speedY -= 0.8;
		} else if (direction == 2) {
			speedX += 0.8;
		} else if (direction == 3) {
			speedX -= 0.4;
		}
		posX += speedX;
		posY += speedY;
	}

	@Override
	protected void onPaint(DrawContext painter) {
		// The alpha falls by 6 per tick of age, so the glow is last visible at age 42 (alpha 3)
		// and is skipped from age 43 onward.
		int a = 255 - age * 6;
		if (a <= 0) {
			return;
		}
		int size = 100;
		int x = MathUtil2.toInt(posX);
		int y = MathUtil2.toInt(posY);
		painter.setShaderSource(new RadialGradientShader(x, y, size, new float[] { 0, 1.0F },
				new ColorRgba[] { new ColorRgba(255, 255, 255, a), new ColorRgba(255, 255, 255, 0) }));
		painter.fillOval(x - size, y - size, size * 2, size * 2);
		painter.setShaderSource(null);
	}
}
