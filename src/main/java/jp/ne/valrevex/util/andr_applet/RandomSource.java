/*
 * Wraps an xorshift generator, seeded or not, and reduces its long output by remainder to an int
 * range; non-positive ranges return 0.
 */
package jp.ne.valrevex.util.andr_applet;

import util.XorShiftRandom;

public class RandomSource {
    protected XorShiftRandom random;

    public RandomSource() {
        random = new XorShiftRandom();
    }

    public RandomSource(int i) {
        random = new XorShiftRandom(i);
    }

    public int nextInt(int range) {
        if (range <= 0) {
            return 0;
        }
        return (int)(random.nextLong() % (long)range);
    }

    public int nextInRange(int min, int max) {
        if (max <= min) {
            return 0;
        }
        return (int)((long)min + (random.nextLong() % (long)(max - min)));
    }

    public int nextSymmetric(int range) {
        if (range <= 0) {
            return 0;
        }
        // Remainder by 2·range−1, then shifted: for range 3, a remainder of 0..4 maps to -2..2.
        return (int)((random.nextLong() % (long) ((range * 2) - 1)) - range + 1);
    }
}
