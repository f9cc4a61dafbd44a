/*
 * Static math helpers: absolute values, Catmull-Rom interpolation over a one-dimensional point
 * array, the sign of an angle difference, half-up rounding and shuffling with a shared random
 * source.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;

public class MathUtil {
  private static RandomSource random = new RandomSource();
  public static double abs(double n) {
    return 0.0 <= n ? n : -n;
  }
  public static int absInt(int n) {
    // Integer.MIN_VALUE has no positive counterpart, so negating it overflows and it comes back
    // unchanged.
    return n < 0 ? -n : n;
  }
  
  public static double cubicInterpolate(double v0, double v1, double v2, double v3,double fraction) {
    double ZERO_POINT_FIVE = 0.5;
    double ONE_POINT_FIVE = 1.5;
    double TWO_POINT_FIVE = 2.5;
    // Catmull-Rom coefficients: the curve passes through v1 at fraction 0 and v2 at fraction 1,
    // with v0 and v3 shaping the tangents.
    double v01 = -(ZERO_POINT_FIVE) * v0 + ONE_POINT_FIVE * v1 - ONE_POINT_FIVE * v2 + ZERO_POINT_FIVE * v3;  
    double v02 = (v0 - TWO_POINT_FIVE * v1 + 2 * v2 - ZERO_POINT_FIVE * v3);  
    double v03 = -ZERO_POINT_FIVE * v0 + ZERO_POINT_FIVE * v2;  
    double v04 = v1;  
    return (v01 * fraction * fraction * fraction) + (v02 * fraction * fraction) + (v03 * fraction) + v04;
  }
  //1次元用。
  public static double splineAt(double[] pX, int index, double t) {
    if (index < 0 || pX.length <= index) {
      return 0;
    }
    int p1 = index;  
    // An index out of range gives 0, and neighbours are clamped at the ends, e.g. with 4 points
    // and index 3, p0 is 2 and p1, p2 and p3 are all 3.
    int p0 = (index == 0) ? p1 : p1 - 1;  
    int p2 = (pX.length - 1 <= index) ? p1 : p1 + 1;  
    int p3 = (pX.length - 2 <= index) ? p2 : p1 + 2;  
    return cubicInterpolate(pX[p0], pX[p1], pX[p2], pX[p3], t);
  }
  //sin(x - y)の符号を返す（ほぼ0なら0）
  public static int crossSign(double y, double x) {
    double forward = Math.cos(y) * Math.sin(x) - Math.sin(y) * Math.cos(x);
    // Values within 1e-8 of zero count as zero, so nearly equal angles give 0.
    if (-0.00000001 < forward && forward < 0.00000001) {
      return 0;
    } else if (forward < 0) {
      return -1;      
    } else {
      return 1;
    }

  }
  
  /**
   * Halves round up through flooring of n*2. For example, 2.5 becomes 3 and 2.4 becomes 2.
   */
  public static double roundHalfUp(double n) {
    long shift = (long)Math.floor(n * 2);
    // Negative halves round toward positive: -2.5 floors to shift -5, -5 >> 1 is -3, and the odd
    // bit adds 1, giving -2.
    return (shift >> 1) + (shift & 1);
  }
  
  public static int[] shuffle(int[] numList) {
    int[] result = new int[numList.length];
    ArrayList<Integer> temp = new ArrayList<Integer>();
    for (int i = 0; i < numList.length; i++) {
      temp.add(numList[i]);
    }
    int itr = 0;
    while (temp.size() > 0) {
      // Each step removes a random remaining element, so the result is a permutation in a new
      // array and the input stays unchanged.
      result[itr] = temp.remove(random.nextInt(temp.size()));
      itr ++;
    }
    return result;
  }
}
