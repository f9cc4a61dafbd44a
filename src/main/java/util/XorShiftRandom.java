package util;

import java.util.Date;

/**
 * Xorshift pseudo-random generator working on 32-bit state values.
 */
public class XorShiftRandom {
  private long x = 123456789;
  private long y = 362436069;
  private long z = 521288629;
  private long w = 0;

  public XorShiftRandom(){
    // The cast keeps the low 32 bits of the current time in milliseconds.
    int tick = (int)new Date().getTime();
    w = tick;
  }
  public XorShiftRandom(int tick){
    w = tick;
  }

  /**
   * @return the absolute value of the next generated number
   */
  public long nextLong(){
    int b = (int)(x ^ (x << 11));
    x = y;
    y = z;
    z = w;
    w = ((int)w ^ ((int)w >>> 19)) ^ (b ^ (b >>> 8));
    // w stays within int range, so negating it as a long is never negative.
    return (w < 0 ? -w : w);
  }
}
