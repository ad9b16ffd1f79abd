package com.sh.sdk.shareinstall.core.info;

/**
 * The InfoProvider the host gives the core.
 */
public final class InfoProviderHolder {
    private static final InfoProviderHolder INSTANCE = new InfoProviderHolder();
    public InfoProvider infoProvider;

    private InfoProviderHolder() {
    }

    public static InfoProviderHolder getInstance() {
        return INSTANCE;
    }
}
