package com.rensaria.ads.platform;

import android.app.Activity;
import android.os.Looper;

import com.rensaria.AppTestBase;
import com.rensaria.ads.QuickAds;
import com.rensaria.ads.callback.AdShowCallback;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdRequestOptions;
import com.rensaria.ads.model.AdType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseAdTest extends AppTestBase {

    @Test
    public void failedLoadIsRetriedOnceThenReportsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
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
        main.runOneTask();
        assertTrue("the first failure is retried, not reported", calls.isEmpty());
        main.runOneTask();
        assertEquals(Arrays.asList("error 600100"), calls);
        idleFor(6000); // the load timeout was cancelled: no second error
        assertEquals(Arrays.asList("error 600100"), calls);
    }
}
