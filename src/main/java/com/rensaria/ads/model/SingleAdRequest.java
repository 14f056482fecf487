/*
 * Bundles one caller's load or show call: which slot, whether it loads or shows, the Activity and
 * container, the options and the callback. BaseAd reports each stage to it, and it forwards every
 * stage to the AdShowCallback except onVideoCache, which is only logged. All fields are final, so
 * one request keeps its arguments for all of its callbacks.
 */
package com.rensaria.ads.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.rensaria.ads.callback.AdShowCallback;
import com.rensaria.ads.utils.LogUtils;

/**
 * 调用方的一次请求（加载或展示），BaseAd 的各个结果经它转给调用方的 AdShowCallback
 */
public class SingleAdRequest {
    /**
     * QuickAds.loadAd passes TYPE_LOAD and showAd passes TYPE_SHOW; the constructor stores the
     * value as given, without checking it.
     */
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_SHOW = 1;

    private final AdKeyInfo mAdKeyInfo;
    private final int mRequestType;
    private final Activity mShowActivity;
    /**
     * Null for load requests, because QuickAds.loadAd passes null.
     */
    private final ViewGroup mAdContainer;
    private final AdRequestOptions mAdRequestOptions;
    private final AdShowCallback mCallback;

    public SingleAdRequest(AdKeyInfo adKeyInfo, int requestType, Activity showActivity, ViewGroup adContainer,
                           AdRequestOptions options, AdShowCallback callback) {
        mAdKeyInfo = adKeyInfo;
        mRequestType = requestType;
        mShowActivity = showActivity;
        mAdContainer = adContainer;
        mAdRequestOptions = options;
        mCallback = callback;
    }

    public AdKeyInfo getAdKeyInfo() {
        return mAdKeyInfo;
    }

    public String getAdUnitId() {
        return mAdKeyInfo.getAdUnitId();
    }

    public int getRequestType() {
        return mRequestType;
    }

    public Activity getShowActivity() {
        return mShowActivity;
    }

    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    public AdRequestOptions getAdRequestOptions() {
        return mAdRequestOptions;
    }

    /**
     * Reads through mAdRequestOptions, so a request built with null options throws
     * NullPointerException here.
     */
    public boolean getUseShowedCache() {
        return mAdRequestOptions.getUseShowedCache();
    }

    /**
     * Always true: a request may always take an ad that was loaded earlier.
     */
    public boolean getUseLoadedCache() {
        return true;
    }

    // 返回 false 时该请求被丢弃
    public boolean onAdStart() {
        return mCallback.onAdStart(mAdKeyInfo);
    }

    public void onAdLoaded(AdInfo adInfo) {
        mCallback.onAdLoaded(adInfo);
    }

    public void onVideoCache(AdInfo adInfo) {
        LogUtils.i("quickads", "onVideoCache:" + mAdKeyInfo.getKey());
    }

    public void onError(int errorCode, String errorMsg) {
        mCallback.onError(errorCode, errorMsg);
    }

    public void onAdShow(AdInfo adInfo) {
        mCallback.onAdShow(adInfo);
    }

    public void onAdClosed(AdInfo adInfo) {
        mCallback.onAdClosed(adInfo);
    }

    public void onAdClicked(AdInfo adInfo) {
        mCallback.onAdClicked(adInfo);
    }

    public void onRewarded(AdInfo adInfo) {
        mCallback.onRewarded(adInfo);
    }
}
