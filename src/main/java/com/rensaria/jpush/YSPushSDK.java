/*
 * Sets the push SDK's debug flag and then initialises it for the application, in that order.
 */
package com.rensaria.jpush;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送初始化
 */
public class YSPushSDK {

    public static void init(Application application, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(application);
    }
}
