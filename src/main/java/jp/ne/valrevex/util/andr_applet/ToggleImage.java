/*
 * A checkbox-style widget: an on or off image sits at the left edge and the text sits to its
 * right, separated by gap pixels when there is text. A touch-down without a drag flips the checked
 * state.
 */
package jp.ne.valrevex.util.andr_applet;

public class ToggleImage extends Widget {

    protected BitmapImage onImage = new BitmapImage(ImageIds.ON);
    protected BitmapImage offImage = new BitmapImage(ImageIds.OFF);
    protected int gap = 8;

    protected boolean checked;

    public ToggleImage(String text){
        this(text, -100, -100, false, null);
    }

    public ToggleImage(String text, int x, int y, boolean highlightable, FontHolder textStyle) {
        super(text, x, y, highlightable, textStyle);
        // The base width grows by the image width, plus the gap only for non-empty text; the
        // height follows the image.
        width += onImage.getDrawWidth() + ((text == null || text.equals(""))?0:gap);
        height = onImage.getDrawHeight();
        paddingX = 10;
        paddingY = 6;
    }

    @Override
    public boolean handleTouch(double tx, double ty, boolean isTouchDown, boolean isDragged) {
        // Touches the base widget rejects pass through; accepted ones are consumed even when they
        // do not toggle.
        boolean result = super.handleTouch(tx, ty, isTouchDown, isDragged);
        if (!result) return false;

        if (isTouchDown && !isDragged) {
            setChecked(!isChecked());
        }

        return true;
    }

    @Override
    protected void drawLines(DrawContext g) {
        int fontSize = MathUtil2.toInt(textStyle.getSize() * 1.3d);
        int x ,y;
        x = this.x + onImage.getDrawWidth() + gap;
        // Centers the text block vertically: with height 40, three lines and a 13-pixel line step,
        // y is this.y + 20 - 13 / 2 = this.y + 14.
        y = this.y + height /2 - (MathUtil2.toInt(lines.length / 2) * fontSize) / 2;
        for (int i = lines.length - 1; i >= 0; i--) {
            int textWidth = g.getTextWidth(lines[i]);
            // Passing x + textWidth / 2 as the center left-aligns each line at x.
            g.drawCenteredText(lines[i], x + textWidth / 2, y + i * fontSize);
        }
    }

    @Override
    public void applyTextStyle(FontHolder font) {
        super.applyTextStyle(font);
        // Field initializers run only after the superclass constructor, so onImage is still null
        // if this is reached from there.
        if (onImage != null) {
            width = width + (onImage.getDrawWidth() + ((text == null || text.equals(""))?0:gap));
        }
    }

    public void setChecked(boolean value) {
        checked = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setImages(BitmapImage onImage, BitmapImage offImage) {
        this.onImage = onImage;
        this.offImage = offImage;

        DrawContext g = GameRegistry.getGraphics();
        // Applies the text style to the shared graphics so the measured width matches the font;
        // the style stays applied on that context.
        if (textStyle != null) g.applyPaintEffect(textStyle);
        width = g.getTextWidth(text) + onImage.getDrawWidth() + ((text == null || text.equals(""))?0:gap);
        height = onImage.getDrawHeight();
    }

    @Override
    protected void drawContent(DrawContext g) {
        if (image != null) {
            if (highlighted && pressedImage != null) {
                g.drawImage(pressedImage, this.x+onImage.getDrawWidth(), this.y);
            } else {
                g.drawImage(image, this.x+onImage.getDrawWidth(), this.y);
            }

        }

        if (text != null) {
            if (textStyle != null) g.applyPaintEffect(textStyle);
            if (enabled) {
                if (textColor != null) g.setSolidColor(textColor);
            } else {
                if (disabledTextColor != null) g.setSolidColor(disabledTextColor);
            }
            drawLines(g);
        }

        if (checked) {
            // Both images are centered using the on image's height, so the two are expected to
            // share a height.
            g.drawImage(onImage, this.x, this.y + height / 2 - onImage.getDrawHeight() / 2);
        } else {
            g.drawImage(offImage, this.x, this.y + height / 2 - onImage.getDrawHeight() / 2);
        }

        if (showBorder) {
            drawBorder(g);
        }
    }
}
