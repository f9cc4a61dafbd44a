/*
 * Runs a boss whose eight orbiting balls mark a shrinking ring around it; the player dies when
 * outside the ring. The constructor sets energy by difficulty, builds the body from the orbit
 * table and adds the balls to the game. myMove repositions the balls every frame and checks the
 * player's distance, and deadAction kills the balls.
 */
package app.boss;

import jp.ne.valrevex.android.game.sakura_blade.SakuraBladeGame;
import jp.ne.valrevex.android.game.sakura_blade.StageMap;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.game.GameSprite;

public class OrbitRing extends BossEnemy3 {

    private SynchronizedList<BlackSwordEffect> os;
    private int[][] orbit = {
        {-24, -6, -20, -6, 0, 0, 0, 6, 20, 6, 24},
        {20, 2, -20, -2, 0, 0, 0, -2, -20, 2, 20}
    };
    //追尾対象
    private GameSprite t;

    public OrbitRing(double x, double y) {
        super(x, y, 16, 10, 2, 1.5d);
        if (difficulty == 0) {
            mEnergy = 5;
            head.setEnergy(mEnergy);
        } else if (difficulty == 2) {
            mEnergy = 20;
            head.setEnergy(mEnergy);
        }
        mScale = 8.0d;
        mMaxDamageCount = 100;
        noGravity = true;

        copyBody(orbit);
        setAngry(true);

        //回転球リスト
        os = new SynchronizedList<>();
        SakuraBladeGame game = (SakuraBladeGame) GameRegistry.getGame();
        for (int i = 0; i < 8; i++) {
            BlackSwordEffect e = new BlackSwordEffect(0.0, 0.0);
            e.setMaxW(0);
            os.append(e);
            game.addCharacter(e);
        }
        t = game.getMine();
    }

    @Override
    protected void deadAction() {
        super.deadAction();
        for (int i = os.size() - 1; i >= 0; i--) {
            os.get(i).die();
        }
    }

    @Override
    protected void myMove() {
        mIsDirRight = mX < t.getX();
        long time = GameRegistry.getGame().getTimer().getTime();
        double r = 1500;
        // The radius stays at 1500 until timer 3000, then shrinks by 200 per 1000 timer units,
        // e.g. time 5000 gives 1100; it reaches 0 at 10500.
        if (3000 <= time) {
            r = 1500 - 200L * (time - 3000L) / 1000.0d;
        }
        // Adds a ±100 wobble with a 120-frame period.
        r += Math.sin(mCount * Math.PI / 60.0d) * 100;
        //回転球
        double theta = mCount * 0.5d;
        for (int i = os.size() - 1; i >= 0; i--) {
            // Balls sit 45° apart and the ring turns 0.5 radians per frame.
            double rad = theta + i * Math.PI / 4.0d;
            os.get(i).setXY(mX + r * Math.cos(rad), mY + r * Math.sin(rad));
        }
        //接触
        if ((r < 0 || r * r < getDistance2(t)) && t.getEnergy() != 0) {
            GameRegistry.getGame().playSound("my_damage");
            t.die();
            ((StageMap) GameRegistry.getGame().getMap()).onMineDied();
        }
    }

}
