// Stand-in for UMeng share's PlatformConfig: keeps the WeChat keys (no WeChat service is reached).
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    /**
     * Only the appId is logged and the secret is dropped; UMeng keeps both for WeChat sign-in and
     * sharing.
     */
    public static void setWeixin(String appId, String secret) {
        Log.i("PlatformConfig", "weixin appId=" + appId);
    }
}
