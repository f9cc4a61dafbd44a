/*
 * Plays a timed ending sequence in three phases, chosen by selectedIndex. Phase 0 is an opening in
 * which a skip button fades in and out. Phase 1 is a run of chapters, each showing a framed boss
 * scene with captions. Phase 2 is a closing landscape with a tree, the hero and the reset button.
 * update() advances the active phase once per frame, paint2() draws the matching picture, and both
 * read frameCount and selectedIndex from Scene; onItemSelected clears the old content and builds
 * the content for phase 1 or 2. A tap on skip makes updateScene run update() frame by frame until
 * selectedIndex becomes 2.
 */
package app.ending;

import app.boss.AnimalBoss;
import app.boss.AnimalBoss2;
import app.boss.ArcherBoss;
import app.boss.ArmBoss;
import app.boss.BladeBoss;
import app.boss.BossEnemy4;
import app.boss.BossEnemy5;
import app.boss.EnergyBoss;
import app.boss.GiantBoss;
import app.boss.GuardianBoss;
import app.boss.MikadoBoss;
import app.boss.ShotBoss;
import app.boss.SwingBoss;
import app.boss.SwordBoss;
import app.boss.SwordBoss2;
import app.boss.TailBoss;
import app.boss.TwinBoss;
import app.boss.WingBoss;
import app.effect.GlowEffect;
import app.purchase.Scene;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.GradientPaint;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import jp.ne.valrevex.util.andr_applet.game.StickFigure;
import scenery.BigTree;
import scenery.TreeBranch;

public class EndingScene extends Scene{
	
	/**
	 * Both lists are painted from the last index to the first, so an element appended later is
	 * drawn underneath earlier ones.
	 */
	private SynchronizedList<GameSprite> foregroundSprites;
	private SynchronizedList<GameSprite> backgroundSprites;
	
	
	/**
	 * Shared effect list supplied by the caller; this scene only updates, paints and unwraps its
	 * entries.
	 */
	private SynchronizedList<GlowEffect> effects;
	
	private Mine hero;
	
	private BitmapImage backdrop;
	
	private int chapter;
	
	private BitmapImage[] forestParts;
	private BitmapImage tile;
	
	/**
	 * One vertical offset per forest column, filled in onItemSelected(2) and read by
	 * paintLandscape at the same column indices.
	 */
	private SynchronizedList<Integer> tileOffsets;
	
	private boolean skipPending;
	private SakuraBladeGame gameView2;
	
	private ThemeScene skipButton;
	private ThemeScene resetButton;
	private TextSprite[] textLabels;

	/**
	 * Hero variant; it also selects the music, the boss shown in chapter 8 and the companions in
	 * the closing scene.
	 */
	private int variant;
	
	public EndingScene(int m_variant,SynchronizedList<GlowEffect> m_effects) {
		super();
		// Both fields are assigned before init() so that anything init reaches can already read
		// them.
		variant = m_variant;
		effects = m_effects;
		init();
	}
	
	
	private final void paintSky(DrawContext g) {
		int width = gameView2.getBaseDrawWidth();
		int height = gameView2.getBaseDrawHeight();
		
		// Scrolls the backdrop up by one pixel every 6 frames until it rests at -50 (frame 120
		// gives -20).
		int centerY = -50;
		if(frameCount < 300) centerY = - frameCount / 6;
		if(backdrop == null) {
			
			g.translate(0, centerY);
			this.paintLandscape(g);
			
			g.translate(0, -centerY);
			
		}else {
			g.drawImage(backdrop,0,centerY);
		}
		
		int foreX = 0;
		// Despite the name this is a vertical shift: the sprites rise from 100 to 0 over the first
		// 300 frames (frame 150 gives 50).
		if(frameCount < 300) foreX = 100 - frameCount / 3;
			
		// The landscape and sprites use separate shifts, so the sprites move over the backdrop at
		// a different speed.
		g.translate(0, foreX);
		
		
		
		for(int i = backgroundSprites.size() - 1; i >= 0; i--){
			GameSprite sprite = backgroundSprites.get(i);
			sprite.paint(g);
			
		}
		
		for(int i = foregroundSprites.size() - 1; i >= 0; i--){
			GameSprite sprite = foregroundSprites.get(i);
			sprite.paint(g);
			
		}
		
		if(hero != null) {	
			hero.paint(g);
		}
		
		
		g.translate(0, -foreX);
		
		if(frameCount < 300) {
		// Fade from black: alpha stays capped at 255 until frame 45, then drops one per frame,
		// e.g. 100 at frame 200 and 1 at frame 299, so it never goes negative before the fill
		// stops.
		int a = 255 - (frameCount - 45);
		if(255 < a) a = 255;
		g.setSolidColor(new ColorRgba(0,0,0,a));
		g.fillRect(0,0,width,height);
		}
		
	}

