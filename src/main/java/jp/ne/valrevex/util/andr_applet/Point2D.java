/*
 * Immutable pair of double coordinates, fixed by the constructor and read through the two getters.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * A point with double coordinates.
 */
public class Point2D {
  private double x;
  private double y;

  public Point2D(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
