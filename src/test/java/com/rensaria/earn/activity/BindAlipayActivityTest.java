/*
 * Logs in, fills the name and account fields of BindAlipayActivity, taps save, and checks the
 * success toast once the screen finishes. It then reloads the account info and waits until the
 * server reports the bound account.
 */
package com.rensaria.earn.activity;

import android.widget.EditText;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.http.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class BindAlipayActivityTest extends ApiTestBase {

    @Test
    public void bindsAlipayAccount() throws Exception {
        login("alipay");
        BindAlipayActivity activity = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) activity.findViewById(R.id.zfb_code_edit)).setText("zs@example.com");
        activity.findViewById(R.id.tvSave).performClick();
        waitUntil("bound", activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The callback is null; the poll below reads the refreshed GlobalInfoHelper.sAccountInfo
        // instead.
        HttpApi.getAccountInfo(null);
        waitUntil("account bound on server", () -> GlobalInfoHelper.sAccountInfo != null
                && "zs@example.com".equals(GlobalInfoHelper.sAccountInfo.alipayAccount));
    }
}
