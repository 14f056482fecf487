/*
 * Asks YSEarnSDK.showAD for rewarded, splash and native template scenes, and checks the exact
 * order of the listener callbacks each one produces. Recorder turns every callback into a string
 * in a single list, so each test compares the whole sequence with Arrays.asList. A plain Activity
 * is built before each test to serve as the context for container views.
 */
package com.rensaria.earn.model;

import android.app.Activity;
import android.widget.FrameLayout;

import com.rensaria.AppTestBase;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnEarnAdListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Ad scenes as the dialogs and the splash ask for them through YSEarnSDK.showAD. */
public class EarnAdHelperTest extends AppTestBase {

    /** Records the listener calls in order. */
    public static class Recorder implements OnEarnAdListener {
        /**
         * The list is public so that other tests, such as the ad switch test, can read the calls
         * after showAD.
         */
        public final List<String> calls = new ArrayList<>();

        public void onAdLoaded(AdData data) {
            calls.add("loaded");
        }

        public void onAdClick(AdData data) {
            calls.add("click");
        }

        public void onAdShow(AdData data) {
            calls.add("show");
        }

        public void onAdClose(AdData data) {
            calls.add("close");
        }

        public void onReward(AdData data) {
            calls.add("reward");
        }

        public void onError(int errCode, String error) {
            // An error entry carries both the code and the message, so a test can match the two in
            // a single string.
            calls.add("error " + errCode + " " + error);
        }
    }

    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardedSceneRewardsThenCloses() {
        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "common_video", recorder);
        idleFor(1000);
        // The rewarded scene must deliver all four callbacks within 1000 ms of looper time, with
        // reward before close.
        assertEquals(Arrays.asList("loaded", "show", "reward", "close"), recorder.calls);
    }

    @Test
    public void splashSceneShowsInContainerThenCloses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        YSEarnSDK.showAD(EarnAdType.SPLASH, "cold_start", container, recorder);
        idleFor(10);
        // After 10 ms the splash has loaded and shown, and its view has been added to the
        // container; close arrives only after more time has passed.
        assertEquals(Arrays.asList("loaded", "show"), recorder.calls);
        assertEquals(1, container.getChildCount());
        idleFor(2000);
        assertEquals(Arrays.asList("loaded", "show", "close"), recorder.calls);
    }

    @Test
    public void nativeTemplateSceneEndsInError() {
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "tips_dialog_bottom", new FrameLayout(activity), recorder);
        assertEquals(Arrays.asList("error -1 不支持的广告类型"), recorder.calls);
    }
}
