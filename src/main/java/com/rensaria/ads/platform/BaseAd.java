/*
 * Drives one platform ad slot through a small status machine that the load and show paths share.
 * Public begin calls queue a request while a load is RUNNING, and every finished step calls
 * dispatchNextRequest, which takes the oldest queued request. Loads go through InnerLoadCallback:
 * it converts the request via BasePlatform, stamps a request id and arms a 5-second timeout before
 * handing off to the subclass, whose results come back through onAdLoaded, onVideoCache and
 * onError. Shows go to the subclass showAd with an InnerShowCallback, which relays events to the
 * request and may preload the next ad when the shown one closes or hides.
 */
package com.rensaria.ads.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.rensaria.ads.callback.AdShowCallback;
import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.SingleAdRequest;
import com.rensaria.ads.utils.ActivityUtils;
import com.rensaria.ads.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 各平台广告的基类，如果需要适配新的平台，可入实现该类
 */
public abstract class BaseAd<Ad, Request> {
    public static final String TAG = "quickads";
    private Activity mActivity;
    protected Ad mAd;
    protected AdKeyInfo mAdKeyInfo;
    protected BasePlatform<Request> mPlatform;

    /**
     * RUNNING blocks new work and makes requests queue; LOADED and CACHED mark a fresh ad; SHOWED
     * is set once the subclass showAd has been invoked.
     */
    private enum Status {
        NONE, RUNNING, LOADED, SHOWED, FAILED, CACHED
    }

    protected Status mStatus = Status.NONE;
    /**
     * Copied from the most recent request passed to loadAd; it gates both the loaded-ad expiry
     * timer and preloading after a show.
     */
    private boolean mAutoLoadEnable;
    /**
     * When true, the current load or show still updates status but does not report to its request;
     * each load start and each cached show resets it.
     */
    protected boolean mCanceled = false;
    /**
     * Main-thread handler holding the loaded-ad expiry task and the showed-ad expiry tasks;
     * onDestroy empties it.
     */
    protected final Handler mAdHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests that arrived while a load was RUNNING, served oldest first.
     */
    private final List<SingleAdRequest> mPendingRequests = new ArrayList<>();

    public BaseAd(Activity activity, AdKeyInfo adKeyInfo, BasePlatform<Request> basePlatform) {
        mActivity = activity;
        mPlatform = basePlatform;
        mAdKeyInfo = adKeyInfo;
        // createAd runs inside this constructor, before any subclass field initializer or
        // constructor body, so implementations cannot rely on subclass fields.
        mAd = createAd(activity, adKeyInfo);
    }

    protected abstract Ad createAd(Activity activity, AdKeyInfo adKeyInfo);

