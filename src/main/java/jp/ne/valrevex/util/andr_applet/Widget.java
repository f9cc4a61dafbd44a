/*
 * A text or image widget with position, padding, touch hit testing, pressed and disabled looks,
 * and multi-line text drawing on a DrawContext. Constructors store the text or image and go
 * through initLayout, which sizes the widget (measuring text when no size is given), places it and
 * sets default colours. The stored x and y are the content origin inset by the padding; getX,
 * getY, getWidth and getHeight report the padded box that touches are tested against. A touch that
 * hits sets highlighted, which paint and drawContent use to pick the pressed image, the shadow
 * fill or the downward press offset.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Widget extends Widget2 {
	/**
	 * Used when the text constructor is given no style.
	 */
	protected static final FontHolder DEFAULT_TEXT_STYLE = new FontHolder(14);
	protected static ColorRgba SHADOW_COLOR = new ColorRgba(0, 0, 0, 150);
	protected static boolean DEFAULT_SHADOWED = false;
	protected ColorRgba outlineColor;
	protected boolean shadowed;
	protected ColorRgba borderColor;
	protected boolean showBorder;
	protected BitmapImage disabledImage;
	protected boolean centered;
	protected String[] lines;
	protected BitmapImage image;
	protected BitmapImage pressedImage;
	protected String text;
	protected String subtitle;
	protected FontHolder textStyle;
	protected boolean pressed;
	protected ColorRgba textColor;
	protected ColorRgba disabledTextColor;
	protected boolean pressEffect;
	protected int centerX;
	protected int centerY;
	protected ClickListener onClick;
	protected boolean highlighted;
	protected int paddingX;
	protected int paddingY;
	protected boolean outlined;
	protected float borderWidth;
	protected int pressOffset;

	public Widget(BitmapImage image) {
		// Default position -100, -100 lies off-screen until the widget is placed.
		this(image, -100, -100, false);
	}

	public Widget(String text, int x, int y, boolean centered, FontHolder style) {
		this.textStyle = style == null ? DEFAULT_TEXT_STYLE : style;
		initWithText(text, x, y, 0, 0, centered);
	}

	public Widget(BitmapImage image, int x, int y, boolean centered) {
		int imageWidth;
		int imageHeight;
		if (image != null) {
			imageWidth = image.getDrawWidth();
			imageHeight = image.getDrawHeight();
		} else {
			imageWidth = 0;
			imageHeight = 0;
		}
		initWithImage(image, x, y, imageWidth, imageHeight, centered);
	}

	private final void initLayout(int x, int y, int width, int height, boolean isCenter) {
		// A zero width or height means size from the text; image widgets have no style, so a null
		// image gives a 0×0 widget.
		if ((width == 0 || height == 0) && this.textStyle != null) {
			applyTextStyle(this.textStyle);
		} else {
			this.width = width;
			this.height = height;
		}
		if (isCenter) {
			setCenter(x, y);
		} else {
			setPosition(x, y);
		}
		// Text is centred horizontally whatever isCenter is; isCenter only chooses between centre
		// and top-left placement.
		this.centered = true;
		this.shadowed = DEFAULT_SHADOWED;
		this.disabledTextColor = ColorRgba.BLACK;
        ColorRgba appColor = ColorRgba.BLACK;
        this.textColor = appColor;
		this.outlineColor = ColorRgba.WHITE;
		this.borderColor = new ColorRgba(140, 140, 140);
		this.pressOffset = 2;
		this.borderWidth = 2.0f;
	}

	/**
	 * Sets every non-null widget to the widest one's width, at least minWidth, and returns it; the
	 * first entry must be non-null. E.g. widths 80 and 120 plus a null, with minWidth 100, all
	 * become 120; with minWidth 150 they become 150.
	 */
	public static int unifyWidths(int minWidth, Widget... widgets) {
		int width;
		int i = 0;
		int width2 = widgets[0].width;
		int i2 = 1;
		while (i2 < widgets.length) {
			if (widgets[i2] == null || width2 >= widgets[i2].width) {
				width = width2;
			} else {
				width = widgets[i2].width;
			}
			i2++;
			width2 = width;
		}
		if (width2 < minWidth) {
			width2 = minWidth;
		}
		while (i < widgets.length) {
			if (widgets[i] != null) {
				widgets[i].width = width2;
			}
			i++;
		}
		return width2;
	}

	public int getCenterY() {
		return this.centerY;
	}

	public FontHolder getTextStyle() {
		return this.textStyle;
	}

	public ColorRgba getTextColor() {
		return this.textColor;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	protected void initWithText(String text, int x, int y, int width, int height, boolean centered) {
		setText(text);
		initLayout(x, y, width, height, centered);
	}

	protected void initWithImage(BitmapImage image, int x, int y, int width, int height, boolean centered) {
		this.image = image;
		initLayout(x, y, width, height, centered);
	}

	public boolean hitTest(double touchX, double touchY) {
		return handleTouch(touchX, touchY, true, false);
	}

	public boolean hitTestNotify(double touchX, double touchY, boolean updateState) {
		return handleTouch(touchX, touchY, updateState, false);
	}

	public boolean handleTouch(double touchX, double touchY, boolean updateState,
                               boolean ignoreRunning) {
		// The padded box is inclusive: with x 60, width 100 and paddingX 10, touchX from 50 to 170
		// hits. ignoreRunning also accepts hidden or disabled widgets.
		boolean hit = (ignoreRunning || (this.enabled && this.visible))
				&& ((double) (this.x - this.paddingX)) <= touchX
				&& touchX <= ((double) ((this.x + this.width) + this.paddingX))
				&& ((double) (this.y - this.paddingY)) <= touchY
				&& touchY <= ((double) ((this.y + this.height) + this.paddingY));
		// Only a hit sets highlighted; a miss leaves it unchanged here.
		if (!ignoreRunning && updateState && hit) {
			updateHighlighted(hit);
		}
		return hit;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public void paint(DrawContext ctx) {
		if (!this.visible) {
			return;
		}
		boolean drawPressedLayout = this.highlighted;
		// Content shifts down by pressOffset while highlighted, and y is restored afterwards so
		// the stored position does not drift.
		if (this.pressEffect && drawPressedLayout) {
			this.y += this.pressOffset;
		}
		drawContent(ctx);
		if (this.pressEffect && drawPressedLayout) {
			this.y -= this.pressOffset;
		}
	}

	protected void drawBorder(DrawContext ctx) {
		Canvas c = ctx.getCanvas();
		Paint paint = ctx.getPaint();
		// Stroke width and style are saved and restored so later fills on the shared paint are not
		// drawn as outlines.
		float strokeWidth = paint.getStrokeWidth();
		Paint.Style fillStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(borderColor.toInt());
		// Corner radius 6 around the padded box, the same box used for hit testing.
		c.drawRoundRect(new RectF(x - paddingX, y - paddingY, (x + width) + paddingX, (y + height) + paddingY), 6.0f, 6.0f,
				paint);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(fillStyle);
	}

	protected void drawLines(DrawContext ctx) {
		if (this.lines == null) {
			if (this.text == null) {
				return;
			}
			// Fallback for when lines were never split.
			this.lines = this.text.split("\n");
		}
		double fontSize = this.textStyle.getSize();
		int lineSpacing = MathUtil2.toInt(fontSize * 1.3d);
		int startX = this.x;
		// The block starts half of (lines/2 × spacing) above the middle; with integer division
		// three lines give one spacing, so the start is half a spacing above the middle.
		int startY = this.y + (this.height / 2) - (((MathUtil2.toInt(this.lines.length / 2) * lineSpacing) / 2));
		if (this.centered) {
			if (this.outlined) {
				for (int i = this.lines.length - 1; i >= 0; i--) {
					ctx.drawOutlinedText(this.lines[i], (this.width / 2) + startX, (i * lineSpacing) + startY, this.textColor,
							this.outlineColor);
				}
				return;
			}
			for (int i2 = this.lines.length - 1; i2 >= 0; i2--) {
				// Each line is drawn at the widget's horizontal middle, one spacing below the
				// previous one.
				ctx.drawCenteredText(this.lines[i2], (this.width / 2) + startX, (i2 * lineSpacing) + startY);
			}
		} else if (this.outlined) {
			for (int i3 = this.lines.length - 1; i3 >= 0; i3--) {
				// The point passed is the start plus half the line's own width, so each line
				// begins at x.
				ctx.drawOutlinedText(this.lines[i3], startX + (ctx.getTextWidth(this.lines[i3]) / 2), (i3 * lineSpacing) + startY,
						this.textColor, this.outlineColor);
			}
		} else {
			for (int i4 = this.lines.length - 1; i4 >= 0; i4--) {
				ctx.drawCenteredText(this.lines[i4], (ctx.getTextWidth(this.text) / 2) + startX, (i4 * lineSpacing) + startY);
			}
		}
	}

	public void fireClick() {
		if (this.onClick != null) {
			this.onClick.onClick();
		}
	}

	public void setOnClick(ClickListener callback) {
		this.onClick = callback;
	}

	public void setDisabledTextColor(ColorRgba color) {
		this.disabledTextColor = color;
	}

	public void setPressEffect(boolean enabled) {
		this.pressEffect = enabled;
	}

	/**
	 * Whether a pressed or disabled image is covered with the shadow fill.
	 */
	public void setFilled(boolean filled) {
		this.shadowed = filled;
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

	public void applyTextStyle(FontHolder style) {
		this.textStyle = style;
		Paint tmpPaint = new Paint();
		style.getFont().applyTo(tmpPaint);
		// Width and height come from a fresh Paint with the style's font, so the shared context is
		// not altered; both are truncated to ints.
		Paint.FontMetrics fontMetrics = tmpPaint.getFontMetrics();
		this.width = (int) tmpPaint.measureText(this.text);
		this.height = (int) (fontMetrics.bottom - fontMetrics.top);
	}

	public ColorRgba getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(ColorRgba color) {
		this.borderColor = color;
	}

	public void setPaddingY(int paddingY) {
		this.paddingY = paddingY;
	}

	public void setPadding(int paddingX, int paddingY) {
		setPaddingX(paddingX);
		setPaddingY(paddingY);
	}

	public void setPaddingX(int paddingX) {
		this.paddingX = paddingX;
	}

	public boolean updateHighlighted(boolean state) {
		// Returns true only for a visible widget whose state actually changes; hidden widgets keep
		// their old state.
		boolean changed = this.visible && state != this.highlighted;
		if (this.visible) {
			this.highlighted = state;
		}
		return changed;
	}

	public void setPressedImage(BitmapImage image) {
		this.pressedImage = image;
	}

	public void setText(String text) {
		this.text = text;
		// Text must be non-null since it is split at once; the new lines are used on the next
		// paint.
		this.lines = text.split("\n");
	}

	public void setTextColor(ColorRgba color) {
		this.textColor = color;
	}

	@Override
	public int getHeight() {
		// Includes padding on both sides, e.g. height 40 and paddingY 5 give 50.
		return this.height + (this.paddingY * 2);
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public int getWidth() {
		return this.width + (this.paddingX * 2);
	}

	@Override
	public int getX() {
		return this.x - this.paddingX;
	}

	@Override
	public int getY() {
		return this.y - this.paddingY;
	}

	@Override
	protected void drawContent(DrawContext ctx) {
		if (this.image != null) {
			int verticalOffset = (this.pressEffect && this.highlighted) ? this.pressOffset : 0;
			// A disabled image takes precedence; otherwise the pressed image is used only while
			// highlighted and set.
			if (!this.enabled && this.disabledImage != null) {
				ctx.drawImage(this.disabledImage, this.x, this.y + verticalOffset);
			} else if (!this.highlighted || this.pressedImage == null) {
				ctx.drawImage(this.image, this.x, this.y + verticalOffset);
				// Without a pressed image, a shadowed widget darkens the normal image with a
				// translucent fill when disabled or highlighted.
				if (this.shadowed && (!this.enabled || this.highlighted)) {
					ctx.setSolidColor(SHADOW_COLOR);
					ctx.fillRect(this.x, this.y, this.width, this.height);
				}
			} else {
				ctx.drawImage(this.pressedImage, this.x, this.y + verticalOffset);
			}
		}
		if (this.text != null) {
			if (this.textStyle != null) {
				ctx.applyPaintEffect(this.textStyle);
			}
			if (this.enabled) {
				if (this.textColor != null) {
					ctx.setSolidColor(this.textColor);
				}
			} else if (this.disabledTextColor != null) {
				ctx.setSolidColor(this.disabledTextColor);
			}
			drawLines(ctx);
		}
		// The border is drawn last so it sits over image and text.
		if (this.showBorder) {
			drawBorder(ctx);
		}
	}

	@Override
	public void setCenter(int cx, int cy) {
		// Unlike setX and setY this adds no padding, so the content, not the padded box, is
		// centred on the point.
		this.x = cx - (this.width / 2);
		this.y = cy - (this.height / 2);
		this.centerX = cx;
		this.centerY = cy;
	}

	@Override
	public boolean setVisible(boolean visible) {
		boolean result = super.setVisible(visible);
		// Showing a widget clears its pressed and highlighted state so it does not reappear
		// pressed.
		if (visible) {
			this.pressed = false;
			this.highlighted = false;
		}
		return result;
	}

	@Override
	public void setX(int x) {
		// The base setter gets x plus paddingX so the content sits inside the padding, and getX
		// subtracts it back; e.g. with paddingX 10 and width 100, setX(50) gives centerX 110.
		super.setX(this.paddingX + x);
		this.centerX = (x + this.paddingX) + (this.width / 2);
	}

	@Override
	public void setPosition(int x, int y) {
		setX(x);
		setY(y);
	}

	@Override
	public void setY(int y) {
		super.setY(this.paddingY + y);
		this.centerY = (y + this.paddingY) + (this.height / 2);
	}

	public int getCenterX() {
		return this.centerX;
	}
}
