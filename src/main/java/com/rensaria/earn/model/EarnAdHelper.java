/*
 * Maps business ad positions to three shared ad slot definitions. It passes show and preload
 * requests to QuickAds and turns the QuickAds callbacks into OnEarnAdListener calls carrying
 * AdData. initAdConfig fills the static map and must run before showAD or preLoadAD, or every
 * position is reported as missing. Many positions share one AdKeyInfo object, so they all reach
 * the same slot.
 */
package com.rensaria.earn.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.rensaria.ads.QuickAds;
import com.rensaria.ads.callback.AdLoadCallback;
import com.rensaria.ads.callback.AdShowCallback;
import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.AdType;
import com.rensaria.earn.config.AdPositionName;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnEarnAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务广告位（AdPositionName）到广告槽的映射，以及加载/展示。
 * 所有激励视频广告位共用一个广告槽（Sigmob 激励视频是单例，只有最后设置的监听会收到回调），开屏同理。
 */
public class EarnAdHelper {
    private static final String SIG_REWARD_UNIT_ID = "sig_reward_video";
    private static final String SIG_SPLASH_UNIT_ID = "sig_splash";
    private static final String NATIVE_UNIT_ID = "native_template";

    /**
     * Static and filled only by initAdConfig; calling it again replaces each entry with fresh
     * AdKeyInfo objects.
     */
    private static final Map<String, AdKeyInfo> sAdKeyMap = new HashMap<>();

    public static void initAdConfig() {
        // One instance per ad type; the loops below point every matching position at that same
        // instance.
        AdKeyInfo rewarded = new AdKeyInfo("rewarded_video", AdType.REWARDED, SIG_REWARD_UNIT_ID);
        AdKeyInfo splash = new AdKeyInfo("splash", AdType.SPLASH, SIG_SPLASH_UNIT_ID);
        AdKeyInfo nativeTemplate = new AdKeyInfo("native_template", AdType.NATIVE, NATIVE_UNIT_ID);

        String[] rewardedScenes = {AdPositionName.common_video, AdPositionName.pan_video, AdPositionName.bubble_video,
                AdPositionName.sign_video, AdPositionName.welfare_video, AdPositionName.double_video};
        for (String scene : rewardedScenes) {
            sAdKeyMap.put(scene, rewarded);
        }
        // Cold start and hot start both use the single splash slot.
        sAdKeyMap.put(AdPositionName.cold_start, splash);
        sAdKeyMap.put(AdPositionName.hot_start, splash);
        String[] nativeScenes = {AdPositionName.red_dialog_mid, AdPositionName.red_dialog_bottom,
                AdPositionName.reward_dialog_mid, AdPositionName.reward_dialog_bottom,
                AdPositionName.tips_dialog_bottom, AdPositionName.task_dialog_bottom};
        for (String scene : nativeScenes) {
            sAdKeyMap.put(scene, nativeTemplate);
        }
    }

    public static void showAD(Activity activity, String scene, OnEarnAdListener listener) {
        // Passes a null container to the full overload.
        showAD(activity, scene, null, listener);
    }

    /**
     * 展示 scene 对应的广告，类型由映射表决定；container 为空时开屏盖在窗口上
     */
    public static void showAD(Activity activity, final String scene, ViewGroup container, final OnEarnAdListener listener) {
        AdKeyInfo adKeyInfo = sAdKeyMap.get(scene);
        // An unknown position, or initAdConfig not yet called, reports -1 with the position name
        // to the listener if there is one, and QuickAds is never contacted.
        if (adKeyInfo == null) {
            if (listener != null) {
                listener.onError(-1, "广告位不存在:" + scene);
            }
            return;
        }
        // Each call gets a fresh AdRequestOptions. Every callback tags AdData with the requested
        // scene and checks the listener for null, so a null listener still lets the ad show.
        QuickAds.showAd(activity, adKeyInfo, container, new AdRequestOptions(), new AdShowCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdLoaded(toAdData(scene, adInfo));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdShow(toAdData(scene, adInfo));
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClose(toAdData(scene, adInfo));
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClick(toAdData(scene, adInfo));
                }
            }

            @Override
            public void onRewarded(AdInfo adInfo) {
                if (listener != null) {
                    listener.onReward(toAdData(scene, adInfo));
                }
            }
        });
    }

    public static void preLoadAD(Activity activity, String scene, final AdLoadCallback callback) {
        AdKeyInfo adKeyInfo = sAdKeyMap.get(scene);
        if (adKeyInfo == null) {
            // Unlike showAD, callback is used without a null check, so it must not be null.
            callback.onError(-1, "广告位不存在:" + scene);
            return;
        }
        // This only loads the ad. Only load and error are passed on, and the AdInfo is handed back
        // as is, not turned into AdData.
        QuickAds.loadAd(activity, adKeyInfo, new AdRequestOptions(), new AdShowCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                callback.onAdLoaded(adInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    private static AdData toAdData(String scene, AdInfo adInfo) {
        AdData adData = new AdData();
        adData.adPosition = scene;
        // The result of getAdDataInfo is used without a null check. adView is filled only when
        // AdInfo carries view info and stays null otherwise.
        adData.adTitle = adInfo.getAdDataInfo().getAdTitle();
        adData.adInteractionType = adInfo.getAdDataInfo().getAdInteractionType();
        if (adInfo.getAdViewInfo() != null) {
            adData.adView = adInfo.getAdViewInfo().getAdView();
        }
        return adData;
    }
}