	private final void paintLandscape(DrawContext g) {
		int width = gameView2.getBaseDrawWidth();
		int height = gameView2.getBaseDrawHeight();
		// Matches the extra 50 pixels of the cache bitmap, so the tiles also cover the part
		// revealed when paintSky scrolls up.
		height += 50;
		ColorRgba	 darkSky	= new ColorRgba( 90, 60, 80);
		ColorRgba	 brightSky	= new ColorRgba(230,190, 90);
		GradientPaint gradient = new GradientPaint(0,0, darkSky ,0, 340, brightSky); 									
		g.setShaderSource(gradient);			
		
		g.fillRect(0,0,width,340);
		g.setShaderSource(null);


		g.setSolidColor(new ColorRgba(255,220,140));
		g.fillOval(230, 240, 80, 60);

		g.setSolidColor(new ColorRgba(28,60,98));
		// The three ridges are filled from the farthest (darkest blue) to the nearest, all based
		// on the horizon line at y=340.
		g.fillPolygonArray(new int[][] {{320,340,480,540,600,640,670,750,780,width},
										{340,330,320,310,280,282,275,310,330,340}});
		
		g.setSolidColor(new ColorRgba(48,80,118));
		g.fillPolygonArray(new int[][] {{120,140,260,310,350,370,400,470,580,620},
										{340,330,280,250,225,220,230,270,320,340}});
		
		g.setSolidColor(new ColorRgba(38,70,108));
		g.fillPolygonArray(new int[][] {{0,0,100,150,210,260,340,420,430},
										{340,320,290,270,240,270,310,330,340}});
	
		int tileW = tile.getDrawWidth();
		int tileH = tile.getDrawHeight();
		
		int forestW = forestParts[0].getDrawWidth();
		// Column count here must not exceed the tileOffsets entries; both loops step by the forest
		// part width until the base draw width is passed.
		for (int i = 0; forestW*i < width; i++) {
			int offset = tileOffsets.get(i);
			// Offsets are 0 to -4, so -offset%2 picks part 0 for even and part 1 for odd offsets,
			// and the part is raised by that many pixels (offset -3 draws part 1 at y=327).
			g.drawImage(forestParts[-offset % 2],forestW*i, 330 + offset);
		}
		
		for (int i = 0; tileW*i < width; i++) {
			int x = tileW*i;
			
			for (int j = 0; 335 + tileH*j < height; j++) {
				int y = 335 + tileH*j;
			
				g.drawImage(tile, x, y);
			}
		}
		
		
		float[] fractions = new float[]{0, 1};

		ColorRgba[] rainbow = new ColorRgba[]{new ColorRgba(220, 190,100,140),
											new ColorRgba(0,0,0,220)};
		// Darkens the ground from a warm, translucent centre at (270,335) to near black at radius
		// 300.
		RadialGradientShader gradient2 = new RadialGradientShader (270, 335,300,fractions,rainbow);
		g.setShaderSource(gradient2);
		g.fillRect(0,330,width,height-330);
		
	
		for (int i = 0; forestW*i < width; i++) {
			int x = forestW*i;

			int offset = tileOffsets.get(i);
			// Fills the strip between a raised forest part and y=330 with the same radial shader;
			// a zero offset gives a zero-height rect that draws nothing.
			g.fillRect(x,330 + offset, forestW, -offset);
			
		}
		g.setShaderSource(null);
	}
	
	
	
