/*
 * Static logcat helpers that share one level mask; the three debug names and the two error names
 * each map to the same priority.
 */
package app.util.crypto;

import android.util.Log;

/**
 * Logcat logger with a level mask: bit (priority - 1) enables a priority, e.g. 62 enables
 * VERBOSE to ERROR.
 */
public final class Logger {
  /**
   * Only bit 5 (ERROR is 6), value 32, is set at first, so debug and info lines print nothing
   * until setLogLevel widens the mask.
   */
  private static int levelMask = 1 << (Log.ERROR - 1);

  private Logger() {}

  public static void setLogLevel(int mask) {
    levelMask = mask;
  }

  private static void print(int priority, String tag, String msg) {
    if((levelMask & (1 << (priority - 1))) != 0)
      Log.println(priority, tag, String.valueOf(msg));
  }

  public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg); }

  public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg); }

  public static void log(String tag, String msg) { print(Log.DEBUG, tag, msg); }

  public static void info(String tag, String msg) { print(Log.INFO, tag, msg); }

  public static void e(String tag, String msg) { print(Log.ERROR, tag, msg); }

  public static void error(String tag, String msg) { print(Log.ERROR, tag, msg); }
}
