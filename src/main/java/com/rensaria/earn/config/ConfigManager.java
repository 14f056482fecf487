/*
 * Fetches three sets of remote configuration: bottom tabs, the ad switch and the app config. On
 * success it caches each one through SPUtils, as JSON or a boolean, and posts an EventBus message.
 * The static block runs when the class is first used; it chooses the starting ad switch and
 * registers a network listener. Each request keeps a failure counter that a success resets to 0.
 * When the network reconnects, a request is retried only while its counter is 1 or 2. The getters
 * serve cached values, so they return data even when no fetch has succeeded in this run.
 */
package com.rensaria.earn.config;

import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.commoncore.utils.NetworkUtils;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.entity.AppConfigInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.model.BottomTabInfo;
import com.rensaria.earn.utils.ChannelUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfigManager {

    private static final String KEY_TAB = "KEY_CONFIG_TAB";
    private static final String KEY_AD_SWITCH = "KEY_CONFIG_AD_SWITCH";
    private static final String KEY_APP = "KEY_CONFIG_APP";
    private static final String KEY_VERSION = "KEY_VERSION";

    /**
     * Failure counters; 0 means the last attempt succeeded or nothing has failed yet. Each direct
     * call that fails adds 1.
     */
    private static int needRequestBottomTab;
    private static int needRequestAppInfo;
    private static int needRequestAdSwitch;
    /**
     * In-memory value returned by getAdSwitch; each successful fetch updates it together with the
     * stored copy.
     */
    private static boolean adSwitch;

    static {
        int versionCode = AppUtils.getVersionCode();
        // The current version code is the default, so a missing stored version counts as unchanged
        // and the stored switch is kept.
        int version = SPUtils.get(KEY_VERSION, versionCode);
        // When the stored version differs from the current one, the stored ad switch is removed
        // and the switch starts off for store channels and on for all others.
        if (versionCode != version) {
            SPUtils.delete(KEY_AD_SWITCH);
            // 应用商店广告默认关闭开关
            adSwitch = !ChannelUtils.isAppStore();
        } else {
            adSwitch = SPUtils.get(KEY_AD_SWITCH, !ChannelUtils.isAppStore());
        }

        // 网络恢复时重试失败次数未达上限的请求
        NetworkUtils.registerNetworkStatusChangedListener(new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                // Example: two failed fetches leave needRequestAdSwitch at 2, so a reconnect
                // retries. A third failure makes it 3, and later reconnects stop retrying until a
                // direct call succeeds and resets it.
                if (needRequestAdSwitch > 0 && needRequestAdSwitch < 3) {
                    requestAdSwitchInfo();
                }
                if (needRequestBottomTab > 0 && needRequestBottomTab < 3) {
                    requestBottomTabInfo();
                }
                if (needRequestAppInfo > 0 && needRequestAppInfo < 3) {
                    requestAppConfigInfo();
                }
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * 请求所有配置数据
     */
    public static void requestAllConfigData() {
        // The three requests run independently; each one succeeds, fails and counts failures on
        // its own.
        requestBottomTabInfo();
        requestAdSwitchInfo();
        requestAppConfigInfo();
    }

    /**
     * 请求底部Tab列表
     */
    public static void requestBottomTabInfo() {
        HttpApi.getTabInfo(new ApiCallback<List<BottomTabInfo>>() {
            @Override
            public void onFailure(ApiException e, String code, String message) {
                needRequestBottomTab++;
            }

            @Override
            public void onSuccess(List<BottomTabInfo> list) {
                needRequestBottomTab = 0;
                // 保存到本地
                SPUtils.put(KEY_TAB, new Gson().toJson(list));
                EventBus.getDefault().post(new EventMessage<>(1006, list));
            }
        });
    }

    /**
     * 获取本地的底部Tab列表
     */
    public static List<BottomTabInfo> getBottomTabList() {
        // The "[]" default gives an empty list rather than null when no tabs have been saved.
        return new Gson().fromJson(SPUtils.get(KEY_TAB, "[]"), new TypeToken<List<BottomTabInfo>>() {
        }.getType());
    }

    /**
     * 请求开关广告配置
     */
    public static void requestAdSwitchInfo() {
        HttpApi.getAdSwitchInfo(new ApiCallback<Boolean>() {
            @Override
            public void onFailure(ApiException e, String code, String message) {
                needRequestAdSwitch++;
            }

            @Override
            public void onSuccess(Boolean switchEnabled) {
                needRequestAdSwitch = 0;
                adSwitch = switchEnabled;
                SPUtils.put(KEY_AD_SWITCH, switchEnabled);
                EventBus.getDefault().post(new EventMessage<>(1007, switchEnabled));
            }
        });
    }

    /**
     * 获取本地配置
     */
    public static boolean getAdSwitch() {
        return adSwitch;
    }

    /**
     * 请求应用配置信息
     */
    public static void requestAppConfigInfo() {
        HttpApi.getAppConfigInfo(new ApiCallback<AppConfigInfo>() {
            @Override
            public void onFailure(ApiException e, String code, String message) {
                needRequestAppInfo++;
                // 接口请求失败，取本地数据
                GlobalInfoHelper.setAppConfig(getAppConfigInfo());
            }

            @Override
            public void onSuccess(AppConfigInfo data) {
                needRequestAppInfo = 0;
                // 保存本地配置信息
                GlobalInfoHelper.setAppConfig(data);
                SPUtils.put(KEY_APP, new Gson().toJson(data));
                EventBus.getDefault().post(new EventMessage<>(1008, data));
            }
        });
    }

    /**
     * 获取本地应用配置
     */
    public static AppConfigInfo getAppConfigInfo() {
        // With nothing stored, "{}" gives an AppConfigInfo with default field values rather than
        // null. The failure path in requestAppConfigInfo relies on this fallback.
        String json = SPUtils.get(KEY_APP, "{}");
        return new Gson().fromJson(json, AppConfigInfo.class);
    }

}
