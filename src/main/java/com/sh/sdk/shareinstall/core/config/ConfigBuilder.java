package com.sh.sdk.shareinstall.core.config;

/**
 * The core's build options: debug and test mode, and the prefix of its keys.
 */
public final class ConfigBuilder {
    private static final ConfigBuilder INSTANCE = new ConfigBuilder();
    private boolean debug;
    private boolean test;
    private String prefix = "";

    private ConfigBuilder() {
    }

    public static ConfigBuilder getInstance() {
        return INSTANCE;
    }

    public ConfigBuilder build(boolean debug, boolean test) {
        this.debug = debug;
        this.test = test;
        return this;
    }

    public ConfigBuilder prefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTest() {
        return test;
    }

    public String getPrefix() {
        return prefix;
    }
}
