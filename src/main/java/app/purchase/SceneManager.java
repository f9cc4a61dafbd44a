/*
 * Keeps a stack of scenes in a synchronized list, with the top scene at the end. Taps, drags,
 * releases, painting and updates go only to the top scene, while resize goes to all of them. push
 * deactivates the old top before activating the new scene and adding it. Scenes mark themselves
 * disposed, and removeDisposed later drops them and activates the new top. Exceptions during
 * dispatch are swallowed, and some are logged.
 */
package app.purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;

public class SceneManager {
  protected List<Scene> scenes;
  public SceneManager() {
    scenes = Collections.synchronizedList(new ArrayList<Scene>());
  }

  public void disposeAll() {
    try {
      // Disposes from the top down.
      for (int i = scenes.size() - 1; i >= 0; i--) {
        Scene p = (Scene)scenes.get(i);
        if (!p.isDisposed()) {
          p.dispose();
        }
      }
    } catch (Exception e) {
    }
    // Runs even when a dispose threw, which drops the scenes after it without disposing them.
    scenes.clear();
  }

  public boolean hasScenes() {
    return scenes.size() != 0;
  }

  public boolean hasDisposedScene() {
    try {
      for (int i = scenes.size() - 1; i >= 0; i--) {
        Scene p = scenes.get(i);
        if (p.isDisposed()) {
          return true;
        }
      }
    } catch (Exception e) {
      GameRegistry.getGame().logError(e);
    }
    return false;
  }

  public boolean dispatchDrag(double x, double y) {
    if (scenes.size() != 0) {
      try {
        // Only the top scene receives the drag; the result is false if that scene returns false or
        // throws.
        Scene p = scenes.get(scenes.size() - 1);
        if (p.onDrag(x, y)) {
          return true;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  public boolean dispatchTap(double x, double y, int fingerID) {
    if (scenes.size() != 0) {
      try {
        Scene p = scenes.get(scenes.size() - 1);
        if (p.onTap(x, y, fingerID)) {
          return true;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  public boolean dispatchRelease(double x, double y, int fingerID) {
    if (scenes.size() != 0) {
      try {
        Scene p = scenes.get(scenes.size() - 1);
        if (p.onRelease(x, y, fingerID)) {
          return true;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  public void dispatchPaint(DrawContext painter) {
    if (scenes.size() != 0) {
      try {
        Scene p = scenes.get(scenes.size() - 1);
        p.draw(painter);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Removes disposed scenes and activates the topmost remaining one.
   */
  public void removeDisposed() {
    Scene p;
    try {
      // Iterates backwards so remove(i) leaves the indices still to be visited unchanged.
      for (int i = scenes.size() - 1; i >= 0; i--) {
        p = scenes.get(i);
        if (p.isDisposed()) {
          scenes.remove(i);
        }
      }
      if (scenes.size() != 0) {
        p = scenes.get(scenes.size() - 1);
        // In the base Scene, activating a top scene that is already active does nothing.
        p.setActive(true);
      }
    } catch (Exception e) {
      GameRegistry.getGame().logError(e);
    }
  }

  public void dispatchResize(int w, int h) {
    try {
      for (int i = scenes.size() - 1; i >= 0; i--) {
        Scene p = (Scene)scenes.get(i);
        p.resize(w, h);
      }
    } catch (Exception e) {
    }
  }

  public void dispatchUpdate() {
    if (scenes.size() != 0) {
      try {
        Scene p = scenes.get(scenes.size() - 1);
        p.updateScene();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Deactivates the current top scene and pushes the given one on top.
   */
  public void push(Scene m) {
    if (scenes.size() != 0) {
      Scene p = scenes.get(scenes.size() - 1);
      p.setActive(false);
    }
    // The new scene is activated before it is added, so dispatch only ever reaches it once it is
    // active.
    m.setActive(true);
    scenes.add(m);
  }
}
