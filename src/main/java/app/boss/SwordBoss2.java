/*
 * A boss built on EnergyBoss hunts the player's Mine character: it roams by dashing, winds up a
 * sword swing that raises its next attack level, then runs one of five numbered attacks. myMove
 * drives a phase machine (-1 intro, -10 energy charge, 0 roaming, 1 attack, 10 and 11 recovery),
 * and mySetPhase sets up each phase's speed, damage and target on entry. After each move,
 * updatePose turns the shared state into a pose number, setPose copies that pose's coordinate
 * table into the body, and myPaint and paintArm draw from pose, swingAngle and attackState.
 * nextAttack, maxCharge, attackState, target and stunTimer are read and written across movement,
 * collision, damage and drawing.
 */
package app.boss;

import app.game.attack.BladeEnemy;
import app.game.attack.ChainArc;
import app.game.attack.LightBlade;
import com.zls.xy.hcryzr.R;
import app.effect.DashEffect;
import app.effect.HandRingEffect;
import app.effect.LeafSwirl;
import jp.ne.valrevex.android.game.sakura_blade.Mine;
import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BuildFlags;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.RadialGradientShader;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;
import scenery.BladeSlash;
import scenery.BlockSprite;

public class SwordBoss2 extends EnergyBoss {
    /**
     * airborne is 0 on the ground and 1 in the air; stunTimer is 0 when idle and otherwise counts
     * upward in move(); nextAttack is the attack level earned by the last completed swing.
     */
    private int airborne, pose, poseFrame, nextAttack, stunTimer, nextMoveCount;
    /**
     * attackState records which attack (1 to 5) phase 1 is running and also decides arm drawing;
     * comboCount counts bullets fired in attack 5.
     */
    private int chargeTime, attackState, comboCount;
    /**
     * swingAngle is 0 when no swing is running and otherwise climbs by swingSpeed each frame until
     * it reaches 2π; specialRad fixes the direction of attack 4's dash.
     */
    private double swingAngle, specialRad;
    private boolean specialActive;
    private boolean isBoss;
    private GameSprite target;

    /**
     * Rotation added by shake() during the windmill attack; myPaint applies it before drawing the
     * body and removes it afterwards.
     */
    private double armSwing;
    private int jitterX, jitterY;
    private ChainArc specialEffect;

    /*
     * ポーズごとの体の座標（0:x座標, 1:y座標）
     * 0:立ち ,1:歩行, 2:走り
     * 7:上昇,8:下降,9:ダメージ
     */
    private int[][] standBody={{-9,-1,5,-3, 0, 0,-3, 3, 5, 4,8},
                               { 20,11,9, 2, 3,-6,-8, 2, 9, 11,20}};
    /**
     * Every pose table keeps the same layout: row 0 holds eleven x offsets and row 1 the matching
     * y offsets; paintFace draws its eye at index 6 of the arrays it receives.
     */
    private int[][] walkBody={{5,-9,4,-7,-5,-17,-21,-10, 3, -4, 9},
                              {20,11,3, 2, 1,  0, -1,  4,  3, 10, 9}};
    private int[][] runBody={{ 11,-2,2, -6,-5,-17,-22,-13, 2, -16,-1},
                             { 20, 9,4,  3, 3,  1,  0,  5, 4,   9, 7}};
    private int[][] dashBody={{ 10,-3,-3,-4,-2,   -9,-13,-11, 0,  -11, -13},
                              { 20,17, 4, 1, 9,    0, -2,  7, 3,   12,  20}};
    private int[][][] flapBodies={{{0,-8, 0,-8, 2, -4, -7,  1,  0,  -1,  2},
                                   {17,10, 5, 6,10, -2, -6,  3,  5,  14, 21}},
                                  {{1,-9, 4,-6, 1,-3,-5, 1, 6, 5, 13},
                                   {6,-1, 0,-4,-1,-10, -15, -5, 0, 7, 18}}};
    private int[][] fallBody={{3,-8, 1,-6, 1,-7,-10,-1, 0, 2,12},
                              {4, 7,-2, 2,-1,-7,-10,-5,-2, 9,14}};
    private int[][] jumpBody={{2,-7, 0,-4, 2,-4, -7,  4,  0,  5, 12},
                              {8,10,-2, 3, 2,-8,-11,-11,-2,  8, 17}};
    private int[][] slashBody={{2,-9,-20,-14,     2, -3,-5, 6,  1, 5,15},
                               {8,11, -5, -5,     2, -5,-10,-3,  2, 8,13}};
    private int[][] chargeBody={{2,-9,11,3,     2, -3,-7, 3,  1, 5,15},
                                {8,11,-7,-6,     2, -5,-7,-3,  2, 8,13}};
    private int[][] hurtBody={{-5,  0, 3, 1,-3,-4,-2, 6, 5, 4,12},
                              {20,14,-6, 2, 7,-3,-6, 2,-7,15,20}};
    private int[][] deadBody={{-10,-14,-1,  1,-7,2,7,2,  4,-9,-2},
                              { 19,  7, 9,-3,-5,-10,-12,-3, 10,9,17}};
    private int maxCharge;  //最大で5
    private double swingSpeed;
    private Mine player;
    private int mineNumber;
    /**
     * Funnel blades spawned by attack 3, kept so that damaged() and isAttacked() can kill them all
     * at once.
     */
    private SynchronizedList<BladeEnemy> bullets;
    private ColorRgba highlightColor;
    private ColorRgba bladeBackColor;
    private ColorRgba rollingInnerColor;
    private ColorRgba rollingOuterColor;
    /**
     * Spawn x; in the intro with mineNumber 0 the boss walks left until it reaches this x again.
     */
    private int homeX;
    /**
     * Body alpha, used only while in phase -1; it starts at 100 and is raised to 255 by the intro.
     */
    private int alpha;
    private BitmapImage slashImage;

