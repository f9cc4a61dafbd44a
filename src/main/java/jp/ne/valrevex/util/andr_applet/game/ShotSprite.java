/*
 * A bullet sprite that tags its image set id with MASK_TYPE_BULLET and sets its velocity from an
 * angle and a speed. It scales damage by the owner's power rate, and on death it moves one last
 * step and stops.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

/***
 * 弾を表すための基本クラス
 *
 */

public class ShotSprite extends GameSprite {
   protected GameSprite owner;//自分を作った人
   //コンストラクタ
   public ShotSprite(double x, double y, double angle, double speed, int imageSetId, int damage, GameSprite owner) {
      // The bullet flag is added to the image set id.
      super(x, y, imageSetId | MASK_TYPE_BULLET);
      mDeadCount = 32;

      this.owner = owner;
      this.mSpeed = speed;
      this.setSpeedByRadian(angle, speed);
      //威力をOwnerに合わせて変更
      double damageRate = 1.0;
      if (owner != null) {
         damageRate = owner.getPowerRate();
      }
      // Example: damage 10 from an owner with rate 1.5 gives toInt(15.0); with a null owner the
      // damage stays 10.
      mDamage = MathUtil2.toInt(damage * damageRate);
   }

   @Override
   protected void deadAction() {
      double tx = mX + mSpeedX;
      double ty = mY + mSpeedY;
      setXY(tx, ty);
      mSpeedX = 0;
      mSpeedY = 0;
   }

   /**
    * Twenty slots whose image arrays stay null until assigned.
    */
   public static BitmapImage[][] imageCache = new BitmapImage[20][];

}
