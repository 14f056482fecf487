/*
 * The value passed with every AdShowCallback event. It holds the AdKeyInfo it belongs to, a data
 * part (title and interaction type) that is always present, and a view part that stays null until
 * setAdViewInfo is called.
 */
package com.rensaria.ads.model;

import android.view.View;

/**
 * 一条广告的信息：所属广告位、数据（标题、交互类型）和展示的 View
 */
public class AdInfo implements Cloneable {
    private final AdKeyInfo mAdKeyInfo;
    /**
     * Created here, so getAdDataInfo never returns null.
     */
    private AdDataInfo mAdDataInfo = new AdDataInfo();
    private AdViewInfo mAdViewInfo;

    public AdInfo(AdKeyInfo adKeyInfo) {
        mAdKeyInfo = adKeyInfo;
    }

    public AdKeyInfo getAdKeyInfo() {
        return mAdKeyInfo;
    }

    public AdDataInfo getAdDataInfo() {
        return mAdDataInfo;
    }

    public AdViewInfo getAdViewInfo() {
        return mAdViewInfo;
    }

    public void setAdViewInfo(AdViewInfo adViewInfo) {
        mAdViewInfo = adViewInfo;
    }

    /**
     * Shallow clone that gets its own AdDataInfo copy, so setting the title on the clone leaves
     * the original unchanged; mAdKeyInfo and mAdViewInfo stay shared, so both copies point at the
     * same View.
     */
    @Override
    public AdInfo clone() {
        try {
            AdInfo adInfo = (AdInfo) super.clone();
            adInfo.mAdDataInfo = new AdDataInfo();
            adInfo.mAdDataInfo.mAdTitle = mAdDataInfo.mAdTitle;
            adInfo.mAdDataInfo.mAdInteractionType = mAdDataInfo.mAdInteractionType;
            return adInfo;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class AdDataInfo {
        private String mAdTitle;
        private String mAdInteractionType;

        public String getAdTitle() {
            return mAdTitle;
        }

        public void setAdTitle(String adTitle) {
            mAdTitle = adTitle;
        }

        public String getAdInteractionType() {
            return mAdInteractionType;
        }

        public void setAdInteractionType(String adInteractionType) {
            mAdInteractionType = adInteractionType;
        }
    }

    /**
     * Wraps the View a slot rendered; cloning an AdInfo does not copy this object.
     */
    public static class AdViewInfo {
        private View mAdView;

        public View getAdView() {
            return mAdView;
        }

        public void setAdView(View adView) {
            mAdView = adView;
        }
    }
}