    /**
     * コンストラクタ
     * @param x x
     * @param y y
     */
    public SwordBoss2(int x, int y, boolean persistent) {
        // The old head segment is removed from the game before a new FlameSegment is built, so
        // that only one head stays registered.
        super(x, y, 105,10,0,persistent);
        setScale(1);
        mScale=1.5;
        mDamage=0;
        outlineWidth=2;
        mIsDirRight=true;
        gravity=0.2;
        GameRegistry.getGame().removeCharacter(head);
        // Head size is 64 (48 when the build flag is on) times mScale 1.5, so 96 or 72.
        int size = 64;
        if(BuildFlags.isEnabled()){
            size-=16;
        }
        size = MathUtil2.toInt(mScale*size);
        head = new FlameSegment(size ,this,false);
        GameRegistry.getGame().addCharacter(head);
        head.setEnergy(mMaxEnergy);
        // Attack escalation starts at level 1; each phase-1 entry raises maxCharge by one up to 5.
        maxCharge=1;
        swingSpeed=0.07;
        setShotInfo(50,1);
        player=(Mine)GameRegistry.getGame().getMine();
        mineNumber = ((SakuraBladeGame)GameRegistry.getGame()).getMineNumber();
        isBoss=true;
        bullets=new SynchronizedList<>();
        this.highlightColor = new ColorRgba(240,240,250);
        final Mine mine;
        // With mineNumber 0 the boss takes the player's own slash image and colours, so it looks
        // like a copy of the player; otherwise it gets its own slash image and a reddish palette.
        if(((SakuraBladeGame)GameRegistry.getGame()).getMineNumber() == 0) {
            mine = (Mine) GameRegistry.getGame().getMine();
            slashImage = mine.getSlashImage();
            mBodyColor = mine.getBodyColor();
            bladeBackColor = mine.getBladeBackColor();
            rollingInnerColor = mine.getRollingInnerColor();
            rollingOuterColor = mine.getRollingOuterColor();
        } else {
            slashImage = new BitmapImage(R.raw.slash_0);
            mBodyColor = new ColorRgba(0xff, 0x44, 0x18); //体の色
            bladeBackColor = new ColorRgba(230, 190, 190);
            rollingInnerColor = new ColorRgba(255,180,255, 0);
            rollingOuterColor = new ColorRgba(255,180,255, 255);
        }
        mIsThroughAttack = true;
        homeX = x;
        alpha = 100;
    }

    /**
     * 回転のための角度を求めるメソッド
     * @return 角度
     */
    private final double getSpinAngle(){
        double angle=0;
        // The body only tilts in the air, and only while attacking with a target or while rising
        // with sideways motion; in every other case it returns 0.
        if(airborne==1 && (mDamage !=0 && target!=null || mSpeedY<0 && mSpeedX!=0)) {
            double addition=-Math.PI;
            double speedX=-Math.abs(mSpeedX);
            // The x argument is forced to be negative, so the tilt is computed as if facing left;
            // the result is negated for leftward motion. Example: speed (10, -10) gives
            // atan2(-10,-10) = -3π/4, and subtracting π gives -7π/4.
            double baseAngle=Math.atan2(mSpeedY,speedX);
            angle=baseAngle+addition;
            if(mSpeedX<0){
                angle*=-1;
            }
        }
        return angle;
    }

    /**
     * 斬撃の風のエフェクトを伴う攻撃移動のメソッド
     * @param speedX x方向速度
     * @param speedY y方向速度
     */
    private final void launch(double speedX,double speedY){
        setSpeedXY(speedX,speedY);
        // The dash effect is placed at mY plus half the height, pointing along the new velocity.
        DashEffect waveEffect=new DashEffect(mX,mY+mSizeH/2,getRad(0,0, mSpeedX, mSpeedY));
        effects.append(waveEffect);
        // An upward launch starts one unit higher, so that myMove's ground clamp, which zeroes
        // mSpeedY when getHeight() is not positive, does not cancel it on the first frame.
        if(mSpeedY<0){
            setY(mY-1);
        }
    }