	private final void updateOpening() {
		if(selectedIndex != 0) return;
		
		if(50 <= frameCount && frameCount < 230) {
			// Alpha climbs 8 per frame and hits the 120 cap at frame 65; from frame 230 it falls 8
			// per frame and reaches 0 at frame 245.
			int a = 8 * (frameCount - 50);
			if(120 < a) a = 120;
			skipButton.setAlpha(a);
		}else if(230 <= frameCount) {
			int a = 120 - 8 * (frameCount - 230);
			if(a < 0) a = 0;
			skipButton.setAlpha(a);
		}
		
		// Moves on to the chapter phase only after the button has fully faded out.
		if(frameCount == 340) selectItem(1);
		
	}
	
	public void dispose() {	
		gameView2.removeSprite(skipButton);
		gameView2.removeSprite(resetButton);
		
		if(backdrop != null) backdrop.releaseIfUncached();
		
		super.dispose();
	}

	public boolean onTap(double x,double y,int id){
		// Both buttons share the same bottom-right centre, so the skip test runs first.
		if(skipButton.hitTest(x,y)){	
			// Only a flag is set here; updateScene performs the fast-forward on its next call.
			skipPending = true;
			return true;
		}
		if(resetButton.hitTest(x,y)){				
			dispose();					
			return true;
		}
		return false;
	}
	
	private final void updateEvents() {
		
		
		if(frameCount == 100) {
			for(int i = effects.size() - 1; i >= 0; i--) {
				GlowEffect effect = effects.get(i);
				// Frame 100 of the closing phase; each effect's wrapping is turned off.
				effect.setWrapping(false);
			}
			
		}else if(frameCount == 650) {
			textLabels[0] = new TextSprite(new FontHolder(FontHolder.STYLE_BOLD, 24),
					"- "+GameRegistry.getScreen().getStringByName("ending_fin")+" -",false,30,gameView2.getBaseDrawHeight() - 22);
			textLabels[0].setFullAnimation(255, 255, 255, 0, 255, 255, 255, 255, 0, 0, 0, 8);
		}else if(850 <= frameCount && frameCount <= 901) {
			// Raises the reset button's alpha by 5 per frame, from 0 at frame 850 to 255 at frame
			// 901.
			resetButton.setAlpha((frameCount - 850) * 5);
		}
	}
	
