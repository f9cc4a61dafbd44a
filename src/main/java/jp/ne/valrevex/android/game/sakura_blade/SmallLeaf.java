/*
 * Short ring effect pinned to the right hand of the object returned by getMine. Each update moves
 * it to that point, and it finishes at age 20. Painting draws five copies of one of two leaf
 * images in a ring that widens, fades and spins as age grows.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.game.GameObject;

class SmallLeaf extends GameObject {
    private BitmapImage leafImage;

    SmallLeaf(int pX, int pY, int pver) {
        super(pX, pY);
        // An even pver picks small_leaf_0, and an odd one picks small_leaf_1; a negative odd value
        // gives remainder -1 and also picks small_leaf_1.
        leafImage = new BitmapImage(pver % 2 == 0 ? R.raw.small_leaf_0 : R.raw.small_leaf_1);
    }

    @Override
    protected void onUpdate() {
        Mine mine = (Mine) GameRegistry.getGame().getMine();
        setPos(mine.getRightHandX(), mine.getRightHandY());
        if (20 <= age) {
            finish();
        }
    }

    @Override
    protected void onPaint(DrawContext pG) {
        // The radius grows with the square of age: 10 at age 0, and 10 + 32 = 42 at age 20, when
        // alpha is 255 - 240 = 15.
        int r = 10 + MathUtil2.toInt(age * age * 0.08d);
        leafImage.setAlpha(255 - 12 * age);
        pG.pushMatrix();

        // The base spin of -0.003·age² rad is followed by five turns of 0.4π (72°), which spread
        // the copies evenly around the point. Each copy sits r px out and is vertically centered;
        // popMatrix then undoes all the rotations.
        pG.rotate(-age * age * 0.003d, intX, intY);
        for (int i = 0; i < 5; i++) {
            pG.rotate(Math.PI * 0.4d, intX, intY);
            pG.drawImage(leafImage, intX + r, intY - leafImage.getDrawHeight() / 2);
        }
        pG.popMatrix();
    }
}