    /**
     * 腕を描く（装飾つき）メソッド
     * @param painter ペインター
     */
    private final void paintArm(DrawContext painter){
        int width=MathUtil2.toInt(18*getScale());
        int x= MathUtil2.toInt(getRightHandX());
        int y= MathUtil2.toInt(getRightHandY());
        int elbowX= MathUtil2.toInt(getRightElbowX());
        int elbowY= MathUtil2.toInt(getRightElbowY());
        // The windmill attack draws a radius-40 gradient disc over the body, offset by the jitter
        // that shake() picks each frame.
        if(attackState==1){
            float[] positions={0.5f,0.8f,1};
            ColorRgba[] cols = {rollingInnerColor, rollingOuterColor, ColorRgba.WHITE};
            RadialGradientShader paint=new RadialGradientShader(getX(),getY(),40, positions, cols);
            painter.setShaderSource(paint);
            painter.fillOval(getX()+jitterX- 40,getY()+jitterY- 40,80,80);
            painter.setShaderSource(null);
        }
        double angle, tempAngle;
        // While a swing runs, the blade angle is 15 times the swing progress, mirrored by facing,
        // plus π/6. Example: facing right with swingAngle 0.07 gives 15·(-0.07)+0.524 ≈ -0.53 rad.
        if(0<swingAngle && swingAngle<Math.PI) {
            if(swingAngle<Math.PI) {
                int d = mIsDirRight ? -1 : +1;
                tempAngle = d * swingAngle;
            }else{
                tempAngle = Math.PI;
            }
            angle = 15 * tempAngle + Math.PI * 1 / 6;
        }else{
            // With no swing running, each pose has a fixed blade angle mirrored by facing; any
            // other pose points the blade from elbow to hand.
            switch(pose) {
                case 0:
                    angle = (mIsDirRight ? +1 : -1) * 0.7 + Math.PI / 2;
                    break;
                case 1,2:
                    angle = (mIsDirRight ? +1 : -1) * 1.5 + Math.PI / 2;
                    break;
                case 3:
                    angle = (mIsDirRight ? +1 : -1) * 2.3 + Math.PI / 2;
                    break;
                case 4:
                    angle = (mIsDirRight ? +1 : -1) * 2.4 + Math.PI / 2;
                    break;
                case 7:
                    angle = (mIsDirRight ? +1 : -1) * 1.2 + Math.PI / 2;
                    break;
                case 8:
                    angle = (mIsDirRight ? +1 : -1) * 2.0 + Math.PI / 2;
                    break;
                default:
                    angle = getRad(elbowX, elbowY, x, y);
            }
        }
        painter.pushStrokeWidth();
        painter.setStrokeWidth(2.3f);
        // The blade is drawn along the rotated x axis from the hand, width pixels long; the back
        // and highlight edges swap sides with facing so the edge shading stays consistent.
        painter.pushMatrix();
        painter.rotate(angle, x, y);
        if(mIsDirRight){
            painter.setSolidColor(bladeBackColor);
            painter.drawLine(x,y+1,x+width-3,y+1);
            painter.setSolidColor(highlightColor);
            painter.drawLine(x,y-1,x+width-5,y-1);
            painter.drawLine(x+width,y+1,x+width-5,y-1);
        }else{
            painter.setSolidColor(bladeBackColor);
            painter.drawLine(x,y-1,x+width-3,y-1);
            painter.setSolidColor(highlightColor);
            painter.drawLine(x,y+1,x+width-5,y+1);
            painter.drawLine(x+width,y-1,x+width-5,y+1);
        }
        painter.setSolidColor(ColorRgba.GRAY);
        painter.drawLine(x+1,y-2,x+1,y+2);
        painter.popMatrix();
        painter.popStrokeWidth();
        // The slash image is drawn in the mirrored frame π minus the blade angle, and is offset 29
        // px from the body centre, with the sign flipped for a leftward special.
        angle = Math.PI - angle;
        int addLen = (specialActive && !mIsDirRight) ? -29: 29;
        painter.pushMatrix();
        painter.rotate(angle, x, y);
        if(pose==5) {
            if(specialActive) {
                painter.drawImageCenteredFlipped(slashImage, mX+addLen, mY-7, true, false);
            }else{
                painter.drawImageCentered(slashImage, x,y);
            }

        }else if(pose==6){
            // Pose 6 fades the slash out over its first ten frames: alpha 255 at poseFrame 0 down
            // to 30 at poseFrame 9; alpha is reset to 255 after drawing because the image object
            // is kept and drawn again later.
            if(poseFrame<10) {
                slashImage.setAlpha(255-25*poseFrame);
                painter.drawImageCentered(slashImage, mX+addLen, mY-7);
                slashImage.setAlpha(255);
            }
        }
        painter.popMatrix();
    }

    /**
     * 攻撃のための振動
     */
    private final void shake(){
        // Arm rotation builds up by 2.4 rad per call, in the opposite sense to the horizontal
        // direction, and jitter is redrawn within ±14 each call.
        armSwing=mSpeedX<0?armSwing+2.4:armSwing-2.4;
        jitterX=GameRegistry.getRandom().nextInRange(-14,14);
        jitterY=GameRegistry.getRandom().nextInRange(-14,14);
    }

