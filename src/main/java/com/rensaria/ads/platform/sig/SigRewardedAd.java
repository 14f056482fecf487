/*
 * Wraps the SDK's rewarded-video object in the framework's load-then-show cycle. createAd binds
 * one inner listener to that object, which loadAd and showAd both rely on, so it must run first.
 * loadAd prepares the ad info and starts an SDK load, and the listener reports the result with the
 * stored request id. showAd switches the listener to the caller's show callback, and playback
 * events are then forwarded with a copy of the loaded info.
 */
package com.rensaria.ads.platform.sig;

import android.app.Activity;
import android.view.ViewGroup;

import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.SingleAdRequest;
import com.rensaria.ads.platform.BaseAd;
import com.rensaria.ads.platform.BasePlatform;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class SigRewardedAd extends BaseAd<WindRewardedVideoAd, SingleAdRequest> {

    /**
     * Set only by the SDK's load-success callback; cleared on load error, on show and by
     * clearLoadedAd.
     */
    private boolean mHasLoadedAd = false;
    private AdInfo mLoadedAdInfo;

    private InnerRewardVideoADListener mRewardVideoADListener;

    public SigRewardedAd(Activity activity, AdKeyInfo adKeyInfo, BasePlatform<SingleAdRequest> basePlatform) {
        super(activity, adKeyInfo, basePlatform);
    }

    @Override
    protected WindRewardedVideoAd createAd(Activity activity, AdKeyInfo adKeyInfo) {
        mRewardVideoADListener = new InnerRewardVideoADListener();

        WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardedVideoAd.setWindRewardedVideoAdListener(mRewardVideoADListener);

        return rewardedVideoAd;
    }

    @Override
    protected void loadAd(Activity activity, WindRewardedVideoAd rewardedVideoAd, final SingleAdRequest adRequest, final long requestId) {
        // The info is built before the load starts so the success callback can pass it straight
        // on; ecpmType 0 leaves the interaction type empty.
        mLoadedAdInfo = SigPlatform.getAdInfo(mAdKeyInfo, 0);
        mLoadedAdInfo.getAdDataInfo().setAdTitle("激励视频广告");
        mRewardVideoADListener.setRequestId(requestId);
        WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(adRequest.getAdUnitId(), "", null);
        rewardedVideoAd.loadAd(activity, rewardAdRequest);
    }

    @Override
    protected void showAd(Activity activity, AdRequestOptions adRequestOptions, ViewGroup container, InnerShowCallback showCallback) {
        mRewardVideoADListener.setRequestInfo(adRequestOptions, showCallback);
        // Cleared before showing so hasMoreLoadedAd reports nothing ready while this ad plays; the
        // next load success sets it again.
        mHasLoadedAd = false;
        // The show request is built from the unit id of the request the show callback carries, and
        // show uses the wrapper's own activity rather than the activity argument.
        WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(showCallback.mAdRequest.getAdUnitId(), "", null);
        mAd.show(getActivity(), rewardAdRequest);
    }

    @Override
    protected long getLoadedAdExpTime() {
        return 0;
    }

    @Override
    public AdInfo getLoadedAdInfo() {
        // Returns a clone so callers can't alter the stored info; mLoadedAdInfo is only set once
        // loadAd has run.
        return mLoadedAdInfo.clone();
    }

    @Override
    public boolean hasMoreLoadedAd() {
        return mHasLoadedAd;
    }

    @Override
    public boolean hasShowedCacheAd(SingleAdRequest adRequest) {
        return false;
    }

    @Override
    protected void clearLoadedAd() {
        mHasLoadedAd = false;
    }

    @Override
    public void clearShowedAd(int index) {

    }

    @Override
    public void clearShowedAd(boolean isAll) {

    }

    /**
     * Serves both phases: setRequestId gives it the id for load results, and setRequestInfo gives
     * it the options and callback for playback events.
     */
    private class InnerRewardVideoADListener implements WindRewardedVideoAdListener {

        private long mRequestId;
        private boolean mIsLoad;

        public void setRequestId(long requestId) {
            this.mRequestId = requestId;
            mIsLoad = true;
        }

        private AdInfo mAdInfo;
        private AdRequestOptions mRequestOptions;
        private InnerShowCallback mShowCallback;

        private void setRequestInfo(AdRequestOptions options, InnerShowCallback showCallback) {
            // Each show gets its own copy of the loaded info, so changes made while showing leave
            // the stored info untouched.
            mAdInfo = mLoadedAdInfo.clone();
            mRequestOptions = options;
            mShowCallback = showCallback;
            mIsLoad = false;
        }

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            mHasLoadedAd = true;
            // Hands over the stored info itself, not a copy, together with the id from the latest
            // loadAd.
            mInnerLoadCallback.onAdLoaded(mLoadedAdInfo, mRequestId);
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            // mShowCallback stays null until the first showAd, so playback events that arrive
            // earlier are dropped.
            if (mShowCallback != null) {
                mShowCallback.onAdShow(mAdInfo);
            }
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            if (mShowCallback != null) {
                // The reward is granted when playback ends, not on close; the WindRewardInfo
                // passed on close is not read.
                mShowCallback.onRewarded(mAdInfo);
            }
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            if (mShowCallback != null) {
                mShowCallback.onAdClicked(mAdInfo);
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            if (mShowCallback != null) {
                mShowCallback.onAdClosed(mAdInfo);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError error, String placementId) {
            mHasLoadedAd = false;
            mInnerLoadCallback.onError(error.getErrorCode(), error.getMessage(), mRequestId);
        }

        @Override
        public void onVideoAdPlayError(WindAdError error, String placementId) {
            if (mShowCallback != null) {
                mShowCallback.onShowError(error.getErrorCode(), error.getMessage());
            }
        }
    }
}
