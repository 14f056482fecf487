package com.rensaria.earn.config;

import com.rensaria.AppTestBase;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.model.EarnAdType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The ad switch saved at one start is read back at the next (ConfigManager's first use in this JVM). */
public class AdSwitchTest extends AppTestBase {

    @Test
    public void savedSwitchIsUsedAtNextStart() {
        SPUtils.put("KEY_CONFIG_AD_SWITCH", false);
        assertFalse(ConfigManager.getAdSwitch());
        final String[] error = new String[1];
        YSEarnSDK.showAD(EarnAdType.SPLASH, "cold_start", new OnEarnAdListener() {
            public void onAdLoaded(AdData adData) { }
            public void onAdShow(AdData adData) { }
            public void onAdClick(AdData adData) { }
            public void onReward(AdData adData) { }
            public void onAdClose(AdData adData) { }
            public void onError(int code, String msg) {
                error[0] = code + " " + msg;
            }
        });
        assertEquals("-1 开关关闭", error[0]);
    }
}