    /**
     * 状態に応じたポーズをセットするメソッド
     */
    private final void updatePose(){
        // Checks are ordered by priority: attack 5's firing stage, the special dash, the
        // mineNumber-0 intro, and the damage reaction each override the movement poses.
        if(mPhase==1 && attackState==5 && mSubPhase==1){
            setPose(4);
        }else if(mPhase==1&& attackState==4){
            setPose(5);
        }else if(mPhase==-1 && mineNumber==0){
            setPose(0);
        }else if (isDamaging()) {
            setPose(9);
        } else {
            switch (airborne) {
                case 0://地上
                    if (mSpeedX == 0) {
                        setPose(0);
                    } else if (Math.abs(mSpeedX) < 6 || ((SakuraBladeGame)GameRegistry.getGame()).isStageFinished()) {
                        setPose(3);
                    } else {
                        // The run cycle alternates poses 1 and 2 every half span. Example:
                        // |mSpeedX| 10 gives span 10, so counts 0–4 show pose 1 and 5–9 show pose
                        // 2.
                        int span=Math.abs(mSpeedX)<14?10:8;
                        if (mCount % span < span/2) {
                            setPose(1);
                        } else {
                            setPose(2);
                        }
                    }
                    break;
                case 1://空中
                    if (stunTimer>0) {
                        setPose(6);
                    }else if (mDamage != 0) {
                        if (target!=null) {
                            // The slash pose is chosen when the squared distance to the target is
                            // under ten times the squared speed; with mDamage set and no target,
                            // the previous pose is kept.
                            if (getDistance2(target) < (mSpeedX * mSpeedX+mSpeedY*mSpeedY)*10) {
                                setPose(5);
                            } else {
                                setPose(4);
                            }
                        }
                    } else {
                        if (0<=mSpeedY) {
                            setPose(8);
                        } else if (mSpeedY < 0) {
                            setPose(7);
                        }
                    }
            }
        }
        // poseFrame counts frames spent in the current pose; setPose resets it to 0 only when the
        // pose number changes.
        poseFrame++;
    }

    /**
     * ポーズをセットするメソッド
     * @param newPose ポーズ
     */
    private void setPose(int newPose){
        if(pose!=newPose){
            poseFrame=0;
        }
        switch(newPose){
            case 0://立ち
                copyBody(standBody);
                break;
            case 1://歩き
                copyBody(walkBody);
                break;
            case 2://走り
                copyBody(runBody);
                break;
            case 3:
                copyBody(dashBody);
                break;
            case 4://ジャンプ1
                copyBody(jumpBody);
                break;
            case 5://ジャンプ2
                copyBody(slashBody);
                break;
            case 6://ジャンプ3
                copyBody(chargeBody);
                break;
            case 7://翼上げ=上昇
                // Pose 7 entered straight from the ground skips frame 0 of the flap animation.
                if(poseFrame==0 && airborne==0){
                    poseFrame=1;
                }
                animateBody(flapBodies, poseFrame, 8);
                break;
            case 8://翼下げ=下降,静止
                copyBody(fallBody);
                break;
            case 9://被弾
                copyBody(hurtBody);
                break;
        }
        pose=newPose;
    }

    /**
     * 弾を発射するメソッド
     */
    private final void fireBullet(){
        // Aim is the direction to target plus a random 0–14 degree offset; the bullet starts one
        // velocity step (50 units) ahead of the body.
        double baseAngle=getRad(target);
        double addAngle=GameRegistry.getRandom().nextInt(15);
        double angle=baseAngle+addAngle*(Math.PI/180);
        double speedX=50*Math.cos(angle);
        double speedY=50*Math.sin(angle);
        setBullet(new BladeSlash(mRealX+speedX,mRealY+speedY,speedX,speedY,0));
        // Each bullet raises comboCount and pushes it to the game's combo display; attack 5 later
        // uses this count as damage.
        comboCount++;
        ((SakuraBladeGame)GameRegistry.getGame()).setComboNumber(comboCount);
    }

    /**
     * 剣を振る動作を開始するメソッド
     */
    private final void startSwing(){
        swingAngle=swingSpeed;
    }

    /**
     * ダメージを受けたときのメソッド
     * 弾を消す。
     * @param damage ダメージ
     * @param obj 攻撃源
     */
    @Override
    public void damaged(int damage, GameSprite obj) {
        super.damaged(damage, obj);
        // Any hit on the boss kills every funnel blade, walking backwards through the list, then
        // empties it.
        for(int index=bullets.size()-1;index>=0;index--){
            BladeEnemy bullet=bullets.get(index);
            bullet.die();
        }
        bullets.clear();
    }

    /**
     * 死亡時の画像変更
     */
    @Override
    protected void deadAction(){
        super.deadAction();
        // Replaces the body with the dead pose after the base class's death handling.
        copyBody(deadBody);
    }

