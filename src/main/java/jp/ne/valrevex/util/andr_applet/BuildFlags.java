/*
 * Holds one build switch that every caller always sees as disabled.
 */
package jp.ne.valrevex.util.andr_applet;

public class BuildFlags
{
  /**
   * Constant false: no argument or state can change the result.
   */
  public static boolean isEnabled()
  {
    return false;
  }

}
