/*
 * Holds the Application as the global context that every other helper reads, and installs the
 * activity stack tracking at the same time; getContext returns null until init has run.
 */
package com.rensaria.commoncore.utils;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context，Application.onCreate 中最先调用 init
 */
public class ContextUtils {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        ActivityUtils.init(application);
    }

    public static Context getContext() {
        return sApplication;
    }
}