    /**
     * 攻撃対象物(Block)当たり判定
     * @param v 攻撃対象物のベクター
     * @return 当たったブロックの番号、なければ-1
     */
    @Override
    public int isAttackBlocks(SynchronizedList<ExpiringSprite> v){
        // Position and speed are saved before the base collision pass so any result of it can be
        // undone.
        final double preX=mRealX;
        final double preY=mRealY;
        final double preSpeedX=mSpeedX;
        final double preSpeedY=mSpeedY;

        int index=super.isAttackBlocks(v);
        boolean b=false;
        if (index!=-1) {
            ExpiringSprite block=v.get(index);
            b = (((BlockSprite)block).isSolid());
        }
        // A solid block hit outside phase 0 is undone completely and reported as no hit, so
        // attacks pass through terrain.
        if (b && mPhase!=0) {//ブロックに埋まったら場所を戻す
            setXY(preX, preY);
            setSpeedXY(preSpeedX, preSpeedY);
            return -1;
        }
        if(mSpeedY==0) {
            // Vertical speed stopped while moving upward means a ceiling: the move is undone and
            // the upward speed restored. A stop while falling counts as landing.
            if (preSpeedY < 0) {//天井にぶつかったら
                setXY(preX, preY);
                setSpeedXY(preSpeedX, preSpeedY);
                return -1;
            }
            else if(airborne==1 && mSpeedY==0){
                airborne=0;
            }
        }
        // A solid block that stopped horizontal motion is undone on x, but the hit index is still
        // returned.
        if(b && mSpeedX==0){
            setXY(preX,preY);
            setSpeedX(preSpeedX);//端に引っかかっても戻す
        }
        return index;
    }

    /**
     * 攻撃されたときの処理のメソッド
     * @param obj 攻撃判定
     * @return 攻撃を受けたかどうか
     */
    @Override
    public boolean isAttacked(GameSprite obj){
         boolean b=super.isAttacked(obj);
        // Only player hits during an attack with a target set trigger this reaction.
        if(b && obj instanceof Mine && target!=null) {
            if(attackState ==3){
                for(int index=bullets.size()-1;index>=0;index--){
                    BladeEnemy blade=bullets.get(index);
                    blade.die();
                }
                bullets.clear();
            }
            // Except during the special dash, the boss is knocked away from the player at 40 times
            // the cosine horizontally and 20 times the sine vertically, with at least 7 upward.
            // Example: player level on the left gives (40, 0), then mSpeedY is set to -7.
            if(attackState!=4){
                double angle=Math.atan2(mRealY-obj.getY(),mRealX-obj.getX());
                setSpeedXY(Math.cos(angle)*40,Math.sin(angle)*20);
                if(-7<mSpeedY){
                    mSpeedY=-7;
                }
                attackState=0;
            }
            // The stun starts at 1, the attack target is dropped, and phase 10 begins its 30-count
            // recovery.
            stunTimer=1;
            effects.append(new LeafSwirl(player.getX(),player.getY(),4, true, player.getX()<head.getX(), 0));
            target=null;
            setPhase(10);
        }
        return b;
    }

    /**
     * 移動のメソッド
     *
     */
    @Override
    public void move(SynchronizedList<ExpiringSprite> v) {
        // stunTimer counts 1 through 43 and drops back to 0 on reaching 44, so a stun lasts 43
        // move calls.
        if(stunTimer>0){
            stunTimer++;
            if(stunTimer==44){
                stunTimer=0;
            }
        }
        super.move(v);
        // The pose is chosen after the base move so it reflects the speeds and flags this frame
        // produced.
        updatePose();
    }

