/*
 * Reads the current app's label, version and icon from the package manager through the global
 * application context, and launches or checks other installed packages by name. The version
 * lookups share one helper that turns a missing-package error into null, which the callers map to
 * "" or -1.
 */
package com.rensaria.commoncore.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUtils {

    public static String getAppName() {
        Context context = ContextUtils.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static Drawable getAppIcon() {
        Context context = ContextUtils.getContext();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** 打开指定包名的应用 */
    public static void launchApp(String packageName) {
        Context context = ContextUtils.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so in that case the call quietly does nothing.
        if (intent == null) {
            return;
        }
        // Required because the context is the Application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // The answer comes only from whether NameNotFoundException is thrown; the returned
            // info is discarded.
            ContextUtils.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up this app's own package, so the not-found branch is not expected in normal
     * operation.
     */
    private static PackageInfo getPackageInfo() {
        Context context = ContextUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
