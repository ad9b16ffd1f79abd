package com.my.sdk.stpush.support.hw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean Release = true;
    public static final String APPLICATION_ID = "com.my.sdk.stpush.support.hw";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0.2";
    public static final String releaseTime = "1584418061624";
}