    /**
     * 動きのメソッド
     * フェーズごとの行動を決める。
     */
    @Override
    protected void myMove(){
        super.myMove();
        int phase = mPhase;
        if(phase ==-1) {
            if (mineNumber != 0) {
                // Intro with mineNumber not 0: for the first 200 counts the boss hangs at faceY
                // minus half its height with a tiny downward speed; later counts spawn four glows,
                // start a swing, then switch to energy charging.
                if (mCount <= 200) {
                    setSpeedY(0.001);
                    airborne = 1;
                    setY(faceY - mSizeH / 2);
                } else if (mCount == 300) {
                    for (int index = 0; index < 4; index++) {
                        effects.append(new PlasmaGlow(mX, mY, index));
                    }
                } else if (mCount == 420) {
                    startSwing();
                } else if (mCount == 540) {
                    setPhase(-10);
                }
                if(alpha < 255) {
                    // After count 200, alpha rises by 4 per frame from 100, so it reaches 255
                    // after about 39 frames and is capped there.
                    if(200<mCount){
                        alpha += 4;
                        if(255<alpha){
                            alpha = 255;
                        }
                    }
                }
            } else {
                // Intro with mineNumber 0: the boss copies the player's position until count 100,
                // then walks left at speed 3.
                if(mCount<100){
                    mIsDirRight=false;
                    setXY(player.getX(), player.getY());
                }else if(mCount==100){
                    setSpeedX(-3);
                }
                if(mSpeedX!=0){
                    // During the walk alpha swings 100±50 with a 60-count period. Example: counts
                    // 115 and 145 give 150 and 50.
                    alpha=MathUtil2.toInt(100+50*Math.sin(Math.PI*(mCount-100)/30));//見えたり見えなかったり
                }
                // On reaching homeX the walk stops and the boss becomes fully opaque.
                if(mX<homeX){
                    setSpeedX(0);
                    setX(homeX);
                    alpha = 255;
                }
                if(mCount==350){
                    for (int index = 0; index < 4; index++) {
                        effects.append(new PlasmaGlow(mX, mY, index));
                    }
                    mIsDirRight=true;
                }else if(mCount==470){
                    startSwing();
                }else if(mCount==590){
                    setPhase(-10);
                }
            }
        }else if(phase ==-10){
            chargeEnergy();
        }else if(phase ==0){
            // A player with no energy left ends the fight by moving to phase 100.
            if(player.getEnergy()==0){
                setPhase(100);
                return;
            }
            if(mCount==nextMoveCount || mSpeedX==0) {
                double randomAngle;
                // Farther than 400 units (squared 160000), the boss heads toward the player with
                // up to 29° of random offset; closer in, it picks an angle between -90° and -46°.
                if (160000 < getDistance2(player)) {
                    double angle1 = getRad(player);
                    double angle2 = GameRegistry.getRandom().nextInt(30) * (Math.PI / 180);
                    randomAngle = angle1 + angle2;
                } else {
                    randomAngle = (-90 + GameRegistry.getRandom().nextInt(45)) * (Math.PI / 180);//ユーザーの下に行かないように
                }
                int speed = GameRegistry.getRandom().nextInRange(12, 20);
                setSpeedByRadian(randomAngle, speed);
                // Horizontal speed is raised to at least 15 in magnitude; a move at exactly -90°
                // has cos near zero and ends up +15.
                if (-15 < mSpeedX && mSpeedX < 15) {
                    int d = mSpeedX < 0 ? -1 : 1;
                    mSpeedX = 15 * d;
                }
                // Above y -1300, an upward move is turned downward; the hard ceiling clamp comes
                // later at 1700 minus half the height.
                if(mY<-1300 && mSpeedY<0){
                    mSpeedY*=-1;//天井を越えないように
                }
                launch(mSpeedX, mSpeedY);
                nextMoveCount = mCount + GameRegistry.getRandom().nextInRange(50, 130);
            }
            // A swing starts at half of chargeTime, and only if a higher attack level is still
            // waiting to be earned; its completion at π sets nextAttack.
            if(mCount==chargeTime>>1 && nextAttack<maxCharge){
                startSwing();
            }
            // The attack only starts after chargeTime has passed and with the player within 900
            // units.
            if (chargeTime < mCount && getDistance2(player) < 900 * 900) {
                setPhase(1);
            }
        }else if(phase ==1) {
            // The light-blade attack lasts one frame: it fires the blade, starts a stun and
            // returns to roaming.
            if (attackState == 2) {
                LightBlade blade=new LightBlade(mX,mY,getRad(player),60,player);
                setBullet(blade);
                stunTimer=1;
                GameRegistry.getGame().playSound("light_blade");//剣を出すサウンド
                setPhase(0);
            }else if(attackState == 4){
                // The special dash keeps the direction taken on entry while losing 0.5 speed per
                // frame from 60; at count 40 it reports to onDamaged with false, matching the true
                // call made on entry, and returns to roaming.
                setSpeedByRadian(specialRad, mSpeed);
                mSpeed-=0.5;
                if(mCount==39){
                    target=null;
                }
                if(mCount==40){
                    ((SakuraBladeGame)GameRegistry.getGame()).onDamaged(false,0,this);
                    setPhase(0);
                }
            } else if(attackState==5){
                if(mSubPhase==0){
                    // Attack 5 first closes in at (distance−60)/10 per frame with a floor of 6.
                    // Example: distance 460 gives speed 40. It stops once within 70 units or at
                    // count 10, and resets mCount for the firing stage.
                    if(mSpeedX==0 && mSpeedY==0) {
                        double distD=Math.sqrt(getDistance2(player))-60;
                        if(distD<60){
                            distD=60;
                        }
                        setSpeedByRadian(getRad(player), distD/10);
                    }
                    if(getDistance2(player)<70*70 || mCount==10){
                        mSubPhase=1;
                        setSpeedXY(0,0);
                        mCount=0;
                    }
                }else if(mSubPhase==1){
                    // If mCount rises by one per frame, bullets fire at counts 1, 7, …, 79, which
                    // makes 14, so comboCount reaches 14 before the hit at count 80.
                    if(mCount%6==1){
                        fireBullet();
                    }
                    if(mCount==80){
                        setSpeedByRadian(getRad(player),14);
                        // The finishing hit deals comboCount damage; if the player survives, one
                        // more combo is counted.
                        if(0<comboCount){
                            player.damaged(comboCount,this);//ユーザーにダメージを与える。
                        }
                        if(player.getEnergy()!=0){
                            mIsAvoidDamageCount=true;
                            comboCount++;
                            ((SakuraBladeGame)GameRegistry.getGame()).setComboNumber(comboCount);
                        }
                        ((SakuraBladeGame)GameRegistry.getGame()).onDamaged(false,0,this);
                        GameRegistry.getGame().setShake(true,1);//振動させるか
                        setPhase(0);
                    }
                }
            }else{
                // Attacks 1 and 3 chase the target at mSpeed until count 80 or until a hit clears
                // target.
                if (attackState == 1 && target!=null) {//風車
                    shake();
                }
                if(target==null || mCount==80){
                    setPhase(10);
                }else{
                    setSpeedByRadian(getRad(target),mSpeed);
                }
            }
        }else if(phase ==10){
            // Phase 10 keeps the windmill shaking while it still has a target, then returns to
            // roaming after 30 counts; phase 11 only waits out the 30 counts.
            if(target!=null && attackState==1) {
                shake();
            }
            if (mCount==30) {
                setPhase(0);
            }
        }else if(phase ==11){
            if(mCount==30){
                setPhase(0);
            }
        }
        //計算は終わり
        if(mPhase >=0) {//横方向の減速
            // Friction of 0.15 per frame applies only when not rising, with vertical speed under
            // three times gravity and horizontal speed under 20; it clamps at zero rather than
            // reversing. Example: 0.1 would become -0.05, so it is set to 0.
            if (0<=mSpeedY && mSpeedY<gravity*3 && MathUtil.abs(mSpeedX) < 20) {
                if (0 < mSpeedX) {
                    mSpeedX -= 0.15;
                    if(mSpeedX<0){
                        mSpeedX =0;//横移動終了じゃ！
                    }
                } else if(-20<mSpeedX) {
                    mSpeedX += 0.15;
                    if(0<mSpeedX){
                        mSpeedX=0;
                    }
                }
            }
        }
        //画像の処理
        if(mPhase!=1 || attackState!=4 || mCount <= 2) {
            if (mSpeedX < 0) {
                mIsDirRight = false;
            } else if (0 < mSpeedX) {
                mIsDirRight = true;
            }
        }
        //位置の処理
        if (getHeight() <= 0) {//地面の処理
            mSpeedY=0;
            setY(-mSizeH/2);
            if(airborne==1) {
                airborne = 0;
            }
        }else if(airborne==0 || isDamaging()){
            if(gravity*2<MathUtil.abs(mSpeedY)) {//重力補正が大きいか
                airborne = 1;
            }
        }
        if(mY<mSizeH/2-1700) {
            setY(mSizeH/2-1700);//天井を突き抜けないように
        }
        //振りの処理
        if(0<swingAngle){
            double pi=Math.PI;
            double angle=swingAngle;
            swingAngle+=swingSpeed;
            if(angle<pi/3 && pi/3<=swingAngle || angle< pi *2/3 && pi *2/3 <=swingAngle){
                playSound("swing");//振りの音を出す。
            }
            // Crossing π sets nextAttack to maxCharge and shows a hand ring if the level rose, so
            // the attack levels run 1, 2, 3, 4, then 5 every time after.
            if(angle<pi && pi<=swingAngle){
                if(nextAttack <maxCharge){
                    nextAttack = maxCharge;
                    effects.append(new HandRingEffect(MathUtil2.toInt(getRightHandX()), MathUtil2.toInt(getRightHandY()), 255, 215, 215, this, false));
                }
                playSound("charge");
            }
            if(pi*2<=swingAngle) {
                swingAngle=0;
            }
        }
        //敵の壁処理
        int[] minMaxXs = ((SakuraBladeGame)GameRegistry.getGame()).getMapMinMaxXs();
        // Walls are checked against next frame's x, so the boss is stopped at the edge before
        // crossing it.
        if(mX+mSpeedX<minMaxXs[0]+mSizeW/2) {//左壁を越えない
            setX(minMaxXs[0] + mSizeW/2);
            mSpeedX =0;
        }else if(minMaxXs[1]-mSizeW/2<mX+mSpeedX){//右壁も同じ
            setX(minMaxXs[1] - mSizeW/2);
            mSpeedX =0;
        }
    }

