package app.purchase;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.Widget;

/**
 * Bordered, filled button that starts off-screen at (-100, -100) until it is positioned.
 */
public class TextButton extends Widget {
	private static final FontHolder defaultFont = new FontHolder(18);
	private boolean filled;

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

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	/**
	 * A filled button paints its padded box dark, or darker while highlighted or disabled, under
	 * the content.
	 */
	@Override
	protected void drawContent(DrawContext g) {
		if (filled) {
			g.setSolidColor(highlighted || !enabled ? ColorRgba.BLACK : ColorRgba.DARK_GRAY);
			g.fillRoundRect(x - paddingX, y - paddingY, width + paddingX * 2, height + paddingY * 2, 6, 6);
		}
		super.drawContent(g);
	}
}
