/*
 * Base for tests that drive MainActivity. It pauses Choreographer frames before each test.
 * startMain clears the red-packet task info, builds the activity, and waits until the login, that
 * task info and the gold account are all present. The remaining helpers read the gold total, wait
 * for it to rise, and fetch the latest dialog.
 */
package com.rensaria.earn;

import android.app.Dialog;

import com.rensaria.AppTestBase;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.model.SPHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity as the app does and waits for the visitor login and the task list. */
public abstract class EarnTestBase extends AppTestBase {

    /** Frames run only as the clock moves: the endless bubble and button animations would keep the looper busy. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    protected MainActivity startMain() throws Exception {
        // Clearing it makes the wait below depend on this start's own fetch, which matters when
        // one test calls startMain twice.
        GlobalInfoHelper.sRedTaskInfo = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("login and tasks", () -> SPHelper.isLogin() && GlobalInfoHelper.sRedTaskInfo != null
                && GlobalInfoHelper.getGoldAccountInfo() != null);
        return activity;
    }

    /** Lets the click throttles (800 ms; DoubleClickUtils reads the wall clock) accept the next click. */
    protected static void nextClick() throws InterruptedException {
        idleFor(1000);
        // 850 ms of real time passes the 800 ms throttle window by 50 ms; idleFor alone would not,
        // because the throttle reads the wall clock.
        Thread.sleep(850);
    }

    protected static int gold() {
        return GlobalInfoHelper.getTotalGoldInt();
    }

    /** Waits until the server's account shows the gold grown by at least `more`. */
    protected static void waitGold(int before, int more) throws Exception {
        // Compares with "at least" because other rewards may land in the same interval.
        waitUntil("gold +" + more, () -> gold() >= before + more);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
