/*
 * Horizontal branch block built from start, body and end images, growing from a trunk point to the
 * right or, mirrored, to the left. The constructor moves the sprite centre out from the trunk and
 * picks a body image whose length matches the width. The block is sized w by 6, and myPaint lays
 * the three images end to end.
 */
package scenery;

import com.zls.xy.hcryzr.R;

import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import util.Logger;

public class TreeBranch extends BlockSprite {

    private BitmapImage startImage, endImage, bodyImage;

    private boolean rightBranch;

    /**
     * x is where the branch meets the trunk. IsRightBranch is stored as rightBranch and picks the
     * drawing direction.
     */
    public TreeBranch(int x, int y, int w, int imageNumber, boolean IsRightBranch) {
        super(x, y, 1);
        rightBranch = IsRightBranch;
        startImage = new BitmapImage(imageNumber == 0 ? R.raw.branch0a : R.raw.branch1a);
        endImage = new BitmapImage(imageNumber == 0 ? R.raw.branch0c : R.raw.branch1c);
        // Centre = x ± (start width + w/2), so the w-wide span begins just past the start image on
        // the chosen side.
        int pX = x + (rightBranch ? 1 : -1) * (startImage.getDrawWidth() + w / 2);
        setX(pX);

        // The body image must fill the span minus the end image, and only the lengths listed for
        // each image number have one.
        int w2 = w - endImage.getDrawWidth();
        int no = -1;
        // An imageNumber other than 0 or 1 gets set-1 start and end images but finds no body image
        // here.
        if(imageNumber == 0) {
            if(w2 == 135) {
                no = R.raw.branch0b_135;
            }else if(w2 == 235) {
                no = R.raw.branch0b_235;
            }else if(w2 == 335){
                no = R.raw.branch0b_335;
            }else if(w2 == 435) {
                no = R.raw.branch0b_435;
            }else if(w2 == 535) {
                no = R.raw.branch0b_535;
            }else if(w2 == 180) {
                no = R.raw.branch0b_180;
            }else if(w2 == 280) {
                no = R.raw.branch0b_280;
            }else if(w2 == 380) {
                no = R.raw.branch0b_380;
            }else if(w2 == 580) {
                no = R.raw.branch0b_580;
            }
        }else if(imageNumber == 1) {
            if(w2 == 135) {
                no = R.raw.branch1b_135;
            }else if(w2 == 235) {
                no = R.raw.branch1b_235;
            }else if(w2 == 535) {
                no = R.raw.branch1b_535;
            }else if(w2 == 180) {
                no = R.raw.branch1b_180;
            }else if(w2 == 280) {
                no = R.raw.branch1b_280;
            }else if(w2 == 380) {
                no = R.raw.branch1b_380;
            }else if(w2==480){
                no = R.raw.branch1b_480;
            }else if(w2 == 580) {
                no = R.raw.branch1b_580;
            }
        }

        // An unmatched length is logged, and the 135 body of set 0 is used instead.
        if(no == -1) {
            Logger.logError("Error: branch image is not found " + w2);
            no = R.raw.branch0b_135;
        }
        bodyImage = new BitmapImage(no);
        mSizeW = w;
        // The collision height is 6, while the images are drawn from 10 above the centre.
        mSizeH = 6;
    }

    @Override
    protected void myPaint(DrawContext painter) {
        int pY = mDrawY - 10;
        // Right branches draw start, body and end from left to right; left branches mirror each
        // image and place them in reverse across the same span.
        if(rightBranch) {
            painter.drawImage(startImage, mDrawX - mSizeW / 2 - startImage.getDrawWidth(), pY);
            painter.drawImage(bodyImage, mDrawX - mSizeW / 2, pY);
            painter.drawImage(endImage, mDrawX + mSizeW / 2 - endImage.getDrawWidth(), pY);
        }else{
            painter.drawImageFlipped(startImage, mDrawX + mSizeW / 2, pY , true , false);
            painter.drawImageFlipped(bodyImage, mDrawX + mSizeW / 2 - bodyImage.getDrawWidth(), pY , true , false);
            painter.drawImageFlipped(endImage, mDrawX - mSizeW / 2, pY , true , false);
        }
    }
}
