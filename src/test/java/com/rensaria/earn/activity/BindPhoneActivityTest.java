/*
 * Covers the SMS code flow of BindPhoneActivity in both modes chosen by the isLogin extra: logging
 * in with a phone number, and binding a phone number to a visitor account. open starts the screen,
 * enters the number, requests a code and waits for the code-sent toast. submit enters a code and
 * taps the button. The real code is read from the test server with lastSmsCode.
 */
package com.rensaria.earn.activity;

import android.content.Intent;
import android.widget.EditText;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.model.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BindPhoneActivityTest extends ApiTestBase {

    private static BindPhoneActivity open(boolean isLogin, String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("isLogin", isLogin);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        activity.findViewById(R.id.tvGetCode).performClick();
        // The code-sent toast is the signal that the server has issued a code, so lastSmsCode is
        // read only after it appears.
        waitUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    private static void submit(BindPhoneActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.etMsgCode)).setText(code);
        idleFor(1000);
        activity.findViewById(R.id.tvPhoneLogin).performClick();
    }

    @Test
    public void logsInWithSmsCode() throws Exception {
        BindPhoneActivity activity = open(true, "13800000001");
        submit(activity, server.lastSmsCode("13800000001"));
        waitUntil("logged in", activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", SPHelper.getPhone());
    }

    @Test
    public void bindsWithSmsCodeAndRefusesWrongOne() throws Exception {
        // A visitor login first gives the bind mode (isLogin false) an account to attach the phone
        // number to.
        Reply<LoginInfo> visitor = new Reply<>();
        HttpApi.touristLogin(visitor);
        visitor.get();
        BindPhoneActivity activity = open(false, "13800000002");
        String code = server.lastSmsCode("13800000002");
        // The wrong code is chosen so that it never equals the real one: if the real code is
        // 000000, 111111 is sent.
        submit(activity, code.equals("000000") ? "111111" : "000000");
        waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open, so the same activity can take the right code
        // next.
        assertFalse(activity.isFinishing());
        submit(activity, code);
        waitUntil("bound", activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", SPHelper.getPhone());
    }
}
