package com.rensaria.earn;

import android.app.Activity;

import com.rensaria.AppTestBase;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.model.EarnAdHelperTest;
import com.rensaria.earn.model.EarnAdType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** A stored ad switch that is off is read when ConfigManager first loads (its own JVM). */
public class AdSwitchOffTest extends AppTestBase {

    @Test
    public void switchOffAnswersErrorAtOnce() {
        SPUtils.put("KEY_CONFIG_AD_SWITCH", false);
        Robolectric.buildActivity(Activity.class).setup();
        EarnAdHelperTest.Recorder recorder = new EarnAdHelperTest.Recorder();
        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "common_video", recorder);
        assertEquals(Arrays.asList("error -1 开关关闭"), recorder.calls);
    }
}
