/*
 * Resolves the channel name at most once and caches it in a static field; isAppStore compares it
 * against a fixed list of store channel names.
 */
package com.rensaria.earn.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.rensaria.commoncore.utils.ContextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 渠道号：读取清单 meta-data "UMENG_CHANNEL"，没有时用默认渠道。
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";
    // 应用商店渠道
    private static final List<String> APP_STORE_CHANNELS = Arrays.asList(
            "huawei", "xiaomi", "oppo", "vivo", "meizu", "tencent", "baidu", "360", "ali", "samsung");

    private static String sChannelId;

    public static String getChannelId() {
        // The default is cached too, so the manifest is read at most once per process; non-string
        // meta-data values are turned into text with String.valueOf.
        if (sChannelId == null) {
            String channel = null;
            try {
                Context context = ContextUtils.getContext();
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                    channel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An empty value is treated the same as a missing one.
            sChannelId = channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
        }
        return sChannelId;
    }

    /**
     * 是否应用商店渠道（商店渠道广告默认关闭）
     */
    public static boolean isAppStore() {
        // Lowercasing first makes the check case-insensitive, so a mixed-case channel still
        // matches its lowercase list entry.
        return APP_STORE_CHANNELS.contains(getChannelId().toLowerCase());
    }
}
