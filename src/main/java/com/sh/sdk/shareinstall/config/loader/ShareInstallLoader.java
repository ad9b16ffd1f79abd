/*
 * Verifies the core module for BaseLoader. A guarded Context passes at once. Otherwise
 * ModelConfig's runtime package and class name must match the constants it declares, and the
 * result comes from LoaderUtils.checkProtocol.
 */
package com.sh.sdk.shareinstall.config.loader;

import android.content.Context;

import com.sh.sdk.shareinstall.config.ModelConfig;
import com.sh.sdk.shareinstall.core.check.ContextGuard;
import com.sh.sdk.shareinstall.core.plugin.BaseLoader;
import com.sh.sdk.shareinstall.core.plugin.LoaderUtils;

/**
 * 核心插件的校验器
 */
public final class ShareInstallLoader extends BaseLoader {
    // 公共协议路径
    private static String protocolPath = "com/my/sdk/protocol";
    // 公共协议包名
    private static String packageName = "com.sh.sdk.shareinstall";

    /**
     * 校验核心插件
     *
     * @param context 核心插件的上下文
     * @return true 表示校验通过
     * @throws ClassNotFoundException 类没找到异常
     */
    @Override
    public final boolean verify(Context context) throws ClassNotFoundException {
        if (ContextGuard.isGuarded(context)) {
            return true;
        }
        // A mismatch throws ClassNotFoundException instead of returning false, and the same
        // message is used for a package mismatch and a name mismatch.
        if (!ModelConfig.class.getPackage().getName().startsWith(ModelConfig.PACKAGE_NAME)) {
            throw new ClassNotFoundException(ModelConfig.FULL_CLASS_NAME + " undefine");
        }
        if (!ModelConfig.FULL_CLASS_NAME.equals(ModelConfig.class.getName())) {
            throw new ClassNotFoundException(ModelConfig.FULL_CLASS_NAME + " undefine");
        }
        // Passes the protocol path and package prefix held in the static fields above.
        return LoaderUtils.checkProtocol(context, protocolPath, packageName);
    }
}
