package com.rensaria.earn.activity;

import android.app.Dialog;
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
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.ivHongbao).performClick();
            idleFor(1000);
        }
        assertEquals(0, GlobalInfoHelper.sRedTaskInfo.taskNowCount);
        activity.findViewById(R.id.ivHongbao).performClick();
        waitUntil("4009 paid", () -> GlobalInfoHelper.sRedTaskInfo.taskNowCount == 1);
        waitGold(before, 50);
        assertEquals(1, TaskManager.getInstance().getRedCount());
    }

    @Test
    public void goldBubblePays() throws Exception {
        MainActivity activity = startMain();
        View bubble = activity.findViewById(R.id.ivBubble1);
        waitUntil("bubble", () -> bubble.getVisibility() == View.VISIBLE && bubble.getTag() != null);
        int before = gold();
        nextClick();
        bubble.performClick();
        nextClick();
        latestDialog().findViewById(R.id.layReceive).performClick();
        idleFor(1000);
        waitGold(before, 30);
        assertEquals(1, TaskManager.getInstance().getBubbleCount());
    }

    @Test
    public void offlineEarningsShowAndDouble() throws Exception {
        SPUtils.put("sp_show_video_ad", true);
        startMain();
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
        waitUntil("server total", () -> serverGold[0] >= before + 50);
        assertEquals(String.valueOf(serverGold[0]),
                ((TextView) latestDialog().findViewById(R.id.tv_total_gold)).getText().toString());
    }

    @Test
    public void newUserRedPacketOpensLoginDialog() throws Exception {
        SPHelper.saveFirstStart();
        startMain();
        waitUntil("new-user dialog", () -> latestDialog() instanceof NewReceiveDialog);
        int before = gold();
        latestDialog().findViewById(R.id.layReceive).performClick();
        idleFor(1000);
        waitUntil("login dialog", () -> latestDialog() instanceof LoginMainDialog && latestDialog().isShowing());
        waitGold(before, 3000);
    }
}
