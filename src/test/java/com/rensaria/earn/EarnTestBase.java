package com.rensaria.earn;

import android.app.Dialog;

import com.rensaria.AppTestBase;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.model.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity as the app does and waits for the visitor login and the task list. */
public abstract class EarnTestBase extends AppTestBase {

    /** Frames only as the test moves the clock: the endless bubble animation would keep idle() busy. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Dialogs kept in statics (RewardIncreaseDialog) must not outlive their test's windows. */
    @After
    public void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    protected MainActivity startMain() throws Exception {
        GlobalInfoHelper.sRedTaskInfo = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login and tasks", () -> SPHelper.isLogin() && GlobalInfoHelper.sRedTaskInfo != null
                && GlobalInfoHelper.getGoldAccountInfo() != null);
        return activity;
    }

    /** Like waitUntil, but moves the looper clock on in small steps (endless animations never let idle() end). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            idleFor(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the click throttles (800 ms; DoubleClickUtils reads the wall clock) accept the next click. */
    protected static void nextClick() throws InterruptedException {
        idleFor(1000);
        Thread.sleep(850);
    }

    protected static int gold() {
        return GlobalInfoHelper.getTotalGoldInt();
    }

    /** Waits until the server's account shows the gold grown by at least `more`. */
    protected static void waitGold(int before, int more) throws Exception {
        waitFor("gold +" + more, () -> gold() >= before + more);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
