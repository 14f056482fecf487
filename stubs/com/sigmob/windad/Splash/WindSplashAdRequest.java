// Stand-in for the Sigmob splash request (com.sigmob.windad.Splash.WindSplashAdRequest).
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    private final String mPlacementId;
    private boolean mDisableAutoHideAd;
    private int mFetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public boolean isDisableAutoHideAd() {
        return mDisableAutoHideAd;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        mDisableAutoHideAd = disableAutoHideAd;
    }

    // 拉取广告的超时，单位秒
    public void setFetchDelay(int seconds) {
        // The delay is stored but never read, so no load timeout applies in this stub, unlike the
        // Sigmob SDK.
        mFetchDelay = seconds;
    }
}
