/*
 * Base for the app's Robolectric tests. Once per JVM it starts EarnServer and publishes its
 * address in the "earn.baseUrl" system property before any Application is created. Around each
 * test it silences media and dismisses leftover dialogs. waitUntil and idleFor advance the main
 * looper's clock so delayed posts and asynchronous HTTP replies can be observed.
 */
package com.rensaria;

import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.EarnServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs on a free port of this machine before the
 * Application starts, and the app is pointed at it through the earn.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static EarnServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs for every subclass, but the static guard starts the server only once.
        // Port 0 leaves the choice of a free port to the system.
        if (server == null) {
            server = EarnServer.start(0);
            System.setProperty("earn.baseUrl", server.baseUrl());
        }
    }

    /** The sounds play as empty media. */
    @Before
    public void emptyMedia() {
        // The provider answers for any data source, so no sound file needs to be registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Dialogs kept in statics (RewardIncreaseDialog) must not outlive their test's windows. */
    @After
    public void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * Moves the main looper's clock in small steps, letting real time pass for the HTTP calls,
     * until the condition holds.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s of real time. Each round advances the looper by 20 ms and then
        // sleeps 20 ms so background threads can deliver their replies.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            // Checked after the idle, so callbacks posted by a reply have already run.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError naming what was awaited.
        fail("timed out waiting for " + what);
    }

    /** Advances the main looper's clock, running what is posted with a delay. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
