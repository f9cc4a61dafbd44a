/*
 * A dialog drawn inside a parent scene, made of a TextButton board, a title, a message, a list of
 * text lines and an optional extra widget. init must run before setPosition, hitTest, draw or the
 * state setters, because they all use the board it creates. Points passed to hitTest, isInside and
 * onTap have the offset added to move them from the parent scene's coordinates into the dialog's.
 * draw shifts by the position minus the offset, clips to the dialog's size and paints the
 * contents. Taps reach only the extra widget.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.Widget;

class MessageDialog {
  private int x;
  private int y;
  private int offsetX;
  private int offsetY;
  private SynchronizedList<String> lines;
  private String title;
  private String message;
  private Widget extraWidget;
  private TextButton board;
  private boolean visible;
  private FontHolder iconNormal;
  private FontHolder iconPressed;
  private int width;
  private int height;

  /**
   * Visibility starts on, so the dialog paints as soon as init has given it a board.
   */
  public MessageDialog() {
    visible = true;
  }

  public int getHeight() {
    return height;
  }

  public boolean hitTest(double x, double y){
    return board.hitTest(x + offsetX, y + offsetY);
  }

  public boolean isInside(double x, double y){
    x += offsetX;
    y += offsetY;
    // All four edges are inclusive: with x 10, width 100 and offsetX 0, a point at 110 counts as
    // inside.
    if ((this.x <= x) && (x <= this.x + width)
        && (this.y <= y) && (y <= this.y + height)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean onTap(double x, double y) {
    // With no extra widget a tap is never consumed, so the caller can handle it.
    if (extraWidget == null) return false;
    boolean selected = extraWidget.hitTest(x + offsetX, y + offsetY);
    if (selected) {
      extraWidget.fireClick();
      return true;
    }
    return false;
  }

  //画処理
  protected void drawContents(DrawContext g) {
    // Undoes the x, y part of the shift made in draw and leaves only the negative offset, because
    // setPosition already gave the board and the extra widget positions that include x and y.
    g.translate(-x, -y);
    board.paint(g);
    if (extraWidget != null) {
      extraWidget.paint(g);
    }
    g.setSolidColor(ColorRgba.WHITE);
    g.applyPaintEffect(iconNormal);
    int baseX = board.getCenterX();
    int baseY = board.getCenterY();
    // The title is drawn 70 px right of the board's centre and 5 px below it. The message below is
    // drawn 20 px above the centre.
    g.drawText(title, baseX + 60 + 10, baseY + 5);
    g.applyPaintEffect(iconPressed);
    // Lines start 29 px below the centre, 14 px apart and 20 px further in than the title; three
    // lines land at baseY+29, +43 and +57.
    int y = baseY + 29;
    for (int j = lines.size() - 1; j >= 0; j--) {
      g.drawText(lines.get(j), baseX + 60 + 10 + 20, y + j * 14);
    }
    if (extraWidget != null) {
      // Places the extra widget just below the last line, for example at y+42 for three lines. It
      // was painted before this call, so the new Y shows from the next frame.
      extraWidget.setY(y + lines.size() * 14);
    }
    g.drawText(message, baseX + 60 + 10, baseY - 20);
    g.translate(x, this.y);
  }

  /**
   * Dialog 本体を描画する。
   */
  public void draw(DrawContext g) {
    if (!visible) return;
    //絶対座標に変換
    g.pushMatrix();
    g.translate(x - offsetX, y - offsetY);
    //Scene のclip範囲を反映させる
    g.clipRect(0, 0, width + 1, height + 1);
    drawContents(g);
    //変換を元に戻す
    g.restore();
    g.popMatrix();
  }

  public void setHighlighted(boolean b) {
    board.updateHighlighted(b);
  }

  public void setEnabledState(boolean b) {
    board.setEnabledState(b);
    if (extraWidget != null) {
      extraWidget.setEnabledState(true);
    }
  }

  public void setIcons(FontHolder normal, FontHolder pressed) {
    iconNormal = normal;
    iconPressed = pressed;
  }

  /**
   * 親Sceneの座標からダイアログの表示座標へのオフセット
   * ダイアログ描画時にこのoffsetに従って平行移動する
   */
  public void setOffset(int ofs_x, int ofs_y) {
    offsetX = ofs_x;
    offsetY = ofs_y;
  }

  /**
   * Dialogの外形サイズを変更する。
   */
  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void setVisible(boolean b) {
    visible = b;
  }

  /*
   * ダイアログの表示位置設定
   */
  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
    // Puts the board's centre half its width plus 10 px right of x and 40 px below y; a board 200
    // wide at position (0, 0) is centred at (110, 40).
    board.setCenter(x + board.getWidth()/2 + 10, y + 50 - 10);
    if (extraWidget == null) return;
    // The extra widget sits 10 px right of the board's right edge; its Y is set while drawing.
    extraWidget.setX(board.getX() + board.getWidth() + 10);
  }

  /*
   * ダイアログの形を決める。
   */
  public void init(BitmapImage image, String title, String message, SynchronizedList<String> lines, Widget extraWidget){
    // Each call creates a new board, so any earlier one and its state are replaced.
    this.board = new TextButton(image);
    board.setPadding(30, 5);
    board.setVisible(true);
    this.title = title;
    this.message = message;
    this.lines = lines;
    this.extraWidget = extraWidget;
  }
}
