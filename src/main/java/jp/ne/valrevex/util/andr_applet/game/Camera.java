/*
 * Holds one world point as two doubles; setXY replaces both at once and the getters read them
 * back.
 */
package jp.ne.valrevex.util.andr_applet.game;

/**
 * The world point shown at the centre of the screen.
 */
public class Camera {
	private double x;
	private double y;

	public Camera() {
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setXY(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
