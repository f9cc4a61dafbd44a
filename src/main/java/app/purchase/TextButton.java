package app.purchase;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.Widget;

/**
 * Bordered, filled button that starts off-screen at (-100, -100) until it is positioned.
 */
public class TextButton extends Widget {
	private static final FontHolder defaultFont = new FontHolder(18);

	public TextButton(String text) {
		this(text, defaultFont);
	}

	public TextButton(String text, FontHolder font) {
		super(text, -100, -100, true, font);
		setPadding(16, 8);
		setFilled(true);
		setTextColor(ColorRgba.WHITE);
		setDisabledTextColor(ColorRgba.DARK_GRAY);
		setShowBorder(true);
	}

	/**
	 * The default form with its border in the given colour.
	 */
	public TextButton(String text, ColorRgba borderColor) {
		this(text);
		setBorderColor(borderColor);
	}

	/**
	 * The image form sets only fill and border, with no padding or text colors.
	 */
	public TextButton(BitmapImage image) {
		super(image);
		setFilled(true);
		setShowBorder(true);
	}
}
