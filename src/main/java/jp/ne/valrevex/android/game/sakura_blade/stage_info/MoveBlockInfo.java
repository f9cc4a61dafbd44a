/*
 * Two ints set once in the constructor and only read afterwards; nothing checks the sign of
 * either.
 */
package jp.ne.valrevex.android.game.sakura_blade.stage_info;

/**
 * Path of one moving block: the y it starts from and how far it travels from there in one pass.
 */
public class MoveBlockInfo {
  private int baseY;
  private int distance;

  public MoveBlockInfo(int baseY, int distance) {
    this.baseY = baseY;
    this.distance = distance;
  }

  public int getBaseY() {
    return baseY;
  }

  public int getDistance() {
    return distance;
  }
}
