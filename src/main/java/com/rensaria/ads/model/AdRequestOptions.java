/*
 * Per-request settings with chained setters. Only the auto-load flag, the retry count and the
 * bottom margin can be changed; the other fields keep their defaults.
 */
package com.rensaria.ads.model;

/**
 * 请求参数。默认：关闭/展示失败后自动预加载，失败重试 1 次，已加载广告 30 分钟过期，
 * 不缓存已展示广告，开屏底部不留边距、盖在内容之上。
 */
public class AdRequestOptions {
    private boolean mAutoLoadEnable = true;
    private int mRetryCount = 1;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private long mLoadedExpTime = 30 * 60 * 1000L;
    /**
     * mAdIndex, mShowedExpTime, mUseShowedCache and mSplashAdBack have getters only, so every
     * instance carries these defaults.
     */
    private int mAdIndex = -1;
    private long mShowedExpTime = 0;
    private boolean mUseShowedCache = false;
    private int mBottomMargin = 0;
    private boolean mSplashAdBack = false;

    public boolean isAutoLoadEnable() {
        return mAutoLoadEnable;
    }

    public AdRequestOptions setAutoLoadEnable(boolean autoLoadEnable) {
        mAutoLoadEnable = autoLoadEnable;
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * The count is not range-checked; the slot that reads it decides what zero or a negative value
     * means.
     */
    public AdRequestOptions setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public long getLoadedExpTime() {
        return mLoadedExpTime;
    }

    public int getAdIndex() {
        return mAdIndex;
    }

    public long getShowedExpTime() {
        return mShowedExpTime;
    }

    public boolean getUseShowedCache() {
        return mUseShowedCache;
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }

    public AdRequestOptions setBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
        return this;
    }

    public boolean isSplashAdBack() {
        return mSplashAdBack;
    }
}
