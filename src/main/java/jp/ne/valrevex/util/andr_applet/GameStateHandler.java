package jp.ne.valrevex.util.andr_applet;

/**
 * An item of a radio group: it is told its group, and reports and sets whether it is checked.
 */
public interface GameStateHandler {
  public void setGroup(RadioGroup radioGroup);
  public boolean isChecked();
  public void setChecked(boolean a);
}
