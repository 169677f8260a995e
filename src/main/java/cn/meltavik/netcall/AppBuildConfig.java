/*
 * Fixed build settings as compile-time constants: a release build with debugging off, for one
 * flavor, at version 1.0.0.
 */
package cn.meltavik.netcall;

public final class AppBuildConfig {
  public static final boolean debug = false;

  public static final String applicationId = "xyz.talvenor.netcall";

  public static final String buildType = "release";

  public static final String flavor = "huawei";

  public static final int versionCode = 1;

  public static final String versionName = "1.0.0";

}
