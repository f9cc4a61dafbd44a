/*
 * Keeps four invulnerable hit sprites tied to a parent sprite, lines them up from a centre point
 * along baseAngle, and draws a cycling sword frame over each one, turned a quarter turn from that
 * angle. The owner calls setBaseAngle before placeBlades, then advanceRotation and drawBlades each
 * frame; setAlpha, setAllThroughAttack and killAll act on every blade at once.
 */
package app.boss;

import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

//一列に並んだ剣の当たり判定と描画をまとめたもの。
public class BladeRing
{
  private SynchronizedList<ImmortalEnemy> blades;
  private BitmapImage bladeSprites[];
  private double baseAngle;
  private int radius = 99;
  private int rotation;

  public BladeRing(GameSprite parent)
  {
    blades = new SynchronizedList<>();
    // A parent of type 26 or difficulty 2 raises each blade's damage to 2.
    boolean isHeavyBoss = parent.getType() == 26;
    boolean isHardMode = ((SakuraBladeGame) GameRegistry.getGame()).getDifficulty() == 2;
    for (int i = 0; i < 4; i++)
    {
      ImmortalEnemy blade = new ImmortalEnemy(radius, radius, parent);
      if (isHeavyBoss || isHardMode) blade.setDamage(2);
      blades.append(blade);
      GameRegistry.getGame().addCharacter(blade);
    }

    // Row 0 of the sheet, cut into 99x150 frames; all blades share these bitmaps.
    bladeSprites = BitmapCache.getInstance().splitImages(R.raw.black_sword, 0, 0, 99, 150)[0];
  }

  public void killAll()
  {
    if (blades.size() == 0) return;
    for (int i = blades.size() - 1; i >= 0; i--)
    {
      ImmortalEnemy blade = blades.get(i);
      blade.kill();
    }
    blades.clear();
  }

  public void drawBlades(DrawContext g)
  {
    double angle = baseAngle + Math.PI / 2; //垂直に
    for (int i = blades.size() - 1; i >= 0; i--)
    {
      GameSprite blade = blades.get(i);
      int pX = blade.getX();
      int pY = blade.getY();
      // Integer division makes the frame step once every three advanceRotation calls, offset per
      // blade; for example rotation 7 and i 2 give 7/3 + 2 = 4, taken modulo the frame count.
      int n = MathUtil2.toInt(rotation / 3 + i) % bladeSprites.length;
      // The push/pop pair confines the rotation to this one blade.
      g.pushMatrix();
      g.rotate(angle, pX, pY);
      g.drawImageCentered(bladeSprites[n], pX, pY);
      g.popMatrix();
    }
  }

  public void advanceRotation()
  {
    rotation++;
  }

  public void setAlpha(int pAlpha)
  {
    // Alpha is set on the shared frames, so it applies to every blade together.
    for (int j = bladeSprites.length - 1; j >= 0; j--)
    {
      bladeSprites[j].setAlpha(pAlpha);
    }
    int halfW = (pAlpha == 0 ? 0 : radius); //透明なら当たり判定も消す
    for (int i = blades.size() - 1; i >= 0; i--)
    {
      GameSprite blade = blades.get(i);
      ((ImmortalEnemy) blade).setMaxW(halfW);
    }
  }

  public void setBaseAngle(double pAngle)
  {
    baseAngle = pAngle;
  }

  public void setAllThroughAttack(boolean p)
  {
    for (int i = blades.size() - 1; i >= 0; i--)
    {
      GameSprite blade = blades.get(i);
      ((ImmortalEnemy) blade).setThroughAttack(p);
    }
  }

  //中心から角度の方向へ等間隔に並べる。
  public void placeBlades(double pCenterX, double pCenterY)
  {
    // Blades sit 69 pixels apart, with blade 0 on the centre; for example baseAngle 0 and centre
    // (100, 50) put blade 3 at (307, 50).
    double bladeW = radius - 30;
    double dX = bladeW * Math.cos(baseAngle);
    double dY = bladeW * Math.sin(baseAngle);
    for (int i = blades.size() - 1; i >= 0; i--)
    {
      ImmortalEnemy blade = blades.get(i);
      blade.setXY(i * dX + pCenterX, i * dY + pCenterY);
    }
  }
}