    /**
     * 描画のメソッド
     * @param painter ペインター
     */
    @Override
    protected void myPaint(DrawContext painter) {
        // During this intro nothing is drawn before count 70; the intro effect runs until 260, and
        // from 200 on the body is drawn clipped to a 400×600 box starting at faceY.
        if(mPhase ==-1 && mineNumber!=0) {
            if(mCount<70){
                return;
            }
            if(mCount<260){
                paintIntro(painter, 470);
            }
            if(200<mCount) {
                painter.clipRect(faceX -200, faceY,400,600);
                setProperBodyColor(painter);
                super.paintManBody(painter,mBody[0],mBody[1],mScale);
                painter.restore();
            }
        }
        // The main body is hidden during the intro above until count 200. While alive and damaged
        // it blinks, drawn only when mCount%20 is under 10; once dead it is always drawn.
        if((mPhase != -1 || mineNumber==0 || 200<=mCount)
                && ((mEnergy!=0 && (!isDamaging() || mCount%20<10)) || mEnergy==0)) {//退場前、ダメージ中でないか、死亡後
            double x=mDrawX;
            double y=mDrawY+mSizeH/2;
            double angle=getSpinAngle();
            setProperBodyColor(painter);
            // The tilt is applied around the point half a height below the draw position and
            // undone at the end with the opposite rotation.
            painter.rotate(-angle,x,y);//回転
            {
            boolean tempIsDirRight=mIsDirRight;
            // Slash poses draw mirrored while enemies remain, unless the special is active; facing
            // is restored right after drawing.
            if((pose ==5 || pose==6)&& !specialActive && ((SakuraBladeGame)GameRegistry.getGame()).getEnemyNum()!=0){
                mIsDirRight=!mIsDirRight;
            }
            if(attackState==1){
                painter.rotate(armSwing,mDrawX,mDrawY);//腕振り
            }
            paintBody(painter,mBody[0],mBody[1],mDrawX,mDrawY,mScale,mIsDirRight);
            paintArm(painter);
            if(attackState==1){
                painter.rotate(-armSwing,mDrawX,mDrawY);//腕振り
            }
            mIsDirRight=tempIsDirRight;
            painter.rotate(angle,x,y);//上体起こし
            }
        }
    }

