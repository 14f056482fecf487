/*
 * Fixed set of analytics events, each a constant holding its id and an extension map. putExtension
 * builds a fresh event with the same id, carrying "userId" and "value" entries, which
 * MobStatisticSDK.onEvent then reports. putExtension writes only to the new instance, so the
 * shared constant stays untouched.
 */
package com.rensaria.statistic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计事件：常量名即上报的事件id；putExtension 返回带用户id和取值的新事件，交给 MobStatisticSDK.onEvent。
 */
public final class MobStatisticsEvent {
    // 答题结果：正确/错误
    public static final MobStatisticsEvent chengyu_answer_result = new MobStatisticsEvent("chengyu_answer_result");
    // 首页领红包
    public static final MobStatisticsEvent ling_hong_bao_count = new MobStatisticsEvent("ling_hong_bao_count");
    // 倒计时任务
    public static final MobStatisticsEvent count_down_count = new MobStatisticsEvent("count_down_count");
    // 签到/加倍
    public static final MobStatisticsEvent sign_count = new MobStatisticsEvent("sign_count");
    // 任务中心领取
    public static final MobStatisticsEvent task_center_receive = new MobStatisticsEvent("task_center_receive");

    private final String eventId;
    /**
     * A LinkedHashMap keeps "userId" ahead of "value" whenever the map is iterated.
     */
    private final Map<String, String> extension = new LinkedHashMap<>();

    private MobStatisticsEvent(String eventId) {
        this.eventId = eventId;
    }

    public MobStatisticsEvent putExtension(String userId, String value) {
        // A new instance on every call. For example, sign_count.putExtension("42", "double") gives
        // an event with id "sign_count" and the entries userId=42 and value=double, while
        // sign_count itself keeps its empty map.
        MobStatisticsEvent event = new MobStatisticsEvent(eventId);
        event.extension.put("userId", userId);
        event.extension.put("value", value);
        return event;
    }

    public String getEventId() {
        return eventId;
    }

    public String getValue() {
        // Null for a constant that has not passed through putExtension.
        return extension.get("value");
    }

    public Map<String, String> getExtension() {
        return extension;
    }
}
