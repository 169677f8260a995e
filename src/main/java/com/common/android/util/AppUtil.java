/*
 * Package-manager helpers that report whether some package is installed and read one manifest
 * meta-data value of this app as text.
 */
package com.common.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppUtil {
  private AppUtil() {}

  public static boolean isInstalled(Context context, String packageName) {
    try {
      // Flags of 0 ask for no extra info, and only NameNotFoundException produces false.
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    }
    catch(PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * A manifest &lt;meta-data&gt; value of the application as a string, or null if absent.
   */
  public static String getMetaData(Context context, String key) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Object value = info.metaData == null ? null : info.metaData.get(key);
      // Non-string values come back through toString, so an integer 5 is returned as "5".
      return value == null ? null : value.toString();
    }
    catch(PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
