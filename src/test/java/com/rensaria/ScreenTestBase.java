package com.rensaria;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * For screens with endless animations (the reward dialogs' breathing buttons) and sounds: with
 * Robolectric's running Choreographer every frame moves the clock and idle() never ends, so frames
 * are paused and the waits advance the clock a frame at a time (a pending layout also holds back
 * posted replies); the sound files play as empty media.
 */
public abstract class ScreenTestBase extends AppTestBase {

    @Before
    public void pauseFramesAndMedia() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    protected static void waitFrames(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
