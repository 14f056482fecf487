/*
 * Callback pair for a preload: it receives either the loaded ad or an error code and message.
 */
package com.rensaria.ads.callback;

import com.rensaria.ads.model.AdInfo;

/**
 * 预加载结果
 */
public interface AdLoadCallback {
    void onAdLoaded(AdInfo adInfo);

    void onError(int code, String msg);
}
