// Stand-in for UMeng share's UMShareAPI (WeChat sign-in). No WeChat service is reached: the sign-in
// answers on the main thread with one plain identity for this install (openid from a UUID kept in
// SharedPreferences, name "微信用户" + 4 chars of it, empty avatar).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /**
     * The activity is unused, and onError and onCancel never fire here. UMeng's sign-in goes
     * through WeChat from that activity and can fail or be cancelled.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences sp = mContext.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        String id = sp.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("install_id", id).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("openid", "o" + id);
        data.put("name", "微信用户" + id.substring(0, 4));
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }
}
