/*
 * Opens each reward dialog on a started MainActivity and checks that its action pays the expected
 * gold and that the views redraw. nextClick from EarnTestBase comes before every tap that leads to
 * a video or a reward. receiveThrough walks through a RewardReceiveDialog, and findAll with
 * countDays scans the dialog's whole view tree for day labels. Gold is read before each action, so
 * the checks compare a difference rather than an absolute balance.
 */
package com.rensaria.earn.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensaria.earn.EarnTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.config.GlobalInfoHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class EarnDialogsTest extends EarnTestBase {

    @Test
    public void redIncreaseDialogPaysOnceAndTopBarRedraws() throws Exception {
        MainActivity activity = startMain();
        int before = gold();
        RedIncreaseDialog dialog = new RedIncreaseDialog(activity, null);
        dialog.show();
        // The dialog pays as soon as it is shown, and its label reads "+100" once the reply is
        // bound; the idle lets the balance update before the check.
        waitUntil("paid", () -> "+100".equals(((TextView) dialog.findViewById(R.id.tvTaskGold)).getText().toString()));
        idleFor(1000);
        assertEquals(before + 100, gold());
        // The top bar formats the total as GlobalInfoHelper.getTotalMoneyF() followed by "元", so
        // the wait compares against that same string.
        waitUntil("top bar", () -> ((TextView) activity.findViewById(R.id.tvCurrentGold)).getText().toString()
                .equals(GlobalInfoHelper.getTotalMoneyF() + "元"));
    }

    @Test
    public void signThenDoubleRedraws() throws Exception {
        MainActivity activity = startMain();
        SignDialog dialog = new SignDialog(activity, null);
        dialog.show();
        // Exactly one day is signable at the start. After signing, that day turns to "可加倍"; after
        // doubling, no day is left to double and one day reads "已签到".
        assertEquals(1, countDays(dialog, "可签到"));
        int before = gold();
        receiveThrough(dialog.findViewById(R.id.ivSignAction));
        waitUntil("signed", () -> countDays(dialog, "可加倍") == 1);
        receiveThrough(dialog.findViewById(R.id.ivSignAction));
        waitGold(before, 200);
        waitUntil("doubled", () -> countDays(dialog, "可加倍") == 0 && countDays(dialog, "已签到") == 1);
    }

    @Test
    public void taskCenterWelfareVideoPays() throws Exception {
        MainActivity activity = startMain();
        TaskCenterDialog dialog = new TaskCenterDialog(activity, null);
        dialog.show();
        nextClick();
        int before = gold();
        // the first row is 4001: after its video it is paid
        findAll(dialog.getWindow().getDecorView(), R.id.ivDoTask).get(0).performClick();
        // Passing null skips the extra click and goes straight to the receive dialog that the
        // row's click opened.
        receiveThrough(null);
        waitGold(before, 300);
    }

    @Test
    public void luckyWheelPaysUntilDayCountUsed() throws Exception {
        MainActivity activity = startMain();
        LuckPanDialog dialog = new LuckPanDialog(activity, null);
        dialog.show();
        TextView start = dialog.findViewById(R.id.tvPanStart);
        // There are ten spins, and each is confirmed by sPanTaskInfo.taskNowCount reaching the
        // spin's number; the 4500 ms of looper time lets the spin finish before the count is
        // polled.
        for (int i = 1; i <= 10; i++) {
            final int n = i;
            nextClick();
            start.performClick();
            idleFor(4500);
            waitUntil("spin " + n, () -> GlobalInfoHelper.sPanTaskInfo.taskNowCount == n);
        }
        // After the tenth spin the button shows zero remaining and is disabled.
        assertEquals("剩余次数:0", start.getText().toString());
        assertFalse(start.isEnabled());
    }

    /** Clicks view (if any), then the RewardReceiveDialog's receive button, and lets its video play. */
    private static void receiveThrough(View view) throws Exception {
        nextClick();
        if (view != null) {
            view.performClick();
        }
        // The latest dialog must be a RewardReceiveDialog, so any other dialog that pops up in
        // between fails the test here.
        Dialog receive = latestDialog();
        assertEquals(RewardReceiveDialog.class, receive.getClass());
        nextClick();
        receive.findViewById(R.id.layReceive).performClick();
        idleFor(1000);
    }

    /**
     * Counts the day views whose text equals text exactly, and returns 0 when none match.
     */
    private static int countDays(Dialog dialog, String text) {
        int n = 0;
        for (View day : findAll(dialog.getWindow().getDecorView(), R.id.tvDay)) {
            n += text.equals(((TextView) day).getText().toString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Performs a depth-first search and returns every view under root, including root itself,
     * whose id matches, in layout order; findViewById would return only the first match.
     */
    private static List<View> findAll(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
