/*
 * A single-method callback that receives the BossEnemy3 it should act on.
 */
package app.boss;

public interface EnemyAction {
    void act(BossEnemy3 self);
}
