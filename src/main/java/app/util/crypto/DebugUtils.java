package app.util.crypto;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtils {
  private DebugUtils() {}

  /**
   * Whether the app was built debuggable (android:debuggable in its manifest).
   */
  public static boolean isDebuggable(Context context) {
    // A mask test, so other application flags set alongside do not change the result.
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
