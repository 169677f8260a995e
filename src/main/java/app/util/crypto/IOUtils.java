/*
 * Closes a possibly null Closeable, swallowing any exception close throws.
 */
package app.util.crypto;

import java.io.Closeable;

public final class IOUtils {
  private IOUtils() {}

  public static void closeQuietly(Closeable c) {
    if(c == null)
      return;
    try {
      c.close();
    }
    catch(Exception ignored) {
    }
  }
}
