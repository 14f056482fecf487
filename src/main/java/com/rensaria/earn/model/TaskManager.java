/*
 * Keeps one in-memory TaskItemDetailInfo per task id, fills it from the server list, and sorts
 * each task into the shared GlobalInfoHelper slots and lists that the task page, bubble view and
 * dialogs read. requestTasks fetches the list, fillTasks merges and classifies it, and then either
 * getTaskRows or the bubble list is handed to the listener. The do-task methods call the server
 * and then move the local status through setTaskDone or setTaskLeftGain, mirroring each status
 * into SPHelper. A separate set of counters lives in SPUtils and is wiped the first time any of
 * them is read on a new day.
 */
package com.rensaria.earn.model;

import android.app.Activity;

import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.utils.TimeUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.config.SPKeyConfig;
import com.rensaria.earn.dialog.RewardIncreaseDialog;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.entity.TaskItemTitleInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnTaskListListener;
import com.rensaria.earn.listener.OnTaskResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务：从服务端取任务列表分到 GlobalInfoHelper，做任务、加倍，维护本地状态和计数。
 * 同一 taskId 始终是同一个对象，刷新时就地更新，界面持有的任务随之变化。
 * 任务状态变化后发 EventMessage 1009，数据为 taskId。
 */
public class TaskManager {

    /**
     * The ids in this list and the lists below decide each task's itemType, and also the order of
     * rows inside each group that addGroup builds.
     */
    private static final List<String> NEW_USER_TASKS = Arrays.asList("1001", "1002", "1003", "1004", "1005");
    // 任务中心弹框的任务
    private static final List<String> DAILY_TASKS = Arrays.asList("4001", "4004", "4005", "4006", "4007");
    // 任务页日常任务
    private static final List<String> TAB_DAILY_TASKS = Arrays.asList("4001", "4003", "4004", "4005", "4006", "4007");
    /**
     * These are all the keys that getCount clears on a new day; a counter not listed here would
     * carry over from one day to the next.
     */
    private static final String[] COUNT_KEYS = {SPKeyConfig.SP_RED_COUNT, SPKeyConfig.SP_PAN_COUNT,
            SPKeyConfig.SP_CHENGYU_COUNT, SPKeyConfig.SP_BUBBLE_COUNT};
    /**
     * Holds the millis of the last daily reset; the default 0 is never today, so the very first
     * read performs a reset.
     */
    private static final String KEY_COUNT_TIME = "sp_count_time";

    private static final TaskManager sInstance = new TaskManager();

    /**
     * Keyed by taskId so repeated refreshes update the same objects that views already hold;
     * entries are never removed.
     */
    private final Map<String, TaskItemDetailInfo> mTaskMap = new HashMap<>();

    public static TaskManager getInstance() {
        return sInstance;
    }

    ///////////////////任务列表/////////////////////////

    /**
     * 取任务列表，回调任务页的行（TaskAdapter 的类型）
     */
    public void getTaskList(final OnTaskListListener listener) {
        requestTasks(false, listener);
    }

    /**
     * 取任务列表，回调气泡任务
     */
    public void getBubbleList(final OnTaskListListener listener) {
        requestTasks(true, listener);
    }

