/*
 * Shifts every character up or down by 3 code units to encode and decode strings, and checks
 * strings against a fixed set of special characters, with a printable label for that set.
 */
package jp.ne.valrevex.util.andr_applet;

public final class StringShift {
  public static final char[] SPECIAL_CHARS = {',', '.', '+', '*', '"', '\'', '`', '\\', '<', '\t'};

  public static String decodeShift(String sW) {
    StringBuilder sB = new StringBuilder();
    for (int i = 0; i < sW.length(); i++) {
      // Inverse of encodeShift, e.g. def decodes to abc; the char cast wraps values past the
      // 16-bit range.
      sB.append((char)(sW.charAt(i) - 3));
    }
    return sB.toString();
  }

  public static String encodeShift(String sW) {
    StringBuilder sB = new StringBuilder();
      for (int i = 0; i < sW.length(); i++) {
      sB.append((char)(sW.charAt(i) + 3));
    }
    return sB.toString();
  }    
  
  public static String getSpecialCharsLabel() {
    StringBuilder sB = new StringBuilder();
    for (int i = 0; i < SPECIAL_CHARS.length; i++) {
      if (SPECIAL_CHARS[i] == '\t') {
        // A tab would be invisible in the label, so it is spelled out.
        sB.append("(tab)");
      } else {
        sB.append(SPECIAL_CHARS[i]);
      }
    }
    return sB.toString();
  }
  public static boolean containsSpecial(String s) {
    for (int i = SPECIAL_CHARS.length - 1; i >= 0; i--) {
      if (s.indexOf(SPECIAL_CHARS[i]) != -1) {
        return true;
      }
    }
    return false;
  }
}
