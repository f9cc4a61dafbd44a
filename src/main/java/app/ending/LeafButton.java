/*
 * Builds a text button for the ending screens whose padding, font size and text offset depend on
 * the overlay's "lang" string, and which can draw a leaf image beside its text. The constructor
 * picks the leaf bitmap from the mode argument and the parity of the game's mine number, and
 * drawLines then places the leaf and the language-shifted text.
 */
package app.ending;

import com.zls.xy.hcryzr.R;

import app.purchase.TextButton;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.Point2D;

class LeafButton extends TextButton {

	private BitmapImage leafImage;
	private boolean showLeaf;
	private String language;
	private String label;

	public LeafButton(String str, boolean left, int mode) {
		super(str);
		language = GameRegistry.getOverlay().getStringByName("lang");
		// Russian gets the narrowest horizontal padding (16), Portuguese and Spanish 26, and every
		// other language 36; vertical padding is 16 in all cases.
		if (language.equals("ru")) {
			setPadding(16, 16);
		} else {
			if (language.equals("pt") || language.equals("es")) {
				setPadding(26, 16);
			} else {
				setPadding(36, 16);
			}
		}
		applyTextStyle(language.equals("ru") || language.equals("es") ? new FontHolder(14) : new FontHolder(16));
		showLeaf = left;
		int mineNumber = ((SakuraBladeGame) GameRegistry.getGame()).getMineNumber()%2;
		// Mode 0 picks the easy leaf, mode 2 the hard one, any other mode the plain one; an even
		// mine number takes the _0 variant and an odd one the _1, so mode 2 with mine number 3
		// gives leaf_20_1_hard.
		int leafId = mode==0 ? mineNumber==0?R.raw.leaf_20_0_easy:R.raw.leaf_20_1_easy :
			(mode==2 ? mineNumber==0?R.raw.leaf_20_0_hard:R.raw.leaf_20_1_hard : (mineNumber==0?R.raw.leaf_20_0:R.raw.leaf_20_1));
		leafImage = new BitmapImage(leafId);
	}

	@Override
	protected void drawLines(DrawContext g) {
		if (showLeaf) {
			g.drawImageCentered(leafImage, x + width + paddingX - 19, y + height / 2);
		}
		// The position is measured from label, set through setLabel, while the string drawn is
		// text.
		Point2D point = g.getCenteredTextPoint(label, x + width / 2, y + height / 2);
		int left = MathUtil2.toInt(point.getX());
		// Spanish, Korean and en/pt/tr shift the text left by 18, 20 and 14 pixels; Russian and
		// other languages are not shifted.
		if (language.equals("es")) {
			left -= 18;
		} else if (language.equals("ko")) {
			left -= 20;
		} else if (language.equals("en") || language.equals("pt") || language.equals("tr")) {
			left -= 14;
		}
		int top = MathUtil2.toInt(point.getY()) + 1;
		g.drawText(text, left, top);
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
