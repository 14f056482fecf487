// Stand-in for the Sigmob rewarded video player (com.sigmob.windad.rewardedVideo.WindRewardedVideoAd):
// a load succeeds for any non-empty placement, a show "plays" start, end and close on the main thread.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final long PLAY_TIME = 500;
    private static WindRewardedVideoAd sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mLoaded = new HashSet<>();
    private WindRewardedVideoAdListener mListener;

    public static synchronized WindRewardedVideoAd sharedInstance() {
        if (sInstance == null) {
            sInstance = new WindRewardedVideoAd();
        }
        return sInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String pid = request.getPlacementId();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(pid)) {
                    mListener.onVideoAdLoadError(new WindAdError(600100, "placementId为空"), pid);
                    return;
                }
                mLoaded.add(pid);
                mListener.onVideoAdLoadSuccess(pid);
            }
        });
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String pid = request.getPlacementId();
        if (!mLoaded.remove(pid)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoAdPlayError(new WindAdError(600200, "广告未加载"), pid);
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoAdPlayStart(pid);
            }
        });
        // End and close always follow 500 ms after start, and onVideoAdClicked is never called in
        // this stub, while the Sigmob SDK reports taps during play.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoAdPlayEnd(pid);
                mListener.onVideoAdClosed(new WindRewardInfo(), pid);
            }
        }, PLAY_TIME);
    }
}
