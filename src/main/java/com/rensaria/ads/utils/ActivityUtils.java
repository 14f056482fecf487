/*
 * The one check QuickAds uses both for the request's Activity and for a slot's stored Activity.
 */
package com.rensaria.ads.utils;

import android.app.Activity;

public class ActivityUtils {

    // null、正在结束或已销毁的 Activity 都不能再展示广告
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
