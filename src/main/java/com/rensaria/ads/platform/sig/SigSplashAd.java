/*
 * Wraps a splash ad whose real SDK load and display both happen in showAd. loadAd only marks the
 * wrapper ready and posts a load success on mAdHandler. showAd inflates an overlay into the given
 * container or the window's decor view, creates the SDK splash object, and loads and shows it in
 * one call. Close is reported only after the SDK has closed the splash while the activity is
 * resumed, tracked by a lifecycle listener on a helper fragment. The overlay leaves the decor view
 * on close or on load failure.
 */
package com.rensaria.ads.platform.sig;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensaria.ads.R;
import com.rensaria.ads.lifecycle.AdRequestManagerFragment;
import com.rensaria.ads.lifecycle.SimpleLifecycleListener;
import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.SingleAdRequest;
import com.rensaria.ads.platform.BaseAd;
import com.rensaria.ads.platform.BasePlatform;
import com.rensaria.ads.utils.ActivityUtils;
import com.qq.e.comm.util.ResourceUtil;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

public class SigSplashAd extends BaseAd<WindSplashAD, SingleAdRequest> {

    private boolean mHasLoadedAd = false;
    private AdInfo mLoadedAdInfo;

    /**
     * Passed to the SDK as AD_TIME_OUT / 1000, giving a fetch delay of 3.
     */
    private static final int AD_TIME_OUT = 3000;

    public SigSplashAd(Activity activity, AdKeyInfo adKeyInfo, BasePlatform<SingleAdRequest> basePlatform) {
        super(activity, adKeyInfo, basePlatform);
    }

    @Override
    protected WindSplashAD createAd(Activity activity, AdKeyInfo adKeyInfo) {
        // No SDK object exists up front; showAd builds a new WindSplashAD for each show.
        return null;
    }

