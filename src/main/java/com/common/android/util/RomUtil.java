/*
 * Each check asks the hidden SystemProperties.get, through reflection, whether one fixed property
 * has a value.
 */
package com.common.android.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

/**
 * Tells the phone maker's ROM by the system properties each one sets.
 */
public final class RomUtil {
  private RomUtil() {}

  @SuppressLint("PrivateApi")
  private static boolean hasProp(String name) {
    try {
      Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
      // An unset or empty property gives false, and so does any reflection failure, so no check
      // throws.
      return !TextUtils.isEmpty((String) value);
    }
    catch(Exception e) {
      return false;
    }
  }

  /**
   * The checks are independent of each other, and each call repeats the reflective lookup.
   */
  public static boolean isEmui() { return hasProp("ro.build.version.emui"); }

  public static boolean isHarmonyOs() { return hasProp("hw_sc.build.platform.version"); }

  public static boolean isXiaomi() { return hasProp("ro.miui.ui.version.name"); }

  public static boolean isVivo() { return hasProp("ro.vivo.os.version"); }

  public static boolean isOppo() { return hasProp("ro.build.version.opporom"); }
}