    public AdKeyInfo getAdKeyInfo() {
        return mAdKeyInfo;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void beginLoadAd(SingleAdRequest adRequest) {
        LogUtils.i(TAG, "beginLoadAd:" + isRunning());
        // The request may decline to start, in which case it is neither run nor queued.
        if (!adRequest.onAdStart()) {
            return;
        }
        if (isRunning()) {
            mPendingRequests.add(adRequest);
        } else {
            loadAd(adRequest);
        }
    }

    public void beginShowAd(SingleAdRequest adRequest) {
        LogUtils.i(TAG, "beginShowAd:" + isRunning());
        if (!adRequest.onAdStart()) {
            return;
        }
        if (isRunning()) {
            mPendingRequests.add(adRequest);
        } else {
            showAd(adRequest);
        }
    }

    private void dispatchNextRequest() {
        // Does nothing while a load is in flight, so at most one load runs at a time.
        if (isRunning()) {
            return;
        }
        if (mPendingRequests.size() > 0) {
            SingleAdRequest adRequest = mPendingRequests.remove(0);
            if (adRequest.getRequestType() == SingleAdRequest.TYPE_SHOW) { // 展示请求
                showAd(adRequest);
            } else {
                loadAd(adRequest);
            }
        }
    }

    public void loadAd(SingleAdRequest adRequest) {
        LogUtils.i(TAG, "loadAd:" + isRunning());
        // Conversion and the request's auto-load, expiry and retry settings are applied before the
        // cache check, so they also govern later preloads and the expiry timer.
        mInnerLoadCallback.setCurAdRequest(adRequest);
        if (isAdDataValid(adRequest)) { //已缓存未过期
            adRequest.onAdLoaded(getLoadedAdInfo());
            LogUtils.i(TAG, "onAdLoaded:" + mAdKeyInfo.getKey());
            if (mStatus == Status.CACHED) {// 回调已加载和已缓存
                LogUtils.i(TAG, "onVideoCache:" + mAdKeyInfo.getKey());
                adRequest.onVideoCache(getLoadedAdInfo());
            }
            // Status is unchanged here, so the queue moves on at once and several cached requests
            // can be served back to back.
            dispatchNextRequest();
        } else {
            // No usable cache: the stale loaded ad is dropped and a new one fetched; results
            // arrive in InnerLoadCallback.
            mInnerLoadCallback.startLoadAd();
        }
    }

    public void showAd(SingleAdRequest adRequest) {
        if (isAdDataValid(adRequest)) {
            adRequest.onAdLoaded(getLoadedAdInfo());
            // If the show activity is gone, the request has already heard onAdLoaded but nothing
            // is shown and status stays as it was.
            if (!ActivityUtils.isDestroyed(adRequest.getShowActivity())) {
                // A cancel left by an earlier load does not apply to this request.
                mCanceled = false;
                showAd(adRequest.getShowActivity(), adRequest.getAdRequestOptions(),
                        adRequest.getAdContainer(), new InnerShowCallback(adRequest));
                mStatus = Status.SHOWED;
                // Detaches the request from the load callback so later load events such as
                // onVideoCache do not reach it.
                mInnerLoadCallback.mCurAdRequest = null;
            }
            dispatchNextRequest();
        } else {
            // No usable ad, so this loads instead; because the request is a show type, onAdLoaded
            // shows it once the load succeeds.
            loadAd(adRequest);
        }
    }

    /**
     * Null gives false; otherwise true when the request allows the showed cache and the subclass
     * has one for it, or allows the loaded cache and the subclass still has a loaded ad.
     */
    public boolean isAdDataValid(SingleAdRequest adRequest) {
        return adRequest == null ? false :
                (adRequest.getUseShowedCache() && hasShowedCacheAd(adRequest))
                        || (adRequest.getUseLoadedCache() && hasMoreLoadedAd());
    }

    /**
     * Results must come back through mInnerLoadCallback carrying this same requestId, or they are
     * ignored.
     */
    protected abstract void loadAd(Activity activity, Ad ad, Request request, long requestId);

    public abstract void clearShowedAd(boolean isAll);

    public abstract void clearShowedAd(int index);

    public abstract boolean hasShowedCacheAd(SingleAdRequest adRequest);

    public abstract boolean hasMoreLoadedAd();

    /**
     * Only RUNNING counts as busy; every other status lets a new request start at once.
     */
    protected boolean isRunning() {
        return mStatus == Status.RUNNING;
    }

    private boolean canRequestAd() {
        return mStatus != Status.SHOWED;
    }

    protected abstract void showAd(Activity activity, AdRequestOptions options, ViewGroup container,
                                   InnerShowCallback innerShowCallback);

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Queued requests are dropped and the cancel flag silences results of a load still in flight.
     */
    public void onDestroy() {
        mPendingRequests.clear();
        mCanceled = true;
        // mAdExpTask is set to null so startUpdateTimer never schedules expiry again after
        // destroy. Pending showed-ad expiries are removed too.
        mAdHandler.removeCallbacksAndMessages(null);
        mAdExpTask = null;
        // Both caches are emptied after the timers that would clear them are gone.
        clearLoadedAd();
        clearShowedAd(true);
    }

    /**
     * A queued request just leaves the queue; the in-flight one keeps loading, but mCanceled stops
     * its results reaching the request.
     */
    public void cancel(SingleAdRequest adRequest) {
        if (adRequest != null) {
            mPendingRequests.remove(adRequest);
            if (isRunning() && adRequest == mInnerLoadCallback.getCurAdRequest()) { // 需要取消当前正在请求的请求
                mCanceled = true;
            }
        }
    }

    protected final InnerLoadCallback mInnerLoadCallback = new InnerLoadCallback();

    public class InnerLoadCallback {
        /**
         * Milliseconds before mTimeoutTask reports the load as failed.
         */
        private static final long AD_TIME_OUT = 5000;
        private Request mAdRequest; // 传递给AdLoader的请求参数，由扩展的子类自己决定
        private long mRequestId; // 请求的唯一id
        private SingleAdRequest mCurAdRequest;
        private long mExpTime = 30 * 60 * 1000;  // 已加载成功的广告过期时间
        private Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
        private int mRetryCount = 0; // 失败重试次数

        protected InnerLoadCallback() {
        }

        private void setCurAdRequest(SingleAdRequest request) {
            mCurAdRequest = request;
            mAdRequest = mPlatform.convertAdRequest(mActivity, request);  // 子类转换接口将通用的广告请求参数转换为平台特定的请求参数
            mAutoLoadEnable = request.getAdRequestOptions().isAutoLoadEnable();
            mExpTime = request.getAdRequestOptions().getLoadedExpTime();
            mRetryCount = request.getAdRequestOptions().getRetryCount();
        }

        private SingleAdRequest getCurAdRequest() {
            return mCurAdRequest;
        }

        /**
         * Used for requested loads and retries; unlike preLoadAd it clears the loaded cache first
         * and keeps mCurAdRequest so results reach the request.
         */
        private void startLoadAd() {
            onAdStart();
            //先清空已加载未展示的缓存，因为广告无法展示多次
            clearLoadedAd();
            // 真正去加载广告
            loadAd(mActivity, mAd, mAdRequest, mRequestId);
        }

        /**
         * Background load after a show: with mCurAdRequest cleared, the result only fills the
         * cache, and since onError retries only when a request is current, a failed preload is not
         * retried. It reuses the last converted platform request.
         */
        private void preLoadAd() {
            LogUtils.i(TAG, "preLoadNextAd:" + mAdKeyInfo.getKey());
            mCurAdRequest = null;
            onAdStart();
            // 真正去加载广告
            loadAd(mActivity, mAd, mAdRequest, mRequestId);
        }

        private void onAdStart() {
            LogUtils.i(TAG, "onAdStart:" + mAdKeyInfo.getKey());
            // The start time in milliseconds becomes the id; callbacks carrying any other id
            // belong to an older load and are ignored.
            mRequestId = System.currentTimeMillis();
            mStatus = Status.RUNNING;
            mCanceled = false;
            // Armed on every start, retries included; removed on load or error.
            mTimeoutHandler.postDelayed(mTimeoutTask, AD_TIME_OUT);
        }

        // 加载成功
        public void onAdLoaded(AdInfo adInfo, long requestId) {
            LogUtils.i(TAG, "onAdLoaded:" + mAdKeyInfo.getKey());
            // Drops a stale id or a load no longer RUNNING, such as one that already timed out.
            if (mRequestId != requestId || mStatus != Status.RUNNING) {
                return;
            }
            mStatus = Status.LOADED;
            mTimeoutHandler.removeCallbacks(mTimeoutTask);
            startUpdateTimer();
            // A cancelled request still leaves the ad loaded in the cache; only its callbacks are
            // skipped.
            if (!mCanceled) {
                if (mCurAdRequest != null) {
                    mCurAdRequest.onAdLoaded(adInfo);
                    if (mCurAdRequest.getRequestType() == SingleAdRequest.TYPE_SHOW) { // 如果需要展示广告
                        Activity activity = mCurAdRequest.getShowActivity();
                        if (!ActivityUtils.isDestroyed(activity)) {
                            showAd(activity, mCurAdRequest.getAdRequestOptions(),
                                    mCurAdRequest.getAdContainer(), new InnerShowCallback(mCurAdRequest));
                            // Leaving LOADED here means a later onVideoCache for this load changes
                            // nothing, while the queue can still continue because only RUNNING
                            // blocks it.
                            mStatus = Status.SHOWED;
                            mInnerLoadCallback.mCurAdRequest = null;
                        }
                    }
                }
            }
            dispatchNextRequest();
        }

        public void onVideoCache(AdInfo adInfo) {
            LogUtils.i(TAG, "onVideoCache:" + mAdKeyInfo.getKey());
            // Only a freshly loaded ad can become cached. The request hears about the cache unless
            // it was cancelled, and is released either way.
            if (mStatus == Status.LOADED) {
                mStatus = Status.CACHED;
                if (mCurAdRequest != null && !mCanceled) {
                    mCurAdRequest.onVideoCache(adInfo);
                }
                mCurAdRequest = null;
            }
        }

        public void onError(final int errCode, final String errMsg, long requestId) {
            LogUtils.i(TAG, "onError:" + errMsg + mAdKeyInfo.getKey());
            if (mRequestId != requestId || mStatus != Status.RUNNING) {
                return;
            }
            mStatus = Status.FAILED;
            mTimeoutHandler.removeCallbacks(mTimeoutTask);
            if (mCurAdRequest != null) {
                // Retries count mRetryCount down from the request's setting; with 2, the first two
                // failures retry and the third in a row is reported. Each retry gets a new id and
                // timeout.
                if (!mCanceled && mRetryCount > 0) { // 需要重试
                    mRetryCount--;
                    startLoadAd();
                    return;
                }
                if (!mCanceled) {
                    mCurAdRequest.onError(errCode, errMsg);
                }
            }
            // The request is released after its single report, then the queue continues.
            mCurAdRequest = null;
            dispatchNextRequest();
        }

        private Runnable mTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // Passes the current id, so the timeout counts only while this same load is still
                // RUNNING; once loaded or failed, the status check in onError ignores it.
                onError(-1, "加载广告数据超时", mRequestId);
            }
        };

