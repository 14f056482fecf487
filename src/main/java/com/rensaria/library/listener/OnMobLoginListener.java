/*
 * Callbacks for a login on one platform; all but onStart carry an int action code, and onComplete
 * also delivers the resulting MobLoginInfo.
 */
package com.rensaria.library.listener;

import com.rensaria.library.model.MobLoginInfo;
import com.rensaria.library.model.PlatformType;

public interface OnMobLoginListener {
    void onStart(PlatformType platformType);
    void onComplete(PlatformType platformType, int action, MobLoginInfo mobLoginInfo);
    void onError(PlatformType platformType, int action, Throwable t);
    void onCancel(PlatformType platformType, int action);
}
