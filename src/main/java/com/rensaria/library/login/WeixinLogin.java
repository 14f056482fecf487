/*
 * Fetches the WeChat user's profile through UMShareAPI.getPlatformInfo and relays each SDK
 * callback to the caller's OnMobLoginListener. Every relayed callback is tagged
 * PlatformType.WEIXIN, whatever SHARE_MEDIA the SDK reports. On completion, three entries of the
 * returned map are copied into a new MobLoginInfo.
 */
package com.rensaria.library.login;

import android.app.Activity;

import com.rensaria.library.base.BaseLogin;
import com.rensaria.library.listener.OnMobLoginListener;
import com.rensaria.library.model.MobLoginInfo;
import com.rensaria.library.model.PlatformType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信登录：通过友盟取微信用户资料。
 */
public class WeixinLogin extends BaseLogin {

    @Override
    public void login(Activity activity, final OnMobLoginListener l) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                l.onStart(PlatformType.WEIXIN);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A key missing from the map leaves its field null, since Map.get returns null for
                // it.
                MobLoginInfo info = new MobLoginInfo();
                info.openId = data.get("openid");
                info.nickName = data.get("name");
                info.avatar = data.get("iconurl");
                // The SDK's action code is passed through unchanged, as it is for onError and
                // onCancel.
                l.onComplete(PlatformType.WEIXIN, action, info);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                l.onError(PlatformType.WEIXIN, action, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                l.onCancel(PlatformType.WEIXIN, action);
            }
        });
    }
}
