/*
 * Invisible bullet-mask sprite with a fixed box of the given image size that remembers the last
 * sprite it touched through attackEach. It never dies off-screen, passes through blocks and draws
 * nothing.
 */
package app.boss;

import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class HitProxy extends GameSprite
{

  public HitProxy(int imageWidth, int imageHeight, GameSprite g)
  {
    super(0, 0, MASK_TYPE_BULLET);
    owner = g;
    mSizeW = imageWidth;
    mMaxW = imageWidth;
    mSizeH = imageHeight;
    mMaxH = imageHeight;
    mIsNotDieOut = true;
    mIsThroughBlock = true;
  }

  protected GameSprite lastAttacker;
  protected GameSprite owner;

  @Override
  public void attackEach(GameSprite aCharacter)
  {
    super.attackEach(aCharacter);
    lastAttacker = aCharacter;
  }

  @Override
  protected void myPaint(DrawContext g)
  {

  }

}
