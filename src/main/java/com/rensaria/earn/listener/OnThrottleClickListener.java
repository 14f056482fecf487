/*
 * A click is passed on only after at least 800 ms since the last click that was passed on. The
 * time is kept per listener instance.
 */
package com.rensaria.earn.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：距上次有效点击不到 800ms 的点击被丢弃
 */
public abstract class OnThrottleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 800;
    /**
     * Starting at -INTERVAL means the first click always passes, even right after boot when
     * elapsedRealtime is below 800.
     */
    private long mLastClickTime = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The gap is measured from the last accepted click. Clicks at 1000, 1500 and 1900 ms pass
        // the first and the third, since 500 < 800 but 900 ≥ 800.
        if (now - mLastClickTime < INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onThrottleClick(v);
    }

    protected abstract void onThrottleClick(View v);
}
