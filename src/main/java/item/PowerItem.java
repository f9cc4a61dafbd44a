/*
 * Adds nothing to FloatingItem; it only passes the position through.
 */
package item;

/**
 * Pick-up whose effect is a burst of light around the player.
 */
public class PowerItem extends FloatingItem {
  public PowerItem(double x, double y) {
    super(x, y);
  }
}
