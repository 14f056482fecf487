/*
 * Checks QuickAds' load and show flow while stepping Robolectric's main looper, to see exactly
 * when callbacks fire. The first test drives a load that fails and checks the retry and the single
 * error. The second cancels an in-flight load by reaching through reflection into the private sAds
 * map and mInnerLoadCallback, then shows from the cache. The third checks that a failed splash
 * load leaves the window's decor view with its original child count. Each test builds its own
 * Activity and records callback names in a list that is compared in order.
 */
package com.rensaria.ads.platform;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.rensaria.AppTestBase;
import com.rensaria.ads.QuickAds;
import com.rensaria.ads.callback.AdShowCallback;
import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.AdType;
import com.rensaria.ads.model.SingleAdRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseAdTest extends AppTestBase {

    @Test
    public void failedLoadIsRetriedOnceThenReportsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Drains the activity's start-up tasks first, so each later runOneTask steps only the ad's
        // own work.
        main.idle();
        final List<String> calls = new ArrayList<>();
        // An empty ad unit id makes the Sigmob stand-in fail the load; the default options retry once.
        QuickAds.showAd(activity, new AdKeyInfo("broken", AdType.REWARDED, ""), null, new AdRequestOptions(),
                new AdShowCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        calls.add("error " + errorCode);
                    }
                });
        // The test relies on one main-looper task per attempt: nothing is reported after the first
        // task, and exactly one error code after the second.
        main.runOneTask();
        assertTrue("the first failure is retried, not reported", calls.isEmpty());
        main.runOneTask();
        assertEquals(Arrays.asList("error 600100"), calls);
        // The list still holding a single entry after six simulated seconds shows that no further
        // callback fires.
        idleFor(6000); // the load timeout was cancelled: no second error
        assertEquals(Arrays.asList("error 600100"), calls);
    }

    @Test
    public void showFromCacheAfterACancelledLoadIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdKeyInfo key = new AdKeyInfo("video", AdType.REWARDED, "unit");
        QuickAds.loadAd(activity, key, new AdRequestOptions(), new AdShowCallback());
        // sAds is keyed by the first AdKeyInfo argument, here "video", which is why
        // ads.get("video") finds the ad just loaded.
        Map<String, BaseAd<?, ?>> ads = ReflectionHelpers.getStaticField(QuickAds.class, "sAds");
        BaseAd<?, ?> ad = ads.get("video");
        // mCurAdRequest, read from the inner load callback, is the request in flight; it is
        // cancelled before the looper gets to run it.
        SingleAdRequest loading = ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "mInnerLoadCallback"), "mCurAdRequest");
        ad.cancel(loading);
        shadowOf(Looper.getMainLooper()).idle(); // the cancelled load still ends, as the loaded ad
        final List<String> calls = new ArrayList<>();
        // Showing with the same key then uses the ad that the cancelled load left behind. The
        // expected order is show, then close, within one simulated second.
        QuickAds.showAd(activity, key, null, new AdRequestOptions(), new AdShowCallback() {
            @Override
            public void onAdShow(AdInfo adInfo) {
                calls.add("show");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                calls.add("close");
            }
        });
        idleFor(1000);
        assertEquals(Arrays.asList("show", "close"), calls);
    }

    @Test
    public void splashLoadFailureRemovesItsOverlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counting the decor's children before the call lets the test prove that nothing added for
        // the splash is left behind after the error.
        int children = decor.getChildCount();
        final List<String> calls = new ArrayList<>();
        QuickAds.showAd(activity, new AdKeyInfo("broken splash", AdType.SPLASH, ""), null, new AdRequestOptions(),
                new AdShowCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        calls.add("error " + errorCode);
                    }
                });
        idleFor(100);
        assertEquals(Arrays.asList("error 600100"), calls);
        assertEquals(children, decor.getChildCount());
    }
}
