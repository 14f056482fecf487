/*
 * Opens every activity the manifest declares under the app package, then a fixed list of dialogs
 * hosted by AboutUsActivity. Each must show some text through StartApp.show. Failures are
 * collected by name instead of thrown, so one broken screen does not hide the others, and the test
 * asserts at the end that the list is empty. A second test checks that each protocol screen's
 * WebView loads an asset page containing the expected title.
 */
package com.rensaria;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.earn.activity.AboutUsActivity;
import com.rensaria.earn.activity.ProtocolPrivacyActivity;
import com.rensaria.earn.activity.ProtocolUserActivity;
import com.rensaria.earn.dialog.*;
import com.rensaria.earn.listener.OnDialogListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every screen of the manifest and a handful of dialogs open, show texts, and leave a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest extends AppTestBase {

    private final List<String> failures = new ArrayList<>();

    @Test
    public void everyScreenAndDialogOpens() throws Exception {
        // the home screen's bubbles float forever: frames run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        // Replaces the empty media set in @Before for this test; the next test's @Before sets it
        // back.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // GET_ACTIVITIES lists every activity in the merged manifest, library ones included, hence
        // the package prefix check below.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.rensaria", android.content.pm.PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            if (info.name.startsWith("com.rensaria")) {
                try {
                    // setup() drives the activity through create, start, resume and visible. A
                    // declared class that is not an Activity fails asSubclass and is collected
                    // like any other error.
                    Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
                    // the WeChat callback and the permission trampoline close at once, showing nothing
                    if (!activity.isFinishing()) {
                        // The simple class name is used as the name, for example
                        // "com.rensaria.earn.activity.MainActivity" becomes "MainActivity".
                        shoot(info.name.substring(info.name.lastIndexOf('.') + 1), activity.getWindow().getDecorView());
                    }
                } catch (Throwable e) {
                    // Catching Throwable records errors as well as exceptions with the screen's
                    // name and moves on to the next one.
                    failures.add(info.name + ": " + e);
                }
            }
        }
        // An already set-up activity gives the dialogs a window to attach to.
        Activity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Does nothing, so confirm and close buttons cannot navigate away during the test.
        OnDialogListener none = new OnDialogListener() {
            public void onConfirm(BaseDialog dialog) { }
            public void onClose(BaseDialog dialog) { }
        };
        // The dialogs are built here, outside the per-dialog try, so an exception from a
        // constructor fails the whole test instead of being collected.
        Object[][] dialogs = {
                {"SignDialog", new SignDialog(host, none)},
                {"TaskCenterDialog", new TaskCenterDialog(host, none)},
                {"LuckPanDialog", new LuckPanDialog(host, none)},
                {"NewReceiveDialog", new NewReceiveDialog(host, none)},
                {"OffLineDialog", new OffLineDialog(host, 120)},
                {"LoginMainDialog", new LoginMainDialog(host, true, none)},
                {"RewardReceiveDialog", new RewardReceiveDialog(host, RewardReceiveDialog.ActionType.SIGN, 50, none)},
                {"AnswerErrorDialog", new AnswerErrorDialog(host, none)},
                {"PermissionDialog", new PermissionDialog(host, true, none)},
                {"ProtocolKeepDialog", new ProtocolKeepDialog(host, none)},
                {"SettingDialog", new SettingDialog(host, none)},
        };
        for (Object[] d : dialogs) {
            try {
                Dialog dialog = (Dialog) d[1];
                dialog.show();
                shoot((String) d[0], dialog.getWindow().getDecorView());
                // Dismissed before the next one, so each capture shows a single dialog.
                dialog.dismiss();
            } catch (Throwable e) {
                failures.add(d[0] + ": " + e);
            }
        }
        // Comparing against an empty list makes a failure message print every collected entry.
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void protocolScreensLoadTheirAssetPages() throws Exception {
        Object[][] pages = {{ProtocolUserActivity.class, "用户协议"}, {ProtocolPrivacyActivity.class, "隐私政策"}};
        for (Object[] page : pages) {
            Activity activity = Robolectric.buildActivity(((Class<?>) page[0]).asSubclass(Activity.class)).setup().get();
            // Reads the URL the WebView was asked to load from its shadow; nothing is actually
            // rendered.
            String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
            // Removing the asset prefix gives the path inside the assets. The page read from there
            // must contain the screen's title, for example "用户协议".
            try (InputStream in = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
                String html = new String(readAll(in), StandardCharsets.UTF_8);
                assertTrue(url, html.contains((String) page[1]));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void shoot(String name, View root) throws Exception {
        // Ten rounds of 30 ms real sleep and 100 ms of looper time, one simulated second in all.
        // With the Choreographer paused, frames advance only with this clock, so animations and
        // background loads can settle.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idleFor(100);
        }
        // An empty result from StartApp.show is recorded as "no text shown".
        if (StartApp.show(name, root).isEmpty()) {
            failures.add(name + ": no text shown");
        }
    }

}
