/*
 * A shot that appears on a circle of radius r0 and then spirals inward onto the player. For its
 * first 50 frames it is hidden and through-attack. At frame 50 it re-centres on the Mine's current
 * position and becomes hittable. It then loses 20 radius per frame while turning 0.02 rad.
 */
package app.game.attack;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class DelayedHoming extends FireShot {
	private double targetX;
	private double targetY;
	private double remaining;
	private double angle;
	private int frame;

	public DelayedHoming(int x, int y, double angle, double r0, GameSprite shooter) {

		super(0, 0, 0, 0, 101, shooter, 20);
		targetX = x;
		targetY = y;
		remaining = r0;
		this.angle = angle;
		setXY(targetX + r0 * Math.cos(angle), targetY + r0 * Math.sin(angle));
		mIsThroughBlock = true;
		mBurstType = 6;
		mIsThroughAttack = true;
	}

	@Override
	protected void myMove() {
		frame++;
		if (frame < 50) {
			return;
		}
		// The centre is taken once, so the spiral closes on where the Mine was at frame 50, not
		// where it is now.
		if (frame == 50) {
			GameSprite tar = GameRegistry.getGame().getMine();
			targetX = tar.getX();
			targetY = tar.getY();
			mIsThroughAttack = false;
		}

		remaining -= 20;
		// With r0 = 200, the radius is 180 at frame 50 and reaches 0 at frame 59, so the shot is
		// visible for nine frames.
		if (remaining <= 0) {
			die();
			return;
		}
		angle += 0.02;
		setXY(targetX + remaining * Math.cos(angle), targetY + remaining * Math.sin(angle));

	}

	@Override
	protected void myPaint(DrawContext cv) {
		if (50 <= frame) {
			super.myPaint(cv);
		}
	}

}
