/*
 * Static entry point for third-party login and sharing. init passes the keys held in ShareConfig
 * to the Umeng common SDK and to the WeChat platform config. login and share route WeChat requests
 * to a new WeixinLogin or WeixinShare. Any other platform gets an immediate onError carrying
 * UnsupportedOperationException, and no SDK call is made.
 */
package com.rensaria.library;

import android.app.Activity;
import android.content.Context;

import com.rensaria.library.listener.OnMobLoginListener;
import com.rensaria.library.listener.OnMobShareListener;
import com.rensaria.library.login.WeixinLogin;
import com.rensaria.library.model.PlatformType;
import com.rensaria.library.model.ShareConfig;
import com.rensaria.library.model.ShareParams;
import com.rensaria.library.share.WeixinShare;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 第三方登录与分享入口（友盟），目前只配置了微信。
 */
public class MobShareSDK {

    public static void init(Context context, ShareConfig config) {
        UMConfigure.init(context, config.getUmAppKey(), config.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        PlatformConfig.setWeixin(config.getWxAppId(), config.getWxSecret());
    }

    public static void login(Activity activity, PlatformType platformType, OnMobLoginListener l) {
        if (platformType != PlatformType.WEIXIN) {
            // No SDK action ran, so 0 is reported as the action code.
            l.onError(platformType, 0, new UnsupportedOperationException(platformType + " 登录未配置"));
            return;
        }
        new WeixinLogin().login(activity, l);
    }

    public static void share(Activity activity, PlatformType platformType, ShareParams params, OnMobShareListener l) {
        // Both WeChat friends and Moments are accepted here; WeixinShare picks the target from
        // platformType.
        if (platformType != PlatformType.WEIXIN && platformType != PlatformType.WEIXIN_CIRCLE) {
            l.onError(platformType, new UnsupportedOperationException(platformType + " 分享未配置"));
            return;
        }
        new WeixinShare(activity).share(platformType, params, l);
    }
}
