/*
 * Runs MainTabActivity's task tab under Robolectric while the test acts as the device: it installs
 * packages, sends broadcasts, fakes usage events, moves the server clock and sets app-op modes.
 * The install test follows one trial-app row from download, through the installer, a package-added
 * broadcast and launch, to the 3001 payout. It then checks the day's countdown and that rows leave
 * the EventBus when the screen is destroyed. The other tests check that a claimed countdown reward
 * becomes clickable again, and that the permission row opens usage-access settings and then
 * AuthorityTipsActivity.
 */
package com.rensaria.earn.tab;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.EarnTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.AuthorityTipsActivity;
import com.rensaria.earn.activity.MainTabActivity;
import com.rensaria.earn.adapter.holder.TaskInstallViewHolder;
import com.rensaria.earn.config.GlobalInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainTabActivity's task tab (tall screen: every row is laid out). The test plays the host: installs, usage, settings. */
@Config(qualifiers = "w360dp-h3000dp")
public class TaskTabFragmentTest extends EarnTestBase {

    @Test
    public void installRowTriesAnAppAndPays3001() throws Exception {
        // The controller is kept so the test can later pause, resume and destroy the screen. Those
        // steps drive the usage check and the EventBus release.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        waitUntil("install row", () -> activity.findViewById(R.id.layInstall) != null
                && activity.findViewById(R.id.layInstall).isShown());
        RecyclerView apps = activity.findViewById(R.id.layInstall).findViewById(R.id.recyclerView);
        waitUntil("two apps", () -> apps.getChildCount() == 2);
        assertEquals("拼图乐园", text(apps.getChildAt(0), R.id.tvTitle));
        assertEquals("小说阅读", text(apps.getChildAt(1), R.id.tvTitle));
        // This is the first install entry's package. The first row shows that entry, so every
        // later check and faked install uses it.
        String pkg = GlobalInfoHelper.sInstallTaskInfo.installList.get(0).pkgName;

        apps.getChildAt(0).performClick();
        // The first click opens a dialog, and its download button starts the download. Idling 5 s
        // lets the progress run until the row offers install-and-claim.
        latestDialog().findViewById(R.id.layDownload).performClick();
        idleFor(5000);
        waitUntil("progress done", () -> "安装领取".equals(text(apps.getChildAt(0), R.id.tvDoTask)));

        Application app = RuntimeEnvironment.getApplication();
        apps.getChildAt(0).performClick();
        // The second click on the same row launches the installer: an APK-typed intent whose
        // content URI the test reads back, expecting the first line to name the package.
        waitUntil("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (InputStream in = app.getContentResolver().openInputStream(installer.getData())) {
            assertEquals("Stand-in trial app " + pkg, new Scanner(in, "UTF-8").nextLine());
        }

        // the host installs the app and announces it
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A PackageInfo alone gives the app no launchable entry, so a main activity with a
        // MAIN/LAUNCHER filter is added as well. The row's later launch click starts exactly that
        // component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The package-added broadcast, carrying a package: URI, is what makes the row re-check and
        // switch to its claim label.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitUntil("installed", () -> "立即领取".equals(text(apps.getChildAt(0), R.id.tvDoTask)));

        apps.getChildAt(0).performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        // the host counts the tried app in front for 15 seconds while the user is away
        controller.pause();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(15100);
        // Gold is read before the resume so waitGold can expect exactly 500 more.
        int before = gold();
        controller.resume();
        waitUntil("3001 paid", () -> "已领取".equals(text(apps.getChildAt(0), R.id.tvDoTask)));
        waitGold(before, 500);

        // bound again 15 s after the row was made, the day's countdown shows the time left now
        RecyclerView tasks = activity.findViewById(R.id.taskRecyclerView);
        tasks.getAdapter().notifyDataSetChanged();
        idleFor(100);
        // The countdown shows H:M:S; for example, 03:20:05 gives 3×3600 + 20×60 + 5 = 12005 s.
        // That value must not exceed the milliseconds left today (getTodayEndTime) divided by
        // 1000, plus 1 s for rounding. A time frozen when the row was made, about 15 s earlier,
        // would exceed it.
        String[] shown = text(activity.findViewById(R.id.layInstall), R.id.tvCountDown).split(":");
        long seconds = Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
        assertTrue(seconds <= TaskInstallViewHolder.getTodayEndTime() / 1000 + 1);
        // the rows let go of the event bus with the screen
        RecyclerView.ViewHolder row = tasks.findContainingViewHolder(activity.findViewById(R.id.layInstall));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(row));
    }

    @Test
    public void countDownRewardStaysClaimableWhenRebound() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitUntil("count-down row", () -> activity.findViewById(R.id.tvTaskGold) != null);
        // tvTaskGold's grandparent is the RecyclerView itself, so row names the list, not a single
        // item.
        RecyclerView row = (RecyclerView) activity.findViewById(R.id.tvTaskGold).getParent().getParent();
        nextClick();
        row.getChildAt(0).performClick();
        // A claimed item turns disabled while it counts down. The loop below gives the list
        // refreshes that follow the claim time to arrive before any clock moves.
        waitUntil("claimed, counting down", () -> row.getChildAt(0) != null && !row.getChildAt(0).isEnabled());
        for (int i = 0; i < 10; i++) { // the list refreshes that follow the claim land
            Thread.sleep(100);
            idleFor(100);
        }
        // The server's clock and the main looper's clock both move by the same 301 s so they stay
        // in step. The rebind afterwards must find the item enabled again.
        server.advanceClock(301 * 1000L);
        idleFor(301 * 1000);
        row.getAdapter().notifyDataSetChanged();
        idleFor(100);
        assertTrue(row.getChildAt(0).isEnabled());
    }

    @Test
    public void permissionRowOpensSettingsThenTips() throws Exception {
        // The usage-stats app op is set to ignored before the screen is built, so the tab shows
        // the permission row (task 1004).
        Application app = RuntimeEnvironment.getApplication();
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitUntil("1004 row", () -> row(activity.getWindow().getDecorView(), "开启权限") != null);
        row(activity.getWindow().getDecorView(), "开启权限").performClick();
        // The settings screen is started at once; the tips screen follows only after a delay,
        // which the 1 s idle covers.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        idleFor(1000);
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorityTipsActivity.class.getName(), tips.getComponent().getClassName());
        AuthorityTipsActivity shown = Robolectric.buildActivity(AuthorityTipsActivity.class, tips).setup().get();
        // The tips title must contain the app's name, read from the app_name string.
        assertTrue(text(shown.getWindow().getDecorView(), R.id.tv_title1).contains(app.getString(R.string.app_name)));
    }

    private static String text(View root, int id) {
        // Throws if no view has that id (null), or if the view found is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (a child of a RecyclerView) holding a shown text equal to text, or null. */
    private static View row(View root, String text) {
        View view = ApiTestBase.shownText(root, text);
        // Climbs from the matched view until its parent is a RecyclerView. If a parent is not a
        // View, as at the window root, the result is null.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
