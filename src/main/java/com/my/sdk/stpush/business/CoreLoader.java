/*
 * Loads the push core implementation by name through the context's class loader, creates it with
 * its no-argument constructor and keeps that one instance for the process. ServiceManager calls
 * loadCore first and then getCore. Both methods are synchronized on the singleton, so a reader
 * waits while a load is in progress.
 */
package com.my.sdk.stpush.business;

import android.content.Context;

import com.my.sdk.core_framework.utils.CheckUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CoreLoader. 通过类加载器加载推送核心层.
 */
public class CoreLoader {

    private static final String CORE_CLASS_NAME = "com.my.sdk.stpush.business.STPushCoreImpl";

    private PushCore core;

    /**
     * Set only after a successful load. Together with a non-empty core, it makes later loadCore
     * calls return at once.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    private static volatile CoreLoader instance;


    public static CoreLoader getInstance() {
        if (instance == null) {
            synchronized (CoreLoader.class) {
                if (instance == null) {
                    instance = new CoreLoader();
                }
            }
        }
        return instance;
    }

    private CoreLoader() {
    }

    public synchronized PushCore getCore() {
        return core;
    }

    public synchronized boolean loadCore(Context context) {

        if (loaded.get() && !CheckUtils.isEmpty(core)) {
            return true;
        }

        try {
            Class clazz = context.getClassLoader().loadClass(CORE_CLASS_NAME);
            if (CheckUtils.isEmpty(clazz)) {
                return false;
            }

            // A missing class, an inaccessible constructor or a failed cast all land in the catch
            // and yield false, and core keeps its earlier value.
            PushCore innerCore = (PushCore) clazz.newInstance();
            if (CheckUtils.isEmpty(innerCore)) {
                return false;
            }

            core = innerCore;
            loaded.set(true);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

}
