/*
 * Sets up a boss stage with the same bounds and scenery as Stage6Info, but with three bosses
 * grouped under one FormationBoss and extra soldiers on difficulty 0. onFrame adds a second
 * soldier wave at 1400 frames. getClearRank grants rank 3 only for a combo of exactly 3 while the
 * player still has energy.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

import app.boss.AnimalBoss;
import app.boss.FormationBoss;
import app.boss.ShotBoss;
import app.boss.TailBoss;

import soldier.ArmoredEnemy;
import soldier.Archer;
import soldier.Lancer;

import scenery.FallingLeaf;
import scenery.PagodaRoof;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class Stage51Info extends StageInfo {

	public Stage51Info() {
		super();
		leftBound = -3200;
		topBound = -220;
		minX = -3700;
		maxX = -400;
		gap = 12;
		canSpawn = true;
	}
	
	/**
	 * Fires only when activeFrames is exactly 1400.
	 */
	@Override
	protected void onFrame(int p_score) {
		if (activeFrames == 1400) {
			game.addCharacter(new ArmoredEnemy(-100, -1200, true));
			game.addCharacter(new ArmoredEnemy(-500, -1200, true));
			game.addCharacter(new Archer(-300, -1400, true));
			game.addCharacter(new Archer(-700, -1400, true));

		}		
	}
	
	private int difficulty;
	@Override
	public void setupStage(SynchronizedList<ExpiringSprite> expiringSprites,
			SynchronizedList<GameSprite> sprites, SakuraBladeGame game) {
		// The three bosses are children of fb, and only fb is handed to the game as a character.
		FormationBoss fb = new FormationBoss();
		fb.addChild(new AnimalBoss(-3200, -700, false));
		fb.addChild(new ShotBoss(-4900, -650, false));
		fb.addChild(new TailBoss(-5300, -850, false));

		game.addCharacter(fb);
		difficulty = game.getDifficulty();
		game.addCharacter(new ArmoredEnemy(-7900, -1200, false));
		game.addCharacter(new ArmoredEnemy(-7500, -1200, false));
		// Only difficulty 0 adds the two Archers and the Lancer; every other value gets just the
		// two ArmoredEnemies.
		if (difficulty == 0) {
			game.addCharacter(new Archer(-7700, -1400, false));
			game.addCharacter(new Archer(-7300, -1400, false));
			game.addCharacter(new Lancer(-1100, -1400, false));
		}
		expiringSprites.append(new PagodaRoof(-2100, 300, 15));
		expiringSprites.append(new PagodaRoof(-6000, -2100, 1));
		expiringSprites.append(new PagodaRoof(-8400, -6000, 15));

		sprites.append(new FallingLeaf(-2800, 0, true));
		sprites.append(new FallingLeaf(-3900, 1, true));
		sprites.append(new FallingLeaf(-4100, 0, false));
		sprites.append(new FallingLeaf(-5100, 1, false));
	}
	
	@Override
	public int getClearRank(int combo, int killType) {
		// The checks run in order. A zero combo or zero player energy returns 0 before the combo
		// is matched: combo 3 with energy left gives 3, while combo 4 gives 0.
		if (combo == 0) {
			return 0;
		}
		if (game.getMine().getEnergy() == 0) {
			return 0;
		}
		switch (combo) {
		case 3:
			return 3;
		}
		return 0;
	}
	@Override
	public String getStageName() {
		return "boss";
	}}