    /**
     * Both paths refill every global slot through fillTasks first; bubble only chooses which view
     * of that data is delivered.
     */
    private void requestTasks(final boolean bubble, final OnTaskListListener listener) {
        HttpApi.getTaskList(new ApiCallback<List<TaskItemDetailInfo>>() {
            @Override
            public void onSuccess(List<TaskItemDetailInfo> data) {
                fillTasks(data);
                if (listener != null) {
                    listener.onTaskList(bubble ? GlobalInfoHelper.sBubbleList : getTaskRows());
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Existing objects are updated in place via copyTask, while new ones are adopted as they are.
     * Classification is by id: "4001" is in DAILY_TASKS, so it becomes TYPE_DAILY and joins the
     * dialog list. "4003" is only in TAB_DAILY_TASKS, so it gets TYPE_DAILY but stays out of that
     * list. Ids starting with 700 or 900 get no itemType here.
     */
    private void fillTasks(List<TaskItemDetailInfo> list) {
        List<TaskItemDetailInfo> dailyList = new ArrayList<>();
        List<TaskItemBaseInfo> countDownList = new ArrayList<>();
        List<TaskItemBaseInfo> bubbleList = new ArrayList<>();
        for (TaskItemDetailInfo info : list) {
            TaskItemDetailInfo task = mTaskMap.get(info.taskId);
            if (task == null) {
                task = info;
                mTaskMap.put(task.taskId, task);
            } else {
                copyTask(info, task);
            }
            // The state is saved after the merge, so it includes a claimable status kept locally
            // by copyTask.
            SPHelper.putTaskState(task.taskId, task.taskStatus);
            String id = task.taskId;
            if (NEW_USER_TASKS.contains(id)) {
                task.itemType = TaskAdapter.TYPE_NEW_USER;
            } else if (DAILY_TASKS.contains(id) || TAB_DAILY_TASKS.contains(id)) {
                task.itemType = TaskAdapter.TYPE_DAILY;
                if (DAILY_TASKS.contains(id)) {
                    dailyList.add(task);
                }
            } else if (id.startsWith("700")) {
                // This is a prefix match: any id beginning with 700 goes into the shared countdown
                // wrapper instead of its own row.
                countDownList.add(task);
            } else if (id.startsWith("900")) {
                bubbleList.add(task);
            } else if (id.equals("5001")) {
                task.itemType = TaskAdapter.TYPE_SIGN;
                GlobalInfoHelper.sSignInfo = task;
            } else if (id.equals("3001")) {
                task.itemType = TaskAdapter.TYPE_INSTALL;
                // Ensures readers of sInstallTaskInfo always get a non-null installList.
                if (task.installList == null) {
                    task.installList = new ArrayList<>();
                }
                GlobalInfoHelper.sInstallTaskInfo = task;
            } else if (id.equals("4008")) {
                GlobalInfoHelper.sPanTaskInfo = task;
            } else if (id.equals("4009")) {
                GlobalInfoHelper.sRedTaskInfo = task;
            } else if (id.equals("4010")) {
                GlobalInfoHelper.sChengyuTaskInfo = task;
            }
        }
        // 弹框持有这个 List，所以原地更新
        if (GlobalInfoHelper.sDailyTaskList == null) {
            GlobalInfoHelper.sDailyTaskList = new ArrayList<>();
        }
        GlobalInfoHelper.sDailyTaskList.clear();
        GlobalInfoHelper.sDailyTaskList.addAll(dailyList);
        // Unlike the daily list, the bubble list is a new object on each refresh, so holders of
        // the old list will not see the new data.
        GlobalInfoHelper.sBubbleList = bubbleList;
        // With no countdown tasks, the wrapper is cleared so getTaskRows omits that row. Otherwise
        // one wrapper is reused across refreshes and only its countDownList is swapped.
        if (countDownList.isEmpty()) {
            GlobalInfoHelper.sCountDownInfo = null;
        } else {
            if (GlobalInfoHelper.sCountDownInfo == null) {
                GlobalInfoHelper.sCountDownInfo = new TaskItemDetailInfo();
                GlobalInfoHelper.sCountDownInfo.taskTitle = "限时红包";
                GlobalInfoHelper.sCountDownInfo.itemType = TaskAdapter.TYPE_COUNT_DOWN;
            }
            GlobalInfoHelper.sCountDownInfo.countDownList = countDownList;
        }
    }

    /**
     * Copies server fields onto the retained object; fields not assigned here, such as itemType
     * and isLastItem, keep their current values.
     */
    private static void copyTask(TaskItemDetailInfo from, TaskItemDetailInfo to) {
        to.taskTitle = from.taskTitle;
        to.taskDesc = from.taskDesc;
        // 本地已置为可领取（如看完福利视频）的任务，服务端仍为待完成时保持可领取
        if (to.taskStatus != CommonConstant.TASK_STATE_LEFT_GAIN || from.taskStatus != CommonConstant.TASK_STATE_UNFINISHED) {
            to.taskStatus = from.taskStatus;
        }
        to.taskGold = from.taskGold;
        to.taskNowCount = from.taskNowCount;
        to.taskLimitCount = from.taskLimitCount;
        to.canDoubled = from.canDoubled;
        to.countDownTime = from.countDownTime;
        to.intervalTime = from.intervalTime;
        to.signList = from.signList;
        to.curSignIndex = from.curSignIndex;
        to.isDoubled = from.isDoubled;
    }

    /**
     * 任务页的行：签到、限时红包、新人任务、试玩、日常任务
     */
    private List<TaskItemBaseInfo> getTaskRows() {
        // Global slots are read as the last fillTasks left them; any slot never filled is null and
        // is skipped.
        List<TaskItemBaseInfo> rows = new ArrayList<>();
        if (GlobalInfoHelper.sSignInfo != null) {
            rows.add(GlobalInfoHelper.sSignInfo);
        }
        if (GlobalInfoHelper.sCountDownInfo != null) {
            rows.add(GlobalInfoHelper.sCountDownInfo);
        }
        addGroup(rows, "新人任务", NEW_USER_TASKS);
        if (GlobalInfoHelper.sInstallTaskInfo != null) {
            rows.add(GlobalInfoHelper.sInstallTaskInfo);
        }
        addGroup(rows, "日常任务", TAB_DAILY_TASKS);
        return rows;
    }

    /**
     * Adds a title, then the tasks in taskIds order, then a spacer; only loaded tasks are
     * included, and nothing is added when none are. isLastItem is reset on every task and set on
     * the final one. For example, if only "1001" and "1003" are loaded, "1003" is marked last.
     */
    private void addGroup(List<TaskItemBaseInfo> rows, String title, List<String> taskIds) {
        List<TaskItemDetailInfo> group = new ArrayList<>();
        for (String taskId : taskIds) {
            TaskItemDetailInfo task = mTaskMap.get(taskId);
            if (task != null) {
                task.isLastItem = false;
                group.add(task);
            }
        }
        if (group.isEmpty()) {
            return;
        }
        group.get(group.size() - 1).isLastItem = true;
        TaskItemTitleInfo titleInfo = new TaskItemTitleInfo();
        titleInfo.itemType = TaskAdapter.TYPE_TITLE;
        titleInfo.title = title;
        rows.add(titleInfo);
        rows.addAll(group);
        TaskItemBaseInfo space = new TaskItemBaseInfo();
        space.itemType = TaskAdapter.TYPE_SPACE;
        rows.add(space);
    }

    ///////////////////做任务/////////////////////////

    /**
     * 任务还能做（未到今日上限）；任务未加载时交给服务端判断
     *
     * @param showTips 不能做时提示
     */
    public boolean canDoTask(String taskId, boolean showTips) {
        TaskItemDetailInfo task = mTaskMap.get(taskId);
        // Only COMPLETED blocks the task; LEFT_GAIN and UNFINISHED both count as doable.
        boolean can = task == null || task.taskStatus != CommonConstant.TASK_STATE_COMPLETED;
        if (!can && showTips) {
            ToastUtils.showShort("今日次数已用完");
        }
        return can;
    }

    /**
     * 做一次任务：成功后记一次完成，弹出得到金币的弹框（canDouble 时可看视频加倍）
     *
     * @param listener 可为 null，此时失败提示服务端的消息
     */
    public void doSingleTask(final String taskId, final boolean canDouble, final OnTaskResultListener listener) {
        HttpApi.doTask(taskId, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo data) {
                // The local count moves before the dialog shows, so the dialog and event listeners
                // see the updated status; passing false leaves the decision to taskLimitCount.
                setTaskDone(taskId, false);
                Activity activity = ActivityHelper.getTopActivity();
                // No dialog appears without a foreground activity or when baseGold is zero or
                // less, but the listener is still called.
                if (activity != null && data.baseGold > 0) {
                    RewardIncreaseDialog.show(activity, taskId, data.baseGold, data.basePower, canDouble, null);
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * 把该任务今天最后一次的奖励再领一次
     */
    public void doDoubleTask(final String taskId, final OnTaskResultListener listener) {
        HttpApi.doubleTask(taskId, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo data) {
                // Only isDoubled changes; the count and status stay as they are, and the event
                // tells views to redraw this task.
                TaskItemDetailInfo task = mTaskMap.get(taskId);
                if (task != null) {
                    task.isDoubled = true;
                }
                EventBusHelper.post(new EventMessage<>(1009, taskId));
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 看完视频后领取视频任务
     */
    public void doVideoTask(String taskId, OnTaskResultListener listener) {
        TaskItemDetailInfo task = mTaskMap.get(taskId);
        // Doubling is offered only when the loaded task's canDoubled is exactly 1; a task that is
        // not loaded gets no doubling.
        doSingleTask(taskId, task != null && task.canDoubled == 1, listener);
    }

    /**
     * 领取一个试玩应用的奖励（任务 3001）
     */
    public void doInstallTask(final TaskItemDetailInfo item) {
        // 先置为已领取，列表重绘时不再重复请求
        item.taskStatus = CommonConstant.INSTALL_STATE_COMPLETED;
        // Reports against the shared install task id rather than the item's package. On failure
        // the item goes back to claimable so the user can retry.
        doSingleTask(CommonConstant.TASK_ITEM_INSTALL, false, new OnTaskResultListener() {
            @Override
            public void onSuccess(GoldRewardInfo info) {
                // Saving the package state lets getInstallTaskList restore COMPLETED later, since
                // it rebuilds each item's status from SPHelper.
                SPHelper.putInstallState(item.pkgName, CommonConstant.INSTALL_STATE_COMPLETED);
                EventBusHelper.post(new EventMessage<>(1012));
            }

            @Override
            public void onFailed(String code, String msg) {
                item.taskStatus = CommonConstant.INSTALL_STATE_LEFT_GAIN;
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 试玩应用列表，状态取自保存的安装状态，已装上的至少为待打开
     */
    public List<TaskItemDetailInfo> getInstallTaskList(TaskItemDetailInfo installInfo) {
        List<TaskItemDetailInfo> list = new ArrayList<>();
        if (installInfo == null || installInfo.installList == null) {
            return list;
        }
        for (TaskItemDetailInfo item : installInfo.installList) {
            int state = SPHelper.getInstallState(item.pkgName);
            // A stored UN_DOWNLOAD package that is found installed becomes UN_REACH. A stored
            // state at or above UN_REACH is kept even if the app is no longer installed.
            if (state < CommonConstant.INSTALL_STATE_UN_REACH && AppUtils.isAppInstalled(item.pkgName)) {
                state = CommonConstant.INSTALL_STATE_UN_REACH;
            }
            // Items of installInfo.installList are modified in place, and the same objects are
            // returned in a new list.
            item.taskStatus = state;
            list.add(item);
        }
        return list;
    }

    /**
     * 任务可领取（状态 2）；已完成的任务不变
     */
    public void setTaskLeftGain(String taskId) {
        TaskItemDetailInfo task = mTaskMap.get(taskId);
        // COMPLETED is never downgraded. For a task that is not loaded, the state is still saved
        // but no event is sent; the event fires only on an actual change.
        if (task != null && task.taskStatus == CommonConstant.TASK_STATE_COMPLETED) {
            return;
        }
        SPHelper.putTaskState(taskId, CommonConstant.TASK_STATE_LEFT_GAIN);
        if (task != null && task.taskStatus != CommonConstant.TASK_STATE_LEFT_GAIN) {
            task.taskStatus = CommonConstant.TASK_STATE_LEFT_GAIN;
            EventBusHelper.post(new EventMessage<>(1009, taskId));
        }
    }

    /**
     * 记一次完成：到今日上限或 allDone 时为已完成，否则回到待完成
     */
    public void setTaskDone(String taskId, boolean allDone) {
        TaskItemDetailInfo task = mTaskMap.get(taskId);
        if (task == null) {
            // Tasks that are not loaded are ignored entirely: no count, no saved state, no event.
            return;
        }
        // For example, with taskLimitCount 3, a count of 2 becomes 3 and the task turns COMPLETED,
        // while a count of 1 becomes 2 and the task returns to UNFINISHED. The countdown restarts
        // from intervalTime and isDoubled is cleared.
        task.taskNowCount++;
        task.isDoubled = false;
        task.countDownTime = task.intervalTime;
        if (allDone || task.taskNowCount >= task.taskLimitCount) {
            task.taskStatus = CommonConstant.TASK_STATE_COMPLETED;
        } else {
            task.taskStatus = CommonConstant.TASK_STATE_UNFINISHED;
        }
        SPHelper.putTaskState(taskId, task.taskStatus);
        EventBusHelper.post(new EventMessage<>(1009, taskId));
    }

    ///////////////////本地计数（每天清零）/////////////////////////

    public int getRedCount() {
        return getCount(SPKeyConfig.SP_RED_COUNT);
    }

    public void setRedCount(int count) {
        setCount(SPKeyConfig.SP_RED_COUNT, count);
    }

    public int getPanCount() {
        return getCount(SPKeyConfig.SP_PAN_COUNT);
    }

    public void setPanCount(int count) {
        setCount(SPKeyConfig.SP_PAN_COUNT, count);
    }

    public int getChengyuCount() {
        return getCount(SPKeyConfig.SP_CHENGYU_COUNT);
    }

    public void setChengyuCount(int count) {
        setCount(SPKeyConfig.SP_CHENGYU_COUNT, count);
    }

    public int getBubbleCount() {
        return getCount(SPKeyConfig.SP_BUBBLE_COUNT);
    }

    public void setBubbleCount(int count) {
        setCount(SPKeyConfig.SP_BUBBLE_COUNT, count);
    }

    private int getCount(String key) {
        // This is a lazy daily reset: the first read on a new day deletes every key in COUNT_KEYS
        // and stamps the current time, so all counters read 0 until they are set again.
        if (!TimeUtils.isToday(SPUtils.get(KEY_COUNT_TIME, 0L))) {
            for (String countKey : COUNT_KEYS) {
                SPUtils.delete(countKey);
            }
            SPUtils.put(KEY_COUNT_TIME, System.currentTimeMillis());
        }
        return SPUtils.get(key, 0);
    }

    private void setCount(String key, int count) {
        // Reading first clears a stale day before the write. Without it, the old timestamp would
        // remain and the next read would wipe the value just written.
        getCount(key);
        SPUtils.put(key, count);
    }
}