    /**
     * フェーズ開始時の処理のメソッド
     * @param phase フェーズ番号
     */
    @Override
    protected void mySetPhase(int phase) {
        if(phase ==0){//移動
            // Entering roaming clears damage, target, stun and special state, and forces an
            // immediate move. chargeTime is 320, 480 on difficulty 0, and 270 on difficulty 2.
            mDamage=0;
            target=null;
            stunTimer=0;
            mIsThroughAttack=true;
            specialActive=false;
            nextMoveCount=1;//すぐに移動
            chargeTime=320;
            if(difficulty ==0){
                chargeTime+=160;
            }else if(difficulty ==2){
                chargeTime-=50;
            }
            gravity=0.1;
        }else if(phase ==1){
            mIsThroughAttack=false;
            target=player;
            // Attacks: 1 windmill chase at 40 with damage 2; 2 light blade with no target; 3 chase
            // at 40 with damage 1 plus two funnel blades; 4 special dash at 60; 5 stops the boss,
            // removes gravity and resets the combo.
            if(nextAttack ==1){//風車
                mSpeed=40;
                mDamage=2;
                playSound("nerau");//狙う音を出す。
            }else if(nextAttack ==2){//ライトブレード
                mIsThroughAttack=true;
                target=null;
            }else if(nextAttack ==3){//ファンネル
                mSpeed=40;
                mDamage=1;
                playSound("nerau");//狙う音を出す。
                for(int index=0;index<2;index++){
                    BladeEnemy blade=new BladeEnemy(mX,mY,index,player,this);
                    setBullet(blade);
                    bullets.append(blade);
                }
            }else if(nextAttack ==4){//スペシャル
                mSpeed=60;
                mIsThroughAttack=true;
                specialActive=true;
                specialRad=getRad(player);
                ((SakuraBladeGame)GameRegistry.getGame()).onDamaged(true,0,this);
                specialEffect=new ChainArc(mX,mY,this,null);
                GameRegistry.getGame().addBackObject(specialEffect);
                playSound("special4");
            }else if(nextAttack ==5){//特殊
                comboCount=0;
                gravity=0;
                setSpeedXY(0,0);
                ((SakuraBladeGame)GameRegistry.getGame()).onDamaged(true,0,this);
            }
            // The attack level is copied before maxCharge grows, so the next swing can earn a
            // level one higher, up to 5.
            attackState = nextAttack;
            if(maxCharge<5){
                maxCharge++;
            }
        }else if(phase ==11){
            mDamage=0;
            // Phase 11 halves horizontal speed and upward speed but leaves downward speed
            // unchanged.
            mSpeedX/=2;
            if(mSpeedY<0){
                mSpeedY/=2;
            }
        }
    }

    /**
     * 顔を描くメソッド
     * １つ目の目を描く
     * @param painter ペインター
     * @param xpos 各ポイントのX座標
     * @param ypos 各ポイントのY座標
     * @param scale 拡大率
     */
    @Override
    protected void paintFace(DrawContext painter, int[] xpos, int[] ypos,double scale){
        double radius=5;
        // The single eye is a filled circle of radius 5·scale centred on point 6 of the body.
        painter.fillOval(xpos[6]-MathUtil2.toInt(scale*radius),ypos[6]-MathUtil2.toInt(scale*radius),MathUtil2.toInt(scale*radius)*2,MathUtil2.toInt(scale*radius)*2);
    }

    /**
     * シーンによって配置位置を変えるためのメソッド
     *
     * @param sceneNumber シーン番号
     * @param v 当たり判定の配列
     */
    @Override
    public void setPositionForScene(int sceneNumber, SynchronizedList<GameSprite> v){
        // Position is saved and restored around setPhase(0).
        int x=mX;
        int y=mY;
        setPhase(0);
        setXY(x,y);
        mIsDirRight=false;
        airborne = 1;
        mDamage =1;
        // A placeholder target at the origin, with mDamage 1 and airborne set, puts updatePose
        // into its attacking-in-the-air branch; setPose(6) applies the charge pose at once.
        target=new GameSprite(0,0,0);
        setSpeedXY(1, 0.4);
        setPose(6);
    }

    /**
     * 体の色を変えるメソッド(アルファ値設定可能)
     *
     * @param g ペインター
     */
    @Override
    protected void setProperBodyColor(DrawContext g){
        // Only phase -1 uses the fading alpha; all other phases use the base colour handling.
        if(mPhase ==-1) {
            g.setSolidColor(new ColorRgba(mBodyColor.getRed(), mBodyColor.getGreen(), mBodyColor.getBlue(), alpha));
        }else {
            super.setProperBodyColor(g);
        }
    }
}
