// Stand-in for TalkingData analytics (TCAgent): calls are logged, nothing is reported.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channelId) {
        log("init appId=" + appId + " channel=" + channelId);
    }

    /**
     * No crash handler is installed here; TalkingData's SDK reports uncaught exceptions when this
     * is true.
     */
    public static void setReportUncaughtExceptions(boolean enabled) {
        log("reportUncaughtExceptions=" + enabled);
    }

    public static void setGlobalKV(String key, String value) {
        log("globalKV " + key + "=" + value);
    }

    public static void onPageStart(Context context, String pageName) {
        log("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("pageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        log("event " + eventId + " " + label + " " + params);
    }

    private static void log(String msg) {
        if (LOG_ON) {
            Log.i(TAG, msg);
        }
    }
}
