/*
 * Binds one daily-task row and handles taps on it. bindData fills the icon, title, optional
 * description, gold and optional progress count. It also sets a button whose text, colour and
 * enabled flag follow taskStatus, then adds a row click that calls doTask. doTask requires login
 * and then routes by task ID. Two IDs always open an activity or a video ad. The rest act on the
 * state stored in SPHelper rather than on the bound taskStatus. Several paths end by telling
 * TaskManager to mark a task ready to claim or to claim it.
 */
package com.rensaria.earn.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.InviteFriendActivity;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.dialog.InviteCodeDialog;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.model.ActivityHelper;
import com.rensaria.earn.model.EarnAdHelper;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.model.UsageStatsHelper;

public class TaskDailyViewHolder extends CommonViewHolder {


    private TaskAdapter mTaskAdapter;

    public TaskDailyViewHolder(View itemView) {
        super(itemView);


    }

    public void bindData(final TaskItemDetailInfo dailyInfo) {
        // isLastItem gives the final row the shape_task_item_down background; other rows are plain
        // white.
        if (dailyInfo.isLastItem) {
            itemView.setBackgroundResource(R.drawable.shape_task_item_down);
        } else {
            itemView.setBackgroundResource(R.color.white);
        }
        //任务图标
        if (dailyInfo.iconId > 0) {
            setImageResource(R.id.ivIcon, dailyInfo.iconId);
        } else {
            setImageResource(R.id.ivIcon, getTaskIcon(dailyInfo.taskId));
        }

        //标题
        setText(R.id.tvTitle, dailyInfo.taskTitle);

        //显示描述文字
        if (TextUtils.isEmpty(dailyInfo.taskDesc)) {
            getView(R.id.tvDesc).setVisibility(View.GONE);
        } else {
            getView(R.id.tvDesc).setVisibility(View.VISIBLE);
            setText(R.id.tvDesc, dailyInfo.taskDesc);
        }


        //显示金币
        setText(R.id.tvGold, "+" + dailyInfo.taskGold);

        //显示完成次数
        if (dailyInfo.taskLimitCount > 1) {
            getView(R.id.tvCount).setVisibility(View.VISIBLE);
            setText(R.id.tvCount, "(" + dailyInfo.taskNowCount + "/" + dailyInfo.taskLimitCount + ")");
        } else {
            getView(R.id.tvCount).setVisibility(View.GONE);
        }


        //任务完成状态，按钮显示状态  0-去完成  2-去领取  其他-已完成
        if (dailyInfo.taskStatus == CommonConstant.TASK_STATE_UNFINISHED) {
            setText(R.id.tvDoTask, "去完成");
            getView(R.id.tvDoTask).setEnabled(true);
            setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_daily_btn_red_bg);
        } else if (dailyInfo.taskStatus == CommonConstant.TASK_STATE_LEFT_GAIN) {
            setText(R.id.tvDoTask, "去领取");
            getView(R.id.tvDoTask).setEnabled(true);
            setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_daily_btn_blue_bg);
        } else {
            setText(R.id.tvDoTask, "已完成");
            getView(R.id.tvDoTask).setEnabled(false);
            setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_daily_btn_gray_bg);
        }

        // The listener sits on the whole row, not on tvDoTask, so disabling the button does not
        // stop row taps from reaching doTask.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTask(dailyInfo);
            }
        });
    }

    private void doTask(TaskItemBaseInfo dailyInfo) {
        // Returns without action when checkLogin reports no login; what the user sees then is up
        // to LoginHelper.
        if (!LoginHelper.checkLogin(ActivityUtils.getTopActivity())) {
            return;
        }
        String taskId = dailyInfo.taskId;
        // The branches below use the state stored in SPHelper for this ID, which can differ from
        // the taskStatus used to draw the button.
        int taskState = SPHelper.getTaskState(taskId);
        if ("4003".equals(taskId)) {//邀请好友
            InviteFriendActivity.start(ActivityUtils.getTopActivity());

        } else if ("4001".equals(taskId)) {//看视频
            showVideoAd(taskId);

        } else {//其他按钮
            if (taskState == CommonConstant.TASK_STATE_UNFINISHED) {//状态为待完成时
                // For these two IDs, a WeChat login marks the task ready to claim. Otherwise the
                // WeChat binding flow starts with no callback.
                if ("1002".equals(taskId) || "1001".equals(taskId)) {
                    if (SPHelper.isWXLogin()) {
                        TaskManager.getInstance().setTaskLeftGain(taskId);
                    } else {
                        LoginHelper.bindWeiXin(ActivityUtils.getTopActivity(), null);
                    }
                } else if ("1004".equals(taskId)) {
                    openPermission();
                } else if ("1005".equals(taskId)) {
                    InviteCodeDialog.show(ActivityUtils.getTopActivity());
                }

            } else if (taskState == CommonConstant.TASK_STATE_LEFT_GAIN) {//状态为待领取时
                // Claims the reward with no result listener, so this class gets no result back.
                TaskManager.getInstance().doSingleTask(taskId, dailyInfo.canDoubled == 1, null);
            }
        }

    }

    /**
     * Marks 1004 ready to claim once usage access is granted. If access is already allowed, it is
     * marked at once. If jumpToUsageAccessSettings returns true, a lifecycle callback rechecks on
     * each resume and marks it once access is allowed. If that call returns false, it is marked
     * without a check.
     */
    private void openPermission() {
        if (UsageStatsHelper.isUsageAccessAllowed()) {
            TaskManager.getInstance().setTaskLeftGain("1004");
        } else if (UsageStatsHelper.jumpToUsageAccessSettings(ActivityUtils.getTopActivity())) {
            ActivityUtils.addActivityLifecycleCallbacks(ActivityUtils.getTopActivity(), new ActivityUtils.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    if (UsageStatsHelper.isUsageAccessAllowed()) {
                        TaskManager.getInstance().setTaskLeftGain("1004");
                    }
                }
            });
        } else {
            TaskManager.getInstance().setTaskLeftGain("1004");
        }
    }

    /**
     * Shows the welfare_video ad. Closing it, not the reward callback, marks the task ready to
     * claim and then calls doVideoTask with no listener. An ad error only shows the retry toast.
     */
    private void showVideoAd(final String taskId) {

        EarnAdHelper.showAD(ActivityHelper.getTopActivity(), "welfare_video", new OnEarnAdListener() {
            @Override
            public void onReward(AdData data) {

            }

            @Override
            public void onAdShow(AdData data) {

            }

            @Override
            public void onAdClose(AdData data) {
                TaskManager.getInstance().setTaskLeftGain(taskId);
                TaskManager.getInstance().doVideoTask(taskId, null);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("领取失败，再试一次");
            }

            @Override
            public void onAdLoaded(AdData data) {

            }

            @Override
            public void onAdClick(AdData data) {

            }

        });
    }

    /**
     * Maps a task code to its default icon; codes not listed, and 1004, get icon_task_game. A null
     * code throws NullPointerException, because a switch on a String calls hashCode.
     */
    private int getTaskIcon(String taskCode) {
        int resId = R.drawable.icon_task_game;
        switch (taskCode) {
            case "1002":
                resId = R.drawable.icon_task_bind_weixin;
                break;
            case "1001":
                resId = R.drawable.icon_task_new_user;
                break;
            case "4003":
                resId = R.drawable.icon_task_invite_friend;
                break;
            case "1004":
                resId = R.drawable.icon_task_game;
                break;
            case "1005":
                resId = R.drawable.icon_task_invite_code;
                break;
            case "4001":
                resId = R.drawable.icon_task_video;
                break;
        }
        return resId;
    }


}