	private final void setupChapter() {
		// Each chapter lasts 500 frames: its scene is built at frame 20 and its captions start
		// fading at frame 300.
		int frameInChapter = frameCount % 500;
		if(frameInChapter == 20) {
			foregroundSprites.clear();
			backgroundSprites.clear();
			
			// Integer division picks the chapter, e.g. frameCount 3520 gives chapter 7.
			chapter = MathUtil2.toInt(frameCount / 500);
			
			hero = new Mine(variant);
		
			EnergyBoss boss = null;
			if(chapter == 0) {
				textLabels[0] = new TextSprite(new FontHolder(FontHolder.STYLE_BOLD, 28),
										GameRegistry.getScreen().getStringByName("app_name"), true, 
										gameView2.getBaseDrawWidth()/2, gameView2.getBaseDrawHeight()/2 - 40);
				textLabels[1] = new TextSprite(new FontHolder(FontHolder.STYLE_BOLD, 28),
										GameRegistry.getOverlay().getStringByName("staff"), true,
										gameView2.getBaseDrawWidth()/2, gameView2.getBaseDrawHeight()/2 + 40);
			}else if(chapter == 17) {
				// Chapter 17 comes after the last boss chapter and switches to the closing phase.
				selectItem(2);
			}
			else {
				// Boss title ids for chapters 1 to 16, looked up at chapter-1.
				int[] tables = {201, 101, 202, 102, 203, 204, 205, 103, 206, 207,
								208, 209, 210, 211, 212, 105};
				// Index 7 is chapter 8, where variant 2 shows SwordBoss instead of ArcherBoss, so
				// its title id changes with it.
				if(variant == 2) tables[7] = 104;
				FontHolder font = new FontHolder(FontHolder.STYLE_BOLD, 20);
				String title = GameRegistry.getScreen().getStringByName("boss"+tables[chapter - 1]);
				String position = GameRegistry.getScreen().getStringByName("ending_position"+chapter);
			
				DrawContext g = GameRegistry.getGraphics();
				g.applyPaintEffect(font);
				// The wider of the title and position strings sets how far the caption column is
				// pushed away from the frame.
				int width = Math.max(g.getTextWidth(title), g.getTextWidth(position));
				
			int x;
			int middle;
			int width2 = gameView2.getBaseDrawWidth();
			int height2 = gameView2.getBaseDrawHeight();
			// the picture frame alternates sides; the caption is kept clear of it
			if(chapter % 2 == 0) {
			    // Even chapters put the 400-wide frame so that its right edge is at centre+50;
			    // with width 800 the frame spans 50 to 450, and a caption 400 wide is moved from
			    // 600 to 690 to stay 40 px clear of the frame.
			    x = width2 / 2 + 50;
				x -= 400;
				
				middle = width2 * 3 / 4;
				if(middle - width/2 < x +400 + 40){
					middle = x+400+40 + width/2;
				}
				this.textLabels[0] = new TextSprite(font,title,true,middle,height2/2-80);
			}else {
				// Odd chapters start the frame at centre-50; with width 800 the frame begins at
				// 350, and a caption 400 wide is moved from 200 to 110 so that its right edge
				// stays 40 px left of the frame. paint2 repeats these x values, so the two must
				// change together.
				x = width2 / 2 - 50;
				
				middle = width2 / 4;
				if(x - 40 < middle + width/2) {
					middle = x - 40 - width/2;
				}
				this.textLabels[0] = new TextSprite(font,title,true,middle,height2/2-80);
			}
			// An empty position string leaves both lower captions null; every caption loop skips
			// null slots.
			if(position.length() == 0) {
				this.textLabels[1] = null; 
				this.textLabels[2] = null; 
			}else {
			this.textLabels[1] = new TextSprite(font,position,true,middle,height2/2+10);

			String your = "Kenta";
			if(chapter == 14) {
				your = GameRegistry.getScreen().getStringByName("ending_many");
			}else if(chapter == 15){
				your = GameRegistry.getScreen().getStringByName("ending_you");
			}

			this.textLabels[2] = new TextSprite(font,your,true,middle,height2/2+60);
			}
			
			// Top of the 400x300 frame, the same y as in paint2; the hero and the boss are placed
			// by offsets from (x, Y).
			int Y = height2/2 - 150;
			if(chapter == 1) {
				hero.setXY(x+320,Y+70);
				boss = new AnimalBoss(0,0,false);
				boss.setXY(x+40,Y+300-160);
				
			}else if(chapter == 2) {
				hero.setXY(x+320,Y+300-60);
				boss = new WingBoss(0,0,false);
				boss.setXY(x+60,Y+60);
			}else if(chapter == 3) {
				hero.setXY(x+340,Y+300-140);
				boss = new ShotBoss(0,0,false);
				boss.setXY(x+110,Y+300-120);
			}else if(chapter == 4) {
				hero.setXY(x+400-120,Y+300-110);
				boss = new BladeBoss(0,0,false);
				boss.setXY(x+90,Y+300-140);	
			}else if(chapter == 5) {
				hero.setXY(x+70,Y+70);
				boss = new GiantBoss(0,0,false);
				boss.setXY(x+400-60,Y+300-140);
			}else if(chapter == 6) {
				hero.setXY(x+400-150,Y+300-130);
				boss = new ArmBoss(0,0,false);
				boss.setXY(x+180,Y+180);
				
				BigTree tree = new BigTree(x + 400-60,0,true);
				// The tree is scrolled so that its visible part falls inside this chapter's frame.
				tree.scrollTo(Y + 300 + 500);
				backgroundSprites.append(tree);
			}else if(chapter == 7) {
				hero.setXY(x+400-50,Y+40);
				boss = new AnimalBoss2(0,0,false);
				boss.setXY(x+100,Y+180);
				
			}else if(chapter == 8) {
				if(variant == 2) {
					hero.setXY(x+400-100,Y+300-100);
					boss = new SwordBoss(0,0,false);
					boss.setXY(x+90,Y+90);
				}else {
					hero.setXY(x+150,Y+140);
					boss = new ArcherBoss(0,0,false);
					boss.setXY(x+80,Y+80);
				}
				
			}else if(chapter == 9) {
				hero.setXY(x+100,Y+300-90);
				boss = new BossEnemy4(0,0,false); 
				boss.setXY(x+400-80,Y+180);
			}else if(chapter == 10) {
				hero.setXY(x+400-120,Y+300-80);
				boss = new MikadoBoss(0,0,false);
				boss.setXY(x+100,Y+80);
			}else if(chapter == 11) {
				hero.setXY(x+400-60,Y+140);
				boss = new SwingBoss(0,0,false);
				boss.setXY(x+80,Y+300-20);
			}else if(chapter == 12) {
				hero.setXY(x+190,Y+220);
				boss = new SwordBoss2(0,0,false);
				boss.setXY(x+400-80,Y+120);
			}else if(chapter == 13) {
				hero.setXY(x+200,Y+160);
				boss = new TwinBoss(0.0,0.0,false);
				boss.setXY(x+200,Y+300-90);

				
			}else if(chapter == 14) {
				hero.setXY(x+400-70,Y+300-70);
				boss = new GuardianBoss(0.0,0.0,false);
				boss.setXY(x+200,Y+140);
			}else if(chapter == 15) {
				hero.setXY(x+400-100,Y+300-100);
				boss = new BossEnemy5(0.0,0.0,false);
				boss.setXY(x+90,Y+300-60);
			}else if(chapter == 16) {
				hero.setXY(x+200+60,Y+150+60);
				boss = new TailBoss(0,0,false);
				boss.setXY(x+90,Y+150-50);
			}
			
			
			hero.setPositionForScene(chapter,foregroundSprites);
			if(boss != null) {
				boss.setPositionForScene(chapter,foregroundSprites);
				// The boss is appended after setPositionForScene, and with reverse painting it is
				// drawn below anything added before it.
				foregroundSprites.append(boss);
			}
			}
			
			// Covers chapter 0 and the boss chapters; after selectItem(2) in chapter 17 the loop
			// just skips whatever slots are null.
			for(int i = textLabels.length - 1; i >= 0; i--) {
				if(textLabels[i] == null) continue;
				textLabels[i].setFullAnimation(255, 255, 255, 0, 255, 255, 255, 255, 0, 0, 0, 5);
			}
		}
		
		// Captions fade out from frame 300 of each chapter, and paint2 darkens the frame along
		// with caption 0.
		if(frameInChapter == 300) {
			for(int i = textLabels.length - 1; i >= 0; i--) {
				if(textLabels[i] == null) continue;
				textLabels[i].setTargetRgba(255, 255, 255, 0);
			}
		}
	}
	
	
	protected void update() {
		// Only the active phase's logic runs, but the captions and effects are advanced every
		// frame in every phase.
		switch(selectedIndex) {		
		case 0:	
			this.updateOpening();
			break;
		case 1:
			this.setupChapter();
			break;
		case 2:
			this.updateEvents();
			break;
		
		}
		
		for(int i=textLabels.length - 1; i >= 0; i--) {
			if(textLabels[i] != null) textLabels[i].update();
			
		}
		for(int i=effects.size() - 1; i >= 0; i--) {
			GlowEffect effect = effects.get(i);
			effect.update();
		}
	}
	
