/*
 * No-op base listener for AdLifecycle; subclasses override only the events they need.
 */
package com.rensaria.ads.lifecycle;

import android.app.Activity;

/**
 * 宿主 Activity 的生命周期回调，按需覆盖
 */
public class SimpleLifecycleListener {

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
