/*
 * Reports every event to both Umeng and TalkingData. init keeps the Context and starts both SDKs
 * with the same channel. onEvent sends the event's id and extension map to each SDK using the
 * Context stored by init, so init must run before any event.
 */
package com.rensaria.statistic;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 统计：每个事件同时上报友盟和 TalkingData。
 */
public class MobStatisticSDK {
    private static Context sContext;

    public static void init(Context context, String umKey, String talkingDataId, String channel) {
        sContext = context;
        UMConfigure.init(context, umKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        TCAgent.init(context, talkingDataId, channel);
    }

    public static void onEvent(MobStatisticsEvent event) {
        MobclickAgent.onEvent(sContext, event.getEventId(), event.getExtension());
        // TCAgent takes a Map of Objects, so the string map is copied into a new HashMap. The
        // event's value is also passed on its own as the third argument.
        TCAgent.onEvent(sContext, event.getEventId(), event.getValue(), new HashMap<String, Object>(event.getExtension()));
    }
}
