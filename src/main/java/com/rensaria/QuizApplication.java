/*
 * Starts the app: ContextUtils gets the application context first, then the earning module gets a
 * chained InitConfig of platform ids and keys, with ChengyuFragment as its page class.
 */
package com.rensaria;

import android.app.Application;

import com.rensaria.chengyu.ChengyuFragment;
import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.config.InitConfig;

/**
 * 应用入口：初始化公共库和赚金币模块，成语答题页是首页
 */
public class QuizApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before YSEarnSDK.init so that code reading ContextUtils.getContext(), such as
        // ChengyuDaoManager, finds the context already set.
        ContextUtils.init(this);
        InitConfig config = new InitConfig()
                .setAppId("rensaria")
                .setCSJAppId("csj")
                .setYLHAppId("ylh")
                .setSigMobId("sig", "sig_key")
                .setUMAppKey("umeng")
                .setWXKey("wx", "wx_secret")
                .setTalkAppId("talking_data");
        YSEarnSDK.init(this, ChengyuFragment.class, config);
    }
}