	protected void initComponents() {
		foregroundSprites = new SynchronizedList<GameSprite>();
		backgroundSprites = new SynchronizedList<GameSprite>();
		
		gameView2 = (SakuraBladeGame)GameRegistry.getGame();
	
		// Three caption slots: title, position line and name line in boss chapters.
		textLabels = new TextSprite[3];
		tileOffsets = new SynchronizedList<Integer>();
		
		skipButton = new ThemeScene(GameRegistry.getOverlay().getStringByName("skip")); 
		skipButton.setCenter(gameView2.getBaseDrawWidth() - skipButton.getWidth() / 2 - 5, gameView2.getBaseDrawHeight() - skipButton.getHeight() / 2 - 5);
		
		resetButton = new ThemeScene(GameRegistry.getOverlay().getStringByName("reset")); 
		// Same corner as the skip button; it is added to the view only when the closing phase
		// starts.
		resetButton.setCenter(gameView2.getBaseDrawWidth() - resetButton.getWidth() / 2 - 5, gameView2.getBaseDrawHeight() - resetButton.getHeight() / 2 - 5);
		
		gameView2.addSprite(skipButton);
		
	}

	@Override
	protected void paint2(DrawContext g) {
		int width = gameView2.getBaseDrawWidth();
		int height = gameView2.getBaseDrawHeight();
		g.setSolidColor(ColorRgba.BLACK);
		g.fillRect(0,0,width,height);
		
		// Chapter 0 shows text only, so the picture frame is drawn from chapter 1 onward.
		if(selectedIndex == 1 && chapter > 0) {
			int x;
			if(chapter % 2 == 0) {
				x = width / 2 + 50 - 400;
			}else {
				x = width / 2 - 50;
			}
			int y = height / 2 - 150;
			
			ColorRgba topColor;
			ColorRgba bottomColor;
			// Sky colours are picked by chapter range: 6 to 8, 11 to 15, or the default for the
			// rest.
			if(6 <= chapter && chapter <= 8) {
				topColor = new ColorRgba(30,70,80);
				bottomColor = new ColorRgba(40,50,80);
			}else if(11 <= chapter && chapter <= 15) {
				topColor = new ColorRgba(100,60,80);
				bottomColor = new ColorRgba(150,160,250);
			}else {
				topColor = new ColorRgba(60,60,80);
				bottomColor = new ColorRgba(100,160,250);
			}
			
			// picture frame of the current chapter
			g.clipRect(x, y, 400, 300);
			g.setShaderSource(new GradientPaint(x, y, topColor, x, y + 300, bottomColor));
			g.fillRect(x, y, 400, 300);
			g.setShaderSource(null);
			
			for(int i = backgroundSprites.size() - 1; i >= 0; i--){
				backgroundSprites.get(i).paint(g);
			}
			for(int i = foregroundSprites.size() - 1; i >= 0; i--){
				try {
					foregroundSprites.get(i).paint(g);
				} catch (Exception e) {}
			}
			if(hero != null) {
				hero.paint(g);
			}
			// Ends the clip set for the frame so that captions and effects can draw anywhere.
			g.restore();
			
			// the frame fades together with the caption
			int alpha = 255 - textLabels[0].getAlpha();
			if(alpha != 0) {
				g.setSolidColor(new ColorRgba(0,0,0,alpha));
				g.fillRect(x, y, 400, 300);
			}
		}else if(selectedIndex == 2) {
			this.paintSky(g);
		}
		
		// Captions and effects are drawn last, on top of every phase's picture.
		for(int i = textLabels.length - 1; i >= 0; i--) {
			if(textLabels[i] != null) textLabels[i].draw(g);
		}
		for(int i = effects.size() - 1; i >= 0; i--) {
			effects.get(i).paint(g);
		}
	}
	
