/*
 * Base class for a screen. It owns a list of widgets registered with the game for drawing, and a
 * second list that remembers which widgets were visible when the screen was deactivated.
 * Subclasses fill in hooks for building components, painting, per-frame updates, layout and item
 * selection. Each frame, updateScene first handles a pending dispose, then any queued select and
 * deselect, then update, and counts the frame. The drawing size comes from the game's base size or
 * its current size, chosen by a static flag.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

public class Scene {
  /**
   * Shared by all scenes: the constructor and resize read it to pick the base or the current draw
   * size.
   */
  private static boolean useBaseDrawSize;
  /**
   * When true, selectItem also re-runs layout.
   */
  private static boolean layoutOnSelect;

  /**
   * Serves as the active flag: isEnabled returns it and setActive compares against it.
   */
  protected boolean visible;
  protected SynchronizedList<Widget2> sprites;
  protected SynchronizedList<Widget2> hiddenSprites;
  protected int selectedIndex;
  protected int deselectedIndex;
  /**
   * A value of -1 means nothing is queued; init sets both queues to -1.
   */
  protected int pendingSelect;
  protected int pendingDeselect;
  protected double lastX;
  protected double lastY;

  protected boolean disposed;
  protected boolean pendingDispose;

  protected PhasedGameScene gameView;

  protected int drawWidth;
  protected int drawHeight;
  /**
   * Counts frames since activation or the last select or deselect, each of which sets it to 0.
   * updateScene adds one after update.
   */
  protected int frameCount;

  public Scene() {
    sprites = new SynchronizedList<Widget2>();
    hiddenSprites = new SynchronizedList<Widget2>();
    visible = true;
    // The game is read at construction, so the registry must already hold it before any scene is
    // created.
    gameView = GameRegistry.getGame();
    if (useBaseDrawSize) {
      drawWidth = gameView.getBaseDrawWidth();
      drawHeight = gameView.getBaseDrawHeight();
    } else {
      drawWidth = gameView.getDrawWidth();
      drawHeight = gameView.getDrawHeight();
    }
  }

  /**
   * The game draws the widgets of a scene: they join its sprites here and leave them in removeSprite.
   */
  public void addSprite(Widget2 c) {
    gameView.addSprite(c);
    sprites.append(c);
  }

  public void dispose() {
    clearSprites();
    disposed = true;
    // finalize is empty here and is called directly as a subclass hook.
    finalize();
  }

  public void init() {
    pendingSelect = -1;
    pendingDeselect = -1;
    initComponents();
  }

  /**
   * @return whether this scene is active
   */
  public boolean isEnabled() {
    return visible;
  }

  /**
   * @return whether this scene has been disposed
   */
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void finalize() {
  }

  public boolean onDrag(double x, double y) {
    lastX = x;
    lastY = y;
    return false;
  }

  public boolean onTap(double x, double y, int fingerID) {
    lastX = x;
    lastY = y;
    return false;
  }

  public boolean onRelease(double x, double y, int fingerID) {
    lastX = x;
    lastY = y;
    return false;
  }

  protected void initComponents() {
  }

  protected void paint2(DrawContext g) {
  }

  protected void update() {
  }

  protected void onItemSelected(int i) {
  }

  protected void onItemDeselected(int i) {
  }

  protected void layout() {
  }

  public void draw(DrawContext g) {
    paint2(g);
  }

  public void clearSprites() {
    // Walks backwards because removeSprite shrinks the same list, which keeps the lower indices
    // valid.
    int i = sprites.size() - 1;
    for (; i >= 0; i--) {
      Widget2 r = sprites.get(i);
      removeSprite(r);
    }
  }

  public void removeSprite(Widget2 c) {
    gameView.removeSprite(c);
    sprites.remove(c);
  }

  public void resize(int w, int h) {
    if (useBaseDrawSize) {
      drawWidth = gameView.getBaseDrawWidth();
      drawHeight = gameView.getBaseDrawHeight();
    } else {
      drawWidth = gameView.getDrawWidth();
      drawHeight = gameView.getDrawHeight();
    }
    relayout();
  }

  public void updateScene() {
    // A pending dispose takes priority and ends the frame: no selection, update or frame count
    // follows.
    if (pendingDispose) {
      pendingDispose = false;
      dispose();
      return;
    }
    if (pendingSelect != -1) {
      selectItem(pendingSelect);
      pendingSelect = -1;
    }
    if (pendingDeselect != -1) {
      deselectItem(pendingDeselect);
      pendingDeselect = -1;
    }
    update();
    frameCount++;
  }

  public void setActive(boolean active) {
    // A call with the current state does nothing, so the record of hidden sprites is not
    // overwritten.
    if (visible == active) {
      return;
    }
    if (active) {
      for (int i = sprites.size() - 1; i >= 0; i--) {
        Widget2 r = sprites.get(i);
        // Only sprites that were visible at deactivation are shown again.
        if (hiddenSprites.contains(r)) r.setVisible(true);
      }
      hiddenSprites.clear();
      frameCount = 0;
    } else {
      // Cleared first so the list holds only the sprites visible at this deactivation.
      hiddenSprites.clear();
      for (int i = sprites.size() - 1; i >= 0; i--) {
        Widget2 r = sprites.get(i);
        boolean visible = r.isVisible();
        if (visible) {
          hiddenSprites.append(r);
        }
        r.setVisible(false);
      }
    }
    visible = active;
  }

  protected void queueSelect(int i) {
    // A later call replaces the queued index. The selection is applied on the next updateScene.
    pendingSelect = i;
  }

  protected void queueDeselect(int i) {
    pendingDeselect = i;
  }

  public void selectItem(int i) {
    onItemSelected(i);
    frameCount = 0;
    deselectedIndex = 0;
    selectedIndex = i;
    if (layoutOnSelect) {
      relayout();
    }
  }

  public void deselectItem(int i) {
    onItemDeselected(i);
    frameCount = 0;
    selectedIndex = i;
    // A deselect always re-runs layout, while a select does so only when layoutOnSelect is set.
    relayout();
  }

  public void relayout() {
    layout();
  }
}
