/*
 * Keeps one ad slot (BaseAd) per AdKeyInfo key and routes load and show calls to it. init must run
 * first: it starts the Sigmob SDK and sets the single platform, and until then every request ends
 * in onError. Each call wraps its arguments in a SingleAdRequest, getAd finds or builds the slot
 * for that key, and the slot loads or shows the ad and reports back through the request. The csj
 * and ylh ids given to init are not read.
 */
package com.rensaria.ads;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.rensaria.ads.callback.AdShowCallback;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.SingleAdRequest;
import com.rensaria.ads.platform.BaseAd;
import com.rensaria.ads.platform.BasePlatform;
import com.rensaria.ads.platform.sig.SigPlatform;
import com.rensaria.ads.utils.ActivityUtils;
import com.rensaria.ads.utils.LogUtils;
import com.sigmob.windad.WindAds;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告入口：初始化 SDK，持有平台和每个广告位（AdKeyInfo.key）的广告槽。
 * 只有 Sigmob 平台（激励视频、开屏）；穿山甲、优量汇的 appId 没有对应平台，不使用。
 */
public class QuickAds {
    private static final String TAG = "quickads";
    /**
     * Null until init runs; getAd treats null as not initialised.
     */
    private static BasePlatform sPlatform;
    /**
     * Keyed by AdKeyInfo.getKey(), not by ad unit id, so two keys with the same unit id get
     * separate slots. The map is static, so a slot and the Activity it was built with stay here
     * until getAd replaces the slot.
     */
    private static final Map<String, BaseAd> sAds = new HashMap<>();

    public static void init(Application application, String csjAppId, String ylhAppId, String sigAppId, String sigAppKey) {
        WindAds.init(application, sigAppId, sigAppKey);
        sPlatform = new SigPlatform();
    }

    /**
     * 只加载不展示，结果回调 onAdLoaded / onError
     */
    public static void loadAd(Activity activity, AdKeyInfo adKeyInfo, AdRequestOptions options, AdShowCallback callback) {
        // The container is null because a load request only loads and shows nothing.
        SingleAdRequest request = new SingleAdRequest(adKeyInfo, SingleAdRequest.TYPE_LOAD, activity, null, options, callback);
        BaseAd ad = getAd(request);
        if (ad != null) {
            ad.beginLoadAd(request);
        }
    }

    /**
     * 有已加载的广告直接展示，否则先加载再展示
     */
    public static void showAd(Activity activity, AdKeyInfo adKeyInfo, ViewGroup container, AdRequestOptions options,
                              AdShowCallback callback) {
        SingleAdRequest request = new SingleAdRequest(adKeyInfo, SingleAdRequest.TYPE_SHOW, activity, container, options, callback);
        BaseAd ad = getAd(request);
        if (ad != null) {
            ad.beginShowAd(request);
        }
    }

    // 广告槽在第一次请求时用请求的 Activity 创建；原 Activity 已销毁时重建。拿不到广告槽时回调 onError
    private static BaseAd getAd(SingleAdRequest request) {
        AdKeyInfo adKeyInfo = request.getAdKeyInfo();
        Activity activity = request.getShowActivity();
        if (sPlatform == null) {
            request.onError(-1, "广告未初始化");
            return null;
        }
        if (ActivityUtils.isDestroyed(activity)) {
            request.onError(-1, "activity已经销毁");
            return null;
        }
        BaseAd ad = sAds.get(adKeyInfo.getKey());
        // A slot whose own Activity is finishing or destroyed is torn down and rebuilt with the
        // request's Activity, so the key keeps working after its first Activity is gone.
        if (ad == null || ActivityUtils.isDestroyed(ad.getActivity())) {
            if (ad != null) {
                ad.onDestroy();
            }
            ad = sPlatform.createAdType(activity, adKeyInfo);
            // A null slot means the platform cannot build this AdType; nothing is stored, so the
            // next request for the key tries again.
            if (ad == null) {
                LogUtils.i(TAG, "no platform for " + adKeyInfo.getAdType());
                request.onError(-1, "不支持的广告类型");
                return null;
            }
            sAds.put(adKeyInfo.getKey(), ad);
        }
        return ad;
    }
}