        private void startUpdateTimer() {
            // Nothing is scheduled without auto-load, or after onDestroy has nulled the task.
            if (!mAutoLoadEnable || mAdExpTask == null) {
                return;
            }
            // Example: platform 20 minutes and request 30 minutes give 20; both zero or negative
            // give 30 minutes; when only one is positive, that one is used.
            long adExpTime = getLoadedAdExpTime();
            if (adExpTime <= 0 && mExpTime <= 0) {
                adExpTime = 30 * 60 * 1000;
            } else if (adExpTime > 0 && mExpTime > 0) {
                adExpTime = adExpTime > mExpTime ? mExpTime : adExpTime;
            } else if (adExpTime <= 0 && mExpTime > 0) {
                adExpTime = mExpTime;
            }
            // Removing the earlier post keeps a single pending expiry.
            mAdHandler.removeCallbacks(mAdExpTask);
            mAdHandler.postDelayed(mAdExpTask, adExpTime);
        }

    }

    /**
     * Bound to one request for one show; after a close or show error it drops the request so later
     * events are not relayed.
     */
    public class InnerShowCallback extends AdShowCallback {
        public SingleAdRequest mAdRequest;

        InnerShowCallback(SingleAdRequest adRequest) {
            mAdRequest = adRequest;
        }

        @Override
        public boolean onAdStart(AdKeyInfo adKeyInfo) {
            // Always allows the start; the load-side hooks below do nothing for a show.
            return true;
        }

        @Override
        public void onAdLoaded(AdInfo adInfo) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
        }

        public AdRequestOptions getAdRequestOptions() {
            return mAdRequest.getAdRequestOptions();
        }

        public ViewGroup getAdContainer() {
            return mAdRequest.getAdContainer();
        }

        @Override
        public void onAdShow(AdInfo adInfo) {
            LogUtils.i(TAG, "onAdShow:" + mAdKeyInfo.getKey());
            // Only the show event is suppressed by a cancel; close, click and reward still reach
            // the request.
            if (mCanceled) {
                return;
            }
            if (mAdRequest != null) {
                mAdRequest.onAdShow(adInfo);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            LogUtils.i(TAG, "onAdClosed:" + mAdKeyInfo.getKey());
            // Status is still SHOWED only if nothing has started since; after onInvisible began a
            // preload it is RUNNING, so no second preload starts.
            if (mStatus == Status.SHOWED) {
                mStatus = Status.NONE;
                preLoadNextAd();
            }
            if (mAdRequest != null) {
                mAdRequest.onAdClosed(adInfo);
            }
            mAdRequest = null;
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            LogUtils.i(TAG, "onAdClicked:" + mAdKeyInfo.getKey());
            if (mAdRequest != null) {
                mAdRequest.onAdClicked(adInfo);
            }
        }

        @Override
        public void onRewarded(AdInfo adInfo) {
            LogUtils.i(TAG, "onRewarded:" + mAdKeyInfo.getKey());
            if (mAdRequest != null) {
                mAdRequest.onRewarded(adInfo);
            }
        }

        public void onShowError(int errCode, String errMsg) {
            LogUtils.i(TAG, "onShowError:" + errMsg);
            // Same reset and preload as a close, then the request hears the error instead.
            if (mStatus == Status.SHOWED) {
                mStatus = Status.NONE;
                preLoadNextAd();
            }
            if (mAdRequest != null) {
                mAdRequest.onError(errCode, errMsg);
            }
            mAdRequest = null;
        }

        public void onInvisible() {
            LogUtils.i(TAG, "onInvisibled:" + mStatus.name());
            // Starts a preload while the shown ad is hidden; onAdStart then moves status to
            // RUNNING.
            if (mStatus == Status.SHOWED) {
                preLoadNextAd();
            }
        }
    }

    private void preLoadNextAd() {
        // Preloads only with auto-load on, no load running, and no loaded ad left in the subclass.
        if (mStatus == Status.RUNNING || !mAutoLoadEnable) {
            return;
        }
        if (!hasMoreLoadedAd()) {
            mInnerLoadCallback.preLoadAd();
        }
    }

    /**
     * 获取当前已加载未展示的广告信息
     *
     * @return
     */
    public abstract AdInfo getLoadedAdInfo();

    protected abstract void clearLoadedAd();

    /**
     * Expiry for loaded but unshown ads, posted by startUpdateTimer; onDestroy sets it to null.
     */
    private Runnable mAdExpTask = new Runnable() {
        @Override
        public void run() {
            clearLoadedAd();
        }
    };

    // 获取已加载广告的过期时间，<=0 表示由请求参数决定
    protected long getLoadedAdExpTime() {
        // The default 0 leaves expiry to the request option or the 30-minute fallback.
        return 0;
    }

    protected void startShowedExpTimer(AdRequestOptions adRequestOptions) {
        // For subclasses after a show: a negative index does nothing; with a showed expiry and the
        // showed cache in use, that entry is cleared after the delay, otherwise at once. Posts go
        // to mAdHandler, so onDestroy drops them.
        if (adRequestOptions.getAdIndex() >= 0) {
            final int index = adRequestOptions.getAdIndex();
            if (adRequestOptions.getShowedExpTime() > 0 && adRequestOptions.getUseShowedCache()) {
                mAdHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearShowedAd(index);
                    }
                }, adRequestOptions.getShowedExpTime());
            } else {
                clearShowedAd(index);
            }
        }
    }

}
