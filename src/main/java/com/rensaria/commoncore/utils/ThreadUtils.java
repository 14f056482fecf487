/*
 * Runs code on the main thread through one Handler bound to the main looper.
 */
package com.rensaria.commoncore.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** 在主线程执行，已在主线程时直接执行 */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers identifies the main thread; running inline there keeps the runnable in
        // order with the caller's own code instead of deferring it to the next message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // Always posted, even from the main thread, because a delay needs the message queue.
        sHandler.postDelayed(runnable, delayMillis);
    }
}
