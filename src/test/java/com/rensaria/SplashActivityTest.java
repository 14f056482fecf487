/*
 * Runs SplashActivity through the real Application along two paths. On a first start, the consent
 * dialog, its keep dialog, the permission activity and finally MainActivity appear in turn. On a
 * later start, the first-start flag is already saved and permissions are granted, so the splash ad
 * shows and MainActivity opens after a delay. SPHelper's first-start flag is the state both tests
 * set and check.
 */
package com.rensaria;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.dialog.ProtocolGuideDialog;
import com.rensaria.earn.dialog.ProtocolKeepDialog;
import com.rensaria.earn.model.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher through the real Application: first start and a later start. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Both the grant and the permission result use this same array, in the same order as the
     * granted codes.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void firstStartAsksConsentThenPermissionsThenOpensMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof ProtocolGuideDialog && guide.isShowing());

        // Denying opens ProtocolKeepDialog; choosing tv_agress there only closes it and leaves the
        // first-start flag set, with the guide still open to accept.
        guide.findViewById(R.id.tvDeny).performClick();
        Dialog keep = ShadowDialog.getLatestDialog();
        assertTrue(keep instanceof ProtocolKeepDialog && keep.isShowing());
        keep.findViewById(R.id.tv_agress).performClick();
        assertFalse(keep.isShowing());
        assertTrue(SPHelper.isFirstStart());

        guide.findViewById(R.id.layAgree).performClick();
        // Lets the delayed post that starts the permission request run.
        idleFor(300);
        assertFalse(SPHelper.isFirstStart());
        Intent ask = shadowOf(splash).getNextStartedActivity();
        // The request leaves as an intent to the permission library's PermissionActivity, which
        // Robolectric records instead of launching.
        assertEquals(com.yanzhenjie.permission.PermissionActivity.class.getName(), ask.getComponent().getClassName());

        // the user grants them in the system prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The prompt is built from the recorded intent after the grants are applied, so its own
        // checks pass. The result is then delivered with the request code the prompt actually
        // used.
        Activity prompt = Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, ask).setup().get();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, PERMISSIONS, granted);
        idleFor(200);
        // After the grant, the splash starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartShowsSplashAdThenOpensMain() {
        // A saved flag skips the consent dialog, and granting up front skips the permission
        // prompt.
        SPHelper.saveFirstStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(10);
        // No dialog of any kind was shown on this path.
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup ad = splash.findViewById(R.id.adContainer);
        // The ad is nested: the first child of the splash's adContainer has its own adContainer,
        // whose first child is the labelled TextView.
        ViewGroup slot = ((ViewGroup) ad.getChildAt(0)).findViewById(R.id.adContainer);
        assertEquals("广告", ((TextView) slot.getChildAt(0)).getText().toString());
        // Nothing is started before the delay runs out.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another second of looper time reaches the delayed launch of MainActivity.
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
