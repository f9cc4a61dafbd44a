package jp.ne.valrevex.util.andr_applet;

public abstract class MathUtil2
{
  /** double を int にキャストする (小数部は切り捨て)。 */
  public static int toInt(double d)
  {
    return (int) d;
  }

}
