package app.util.crypto;

import java.util.Locale;

public final class HexUtils {
  private HexUtils() {}

  /**
   * Two lowercase hex digits of a byte value 0..255, e.g. 10 gives "0a".
   */
  public static String toHex(int b) {
    // Outside 0..255 the result is longer, e.g. -1 gives "ffffffff".
    return String.format(Locale.US, "%02x", b);
  }

  /**
   * Seconds as mm:ss, or HH:mm:ss from one hour on, e.g. 75 gives "01:15".
   */
  public static String formatDuration(int seconds) {
    // Hours are not capped: 90000 gives "25:00:00".
    int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
    return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
  }
}
