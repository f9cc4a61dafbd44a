/*
 * Encodes each character code as the code to the power pow modulo mod, by repeated multiplication,
 * joined by commas; e.g. A (65) with pow 2 and mod 100 gives 4225 % 100 = 25.
 */
package jp.ne.valrevex.util.andr_applet;

public class ModPowEncoder {
  public static String powModEncode(String string, int pow, int mod) {
    StringBuilder sB = new StringBuilder();
    for (int i = 0; i < string.length(); i++) {
      long n = string.charAt(i);
      long n2 = n;
      for (int i2 = 1; i2 < pow; i2++) {
        n2 = (n2 * n) % mod;
      }
      if (sB.length() != 0) {
        sB.append(",");
      }
      sB.append(n2 % mod);
      
    }
    return sB.toString();
  }
}
