/*
 * Looks up drawable or mipmap resource IDs by name within the app's own package.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;

/**
 * 资源解析工具类,按名称查找资源 ID。
 */
public final class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        // Returns 0 both for a null context and when getIdentifier finds nothing, so 0 means not
        // found.
        return context == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getMipmapId(Context context, String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
