/*
 * Animates and draws a figure made of 11 points. A pose is a pair of rows, x then y, in body units
 * relative to the sprite position. Animation interpolates keyframe poses into mBody. Painting
 * mirrors, scales and offsets the points, then draws segments and a round face. The point getters
 * apply the same mirror and scale, and the colour switches to the dead colour at zero energy.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.MathUtil2;

public class StickFigure extends BulletShooter{
	public static final double sBaseScale=1.5;
    /**
     * Standing pose, with x in row 0 and y in row 1. Its largest magnitudes, 12 and 20, are the
     * extents setScale uses.
     */
    protected int[][] mStandBody={
            {-12,-6,-12,-6,0,0,0,6,12,6,12},
            { 20,12, 4,-2,4,-8,-15,-2,4,12,20}
    
    };
	protected int[][] mBody;
	/**
	 * Scratch buffer reused by paintBody. It is sized to the standing pose, so a painted body may
	 * have at most that many points.
	 */
	protected int[][] mBodyTmp;
	protected boolean mIsDirRight;
	protected double mTilt;
	protected ColorRgba mBodyColor;
    protected ColorRgba mDeadColor;
    /**
     * Chooses the integer position or the real-valued one as the origin for body point
     * coordinates.
     */
    protected boolean mIsBodyPointFromIntPosition;
    protected double mScale;

	public StickFigure(double x,double y,int direction){
		super(x,y,direction);
		mEnergy=mMaxEnergy=1;
        mBody=new int[2][11];
        mBodyTmp=new int[2][mStandBody[0].length];
        mBodyColor=mDeadColor=ColorRgba.BLACK;
        setScale(1);
        copyBody(mStandBody);
	}
	public boolean animateBody(int[][][] pose,int time,int animationTime){
        return animateBody(pose,time,animationTime,false);
    }
    public boolean animateBody(int[][][] pose,int time,int animationTime,boolean isRepeat){
        int tmpTime=time;
        if(isRepeat){
            // With repeat, time wraps over the span of all keyframe transitions. For example, 3
            // poses at 10 frames give a 20-frame loop, so time 25 becomes 5. For non-negative time
            // the wrapped value never reaches the last frame, so the result is false.
            tmpTime=time%((pose.length-1)*animationTime);
        }
        return getAnimatedBody(pose,mBody[0],mBody[1],tmpTime,animationTime);
    }
    public void copyBody(int[][] src){
        if(mBody==null){
            mBody=new int[2][];
            mBody[0]=new int[src[0].length];
            mBody[1]=new int[src[1].length];
        }
        System.arraycopy(src[0],0,mBody[0],0,mBody[0].length);
        System.arraycopy(src[1],0,mBody[1],0,mBody[1].length);
    }
    public void copyBody(int[][] srcBody,int[][] dstBody){
        System.arraycopy(srcBody[0],0,dstBody[0],0,srcBody[0].length);
        System.arraycopy(srcBody[1],0,dstBody[1],0,srcBody[1].length);
    }
    /**
     * Writes into bodyX and bodyY the pose at the given time, interpolating linearly between
     * keyframe time/animationTime and the next one. Example: with 3 poses and animationTime 10,
     * time 15 mixes poses 1 and 2 halfway. Time 25 has no next pose, so the last pose is copied
     * and true is returned.
     */
    public boolean getAnimatedBody(int[][][] pose,int[] bodyX,int[] bodyY,int time,int animationTime){
        int currentPoseFrame=(time/animationTime);
        int nextPoseFrame=currentPoseFrame+1;
        int t=time%animationTime;
        boolean isEnd=false;
        for(int i=0;i<bodyX.length;i++){
            if(currentPoseFrame<0){
                bodyX[i]=pose[0][0][i];
                bodyY[i]=pose[0][1][i];
            }else if((pose.length>currentPoseFrame) && (pose.length>nextPoseFrame)){
                bodyX[i]=pose[currentPoseFrame][0][i]
                        +((pose[nextPoseFrame][0][i]-pose[currentPoseFrame][0][i])*t/animationTime);
                bodyY[i]=pose[currentPoseFrame][1][i]
                        +((pose[nextPoseFrame][1][i]-pose[currentPoseFrame][1][i])*t/animationTime);
            }else{
                bodyX[i]=pose[pose.length-1][0][i];
                bodyY[i]=pose[pose.length-1][1][i];
                isEnd=true;
            }
        }
        return isEnd;
    }
    /**
     * Inverse of getBodyPointX. It turns a drawing x back into pose units by removing the origin,
     * dividing by mScale and undoing the right-facing mirror.
     */
    public int getBaseBodyPointX(int drawPosX){
        double tmp=drawPosX-(mIsBodyPointFromIntPosition ? mX : mRealX);
        int dir=mIsDirRight ? -1 : 1;
        return MathUtil2.toInt(tmp/(dir*mScale));
    }
    public int getBaseBodyPointY(int drawPosY){
        double tmp=drawPosY-(mIsBodyPointFromIntPosition ? mY : mRealY);
        return MathUtil2.toInt(tmp/mScale);
    }
    public ColorRgba getBodyColor(){
        return mBodyColor;
    }
    public double getBodyPointX(int pos){
        return getBodyPointX(mBody[0],pos);
    }
    public double getBodyPointX(int[] bodyX,int pos){
        if(bodyX==null){
            return 0;
        }
        int dir=(mIsDirRight ? -1 : 1);
        // Facing right negates the pose x, so a point at x 6 with mScale 1.5 lands 9 to the left
        // of the origin.
        return (dir*bodyX[pos])*mScale+(mIsBodyPointFromIntPosition ?  mX : mRealX);
    }
    public double getBodyPointY(int pos){
        return getBodyPointY(mBody[1],pos);
    }
    public double getBodyPointY(int[] bodyY,int pos){
        if(bodyY==null){
            return 0;
        }
        return bodyY[pos]*mScale+(mIsBodyPointFromIntPosition ? mY : mRealY);
    }
    public ColorRgba getDeadColor(){
        return mDeadColor;
    }
    public double getFaceX(){
    	return getBodyPointX(6);
    }
    public double getFaceY(){
    	return getBodyPointY(6);
    }
    public int getHeight(){
        return -mY-(mSizeH>>1);
    }
    public double getLeftElbowX(){
        return getBodyPointX(7);
    }
    public double getLeftElbowY(){
        return getBodyPointY(7);
    }
    public double getLeftHandX(){
        return getBodyPointX(8);
    }
    public double getLeftHandY(){
        return getBodyPointY(8);
    }
    public double getRightElbowX(){
        return getBodyPointX(3);
    }
    public double getRightElbowY(){
        return getBodyPointY(3);
    }
    public double getRightHandX(){
        return getBodyPointX(2);
    }
    public double getRightHandY(){
        return getBodyPointY(2);
    }
    public double getScale(){
        return mScale;
    }
    public double getWaistX(){
    	return getBodyPointX(4);
    }
    public double getWaistY(){
    	return getBodyPointY(4);
    }
    public boolean isDirRight(){
        return mIsDirRight;
    }
    public boolean isReverse(){
    	return mIsDirRight;
    }
	/**
	 * Moving only refreshes the facing from the horizontal speed.
	 */
	@Override
	protected void myMove() {
		updateDirBySpeed();
	}

	@Override
	protected void myPaint(DrawContext dc) {
		double drawX=mDrawX;
        // The rotation pivot is half the sprite height below the draw position. The body is
        // rotated by the negated tilt, and the matrix is popped afterwards so later drawing is
        // unaffected.
        double drawY=mDrawY+mSizeH/2;
        double angle=mTilt;

        setProperBodyColor(dc);
        dc.pushMatrix();
        dc.rotate(-angle, drawX, drawY);
        paintBody(dc,mX,mY,mScale,mIsDirRight);
        dc.popMatrix();

	}
	protected void paintBody(DrawContext dc,int x,int y,double scale,boolean flippedX){
        paintBody(dc,mBody[0],mBody[1],x,y,scale,flippedX);
    }
	protected void paintBody(DrawContext dc,int[] bodyX,int[] bodyY){
        paintBody(dc,bodyX,bodyY,mDrawX,mDrawY,mScale,mIsDirRight);
    }
    /**
     * Copies the pose first so the caller's arrays stay untouched. It then mirrors, scales with
     * truncation and translates each point, so x 6 at scale 1.5, flipped, at x 100 becomes 91.
     */
    protected void paintBody(DrawContext dc,int[] bodyX,int[] bodyY,int x,int y,double scale,boolean flippedX){
        for(int i=0;i<bodyX.length;i++){
            mBodyTmp[0][i]=bodyX[i];
            mBodyTmp[1][i]=bodyY[i];
        }
        for(int i=0;i<bodyX.length;i++){
            if(flippedX){
                mBodyTmp[0][i]*=-1;
            }
            mBodyTmp[0][i]=(int)(mBodyTmp[0][i]*scale);
            mBodyTmp[1][i]=(int)(mBodyTmp[1][i]*scale);
            mBodyTmp[0][i]+=x;
            mBodyTmp[1][i]+=y;
        }
        paintManBody(dc,mBodyTmp[0],mBodyTmp[1],scale);
    }
    protected void paintFace(DrawContext dc,int[] bodyX,int[] bodyY,double scale){

        int faceRadius=MathUtil2.toInt(5*scale);
        int faceSize=faceRadius*2;
        dc.fillOval(bodyX[6]-faceRadius,bodyY[6]-faceRadius,faceSize,faceSize);
    }
	protected void paintManBody(DrawContext dc,int[] bodyX,int[] bodyY,double scale){
        for(int i=0;i<bodyX.length-1;i++){
            // Draws segments between consecutive points, except after points 1, 3, 6 and 8. The
            // four lines below join 1-4, 3-5, 7-5 and 9-4 instead.
            if( (i!=1) &&(i!=3) &&(i!=6) && (i!=8)){
                dc.drawLine(bodyX[i],bodyY[i],bodyX[i+1], bodyY[i+1]);
            }
        }
        dc.drawLine(bodyX[1],bodyY[1],bodyX[4], bodyY[4]);
        dc.drawLine(bodyX[3],bodyY[3],bodyX[5], bodyY[5]);
        dc.drawLine(bodyX[7],bodyY[7],bodyX[5], bodyY[5]);
        dc.drawLine(bodyX[9],bodyY[9],bodyX[4], bodyY[4]);
        paintFace(dc,bodyX,bodyY,scale);
    }
	public void setBodyColor(ColorRgba color){
        mBodyColor=color;
    }
    public void setDeadColor(ColorRgba color){
        mDeadColor=color;
    }
    public void setDirRight(boolean isRight){
        mIsDirRight=isRight;
    }
    protected void setProperBodyColor(DrawContext dc){
        // Energy of exactly 0 selects the dead colour.
        dc.setSolidColor(((mEnergy==0) ? mDeadColor : mBodyColor));
    }
    public void setScale(double scale){
        // Sizes span twice the standing pose extents of 12 and 20. For example, setScale(1) gives
        // mScale 1.5, mSizeW 36, mSizeH 60, mMaxW 18 and mMaxH 30.
        mScale=scale*sBaseScale;
        mSizeW=(int)(12*mScale*2);
        mSizeH=(int)(20*mScale*2);
        mMaxW=mSizeW>>1;
        mMaxH=mSizeH>>1;
    }
    public void updateDirBySpeed(){
        // Zero speed keeps the previous facing.
        if(mSpeedX!=0){
            mIsDirRight=(0<mSpeedX);
        }
    }
}
