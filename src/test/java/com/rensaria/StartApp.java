/*
 * Runs the app's launcher screen under Robolectric against a local server and reports what ends up
 * on screen. The static block starts the server when the class is initialised, before the test
 * method runs, and publishes its base URL as the earn.baseUrl system property, so the value is
 * already set when the activity starts. The test lets the splash run for about two seconds. It
 * then passes the splash window, and any dialog still showing, to show, which prints every visible
 * text and writes one PNG per screen under target/screenshots.
 */
package com.rensaria;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.EarnServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in on a free port, launches the launcher
 * activity through the real QuizApplication, prints the texts on screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    static {
        try {
            // Port 0 lets the system pick a free port. A start failure is rethrown unchecked
            // because a static block cannot throw checked exceptions, so the class fails before
            // its test runs.
            System.setProperty("earn.baseUrl", EarnServer.start(0).baseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each round pairs a real 100 ms sleep with 100 ms of main-looper time. Work on other
        // threads gets wall-clock time to progress, and idleFor runs the main-thread tasks due in
        // that window; twenty rounds come to about two seconds of each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show("splash", activity.getWindow().getDecorView());
        // Only the most recent dialog is captured, and one that was already dismissed is skipped
        // by the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
    }

    /** Prints the texts shown under root and writes its screenshot; returns the texts. */
    static String show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + name + "] " + texts);
        // The bitmap takes the root's laid-out size. A root that was never laid out has width or
        // height 0, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; the result is ignored, so a directory that
        // already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + name + "] screenshot " + file.getAbsolutePath());
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false for a hidden view or for anything under a hidden parent, so only text a
        // user could see is gathered, depth-first in child order. Each non-empty text is prefixed
        // with " | ".
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
