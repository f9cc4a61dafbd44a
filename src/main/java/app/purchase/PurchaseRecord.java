package app.purchase;

public class PurchaseRecord {
  protected int type;
  protected String sku;
  protected long time;

  public PurchaseRecord(int type, String sku, long time) {
    this.type = type;
    this.sku = sku;
    this.time = time;
  }

  /**
   * Parses "sku+time" or "type+sku+time".
   */
  public PurchaseRecord(String s) {
    type = -1;
    if (s == null || s.equals("")) {
      return;
    }
    String[] values = s.split("\\+");
    if (values.length == 2) {
      sku = values[0];
      time = Long.parseLong(values[1]);
    }
    else if (values.length == 3) {
      type = Integer.parseInt(values[0]);
      sku = values[1];
      time = Long.parseLong(values[2]);
    }
  }

  public long getTime() {
    return time;
  }

  public int getType() {
    return type;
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
    if (type == -1) {
      s = "";
    }
    else {
      s = type + "+";
    }
    return s + sku + "+" + time;
  }
}
