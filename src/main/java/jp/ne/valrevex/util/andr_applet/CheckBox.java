/*
 * Draws a check box as a Widget, either as coloured text with separate checked and unchecked
 * colours or, in image mode, as an on/off bitmap with the label to its right. Touching an
 * unchecked box checks it and, when it belongs to a RadioGroup, unchecks the group's other
 * members; touching a checked box leaves it checked. Image mode and setImages resize the widget
 * through the shared DrawContext from GameRegistry, so that context must be registered first.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * Its checked state is the GameStateHandler one, so a RadioGroup can read and clear it.
 */
public class CheckBox extends Widget implements GameStateHandler {
	protected boolean imageMode;
	protected BitmapImage checkedImage;
	protected BitmapImage uncheckedImage;
	protected int imagePadding;
	private RadioGroup group;
	private ColorRgba checkedColor = ColorRgba.BLACK;
	private ColorRgba uncheckedColor = ColorRgba.GRAY;
	/**
	 * Horizontal offset of the label in image mode when no checked image is set; nothing here
	 * assigns it, so it stays 0.
	 */
	private int gap;
	protected boolean checked;

	public CheckBox(String labelText) {
		this(labelText, -100, -100, false, null);
	}

	public CheckBox(String text, int x, int y, boolean centered, FontHolder style) {
		super(text, x, y, centered, style);
	}

	@Override
	public boolean handleTouch(double touchX, double touchY, boolean updateState,
                               boolean ignoreRunning) {
		boolean hit = super.handleTouch(touchX, touchY, updateState, ignoreRunning);
		// Only an unchecked box reacts, so the toggle always sets checked to true; touches with
		// ignoreRunning report the hit but change nothing.
		if (updateState && hit && !ignoreRunning && !isChecked()) {
			setChecked(!isChecked());
			if (group != null) {
				group.deselectOthers(this);
			}
		}
		return hit;
	}

	@Override
	protected void drawLines(DrawContext ctx) {
		double fontSize = this.textStyle.getSize();
		int lineSpacing = MathUtil2.toInt(fontSize * 1.3d);
		int startX = this.x;
		// Same vertical start as in Widget.drawLines.
		int startY = this.y + (this.height / 2) - (((MathUtil2.toInt(this.lines.length / 2) * lineSpacing) / 2));
		if (!this.imageMode) {
			super.drawLines(ctx);
		} else if (this.checkedImage == null) {
			for (int i = this.lines.length - 1; i >= 0; i--) {
				int textWidth = ctx.getTextWidth(this.lines[i]) / 2;
				// The point passed is the label start plus half the line's own width, with the
				// label start at x + gap + imagePadding.
				int drawX = startX + this.gap + this.imagePadding + textWidth;
				int drawY = (i * lineSpacing) + startY;
				ctx.drawCenteredText(this.lines[i], drawX, drawY);
			}
		} else {
			int imageWidth = this.checkedImage.getDrawWidth();
			for (int i = this.lines.length - 1; i >= 0; i--) {
				// With images, labels start past the image width plus padding; e.g. a 32-wide
				// image and padding 8 put the label start at x + 40.
				int drawX = startX + imageWidth + this.imagePadding + (ctx.getTextWidth(this.lines[i]) / 2);
				int drawY = (i * lineSpacing) + startY;
				ctx.drawCenteredText(this.lines[i], drawX, drawY);
			}
		}
	}

	@Override
	protected void drawContent(DrawContext ctx) {
		if (this.imageMode) {
			if (this.image != null) {
				if (this.highlighted && this.pressedImage != null) {
					ctx.drawImage(this.pressedImage, this.x + this.checkedImage.getDrawWidth(), this.y);
				} else {
					ctx.drawImage(this.image, this.x + this.checkedImage.getDrawWidth(), this.y);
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
				} else if (this.disabledTextColor == null) {
					if (this.textColor != null) {
						ctx.setSolidColor(this.textColor);
					}
				} else {
					ctx.setSolidColor(this.disabledTextColor);
				}
				drawLines(ctx);
			}
			if (this.checkedImage != null && this.uncheckedImage != null) {
				BitmapImage currentImage;
				if (this.checked) {
					currentImage = this.checkedImage;
				} else {
					currentImage = this.uncheckedImage;
				}
				// The check image is centred vertically: its top sits half its height above the
				// widget's middle.
				ctx.drawImage(currentImage, this.x, this.y + (this.height / 2) - (this.checkedImage.getDrawHeight() / 2));
				return;
			}
			return;
		}
		// Outside image mode the check state only changes the text colour, which is set on each
		// draw before Widget draws the label.
		setTextColor(this.checked ? this.checkedColor : this.uncheckedColor);
		super.drawContent(ctx);
	}

	@Override
	public void applyTextStyle(FontHolder style) {
		super.applyTextStyle(style);
		if (this.imageMode && this.checkedImage != null) {
			// Widget.applyTextStyle measures only the text, so the image width and padding are
			// added back here.
			this.width += this.checkedImage.getDrawWidth() + this.imagePadding;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setGroup(RadioGroup object) {
		this.group = object;
	}

	public void setColors(ColorRgba checkedColor, ColorRgba uncheckedColor) {
		this.checkedColor = checkedColor;
		this.uncheckedColor = uncheckedColor;
	}

    public void setImages(BitmapImage checkedImage, BitmapImage uncheckedImage) {
        this.checkedImage = checkedImage;
        this.uncheckedImage = uncheckedImage;
        DrawContext g = GameRegistry.getGraphics();
        if (this.textStyle != null) {
            g.applyPaintEffect(this.textStyle);
        }
        if (checkedImage != null) {
            // Width is text plus image plus padding and height is the image height; with a null
            // checked image the size is left unchanged.
            this.width = g.getTextWidth(this.text) + checkedImage.getDrawWidth() + this.imagePadding;
            this.height = checkedImage.getDrawHeight();
        }
    }

	public void setImageMode(boolean imageMode) {
		this.imageMode = imageMode;
		if (imageMode) {
			// Turning image mode on replaces any images given to setImages with the built-in
			// on/off images and a padding of 8.
			this.checkedImage = new BitmapImage(ImageIds.CHECKBOX_ON);
			this.uncheckedImage = new BitmapImage(ImageIds.CHECKBOX_OFF);
			this.imagePadding = 8;
			DrawContext g = GameRegistry.getGraphics();
			g.applyPaintEffect(this.textStyle);
			this.width = this.checkedImage.getDrawWidth() + this.imagePadding + g.getTextWidth(this.text);
			this.height = this.checkedImage.getDrawHeight();
			return;
		}
		// Leaving image mode resizes the widget to the bare text measured with the current style.
		DrawContext g2 = GameRegistry.getGraphics();
		g2.applyPaintEffect(this.textStyle);
		this.width = g2.getTextWidth(this.text);
		this.height = g2.getTextHeight();
	}
}
