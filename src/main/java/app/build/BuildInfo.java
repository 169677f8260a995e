package app.build;

/**
 * Compile-time constants describing this build; DEBUG is false here because BUILD_TYPE is
 * "release".
 */
public final class BuildInfo {
    /** {@code true} if build type is "debug". */
    public static final boolean DEBUG = false;
    /** The library package name. */
    public static final String LIBRARY_PACKAGE = "com.github.commons";
    /** The build type, e.g. "debug" or "release". */
    public static final String BUILD_TYPE = "release";
}
