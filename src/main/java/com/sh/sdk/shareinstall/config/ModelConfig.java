/*
 * Holds static values describing this module: its package prefix, its full class name, a version
 * code read from Prefs when the class loads, a priority and a main-module flag.
 */
package com.sh.sdk.shareinstall.config;

import com.sh.sdk.shareinstall.core.info.Prefs;

public class ModelConfig {
    /**
     * 包名前缀
     */
    public static String PACKAGE_NAME = "com.sh.sdk.shareinstall";
    /**
     * ModelConfig 的全路径类名
     */
    public static String FULL_CLASS_NAME = "com.sh.sdk.shareinstall.config.ModelConfig";

    public static int verCode = Prefs.getVersionCode();
    /**
     * 优先级
     */
    public static int priority = 1000;

    /**
     * 是否为主插件
     */
    public static boolean isMain = true;
}
