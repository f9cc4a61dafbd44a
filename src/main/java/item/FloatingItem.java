/*
 * A base item sprite created with the item mask; the constructor also sets mIsNotDieOut and
 * mIsThroughBlock.
 */
package item;

import jp.ne.valrevex.util.andr_applet.game.GameSprite;

/**
 * Pick-up floating in the stage. The player dashes to it when it is tapped and takes it on
 * contact.
 */
public class FloatingItem extends GameSprite {
  public FloatingItem(double x, double y) {
    super(x, y, MASK_TYPE_ITEM);
    mIsNotDieOut = true;
    mIsThroughBlock = true;
  }
}
