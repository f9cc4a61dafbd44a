/*
 * A pause toggle button. Its pressed look is a colour-scaled copy of the primary image, and each
 * click swaps the shown image and flips the game's pause state.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BitmapImageUtil;
import jp.ne.valrevex.util.andr_applet.ColorScaleFilter;
import jp.ne.valrevex.util.andr_applet.GameRegistry;

public class SwitchSprite extends GradientWidget {
	private BitmapImage primaryImage, secondaryImage;
	public SwitchSprite(BitmapImage primaryImage, BitmapImage secondaryImage) {
		super(primaryImage, 0, 0);
		setPressedImage(BitmapImageUtil.filterImage(primaryImage, new ColorScaleFilter()));
        setPadding(5, 5);
        
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
	}
	@Override
	public void fireClick(){
		// Reads the pause state before togglePause, so resuming shows primaryImage and pausing
		// shows secondaryImage.
		image = GameRegistry.getGame().isPaused() ? primaryImage : secondaryImage;
		GameRegistry.getGame().togglePause();
		super.fireClick();
	}
	public void selectPrimary() {
		image = primaryImage;
	}
}
