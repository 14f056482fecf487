/*
 * Thin layer over the TalkingData TCAgent for setup, page tracking and events. Page and event
 * calls use the application context from ContextUtils, so callers need no context of their own.
 * Event overloads drop calls whose required arguments are empty instead of forwarding them.
 */
package com.rensaria.earn.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rensaria.commoncore.utils.ContextUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class TalkingDataUtils {


    /**
     * Event ids, with matching keys below for the params map.
     */
    public static final String HOME_TASK_CLCIK = "home_task_clcik";
    public static final String USERCENTER_TASK_CLCIK = "usercenter_task_clcik";

    public static final String HOME_TASKID = "taskiId";
    public static final String HOME_TASKNAME = "taskName";

    public static void initTalkingData(Context context) {
        // Logging is switched off before init; the channel id from ChannelUtils is passed as the
        // channel, and uncaught exceptions are reported.
        TCAgent.LOG_ON = false;
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", ChannelUtils.getChannelId());
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * 公共属性
     */
    public static final void setGlobalKV(String key, String value) {
        TCAgent.setGlobalKV(key, value);
    }

    /**
     * 页面开始
     *
     * @param pageName
     */
    public static final void onPageStart(String pageName) {
        // onPageStart and onPageEnd should be called with the same pageName to pair up.
        TCAgent.onPageStart(ContextUtils.getContext(), pageName);
    }

    /**
     * 页面结束
     *
     * @param pageName
     */
    public static final void onPageEnd(String pageName) {
        TCAgent.onPageEnd(ContextUtils.getContext(), pageName);
    }

    /**
     * 事件
     *
     * @param eventId
     */
    public static final void onEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        TCAgent.onEvent(ContextUtils.getContext(), eventId);
    }

    /**
     * 事件
     *
     * @param eventId
     * @param label   事件标签
     */
    public static final void onEvent(String eventId, String label) {
        // Both id and label are required, else nothing is sent.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label)) {
            return;
        }
        TCAgent.onEvent(ContextUtils.getContext(), eventId, label);
    }

    /**
     * 事件
     *
     * @param eventId
     * @param label   事件标签
     * @param params  自定义属性
     */
    public static final void onEvent(String eventId, String label, Map<String, Object> params) {
        // A null map drops the event; an empty map falls back to the label form, which also drops
        // an empty label.
        if (TextUtils.isEmpty(eventId) || params == null) {
            return;
        }
        if (params.isEmpty()) {
            onEvent(eventId, label);
        } else {
            TCAgent.onEvent(ContextUtils.getContext(), eventId, label, params);
        }
    }

}
