/*
 * Drives screens that the main navigation flow never opens. Each one is built with Robolectric on
 * top of EarnTestBase, whose server, waitUntil and idleFor supply the network replies and the
 * main-looper clock. Each test builds an activity or a fragment host, clicks real views and then
 * checks shared state: GlobalInfoHelper.sSignInfo, SPHelper flags, shadow toasts, started intents
 * and the latest shown dialog. The private fields mTaskAdapter and mSignViewHolder are read by
 * reflection, so renaming either one breaks these tests at runtime rather than at compile time.
 */
package com.rensaria.earn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rensaria.earn.EarnTestBase;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.earn.R;
import com.rensaria.earn.dialog.GoldIncreaseDialog;
import com.rensaria.earn.dialog.PermissionDialog;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.model.BottomTabInfo;
import com.rensaria.earn.tab.MineTabFragment2;
import com.rensaria.earn.tab.NewsTabFragment;
import com.rensaria.earn.tab.WebTabFragment;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.adapter.holder.TaskSignViewHolder;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.tab.TaskTabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens the live flow does not open: MainTabActivity's task tab signs in and doubles from its
 * sign-in row, LoginActivity closes after a WeChat login, HotStartActivity moves on after its ad.
 */
public class OtherScreensTest extends EarnTestBase {

    @Test
    public void taskTabSignsInAndDoubles() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Both conditions are needed. The sign info arrives over the network, while the holder
        // exists only after the task tab's adapter has bound the sign row, and signHolder returns
        // null until that happens.
        waitUntil("sign row", () -> GlobalInfoHelper.sSignInfo != null && signHolder(activity) != null);
        RecyclerView days = signHolder(activity).itemView.findViewById(R.id.recyclerView);
        waitUntil("day rows", () -> days.getChildCount() > 0);
        // A taskStatus of 1 means the user has already signed, as the wait below shows; the test
        // triggers signing itself only when that is not yet the case.
        if (GlobalInfoHelper.sSignInfo.taskStatus != 1) {
            // the login event signs once, however often the day list is bound again
            EventBusHelper.post(new EventMessage<>(1014));
            // Each idle lets the event's handlers, and then the rebind, run on the main looper
            // before the wait below checks the status.
            idleFor(100);
            days.getAdapter().notifyDataSetChanged();
            idleFor(100);
        }
        waitUntil("signed", () -> GlobalInfoHelper.sSignInfo.taskStatus == 1);
        // The real-time sleep gives any background reply time to arrive, and idleFor then runs
        // what it posted to the main looper, so a failure toast is already recorded when the
        // assertion checks for it.
        Thread.sleep(500);
        idleFor(100);
        assertFalse(ShadowToast.showedToast("签到失败"));
        waitUntil("day rows", () -> days.getChildCount() > 0);
        // Clicking the first day row asks for the double, and the wait keeps polling until
        // sSignInfo.isDoubled turns true.
        days.getChildAt(0).performClick();
        waitUntil("doubled", () -> GlobalInfoHelper.sSignInfo.isDoubled);
    }

    /**
     * Scans the activity's attached fragments for the TaskTabFragment and reads the sign-row
     * holder from that fragment's adapter by reflection; it returns null when no such fragment is
     * attached yet.
     */
    private static TaskSignViewHolder signHolder(MainTabActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskTabFragment) {
                TaskAdapter adapter = ReflectionHelpers.getField(f, "mTaskAdapter");
                return ReflectionHelpers.getField(adapter, "mSignViewHolder");
            }
        }
        return null;
    }

    @Test
    public void loginClosesAfterWeChatLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before setup, so LoginActivity starts with them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.layWechatLogin).performClick();
        waitUntil("login closes", activity::isFinishing);
        assertTrue(SPHelper.isWXLogin());
    }

    @Test
    public void hotStartGoesToMainAfterAd() throws Exception {
        ActivityController<HotStartActivity> c = Robolectric.buildActivity(HotStartActivity.class).setup();
        Activity activity = c.get();
        ViewGroup ad = activity.findViewById(R.id.adContainer);
        // The ad view is added asynchronously, so the test waits for the container to get a child
        // before it advances the clock.
        waitUntil("ad shown", () -> ad.getChildCount() > 0);
        // Advancing the looper by 1500 ms lets the activity act once the ad is done; Robolectric
        // records the started intent instead of launching MainActivity.
        idleFor(1500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unjoinedScreensOpenAndTheirButtonsWork() {
        AuthorityTipsActivity tips = Robolectric.buildActivity(AuthorityTipsActivity.class).setup().get();
        tips.findViewById(R.id.btn_know).performClick();
        assertTrue(tips.isFinishing());

        // A bare FragmentActivity hosts the three tab fragments in android.R.id.content, and
        // commitNow attaches them synchronously so their views exist immediately afterwards.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineTabFragment2 mine = new MineTabFragment2();
        NewsTabFragment news = new NewsTabFragment(new BottomTabInfo("2", "资讯"));
        // server.baseUrl() points at EarnTestBase's test server, so the page address resolves
        // inside the test.
        Fragment web = WebTabFragment.getInstance(server.baseUrl() + "share");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine)
                .add(android.R.id.content, news).add(android.R.id.content, web).commitNow();
        idleFor(100);
        mine.getView().findViewById(R.id.layLoginNow).performClick();
        // shadowOf(host) captures the intent that the mine tab's login row starts, and the intent
        // must target LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The news pager is expected to hold exactly 8 pages.
        assertEquals(8, ((ViewPager) news.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(web.getView() instanceof WebView);

        GoldIncreaseDialog.show(host, "4010", 100, false);
        // getLatestDialog returns whichever dialog was shown last, so each lookup must come
        // straight after its own show call.
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold.isShowing());
        gold.findViewById(R.id.iv_close).performClick();
        assertFalse(gold.isShowing());

        // A one-element array lets the anonymous listener record the confirm callback, because
        // captured locals must be effectively final.
        boolean[] confirmed = {false};
        PermissionDialog.show(host, true, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                confirmed[0] = true;
            }

            @Override
            public void onClose(BaseDialog dialog) {
            }
        });
        Dialog permission = ShadowDialog.getLatestDialog();
        permission.findViewById(R.id.tv_request_permission).performClick();
        // A single click on the request button must both call onConfirm and dismiss the dialog.
        assertTrue(confirmed[0] && !permission.isShowing());
    }
}
