/*
 * Callbacks reporting a share on a platform: start, result, error with its cause, or cancellation.
 */
package com.rensaria.library.listener;

import com.rensaria.library.model.PlatformType;

public interface OnMobShareListener {
    void onStart(PlatformType platformType);
    void onResult(PlatformType platformType);
    void onError(PlatformType platformType, Throwable t);
    void onCancel(PlatformType platformType);
}
