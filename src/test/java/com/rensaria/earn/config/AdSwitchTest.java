/*
 * Stores the ad switch as off under the preference key that ConfigManager reads, then checks that
 * both ConfigManager and YSEarnSDK.showAD respect it.
 */
package com.rensaria.earn.config;

import com.rensaria.AppTestBase;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.model.EarnAdHelperTest;
import com.rensaria.earn.model.EarnAdType;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The ad switch saved at one start is read back at the next (ConfigManager's first use in this JVM). */
public class AdSwitchTest extends AppTestBase {

    @Test
    public void savedSwitchIsUsedAtNextStart() {
        SPUtils.put("KEY_CONFIG_AD_SWITCH", false);
        assertFalse(ConfigManager.getAdSwitch());
        EarnAdHelperTest.Recorder recorder = new EarnAdHelperTest.Recorder();
        YSEarnSDK.showAD(EarnAdType.SPLASH, "cold_start", recorder);
        // With the switch off, showAD reports a single error with code -1 and nothing else, so the
        // recorder holds just that one call.
        assertEquals(Arrays.asList("error -1 开关关闭"), recorder.calls);
    }
}
