package jp.ne.valrevex.util.andr_applet;

/**
 * Accepts radio groups and reports or sets whether it is running.
 */
public interface GameStateHandler {
  public void addObject(RadioGroup radioGroup);
  public boolean isRunning();
  public void setActive(boolean a);
}
