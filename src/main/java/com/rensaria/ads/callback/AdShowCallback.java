/*
 * Base class with no-op defaults, so callers override only the events they need; SingleAdRequest
 * forwards every event here.
 */
package com.rensaria.ads.callback;

import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;

/**
 * 一次广告请求的全部回调，按需覆盖
 */
public class AdShowCallback {

    // 返回 false 则放弃本次请求
    public boolean onAdStart(AdKeyInfo adKeyInfo) {
        // The default accepts every request.
        return true;
    }

    public void onAdLoaded(AdInfo adInfo) {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    public void onAdShow(AdInfo adInfo) {
    }

    public void onAdClosed(AdInfo adInfo) {
    }

    public void onAdClicked(AdInfo adInfo) {
    }

    public void onRewarded(AdInfo adInfo) {
    }
}
