/*
 * Sets up a SwordBoss2 arena with Pagodas and a row of GlowEffects that this stage keeps itself.
 * setupStage creates the effects, onFrame updates them once activeFrames is above zero, and
 * drawStage paints them. onFrame and drawStage both walk the effects list, so setupStage must run
 * before either.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.effect.GlowEffect;

import app.boss.SwordBoss2;

import scenery.Cloud;
import scenery.Pagoda;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;

public class Stage44Info extends StageInfo {
	private SynchronizedList<GlowEffect> effects;

	public Stage44Info() {
		leftBound = -3700;
		topBound = -250;
		minX = -4000;
		// maxX is -400 when the mine number is 0, and -500 for any other value.
		maxX = (game.getMineNumber() == 0) ? -400 : -500;
		hasBoss = true;
		timerOn = true;
	}

	@Override
	protected void onFrame(int activeFrames) {
		// Effects advance only once activeFrames is above zero. effects is created in setupStage,
		// which therefore has to run first.
		if (this.activeFrames > 0) {
			for (int i = effects.size() - 1; i >= 0; i--) {
				GlowEffect e = effects.get(i);
				e.update();
			}
		}
	}

	@Override
	public void drawStage(DrawContext painter) {
		for (int i = effects.size() - 1; i >= 0; i--) {
			GlowEffect e = effects.get(i);
			e.paint(painter);
		}
	}

	@Override
  public void setupStage(SynchronizedList<ExpiringSprite> objects, SynchronizedList<GameSprite> characters,
      SakuraBladeGame game) {
    game.addCharacter(new SwordBoss2(-4300, -600, true));

    game.addBackObject(new Cloud(-2700.0, -1500.0, 0));
    game.addBackObject(new Cloud(-5800.0, -1100.0, 1));
    int x = spawnRange[0] - 300;
    while (x < spawnRange[1] + 300) {
      objects.append(new Pagoda(x, x += 300, 2));
    }
    
    effects = new SynchronizedList<>();

		// 画面幅に沿ってエフェクトを並べる
		int w = game.getBaseDrawWidth();
		int h = game.getBaseDrawHeight();
		int n = 11;
		// Places eleven effects, each in a slot wi wide. With a base draw width of 1100, wi is
		// 100, so the base x values are -200, -100, ..., 800. Each is pushed right by
		// r.nextInt(12), since wi / 8 is 12. ey is the negation of r.nextInt(h).
		int wi = w / n;
		RandomSource r = GameRegistry.getRandom();
		for (int i = 0; i < n; i++) {
			int ex = i * wi - 200;
			ex += r.nextInt(wi / 8);
			int ey = -r.nextInt(h);
			GlowEffect e = new GlowEffect(ex, ey);
			effects.append(e);
		}

	}

	/**
	 * Returns the stage's own list, so changes made through it show up in drawStage and onFrame.
	 */
	public SynchronizedList<GlowEffect> getGlowEffects() {
		return effects;
	}

	@Override
	public String getStageName() {
		// Mine number 1 gets "boss_second", and every other value gets "opening_0".
		if (game.getMineNumber() == 1) {
			return "boss_second";
		} else {
			return "opening_0";
		}
	}

}
