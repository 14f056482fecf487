// Stand-in for the Sigmob splash ad (com.sigmob.windad.Splash.WindSplashAD): loads, puts a placeholder
// view saying 广告 into the container, and closes after a short time, on the main thread.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    private static final long SHOW_TIME = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final WindSplashAdRequest mRequest;
    private final WindSplashADListener mListener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        mActivity = activity;
        mRequest = request;
        mListener = listener;
    }

    public void loadAdAndShow(final ViewGroup container) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mRequest.getPlacementId())) {
                    mListener.onSplashAdFailToLoad(new WindAdError(600100, "placementId为空"), mRequest.getPlacementId());
                    return;
                }
                mListener.onSplashAdSuccessLoad();
                // The placeholder view takes no taps, so onSplashAdClicked is never called in this
                // stub, unlike the Sigmob SDK, which reports a tap on the ad.
                final TextView adView = new TextView(mActivity);
                adView.setText("广告");
                adView.setGravity(Gravity.CENTER);
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mListener.onSplashAdSuccessPresent();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mRequest.isDisableAutoHideAd()) {
                            container.removeView(adView);
                        }
                        mListener.onSplashClosed();
                    }
                }, SHOW_TIME);
            }
        });
    }
}
