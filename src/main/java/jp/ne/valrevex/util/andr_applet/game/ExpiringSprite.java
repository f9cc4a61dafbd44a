/*
 * A GameSprite variant that ORs 0x4000 into dir, sets mIsNotDieOut and ignores hits;
 * getScreenMargin returns a shared 30.
 */
package jp.ne.valrevex.util.andr_applet.game;

public class ExpiringSprite extends GameSprite {
   private static int SCREEN_MARGIN = 30;
   
   public ExpiringSprite(double px, double py, int dir) {
      super(px, py, dir | 0x4000);
      mIsNotDieOut = true;
      
   }
   
   public static int getScreenMargin() {
      return SCREEN_MARGIN;
   }

   protected void onHit(GameSprite vs) {
      //ヒットしてもスルーする
   }

}
