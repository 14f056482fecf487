/*
 * Drives the home quiz through its own buttons and reads its private state by reflection to know
 * which answer is right. The test finds the ChengyuFragment among MainActivity's fragments and
 * keeps it and its view in fields that answer and streak read. It then answers right once and
 * wrong twice, once taking the video and once skipping. The payment count and the streak text are
 * polled with waitUntil, because the payment and the next question arrive asynchronously.
 */
package com.rensaria.chengyu;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rensaria.earn.EarnTestBase;
import com.rensaria.R;
import com.rensaria.chengyu.entity.ChengyuInfo;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.dialog.AnswerErrorDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home quiz (ChengyuFragment inside MainActivity): a right answer pays task 4010 and raises the
 * streak; a wrong answer opens AnswerErrorDialog, whose video keeps the streak and whose skip
 * resets it.
 */
public class ChengyuQuizTest extends EarnTestBase {

    /**
     * Set by rightAndWrongAnswers before any helper runs; the helpers throw NullPointerException
     * if they are called while it is still null.
     */
    private Object quiz;
    private View root;

    private String streak() {
        return ((TextView) root.findViewById(R.id.tvCtuCount)).getText().toString();
    }

    /** The answer button carrying the right (or a wrong) idiom of the question on screen. */
    private View answer(boolean right) {
        ChengyuInfo info = ReflectionHelpers.getField(quiz, "mChengyuInfo");
        View a1 = root.findViewById(R.id.tvAnswer1);
        // Each answer button's tag holds its idiom, and the test assumes exactly two buttons. For
        // example, with right=false and tvAnswer1 tagged with correctName, the equals gives true,
        // true==false is false, so tvAnswer2 is returned.
        return a1.getTag().equals(info.correctName) == right ? a1 : root.findViewById(R.id.tvAnswer2);
    }

    private AnswerErrorDialog answerWrong() throws InterruptedException {
        idleFor(1000);
        Thread.sleep(1000); // DoubleClickUtils reads System.currentTimeMillis, the real clock here
        answer(false).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a dialog opened earlier and still visible would
        // not satisfy this.
        assertTrue(dialog instanceof AnswerErrorDialog && dialog.isShowing());
        return (AnswerErrorDialog) dialog;
    }

    @Test
    public void rightAndWrongAnswers() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the task info first ensures the fragments have been added before the search.
        waitUntil("task list", () -> GlobalInfoHelper.sChengyuTaskInfo != null);
        // If several ChengyuFragments were present the last one would win; if none is present,
        // quiz stays null and streak() fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChengyuFragment) {
                quiz = f;
                root = f.getView();
            }
        }
        // A fresh user starts with a streak of x0.
        assertEquals("连对x0", streak());

        idleFor(1000);
        answer(true).performClick();
        waitUntil("4010 paid", () -> GlobalInfoHelper.sChengyuTaskInfo.taskNowCount == 1);
        waitUntil("next question", () -> "连对x1".equals(streak()));

        AnswerErrorDialog video = answerWrong();
        idleFor(1000);
        video.findViewById(R.id.btnResume).performClick();
        // The video path ends when the dialog closes itself; the streak it protected must still
        // read x1.
        waitUntil("video watched", () -> !video.isShowing());
        assertEquals("连对x1", streak());

        AnswerErrorDialog skipped = answerWrong();
        // Skip closes the dialog synchronously, so it can be asserted without waiting, and it
        // resets the streak to x0.
        skipped.findViewById(R.id.btnSkip).performClick();
        assertFalse(skipped.isShowing());
        assertEquals("连对x0", streak());
    }
}
