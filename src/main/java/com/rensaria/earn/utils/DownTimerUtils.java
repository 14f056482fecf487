package com.rensaria.earn.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * Countdown driven on the main looper. Ticking starts as soon as the object is constructed. onTick
 * receives totalTime - countTime * tickCount, and onFinish runs once that reaches zero or less.
 */
public abstract class DownTimerUtils {
    private long totalTime;
    private long countTime;
    private int tickCount;
    Handler mHandle = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // For example, totalTime 5000 and countTime 1000 tick 5000, 4000, 3000, 2000,
                // 1000, then 0 ends it. Each step is posted countTime after the last, so handler
                // delays add up.
                long ms = totalTime - countTime * tickCount;

                if (ms <= 0) {
                    tickCount = 0;
                    mHandle.removeCallbacks(mRun);
                    onFinish();
                } else {
                    onTick(ms);
                    tickCount++;
                    mHandle.postDelayed(mRun, countTime);
                }
            }
        }
    };
    Runnable mRun = new Runnable() {
        public void run() {
            mHandle.sendEmptyMessage(1);
        }
    };


    public interface ITimeCount {
        void timeCount(int time);

        void timeOver();
    }

    private static synchronized void countDown(final Context context, int count, final ITimeCount state) {
        // count is in seconds. The timer is not stored anywhere, so cancelTime cannot be reached
        // from outside.
        new DownTimerUtils(count * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks for a finishing Activity are skipped, but onFinish still calls timeOver.
                if (context == null || ((Activity) context).isFinishing())
                    return;
                // Integer division truncates, so 5000 ms shows as 5.
                int time = (int) (millisUntilFinished / 1000);
                state.timeCount(time);
            }

            @Override
            public void onFinish() {
                state.timeOver();
            }
        };
    }

    public static void countDownTimeView(final Activity activity, int count, final TextView adLookTime,final View closeDlg) {
        countDown(activity, count, new ITimeCount() {
            @Override
            public void timeCount(int time) {
                adLookTime.setText(time + "");
            }

            @Override
            public void timeOver() {
                adLookTime.setVisibility(View.GONE);
                closeDlg.setVisibility(View.VISIBLE);
            }
        });
    }


    public DownTimerUtils(long totalTime, long countTime) {
        this.totalTime = totalTime;
        this.countTime = countTime;
        this.tickCount = 0;
        // Posts to the main looper, so construction from any thread ticks on the UI thread.
        mHandle.post(mRun);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Removes the pending Runnable and a queued tick. onFinish is not called.
     */
    public void cancelTime() {
        mHandle.removeCallbacks(mRun);
        mHandle.removeMessages(1);
    }


}
