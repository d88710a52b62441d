package com.daltedex.ads.platform;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.daltedex.ads.platform";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    // Fields from build type: release
    public static final String GIT_LAST_COMMIT_ID = "0393bff";
    public static final String GIT_BRANCH = "game/no_bd_waterfall_naga6";
}
