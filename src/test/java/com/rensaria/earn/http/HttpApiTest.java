/*
 * Calls HttpApi directly against ApiTestBase's server and checks the server's task rules:
 * refusals, daily limits, doubling, bound-account tasks and sign-in indexes. A Reply from the base
 * is passed as the callback, and its get or error method returns the success data or the failure
 * once the reply arrives. The helpers wrap this pattern for doTask, the task list and the account
 * balance. server.advanceClock moves the server's day forward, so day-based rules can be tested
 * without real waiting.
 */
package com.rensaria.earn.http;

import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnEarnAccountListener;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class HttpApiTest extends ApiTestBase {

    private static GoldRewardInfo doTask(String taskId) throws Exception {
        Reply<GoldRewardInfo> r = new Reply<>();
        HttpApi.doTask(taskId, r);
        return r.get();
    }

    /**
     * Returns the refusal message; r.error() expects this call to fail.
     */
    private static String refusedTask(String taskId) throws Exception {
        Reply<GoldRewardInfo> r = new Reply<>();
        HttpApi.doTask(taskId, r);
        return r.error().getMsg();
    }

    /**
     * Fetches the whole task list and returns the task with the matching id, throwing an
     * AssertionError that carries the id when the list lacks it.
     */
    private static TaskItemDetailInfo task(String taskId) throws Exception {
        Reply<List<TaskItemDetailInfo>> r = new Reply<>();
        HttpApi.getTaskList(r);
        for (TaskItemDetailInfo t : r.get()) {
            if (t.taskId.equals(taskId)) {
                return t;
            }
        }
        throw new AssertionError(taskId);
    }

    /**
     * OnEarnAccountListener is not a Reply, so the balance is caught in a one-element array and
     * polled; a failure leaves the array empty and the wait goes on.
     */
    private static int gold() throws Exception {
        final GoldAccountInfo[] account = new GoldAccountInfo[1];
        HttpApi.getAccountInfo(new OnEarnAccountListener() {
            @Override
            public void onSuccess(GoldAccountInfo info) {
                account[0] = info;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        waitUntil("account", () -> account[0] != null);
        return account[0].currentGold;
    }

    @Test
    public void refusalReachesOnFailureWithServerCodeAndMsg() throws Exception {
        Reply<GoldRewardInfo> r = new Reply<>();
        HttpApi.doTask("4010", r);
        ApiException e = r.error();
        // Without a login, the server's code and message reach onFailure unchanged, as "401" and
        // "请先登录".
        assertEquals("401", e.getCode());
        assertEquals("请先登录", e.getMsg());
    }

    @Test
    public void dailyLimitRefusedUntilNextDay() throws Exception {
        login("limit");
        // Ten calls use up the day's count, and the eleventh is refused until the clock moves
        // forward a full day.
        for (int i = 0; i < 10; i++) {
            doTask("4011");
        }
        assertEquals("今日次数已用完", refusedTask("4011"));
        server.advanceClock(24 * 3600 * 1000L);
        assertEquals(100, doTask("4011").baseGold);
    }

    @Test
    public void rewardDoublesOnce() throws Exception {
        login("double");
        // The first reward reports a doubleValue of 2, and the double call pays another 100. A
        // second double is refused, which leaves 200 in total.
        assertEquals(2, doTask("4008").doubleValue);
        Reply<GoldRewardInfo> twice = new Reply<>();
        HttpApi.doubleTask("4008", twice);
        assertEquals(100, twice.get().baseGold);
        Reply<GoldRewardInfo> again = new Reply<>();
        HttpApi.doubleTask("4008", again);
        assertEquals("奖励已加倍", again.error().getMsg());
        assertEquals(200, gold());
    }

    @Test
    public void boundTaskIsClaimedOnceNotPaidOnBind() throws Exception {
        Reply<LoginInfo> visitor = new Reply<>();
        HttpApi.touristLogin(visitor);
        visitor.get();
        Reply<LoginInfo> bind = new Reply<>();
        // Binding WeChat on a visitor account pays nothing by itself. Task 1002 then shows status
        // 2 and pays 2000 exactly once when claimed.
        HttpApi.bindWeiXin("bindwx", "nick", "", bind);
        assertEquals("bindwx", bind.get().openId);
        assertEquals(0, gold());
        assertEquals(2, task("1002").taskStatus);
        assertEquals(2000, doTask("1002").baseGold);
        assertEquals("任务已完成", refusedTask("1002"));
    }

    @Test
    public void signInIndexesAreZeroBasedAndFollowConsecutiveDays() throws Exception {
        login("sign");
        TaskItemDetailInfo sign = task("5001");
        // Indexes count from 0, so day one is index 0 and the seventh day is 6. The index stays 0
        // for the rest of the day after signing and moves to 1 the next day, when the reward rises
        // from 100 to 200.
        assertEquals(0, sign.curSignIndex);
        assertEquals(0, sign.signList.get(0).signIndex);
        assertEquals(6, sign.signList.get(6).signIndex);
        assertEquals(100, doTask("5001").baseGold);
        assertEquals(0, task("5001").curSignIndex);
        server.advanceClock(24 * 3600 * 1000L);
        assertEquals(1, task("5001").curSignIndex);
        assertEquals(200, doTask("5001").baseGold);
    }
}
