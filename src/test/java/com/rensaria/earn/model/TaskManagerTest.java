/*
 * Checks TaskManager's per-day task counts. Red-packet task 4009 is done twenty times, and after
 * that it is refused three ways: by canDoTask, by the listener's onFailed, and by the main
 * screen's red-packet icon. Progress is read from the shared GlobalInfoHelper.sRedTaskInfo. A
 * second test expects the stored counters to read zero once their saved day is moved back to
 * yesterday.
 */
package com.rensaria.earn.model;

import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.EarnTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.listener.OnTaskResultListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TaskManagerTest extends EarnTestBase {

    /**
     * Holds the last message given to onFailed. The test polls it instead of asserting at once,
     * because the refusal only arrives through the listener.
     */
    private String failure;

    @Test
    public void dailyLimitRefusesRedPacket() throws Exception {
        MainActivity activity = startMain();
        OnTaskResultListener listener = new OnTaskResultListener() {
            @Override
            public void onSuccess(GoldRewardInfo info) {
            }

            @Override
            public void onFailed(String code, String msg) {
                failure = msg;
            }
        };
        // Each pass waits for taskNowCount to equal its own number (1, 2 and so on up to 20)
        // before the next call. The calls never overlap, and the count ends at 20, the cap the
        // assertion after the loop expects.
        for (int i = 1; i <= 20; i++) {
            final int n = i;
            TaskManager.getInstance().doSingleTask("4009", false, listener);
            waitUntil("4009 x" + n, () -> GlobalInfoHelper.sRedTaskInfo.taskNowCount == n);
        }
        assertFalse(TaskManager.getInstance().canDoTask("4009", false));
        TaskManager.getInstance().doSingleTask("4009", false, listener);
        waitUntil("refused", () -> "今日次数已用完".equals(failure));
        activity.findViewById(R.id.ivHongbao).performClick();
        assertEquals("今日红包已领取完毕，请明日再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countersStartAgainNextDay() {
        TaskManager.getInstance().setRedCount(3);
        TaskManager.getInstance().setChengyuCount(7);
        // Reading 3 here shows the counter was stored for today before the saved day is moved
        // back.
        assertEquals(3, TaskManager.getInstance().getRedCount());
        // the day of the counters is kept under sp_count_time; make it yesterday
        SPUtils.put("sp_count_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        // Both counters read 0 although 3 and 7 were set, because the saved time now falls on the
        // previous day.
        assertEquals(0, TaskManager.getInstance().getRedCount());
        assertEquals(0, TaskManager.getInstance().getChengyuCount());
    }
}
