/*
 * Static wrapper around Android Log that writes errors and warnings under one shared tag set by
 * setTag.
 */
package util;

import android.util.Log;

/**
 * Logger wrapper class
 *
 */
public class Logger {
  private static String mTag;


  public static void setTag(String tag) {
    mTag = tag;
  }

  public static void logError(String message) {
    Log.e(mTag, message);
  }

  public static void logWarning(String message) {
    Log.w(mTag, message);
  }
}
