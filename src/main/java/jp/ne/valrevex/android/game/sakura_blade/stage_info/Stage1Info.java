/*
 * Runs the first stage and its optional on-screen guide. When the saved setting
 * tutorial0_guide_done is false, setupStage shows a TutorialTarget overlay near the player. Each
 * onFrame call may then fade that target and put up a new one, placed from the player's position
 * and speed and from the first DashingEnemy, kept as anchor. Once stage progress 0 turns nonzero
 * the guide stops and a last mode 2 target appears at the anchor's y minus 300. canSpawnAt never
 * permits spawning and only fades the guide once the player moves; it and onFrame read fields that
 * setupStage assigns, so setupStage must run first while the guide is active.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.DashingEnemy;
import app.boss.BossEnemy3;

import scenery.PagodaRoof;
import scenery.FallingLeaf;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage1Info extends StageInfo {
	/**
	 * Set in setupStage to the anchor's x minus 1500, e.g. -2700 if the anchor still reports its
	 * start x of -1200; onFrame moves the guide only while the player's x is greater than this.
	 */
	private double triggerX;
	/**
	 * Each retarget fades this overlay and replaces it with a new instance, so only the newest one
	 * is moved.
	 */
	private TutorialTarget tutorialTarget;
	private Mine player;
	/**
	 * Holds the first DashingEnemy placed; the guide aims at it or at its head segment.
	 */
	private BossEnemy3 anchor;
	private boolean tutorialActive;

	public Stage1Info() {
		spawnRange = new int[] { -17000, 0 };
		// This is read once. After this only onFrame can clear it.
		tutorialActive = !game.getSettingBoolean("tutorial0_guide_done", false);
	}

	@Override
	protected void onFrame(int num) {
		if (tutorialActive) {
			if (game.getStageProgress(0) != 0) {
				tutorialActive = false;
				tutorialTarget.finish();
				tutorialTarget = new TutorialTarget(anchor.getX(), anchor.getY() - 300, 2);
				game.addOverlay(tutorialTarget);
			} else {
				// Waits while the player stands; otherwise it acts only on the frame the current
				// target's tick equals 80 or once that target has finished, so a new target is not
				// replaced before tick 80 unless it finishes first.
				if (player.isStanding() || !(tutorialTarget.getTick() == 80 || tutorialTarget.isFinished())) {
					// nothing to move yet
				} else {
					if (triggerX < player.getX()) {
						int mode = 0;
						double x1, y1;
						x1 = player.getX() - 500;
						y1 = player.getY() - 500;
						// Within 800 in x of the anchor, mode 1 locks onto the head segment when
						// the player is to the anchor's right with a y more than 500 below the
						// anchor's; otherwise the point is 300 right of the anchor at its y minus
						// 1200.
						if (MathUtil.absInt((anchor.getX() - player.getX())) < 800) {
							if ((player.getY() < anchor.getY() - 500) && anchor.getX() < player.getX()) {
								x1 = anchor.getHeadSegment().getX();
								y1 = anchor.getHeadSegment().getY();
								mode = 1;
							} else {
								x1 = anchor.getX() + 300;
								y1 = anchor.getY() - 1200;
							}
						} else if ((anchor.getX() + 500) < player.getX() && player.getY() < -1300) {
							return;
						} else {
							if (player.getY() < -500) {
								int width = 200;
								// Example: at y -800 and speed 10, width becomes 50, so after the
								// extra 100 below x1 is the player x minus 150 and y1 is -1000.
								if (8.0 <= MathUtil.abs(player.getSpeedX())) {
									// 速い時
									width = 50;
								}
								x1 = player.getX() - width;
								y1 = player.getY() - 200;
								if (player.getY() < 1000) {
									x1 -= 100;
								}
							}
						}
						// Clamps the target so its y never drops below -1500.
						if (y1 < -1500) {
							y1 = -1500;
						}
						if (mode == 0) {
							// Leads the point by one fiftieth of the speed, e.g. 0.2 at speed 10;
							// mode 1 points skip this because they follow the head segment.
							x1 += player.getSpeedX() / 50.0;
						}
						tutorialTarget.startFadeOut();
						tutorialTarget = new TutorialTarget(x1, y1, mode);
						if (mode != 0) {
							tutorialTarget.setFollowTarget(anchor.getHeadSegment());
						}
						game.addOverlay(tutorialTarget);
					}
				}
			}
			// While the target is not done and sits more than 300 right of the anchor, its x moves
			// by the player's speed each frame so it keeps pace; a target whose x equals the head
			// segment's x is left alone.
			if (!tutorialTarget.isDone()) {
				if (tutorialTarget.getIntX() != anchor.getHeadSegment().getX()) {
					if (anchor.getX() + 300 < tutorialTarget.getIntX()) {
						tutorialTarget.setPosX(tutorialTarget.getIntX() + player.getSpeedX());
					}
				}
			}
		}
	}

	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> sprites,
			SynchronizedList<GameSprite> gameSprites, SakuraBladeGame game) {
		this.player = (Mine) game.getMine();
		sprites.append(new PagodaRoof(-900, 300, 2));
		sprites.append(new PagodaRoof(-2900, -2300, 2));
		gameSprites.append(new FallingLeaf(-1300, 0, true));

		sprites.append(new PagodaRoof(-4900, -3700, 2));
		gameSprites.append(new FallingLeaf(-4400, 1, true));
		sprites.append(new PagodaRoof(-6400, -4900, 3));
		gameSprites.append(new FallingLeaf(-6900, 0, true));
		gameSprites.append(new FallingLeaf(-8000, 1, false));
		sprites.append(new PagodaRoof(-9600, -8700, 3));
		gameSprites.append(new FallingLeaf(-10300, 0, true));

		sprites.append(new PagodaRoof(-11900, -11000, 2));
		sprites.append(new PagodaRoof(-13100, -11900, 4));
		sprites.append(new PagodaRoof(-14300, -13100, 2));
		sprites.append(new PagodaRoof(-17300, -14300, 3));
		gameSprites.append(new FallingLeaf(-16200, 1, false));

		game.addCharacter(anchor = new DashingEnemy(-1200, 0, false));
		game.addCharacter(new DashingEnemy(-3200, 0, false));
		game.addCharacter(new DashingEnemy(-5700, -550, false));
		game.addCharacter(new DashingEnemy(-7000, 0, true));
		game.addCharacter(new DashingEnemy(-7600, 0, false));
		game.addCharacter(new DashingEnemy(-11500, -550, false));
		game.addCharacter(new DashingEnemy(-12800, -750, true));
		game.addCharacter(new DashingEnemy(-14000, -550, false));

		if (tutorialActive) {
			// The first target sits 50 left of the player and at the player's y minus 100, in mode
			// 0.
			tutorialTarget = new TutorialTarget(player.getX() - 50, player.getY() - 100, 0);
			game.addOverlay(tutorialTarget);
			triggerX = anchor.getX() - 1500;
		}
	}

	@Override
	public boolean canSpawnAt(int left, int top, int right, int bottom, boolean toLeft, boolean toRight, boolean toTop) {
		if (tutorialActive) {
			if (player.isStanding() && bottom >= player.getY()) {
				// まだ移動してない
			} else {
				tutorialTarget.startFadeOut();
			}
		}
		return false;
	}
}
