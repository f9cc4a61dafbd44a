/*
 * Dims the screen, points at a parent widget with a translated multi-line message above it, and
 * shows a next button at the top right. Tapping that button disposes the screen, which first
 * stores and saves the recommend_other_games_done setting. lines, screen and pointer are set only
 * in onItemSelected, so paint2 and update rely on the selectItem(0) call in initComponents having
 * reached it.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.Widget;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

public class RecommendScreen extends Scene {

	private PhasedGameScene game;
	private String[] lines;
	private TextButton nextButton;
	private int listTop;
	private Pointer pointer;
	private FontHolder textPaint;

	private Widget parentScreen;
	private Widget screen;

	public RecommendScreen(Widget parent) {
		parentScreen = parent;
		init();
	}

	@Override
	public void dispose() {
		game.setSettingBoolean("recommend_other_games_done", true);
		game.saveSettings();
		super.dispose();
	}

	@Override
	public boolean onTap(double px, double py, int p) {
		if (nextButton.hitTest(px, py)) {
			dispose();
			return true;
		}

		return false;
	}

	@Override
	protected void initComponents() {
		game = GameRegistry.getGame();
		textPaint = new FontHolder(16);

		nextButton = new TextButton(GameRegistry.getOverlay().translate("next"));
		nextButton.setVisible(true);
		addSprite(nextButton);
		selectItem(0);
		relayout();
	}

	@Override
	protected void paint2(DrawContext g) {
		g.setSolidColor(new ColorRgba(0, 0, 0, 180));
		g.fillRect(0, 0, drawWidth + 1, drawHeight + 1);
		screen.paint(g);

		g.setSolidColor(ColorRgba.WHITE);
		g.applyPaintEffect(textPaint);
		for (int i = 0; i < lines.length; i++) {
			g.drawText(lines[i], 80, listTop + i * 28);
		}

		pointer.draw(g);
	}

	@Override
	protected void update() {
		// The draw size is read from the base size once, on frame 1 of item 0.
		if (selectedIndex == 0 && frameCount == 1) {
			drawWidth = game.getBaseDrawWidth();
			drawHeight = game.getBaseDrawHeight();
		}
		pointer.update();
	}

	@Override
	protected void onItemSelected(int index) {
		screen = parentScreen;
		String message = GameRegistry.getOverlay().translate("recommend_other_games");
		lines = message.split("\n");
		// The message ends 60 pixels above the parent, at 28 pixels per line as in paint2. For
		// example, 3 lines with parent y 400 give listTop 256 and lines at 256, 284 and 312.
		listTop = parentScreen.getY() - 2 * 30 - lines.length * 28;
		pointer = new Pointer(parentScreen.getCenterX(), parentScreen.getY() - 2 * 20, false);
		screen.setVisible(true);
	}

	@Override
	protected void layout() {
		Widget2.layoutRowRightAligned(game.getBaseDrawWidth() - 10, 10, 20, nextButton);
	}
}
