package jp.ne.valrevex.util.andr_applet;

/**
 *  経過時間をカウントするユーティリティクラス
 *  
 *
 */
public class StopWatch
{
  /**
   * lastTick is only meaningful while running is true. start() and holdFrame() re-base it, so paused time
   * is never counted.
   */
  private long lastTick;
  private long elapsedTime;
  private boolean running; // true:計測中

  /** 現在時刻をミリ秒単位で取得する。
   */
  public static long currentTime()
  {
      return System.currentTimeMillis();
  }

  public long getTime()
  {
      return elapsedTime;
  }

  /** 計測中であれば基準時刻を現在時刻に合わせる。 */
  public void holdFrame()
  {
      if (running)
          lastTick = System.currentTimeMillis();
  }

  /**
   * Clears only the total. Running state and lastTick are kept, so timing continues from zero.
   */
  public void reset()
  {
      elapsedTime = 0;
  }

  public void accumulate()
  {
      if(!running)
          return;
      
      long current = System.currentTimeMillis();
      long elapsed = current - lastTick;
      
      // A clock that moved backwards adds nothing, but lastTick still moves so the next interval
      // starts from the new reading.
      if (0 < elapsed)
          elapsedTime += elapsed;
          
      lastTick = current;
  }

  public void start()
  {
      running = true;
      lastTick = System.currentTimeMillis();
  }

  public void stop()
  {
      running = false;
  }
}
