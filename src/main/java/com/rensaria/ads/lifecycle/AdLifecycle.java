/*
 * Holds the listeners and the currently resumed Activity for one AdRequestManagerFragment, which
 * calls the package-private onResume, onPause and onDestroy.
 */
package com.rensaria.ads.lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 AdRequestManagerFragment 的 resume/pause 分发给监听者；
 * 在 Activity 已经 resume 时加入的监听者立即收到一次 onResume。
 */
public class AdLifecycle {
    private final List<SimpleLifecycleListener> mListeners = new ArrayList<>();
    /**
     * Set only between onResume and onPause; addListener uses it to replay a resume that happened
     * before the listener was added.
     */
    private Activity mResumedActivity;

    public void addListener(SimpleLifecycleListener listener) {
        mListeners.add(listener);
        if (mResumedActivity != null) {
            listener.onResume(mResumedActivity);
        }
    }

    public void removeListener(SimpleLifecycleListener listener) {
        mListeners.remove(listener);
    }

    void onResume(Activity activity) {
        mResumedActivity = activity;
        // 监听者可能在回调里移除自己，所以遍历副本
        for (SimpleLifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.onResume(activity);
        }
    }

    void onPause(Activity activity) {
        mResumedActivity = null;
        // Iterates over a copy for the same reason as onResume.
        for (SimpleLifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.onPause(activity);
        }
    }

    /**
     * Drops the listeners without calling them, so a listener added after this gets no replay and
     * no further events from this instance.
     */
    void onDestroy() {
        mResumedActivity = null;
        mListeners.clear();
    }
}