    @Override
    protected void loadAd(Activity activity, WindSplashAD windSplashAD, final SingleAdRequest adRequest, final long requestId) {
        // Set at once, before any SDK work, so the wrapper counts as loaded as soon as loadAd is
        // called.
        mHasLoadedAd = true;

        // Without a handler nothing is posted, so no load success is reported and mLoadedAdInfo is
        // not refreshed.
        if (mAdHandler != null) {
            mAdHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadedAdInfo = SigPlatform.getAdInfo(mAdKeyInfo, 0);
                    mLoadedAdInfo.getAdDataInfo().setAdTitle("开屏广告");
                    mInnerLoadCallback.onAdLoaded(mLoadedAdInfo, requestId);
                }
            });
        }
    }

    @Override
    protected long getLoadedAdExpTime() {
        return 0;
    }

    @Override
    protected void showAd(Activity activity, AdRequestOptions adRequestOptions, ViewGroup container, final InnerShowCallback showCallback) {
        // A destroyed activity can't host the overlay, so the show fails at once with code -1.
        if (ActivityUtils.isDestroyed(activity)) {
            showCallback.onShowError(-1, "activity已经销毁");
            return;
        }
        final AdInfo adInfo = mLoadedAdInfo.clone();
        ViewGroup rootContainer = null;
        final ViewGroup finalDecorView;

        // With no container, the overlay goes onto the decor view, and finalDecorView keeps it for
        // removal later. With a container, the container is emptied and finalDecorView stays null,
        // so removing the overlay on close is left to the container's owner.
        if (container == null) {
            try {
                rootContainer = (ViewGroup) activity.getWindow().getDecorView();
            } catch (Exception e) {
            }

            if (rootContainer == null) {
                showCallback.onShowError(-1, "decorView为空");
                return;
            }
            finalDecorView = rootContainer;
        } else {
            container.removeAllViews();
            rootContainer = container;
            finalDecorView = null;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final FrameLayout rootView = (FrameLayout) layoutInflater.inflate(R.layout.ylh_ad_splash, rootContainer, false);
        // adContainer is looked up by name at run time; it receives the SDK's splash view, raised
        // by the requested bottom margin.
        FrameLayout adContainer = rootView.findViewById(ResourceUtil.getId(activity, "adContainer"));
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        containerLayoutParams.bottomMargin = adRequestOptions.getBottomMargin();

        // In back mode the overlay goes beneath the container's other children and is fully
        // transparent; otherwise it goes on top and is opaque.
        if (adRequestOptions.isSplashAdBack()) {
            rootContainer.addView(rootView, 0);
            rootView.setAlpha(0.f);
        } else {
            rootContainer.addView(rootView);
            rootView.setAlpha(1.f);
        }

        final AdRequestManagerFragment splashAdFragment = AdRequestManagerFragment.fragmentGet(activity.getFragmentManager());
        // [0]: activity resumed, [1]: splash closed; close only when both hold
        final Boolean[] canJump = new Boolean[]{false, false};

        SimpleLifecycleListener listener = new SimpleLifecycleListener() {
            @Override
            public void onResume(Activity activity) {
                Log.i("123", "onResume");
                // Reaching onResume after the splash has closed completes the close that
                // onSplashClosed had to defer.
                canJump[0] = true;
                if (canJump[0] && canJump[1]) {
                    splashAdFragment.getAdLifecycle().removeListener(this);
                    showCallback.onAdClosed(adInfo);
                    if (finalDecorView != null) {
                        finalDecorView.removeView(rootView);
                    }
                }
            }

            @Override
            public void onPause(Activity activity) {
                Log.i("123", "onPause");
                // A pause blocks closing until the next resume, for example when the splash closes
                // while another activity is in front.
                canJump[0] = false;
            }
        };

        splashAdFragment.getAdLifecycle().addListener(listener);

        SingleAdRequest adRequest = showCallback.mAdRequest;
        final SimpleLifecycleListener finalListener = listener;

        WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(adRequest.getAdUnitId(), "", null);

        windSplashAdRequest.setDisableAutoHideAd(false);

        windSplashAdRequest.setFetchDelay(AD_TIME_OUT / 1000);
        WindSplashAD windSplashAD = new WindSplashAD(activity, windSplashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessLoad() {
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
                // Loading happens here, so a load failure is reported as a show error. The
                // lifecycle listener and the overlay go as on close.
                splashAdFragment.getAdLifecycle().removeListener(finalListener);
                showCallback.onShowError(windAdError.getErrorCode(), windAdError.getMessage());
                if (finalDecorView != null) {
                    finalDecorView.removeView(rootView);
                }
            }

            @Override
            public void onSplashAdSuccessPresent() {
                // The overlay root is attached as the ad's view so the show callback gets the view
                // actually on screen.
                AdInfo.AdViewInfo adViewInfo = new AdInfo.AdViewInfo();
                adViewInfo.setAdView(rootView);
                adInfo.setAdViewInfo(adViewInfo);
                showCallback.onAdShow(adInfo);
            }

            @Override
            public void onSplashAdClicked() {
                showCallback.onAdClicked(adInfo);
            }

            @Override
            public void onSplashClosed() {
                Log.i("123", "onADDismissed");
                canJump[1] = true;
                // If the activity is paused at this point, only canJump[1] is recorded and the
                // listener's next onResume finishes the close; otherwise it closes now.
                if (canJump[0]) {
                    splashAdFragment.getAdLifecycle().removeListener(finalListener);
                    showCallback.onAdClosed(adInfo);
                    if (finalDecorView != null) {
                        finalDecorView.removeView(rootView);
                    }
                }
            }
        });

        windSplashAD.loadAdAndShow(adContainer);

        // Cleared once the show starts, so hasMoreLoadedAd reports nothing ready until the next
        // loadAd.
        mHasLoadedAd = false;
    }

    @Override
    public AdInfo getLoadedAdInfo() {
        // Depends on the info set by the runnable loadAd posts; until that runs, the info for the
        // current load is not yet set.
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
}
