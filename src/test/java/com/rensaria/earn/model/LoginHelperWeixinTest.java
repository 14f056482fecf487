/*
 * Runs LoginHelper.loginWeiXin from a plain Activity and checks that the user ends up stored in
 * SPHelper. The stored user must be logged in, marked as a WeChat login, given a nickname starting
 * with "微信用户", and carry the user id the listener received.
 */
package com.rensaria.earn.model;

import android.app.Activity;

import com.rensaria.AppTestBase;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.listener.OnEarnLoginListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** WeChat login: the UMeng sign-in stand-in's identity goes to the server stand-in and the user is stored. */
public class LoginHelperWeixinTest extends AppTestBase {

    @Test
    public void weixinLoginStoresTheUser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand back its result, while onLoginFail
        // fails the test at once instead of leaving the wait below to keep polling.
        final LoginInfo[] result = new LoginInfo[1];
        LoginHelper.loginWeiXin(activity, new OnEarnLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo info) {
                result[0] = info;
            }

            @Override
            public void onLoginFail(String code, String msg) {
                fail("login failed: " + code + " " + msg);
            }
        });
        waitUntil("the WeChat login reply", () -> result[0] != null);
        assertTrue(SPHelper.isLogin());
        assertTrue(SPHelper.isWXLogin());
        // The stored nickname doubles as the assertion message, so a mismatch shows what was
        // actually stored.
        assertTrue(SPHelper.getNickName(), SPHelper.getNickName().startsWith("微信用户"));
        assertEquals(result[0].userId, SPHelper.getUserId());
    }
}
