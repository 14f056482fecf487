/*
 * Drives MainActivity's earning features against the server: the visitor login and top bar, the
 * red-packet button paying task 4009 on the fifth tap, a gold bubble paying through its dialog,
 * offline earnings and their doubling, and the new-user red packet. Each test starts through
 * startMain and records the gold before acting. It then waits for at least the expected rise,
 * because the server pays asynchronously.
 */
package com.rensaria.earn.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.EarnTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.dialog.LoginMainDialog;
import com.rensaria.earn.dialog.NewReceiveDialog;
import com.rensaria.earn.dialog.OffLineDialog;
import com.rensaria.earn.dialog.RewardIncreaseDialog;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnEarnAccountListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends EarnTestBase {

    @Test
    public void firstStartLogsInAsVisitorAndShowsAccount() throws Exception {
        MainActivity activity = startMain();
        assertTrue(SPHelper.getNickName().startsWith("游客"));
        TextView tvGold = activity.findViewById(R.id.tvCurrentGold);
        waitUntil("top bar", () -> tvGold.getText().toString().equals(GlobalInfoHelper.getTotalMoneyF() + "元"));
    }

    @Test
    public void redPacketButtonPaysOnFifthTap() throws Exception {
        MainActivity activity = startMain();
        int before = gold();
        // Four taps, with a simulated second after each so they count separately, must pay nothing
        // yet.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.ivHongbao).performClick();
            idleFor(1000);
        }
        assertEquals(0, GlobalInfoHelper.sRedTaskInfo.taskNowCount);
        // a tap's sound lets its player go once played
        MediaPlayer sound = ReflectionHelpers.getField(AudioManager.getInstance(), "mSoundPlayer");
        idleFor(1500);
        // END is the state of a released player, reached within 1.5 simulated seconds of the last
        // tap.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        activity.findViewById(R.id.ivHongbao).performClick();
        waitUntil("4009 paid", () -> GlobalInfoHelper.sRedTaskInfo.taskNowCount == 1);
        waitGold(before, 50);
        // The local red-packet count goes from 0 to 1 with the single paid tap.
        assertEquals(1, TaskManager.getInstance().getRedCount());
    }

    @Test
    public void goldBubblePays() throws Exception {
        MainActivity activity = startMain();
        View bubble = activity.findViewById(R.id.ivBubble1);
        waitUntil("bubble", () -> bubble.getVisibility() == View.VISIBLE && bubble.getTag() != null);
        int before = gold();
        // nextClick runs before each tap, because both the bubble and the dialog's receive button
        // are throttled.
        nextClick();
        bubble.performClick();
        nextClick();
        latestDialog().findViewById(R.id.layReceive).performClick();
        idleFor(1000);
        waitGold(before, 30);
        assertEquals(1, TaskManager.getInstance().getBubbleCount());

        // closing the screen ends the bubbles' float loop
        activity.finish();
        // After finish, 2.1 s and then twenty 100 ms steps must all leave ivBubble2 at
        // translationY 0, showing the float animation no longer moves it.
        idleFor(2100);
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            assertEquals(0f, activity.findViewById(R.id.ivBubble2).getTranslationY(), 0f);
        }
    }

    @Test
    public void offlineEarningsShowAndDouble() throws Exception {
        // Stored before the first start so that the offline dialog offers the doubling button.
        SPUtils.put("sp_show_video_ad", true);
        startMain();
        // Five minutes of server time between the two starts yields 50 offline gold, which
        // tvProfit must show.
        server.advanceClock(5 * 60 * 1000L);
        startMain();
        waitUntil("offline dialog", () -> latestDialog() instanceof OffLineDialog && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        assertEquals("50", ((TextView) dialog.findViewById(R.id.tvProfit)).getText().toString());
        int before = gold();
        dialog.findViewById(R.id.ivProfitDouble).performClick();
        idleFor(1000);
        waitUntil("reward dialog", () -> latestDialog() instanceof RewardIncreaseDialog);
        // the reward dialog shows the server's total with the doubled reward in it
        int[] serverGold = {-1};
        HttpApi.getAccountInfo(new OnEarnAccountListener() {
            @Override
            public void onSuccess(GoldAccountInfo info) {
                serverGold[0] = info.currentGold;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        // The total must include at least the 50 gold from doubling before the dialog's figure is
        // compared with it.
        waitUntil("server total", () -> serverGold[0] >= before + 50);
        assertEquals(String.valueOf(serverGold[0]),
                ((TextView) latestDialog().findViewById(R.id.tv_total_gold)).getText().toString());
    }

    @Test
    public void newUserRedPacketOpensLoginDialog() throws Exception {
        // Stored before startMain so that this start shows the new-user dialog.
        SPHelper.saveFirstStart();
        startMain();
        waitUntil("new-user dialog", () -> latestDialog() instanceof NewReceiveDialog);
        int before = gold();
        latestDialog().findViewById(R.id.layReceive).performClick();
        idleFor(1000);
        waitUntil("login dialog", () -> latestDialog() instanceof LoginMainDialog && latestDialog().isShowing());
        // Receiving the new-user packet pays at least 3000 gold even though the login dialog opens
        // next.
        waitGold(before, 3000);
    }
}
