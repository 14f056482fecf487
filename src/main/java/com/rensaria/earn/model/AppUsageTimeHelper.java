/*
 * Measures how long an opened app has been used. startTimer stores a start time per package.
 * getUsageTime sums that package's foreground spans from system usage events, or falls back to
 * plain elapsed time when usage access is not granted.
 */
package com.rensaria.earn.model;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.commoncore.utils.SPUtils;

/**
 * 安装任务：统计打开的应用使用了多久
 */
public class AppUsageTimeHelper {

    /**
     * The package name is appended to this prefix, so each package keeps its own start time;
     * calling startTimer again overwrites it.
     */
    private static final String KEY_START_TIME = "sp_usage_start_";

    /**
     * 打开应用时开始计时
     */
    public static void startTimer(String pkgName) {
        SPUtils.put(KEY_START_TIME + pkgName, System.currentTimeMillis());
    }

    /**
     * startTimer 以来的使用时长（秒）。有使用情况权限时取该应用在前台的时间，否则取经过的时间；未计时为 0
     */
    public static long getUsageTime(String pkgName) {
        long start = SPUtils.get(KEY_START_TIME + pkgName, 0L);
        // A stored 0 means startTimer was never called for this package.
        if (start <= 0) {
            return 0;
        }
        long now = System.currentTimeMillis();
        if (!UsageStatsHelper.isUsageAccessAllowed()) {
            return (now - start) / 1000;
        }
        UsageStatsManager manager = (UsageStatsManager) ContextUtils.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(start, now);
        // One Event object is refilled by getNextEvent on every pass of the loop.
        UsageEvents.Event event = new UsageEvents.Event();
        long total = 0;
        // A value of -1 means no foreground span is open; a background event with no foreground
        // before it is ignored.
        long foreground = -1;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (!pkgName.equals(event.getPackageName())) {
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getTimeStamp();
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && foreground >= 0) {
                total += event.getTimeStamp() - foreground;
                foreground = -1;
            }
        }
        // A span still open at the end is counted up to now. Example: foreground from 10 s to 40
        // s, then again from 50 s with now at 70 s, gives 30 + 20 = 50 s.
        if (foreground >= 0) {
            total += now - foreground;
        }
        return total / 1000;
    }
}
