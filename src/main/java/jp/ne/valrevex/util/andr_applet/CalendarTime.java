/*
 * Wraps one java.util.Calendar in the default time zone and locale. Reads date fields, a localized
 * medium-style date string and a 24-hour time string from it.
 */
package jp.ne.valrevex.util.andr_applet;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * カレンダー
 */
public class CalendarTime
{

  /**
   * カレンダー
   */
  private Calendar calendar;
  
  public CalendarTime()
  {
    calendar = Calendar.getInstance();
  }

  /**
   * 時刻を指定して生成する
   */
  public CalendarTime(long time)
  {
    calendar = Calendar.getInstance();
    // The calendar is first created for the current moment, then moved to the given epoch
    // milliseconds.
    calendar.setTimeInMillis(time);
  }

  public int getDayOfMonth()
  {
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  public String getDateString()
  {
    DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
    return df.format(calendar.getTime());
  }

  public String getTimeString()
  {
    // Uses HOUR_OF_DAY and pads each field to two digits, so 9:05:03 p.m. gives "21:05:03".
    return String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(getHour()), Integer.valueOf(getMinute()), Integer.valueOf(getSecond()) });
  }

  public int getHour()
  {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  public int getMinute()
  {
    return calendar.get(Calendar.MINUTE);
  }

  public int getMonth()
  {
    // Zero-based, as in Calendar, so January returns 0 and December returns 11.
    return calendar.get(Calendar.MONTH);
  }

  public int getSecond()
  {
    return calendar.get(Calendar.SECOND);
  }

  public long getTimeInMillis()
  {
    return calendar.getTimeInMillis();
  }

  public int getYear()
  {
    return calendar.get(Calendar.YEAR);
  }
}
