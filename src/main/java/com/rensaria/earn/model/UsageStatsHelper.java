/*
 * Checks and opens the system setting that lets this app query usage stats. On releases before
 * Lollipop it reports false and does neither.
 */
package com.rensaria.earn.model;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.earn.activity.AuthorityTipsActivity;

/**
 * 使用情况访问权限（Android 5.0 起）
 */
public class UsageStatsHelper {

    public static boolean isUsageAccessAllowed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Context context = ContextUtils.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED,
        // including MODE_DEFAULT, counts as not allowed.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 打开系统的使用情况访问设置，再在其上弹出开启提示；打不开时返回 false
     */
    public static boolean jumpToUsageAccessSettings(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || activity == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            // Started right after the settings screen so the tips activity lands on top of it; if
            // settings fails to launch, the exception skips this step and false is returned.
            AuthorityTipsActivity.show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
