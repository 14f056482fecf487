/*
 * Checks the YSEarnSDK entry points against the server for a user named "sdk". The reward call for
 * task 4010 runs first and must finish before the three reads, since their expected values include
 * that one reward. Each listener writes either its result or the failure message into its own slot
 * of got, so a failure shows up as a mismatched string.
 */
package com.rensaria.earn;

import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.listener.OnEarnAccountListener;
import com.rensaria.earn.listener.OnEarnRewardGoldListener;
import com.rensaria.earn.listener.OnXNGoldNextListener;
import com.rensaria.earn.listener.OnXNGoldTodayListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class YSEarnSDKTest extends ApiTestBase {

    @Test
    public void sdkCallsAnswerFromServer() throws Exception {
        login("sdk");
        final Object[] got = new Object[4];
        YSEarnSDK.rewardItemGold("4010", 1, new OnEarnRewardGoldListener() {
            public void onSuccess(int gold, float doubleValue) {
                got[0] = gold;
            }

            public void onFailed(String code, String msg) {
                got[0] = msg;
            }
        });
        // The reads are started only after the reward is answered, so they all see it.
        waitUntil("reward", () -> got[0] != null);
        YSEarnSDK.getItemGoldToday("4010", new OnXNGoldTodayListener() {
            public void onSuccess(int now, int limit) {
                got[1] = now + "/" + limit;
            }

            public void onFailed(String code, String msg) {
                got[1] = msg;
            }
        });
        YSEarnSDK.getItemGoldNext("4010", new OnXNGoldNextListener() {
            public void onSuccess(int next) {
                got[2] = next;
            }

            public void onFailed(String code, String msg) {
                got[2] = msg;
            }
        });
        YSEarnSDK.getAccountInfo(new OnEarnAccountListener() {
            public void onSuccess(GoldAccountInfo info) {
                got[3] = info.currentGold;
            }

            public void onFailed(String code, String msg) {
                got[3] = msg;
            }
        });
        // The three reads run at the same time, and the test waits for all of their slots.
        waitUntil("answers", () -> got[1] != null && got[2] != null && got[3] != null);
        // One reward of 20 gold gives 20 of 10000 for today, 20 for the next reward, and an
        // account total of 20; the account had no gold before the reward.
        assertEquals(20, got[0]);
        assertEquals("20/10000", got[1]);
        assertEquals(20, got[2]);
        assertEquals(20, got[3]);
    }
}
