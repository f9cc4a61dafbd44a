/*
 * Holds one purchase as score, SKU and time, and converts it to and from a '+'-separated string. A
 * score of -1 means no score and is left out of the text form.
 */
package app.purchase;

public class PurchaseRecord {
  protected int score;
  protected String sku;
  protected long time;

  public PurchaseRecord(int score, String sku, long time) {
    this.score = score;
    this.sku = sku;
    this.time = time;
  }

  /**
   * Parses "sku+time" or "score+sku+time".
   */
  public PurchaseRecord(String s) {
    score = -1;
    if (s == null || s.equals("")) {
      return;
    }
    // The plus is escaped because split takes a regex. For example, "120+gem+1000" gives score
    // 120, SKU gem and time 1000, while any other field count leaves sku null, so isValid() is
    // false.
    String[] values = s.split("\\+");
    if (values.length == 2) {
      sku = values[0];
      time = Long.parseLong(values[1]);
    }
    else if (values.length == 3) {
      score = Integer.parseInt(values[0]);
      sku = values[1];
      time = Long.parseLong(values[2]);
    }
  }

  public long getTime() {
    return time;
  }

  public int getScore() {
    return score;
  }

  public String getSku() {
    return sku;
  }

  public boolean isValid() {
    return sku != null;
  }

  /** @see Object#toString() */
  @Override
  public String toString() {
    if (sku == null) {
      return "";
    }
    String s;
    if (score == -1) {
      s = "";
    }
    else {
      s = score + "+";
    }
    return s + sku + "+" + time;
  }
}
