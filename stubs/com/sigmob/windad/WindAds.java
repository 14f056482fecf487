// Stand-in for the Sigmob ad SDK entry point (com.sigmob.windad.WindAds); only what QuickAds calls.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static String sAppId;
    private static String sAppKey;

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }
}
