/*
 * Lets app code reach the foreground Activity by delegating to ActivityUtils.getTopActivity.
 */
package com.rensaria.earn.model;

import android.app.Activity;

import com.rensaria.commoncore.utils.ActivityUtils;

/**
 * 当前页面
 */
public class ActivityHelper {

    /**
     * 栈顶 Activity，没有时为 null
     */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
