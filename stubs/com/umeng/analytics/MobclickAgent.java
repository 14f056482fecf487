// Stand-in for UMeng analytics: events are logged and kept in memory (EVENTS), not reported.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Each event as eventId + its map, e.g. "sign_count{userId=1, value=签到}". */
    public static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        String event = eventId + map;
        EVENTS.add(event);
        Log.i("MobclickAgent", event);
    }
}
