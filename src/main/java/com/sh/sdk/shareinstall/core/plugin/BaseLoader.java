package com.sh.sdk.shareinstall.core.plugin;

import android.content.Context;

/**
 * Checks a plugin of the core before it is used.
 */
public abstract class BaseLoader {
    public abstract boolean verify(Context context) throws ClassNotFoundException;
}
