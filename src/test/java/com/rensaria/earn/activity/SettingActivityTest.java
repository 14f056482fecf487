/*
 * Checks two actions on SettingActivity against ApiTestBase's server. The version row opens an
 * update dialog, and logout, once confirmed, clears the login and closes the screen.
 */
package com.rensaria.earn.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.model.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SettingActivityTest extends ApiTestBase {

    @Test
    public void versionCheckShowsUpdateDialog() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.layVersion).performClick();
        // The version check replies asynchronously, so the test polls for any dialog; its title is
        // then expected to show the server's version, 1.1.0.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals("1.1.0", title.getText().toString());
    }

    @Test
    public void logoutAfterConfirm() throws Exception {
        // A logged-in user is set up first, so that logout has a stored login to clear.
        login("logout");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tvLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // shownText searches the dialog's decor view for the confirm label, so the test does not
        // depend on the button's id.
        shownText(dialog.getWindow().getDecorView(), "确认").performClick();
        waitUntil("logged out", activity::isFinishing);
        assertFalse(SPHelper.isLogin());
    }
}
