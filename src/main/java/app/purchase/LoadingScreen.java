/*
 * Fills the screen with black and shows a centred loading caption, then disposes itself at frame
 * 350. The caption is created at frame 50, placed from the base draw size and given a colour
 * animation; it is sent back toward black before the end. resize re-centres it only once it
 * exists.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.TextSprite;

public class LoadingScreen extends Scene {

	private TextSprite loadingText;

	public LoadingScreen() {
		init();
	}

	@Override
	protected void paint2(DrawContext g) {
		g.setSolidColor(ColorRgba.BLACK);
		g.fillRect(0, 0, drawWidth + 1, drawHeight + 1);
		if (loadingText != null) {
			loadingText.draw(g);
		}
	}

	@Override
	protected void update() {
		if (frameCount == 50) {
			drawWidth = gameView.getBaseDrawWidth();
			drawHeight = gameView.getBaseDrawHeight();
			FontHolder paint = new FontHolder(FontHolder.STYLE_BOLD, 28);
			loadingText = new TextSprite(paint, "加载中", true, drawWidth / 2, drawHeight / 2);
			loadingText.setColorAnimation(0, 0, 0, 255, 255, 255, 8, 8, 8);
		}

		final int DURATION = 350;
		final int RESET_DURATION = MathUtil2.toInt(31.0);

		// This is frame 350 - 31 - 50 = 269 when the reset duration converts to 31. loadingText
		// needs no null check here because it was created at frame 50.
		if (frameCount == DURATION - RESET_DURATION - 50) {
			loadingText.setTargetRgb(0, 0, 0);
		}

		if (loadingText != null) {
			loadingText.update();
		}

		if (DURATION <= frameCount) {
			dispose();
		}
	}

	@Override
	public void resize(int w, int h) {
		super.resize(w, h);
		if (loadingText != null) {
			drawWidth = gameView.getDrawWidth();
			drawHeight = gameView.getDrawHeight();
			loadingText.setPosition(drawWidth / 2, drawHeight / 2);
		}
	}
}
