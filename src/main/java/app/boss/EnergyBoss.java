/*
 * Adds an energy bar, an intro-and-charge sequence and death effects to a boss built on
 * BossEnemy3. The constructor leaves the boss at phase -1. A subclass's move logic is expected to
 * reach phase -10, where chargeEnergy refills mEnergy one unit every three ticks. startFight can
 * skip that sequence by running move() silently until phase -10 and then entering phase 0. The
 * muted flag, shared with subclasses, gates every sound sent through playSound, and paintEnergy
 * draws the bar only from the charge phase onward.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class EnergyBoss extends BossEnemy3
{
  /**
   * Bar colors, one per 40-unit layer of energy: index 0 for units 0 to 39, 1 for 40 to 79 and 2
   * for 80 to 119.
   */
  private final ColorRgba[] energyColors = {
      new ColorRgba(255, 80, 80), new ColorRgba(255, 190, 60), new ColorRgba(255, 0, 60) };
      private final ColorRgba energyBackground = new ColorRgba(0, 0, 0, 180);
      private final FontHolder labelFont = new FontHolder(FontHolder.FACE_SERIF,
    		  FontHolder.FACE_UNSPECIFIED, 22);
  /**
   * When true, playSound drops sounds; startFight sets it while fast-forwarding the intro.
   */
  protected boolean muted;
  protected boolean drawTrail;
  protected boolean enraged, persistent, stageBoss;
  /**
   * Spawn point rounded to ints; paintGlow centers on it, and subclasses compare limb positions
   * against faceY.
   */
  protected int faceX, faceY;
  protected boolean dieEffect;

  public EnergyBoss(double x, double y, int type, int size, int strength, boolean persistent)
  {
    super(x, y, type, size, strength);
    this.faceX = MathUtil2.toInt(x);
    this.faceY = MathUtil2.toInt(y);
    // Difficulty 2 raises max energy except for type 105: by 1.5 up to 20 and by 1.2 above, so 20
    // becomes 30 and 30 becomes 36. The head's energy is synced to the new value.
    if (difficulty == 2 && type != 105)
    {
      enraged = true;
      mMaxEnergy = MathUtil2.toInt(mMaxEnergy <= 20 ? mMaxEnergy * 1.5 : mMaxEnergy * 1.2);
      mEnergy = mMaxEnergy;
      head.setEnergy(mMaxEnergy);
    }
    this.persistent = persistent;
    // Persistent bosses and bosses on stage 51 or 52 start at 1 energy so that chargeEnergy can
    // fill the bar in view.
    if (persistent)
    {
      mEnergy = 1;
    }
    if (stage.getStage() == 51 || stage.getStage() == 52)
    {
      stageBoss = true;
      mEnergy = 1;
    }
    dieEffect = true;
    // The head's through-attack flag is set and the boss waits at phase -1; startFight clears the
    // flag and sets phase 0.
    head.setThroughAttack(true);
    setPhase(-1);
  }

  @Override
    public void damaged(int damage, GameSprite who)
    {
      super.damaged(damage, who);
      // Enrages once energy falls below half, on any difficulty except 0. The division is integer,
      // so a max of 27 triggers below 13. The flag is never cleared here.
      if (!enraged && difficulty != 0 && mEnergy < MathUtil2.toInt(mMaxEnergy / 2))
      {
        enraged = true;
      }
    }

  @Override
  protected void deadAction()
  {
    super.deadAction();
    // Stops the boss from drifting after death.
    setSpeedXY(0, 0);
  }

  @Override
    protected void deadMove()
    {
      super.deadMove();
      // Death timeline by mCount: tick 0 applies a 1500 time rag, tick 1 calls dieBullets whatever
      // dieEffect is, and ticks 2 to 10 apply 60 each. With dieEffect false, only dieBullets runs.
      if (mCount == 0)
      {
        if (!dieEffect)
        {
          return;
        }
        stage.setTimeRag(1500);
      }
      else if (mCount == 1)
      {
        dieBullets();
      }
      else
      {
        if (mCount > 10)
        {
          return;
        }
        if (!dieEffect)
        {
          return;
        }
        stage.setTimeRag(60);
      }
    }

  protected void chargeEnergy()
  {
    // Bosses that are neither persistent nor stage bosses skip charging and go straight to phase
    // 999.
    if (!persistent && !stageBoss)
    {
      setPhase(999);
      return;
    }
    if (mEnergy < mMaxEnergy)
    {
      if (mCount % 3 == 1)
      {
        playSound("energy");
      }
      // Energy follows mCount/3 with integer division, so it gains one unit per three ticks. Ticks
      // 0 to 2 give 0 and leave the starting 1. A max of 27 fills at mCount 81.
      int speed = MathUtil2.toInt(mCount / 3);
      if (1 <= speed && speed <= mMaxEnergy)
      {
        mEnergy = speed;
      }
      // At half full, stage sub-phase 1 advances to 2. The == 1 check makes this fire once,
      // although speed keeps the same value for three ticks.
      if (speed == MathUtil2.toInt(mMaxEnergy / 2) && stage.getSubPhase() == 1)
      {
        stage.setSubPhase(2);
      }
    }
    else
    {
      // finish
      if (persistent)
      {
        // When full, a persistent boss hands control back to the stage and keeps its phase, while
        // a stage boss moves to 999.
        stage.setSubPhase(0);
        stage.restartAfterRetry();
        return;
      }
      setPhase(999);
    }
  }

  public boolean isPersistent()
  {
    return persistent;
  }

  public boolean isWaiting()
  {
    // Covers both the intro (-1) and the charge (-10) phases.
    return (mPhase < 0);
  }

  @Override
  public void paintEnergy(DrawContext g)
  {
    // Phase -10 is included so the bar is visible while it fills.
    if (mPhase >= 0 || mPhase == -10)
    {
      // Up to 20 cells per row, 12 px each plus a 2 px margin; a max above 20 adds a second 26 px
      // row. Example: a max of 27 gives w 20, ruler 242 and base 54.
      int w = mMaxEnergy < 20 ? mMaxEnergy : 20;
      int ruler = 12 * w + 2;
      int row = w < mMaxEnergy ? 2 : 1;
      int base = row * 26 + 2;
      int offsetX = stage.getBaseDrawWidth() - ruler - 5;
      g.setSolidColor(energyBackground);
      g.fillRect(offsetX, 35, ruler, base);
      g.applyPaintEffect(labelFont);
      String str = GameRegistry.getScreen().translate("boss" + getType());
      g.drawStrokedText(str, offsetX - g.getTextWidth(str) - 5, 35 + labelFont.getSize(),
          ColorRgba.WHITE, ColorRgba.BLACK);
      // Only the top 40 units are drawn, wrapping over two rows, and the color switches every 40
      // units, so the color shows the current layer. Example: energy 55 draws units 15 to 54, with
      // 15 to 39 in color 0 and 40 to 54 in color 1.
      for (int i = 0; i < mEnergy; i++)
      {
        if (i % (10 * 4) == 0)
        {
          int index = MathUtil2.toInt(i / 40);
          g.setSolidColor(energyColors[index]);
        }
        if (i + 40 >= mEnergy)
        {
          int y = MathUtil2.toInt(i / w) % 2;
          g.fillRect(offsetX + 2 + i % w * 12, 37 + y * 26, 10, 24);
        }
      }
    }
  }

  @Override
  protected void paintFace(DrawContext g, int px[], int py[], double r)
  {
    // The angry face is a disc of radius 5r at point 6 with two radial-gradient eyes. redMode
    // picks yellow centers instead of red, both at the body's alpha.
    if (angry)
    {
      int nx = mIsDirRight ? 1 : -1;
      int r2 = MathUtil2.toInt(r * 5.0);
      g.fillOval(px[6] - r2, py[6] - r2, r2 * 2, r2 * 2);
      // The eyes shift 0.8r toward the facing side and sit about 1.3r above the face center.
      nx *= MathUtil2.toInt(0.8 * r);
      int ny = MathUtil2.toInt(1.2 * r);
      int r3 = MathUtil2.toInt(1.8 * r);
      int r4 = MathUtil2.toInt(0.4 * r);
      int ny2 = py[6] - ny - MathUtil2.toInt(0.1 * r);
      int alpha = mBodyColor.getAlpha();
      
      ColorRgba color0;
      if (redMode)
      {
        color0 = new ColorRgba(0xff, 0xff, 10, alpha);
      }
      else
      {
        color0 = new ColorRgba(0xff, 0x00, 0x00, alpha);
      }

      int r3Width = r3 * 1;
      int r3Height = r3 * 2;
      // Each gradient is centered on its own oval: the left oval spans 2*r3 and ends r4 left of
      // the shifted center, and the right oval starts r4 right of it.
      g.setShaderSource(new RadialGradientShader(
              px[6] + nx - r3Width - r4, ny2,
              r3,
              new float[]{0.f, 0.1f, 1.0f},
              new ColorRgba[]{color0, color0, mBodyColor}));
      g.fillOval(px[6] + nx - r3Height - r4, ny2 - r3, r3Height, r3Height);

      g.setShaderSource(new RadialGradientShader(px[6] + nx + r3Width + r4, ny2, r3,
          new float[]{0.f, 0.1f, 1.0f},
          new ColorRgba[]{color0, color0, mBodyColor}));
      g.fillOval(px[6] + nx + r3 * 0 + r4, ny2 - r3, r3Height, r3Height);
      // Clears the shader so later fills are solid.
      g.setShaderSource(null);

      if(drawTrail)
      {
        if(redMode)
        {
          g.setSolidColor(new ColorRgba(0xff, 0xc3, 10, alpha));
        }
        else
        {
          g.setSolidColor(new ColorRgba(0xaa, 0x00, 0x00, alpha));
        }
        // Six polygon points in units of r, with x in the first row and y in the second, mirrored
        // horizontally by facing.
        double[][] dd = {
            { -4, -2.4, 0.4, 2.0, 0.9, -2.4 },
            { 1.0, 2.2, 2.2, 1.0, 3.4, 3.4 } };
        int[][] pp = new int[2][dd[0].length];
        for(int i = dd[0].length - 1; i >=0; i--)
        {
          pp[0][i] = px[6] + (mIsDirRight ? -1 : 1) * MathUtil2.toInt(dd[0][i] * r);
          pp[1][i] = py[6] + MathUtil2.toInt(dd[1][i] * r);
        }
        g.fillPolygonArray(pp);
      }
    }
    else
    {
      // normal face
      int r2 = MathUtil2.toInt(r * 5.0);
      g.fillOval(px[6] - r2, py[6] - r2, r2 * 2, r2 * 2);
    }
  }

  protected void paintIntro(DrawContext g, int duration)
  {
    paintGlow(g, 70, duration);
  }

  protected void paintGlow(DrawContext g, int start, int duration)
  {
    if (mCount < start)
    {
      return;
    }
    // count equals mCount when start is 70, which paintIntro passes. The radius grows 15 px per
    // tick from count 70 (15) to count 89 (300), then alternates between 360 and 300 every two
    // ticks.
    int count = (mCount + 70) - start;
    int r = 0;
    if (count < 90)
    {
      r = (count - 69) * 5 * 3;
    }
    else if (90 <= count)
    {
      r = (count / 2 % 2) * 20 * 3 + 100 * 3;
    }
    // A duration of -1 means the glow has no end.
    if (duration == -1 || count < duration)
    {
      // Black at the center, fading to transparent at the rim.
      g.setShaderSource(new RadialGradientShader(faceX, faceY, r,
          new float[]{ 0.f, 0.3f, 1.0f},
          new ColorRgba[] {ColorRgba.BLACK, ColorRgba.BLACK, new ColorRgba(0, 0, 0, 0) }));
      g.fillOval(faceX - r, faceY - r, r * 2, r * 2);
      g.setShaderSource(null);
    }
  }

  protected void playSound(String name)
  {
    if(!muted)
    {
      stage.playSoundLater(name);
    }
  }

  public void startFight()
  {
    if (isWaiting())
    {
      muted = true;
      // Runs the intro silently until the subclass reaches phase -10; if move never sets -10, this
      // loop does not end. Energy is then filled at once.
      while (mPhase != -10)
      {
        move(stage.getMap().getField());
      }
      muted = false;
      mEnergy = mMaxEnergy;
    }
    head.setThroughAttack(false);
    setPhase(0);
  }

  protected void setMuted(boolean muted)
  {
    this.muted = muted;
  }

}
