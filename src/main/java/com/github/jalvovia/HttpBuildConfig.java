/*
 * Constants describing the library build: a release build type with debugging disabled.
 */
package com.github.jalvovia;

public final class HttpBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.github.jalvovia";

    public static final String BUILD_TYPE = "release";
}