	protected void onItemSelected(int no) {
		// Every phase change starts with no captions, sprites or hero.
		for(int i = textLabels.length - 1; i >= 0; i--) {
			textLabels[i] = null; 
		}
		this.foregroundSprites.clear();
		this.backgroundSprites.clear();
		
		hero = null;
		
		if(no == 1) {
			// Variant 1 gets its own track; the second argument is true only for that variant.
			GameRegistry.getBgmPlayer().play(variant == 1 ? "opening_1" : "ending", variant == 1);
			
			hero = new Mine(variant);
		}else if(no == 2) {	
			
			// The tree stands 400 px right of centre, and the hero and companions line up to its
			// left on the branch.
			int treeX = gameView2.getBaseDrawWidth()/2+400;
			final BigTree tree = new BigTree(treeX,2,true);
			tree.scrollTo(gameView2.getBaseDrawHeight());
			backgroundSprites.append(tree);
			
			int y = tree.getY() - 150;
			final TreeBranch branch = new TreeBranch(treeX - 30,y,300,1,false);
			// Inserting the branch at index 0 makes it paint after the tree, so it shows in front
			// of the trunk.
			backgroundSprites.insertAt(0,branch);
			
			
			
			// Variant 2 shows hero 0 plus a separate Mine(2) next to it; variant 0 gets two
			// PetBody companions instead.
			hero = new Mine(variant == 2 ? 0 : variant);
			hero.setPositionForScene(100,foregroundSprites);
			hero.setXY(treeX-320,y - hero.getSizeH()/2); 
			
			if(variant == 2){
				Mine sin = new Mine(2);
				sin.setPositionForScene(100,foregroundSprites);
				sin.setXY(treeX-300,y - sin.getSizeH()/2);
				foregroundSprites.append(sin);
			}else if(variant == 0){
				PetBody tora = new PetBody(treeX-270,0.0,0);
				tora.setY(y - tora.getSizeH()/2);
				foregroundSprites.append(tora); 
				PetBody bear = new PetBody(treeX-250,0.0,1);
				bear.setY(y - bear.getSizeH()/2);
				foregroundSprites.append(bear);
			}
			
			tile = new BitmapImage(R.raw.forest);
			
			forestParts = new BitmapImage[2];
			forestParts[0] = new BitmapImage(R.raw.forest_part);
			forestParts[1] = new BitmapImage(R.raw.forest_part2);
			
			// offsets taken from the decimal digits of sqrt(3)
			double min = 0;
			int X = 0;
			int forestW = gameView2.getBaseDrawWidth();
			int partW = forestParts[0].getDrawWidth();
			// Appends one offset per forest part width until the draw width is covered, matching
			// the column loops in paintLandscape.
			while(X < forestW) {
				// Should the fraction become exactly zero, the sequence restarts from sqrt(3).
				if(min == 0) {
					min = Math.sqrt(3);
				}
				double randomD = min;
				// The integer part is used as the digit; then min loses it and is multiplied by
				// 10. The first digits 1, 7, 3, 2 give offsets 0, -3, -1, -1.
				int random = MathUtil2.toInt(Math.floor(randomD));
				
				tileOffsets.append(MathUtil2.toInt(-random/2));
				
				
				X += partW;
				
				min -= random;
				min *= 10;
			}
			
			// When no cache bitmap is returned, backdrop stays null and paintSky redraws the
			// landscape every frame instead.
			backdrop = gameView2.createCache(gameView2.getBaseDrawWidth(),gameView2.getBaseDrawHeight() + 50);
			if(backdrop != null) {
				DrawContext g = gameView2.createGraphics(backdrop);
				this.paintLandscape(g);
				gameView2.onRenderCache(g,backdrop);
			}
			
			// Swaps the skip button for the reset button for the rest of the scene.
			skipButton.setEnabledState(false);
			gameView2.removeSprite(skipButton);
			gameView2.addSprite(resetButton);
		}
		
	}
	
	public void updateScene() {	
		if(skipPending){	
			// Runs update() and counts frames without painting; the loop ends only after a
			// selectItem(2) call makes selectedIndex 2, which is reached at chapter 17.
			while(this.selectedIndex != 2) {
				update();	
				frameCount++;
			}
			skipPending = false;
		}
		super.updateScene();
	}
}
