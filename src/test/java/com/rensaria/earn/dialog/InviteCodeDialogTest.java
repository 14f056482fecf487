/*
 * Logs in one user to obtain a real invite code, then switches to a second user. It checks that
 * InviteCodeDialog refuses an unknown code while staying open, and then binds the real code and
 * closes.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteCodeDialogTest extends ApiTestBase {

    @Test
    public void bindsValidCodeAndRefusesUnknownOne() throws Exception {
        // The first user's inviteCode is kept before the second login replaces the stored user.
        String code = login("owner").inviteCode;
        login("newcomer");
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        InviteCodeDialog.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etInviteCode);
        input.setText("YS999999");
        dialog.findViewById(R.id.tvSubmit).performClick();
        waitUntil("refused", () -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the dialog open, so the same input can be corrected and
        // resubmitted.
        assertTrue(dialog.isShowing());
        input.setText(code);
        dialog.findViewById(R.id.tvSubmit).performClick();
        waitUntil("bound", () -> !dialog.isShowing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
