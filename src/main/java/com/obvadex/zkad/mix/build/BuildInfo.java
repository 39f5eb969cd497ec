/*
 * Fixed build constants: application id, a deprecated copy as package name, release build type,
 * empty flavor, version 7.3 with code 7300, and debug off.
 */
package com.obvadex.zkad.mix.build;

/**
 * @doc 配置信息
 */
public final class BuildInfo {
    public static final String APPLICATION_ID = "com.obvadex.zkad";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.obvadex.zkad";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "7.3";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 7300;
}
