/*
 * Shows a full-screen dialog listing the shared daily task list, with a progress bar and one
 * action button per task. bindData paints a row; for several task ids it replaces the server
 * counts with local TaskManager counters and calls setTaskLeftGain once a counter reaches its
 * target. A tap on the button goes to doTask, which either dismisses the dialog for unfinished
 * tasks or claims the reward through doSingleTask. A successful claim resets the matching local
 * counter and redraws the list. The attach and detach hooks delay the close button and a bottom
 * ad.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.utils.DoubleClickUtils;
import com.rensaria.statistic.MobStatisticSDK;
import com.rensaria.statistic.MobStatisticsEvent;

public class TaskCenterDialog extends BaseAppDialog {
    private XRecyclerView recyclerView;
    /**
     * Stays null when the shared daily task list is null at initView; onAttachedToWindow checks
     * for that before refreshing.
     */
    private SingleRecyclerAdapter mAdapter;
    private View ivClose;
    private FrameLayout bottomAdContainer;

    public TaskCenterDialog(Activity activity, OnDialogListener listener) {
        super(activity, listener);
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_task_center;
    }

    @Override
    public void initView() {
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives GlobalInfoHelper.sDailyTaskList directly and binds every row
        // through bindData.
        if (GlobalInfoHelper.sDailyTaskList != null) {
            mAdapter = new SingleRecyclerAdapter<TaskItemDetailInfo>(mActivity, R.layout.item_task_daily2, GlobalInfoHelper.sDailyTaskList) {
                @Override
                public void convert(CommonViewHolder holder, TaskItemDetailInfo data, int position) {
                    bindData(holder, data);
                }
            };
            recyclerView.setAdapter(mAdapter);
        }

        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bottomAdContainer = findViewById(R.id.bottomAdContainer);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The close button appears only after 3000 ms and only if the dialog is still showing;
        // detaching hides it again, so each showing repeats the delay.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
        // The bottom ad is requested 1000 ms after attach when GlobalInfoHelper.canShowBottomAd
        // allows it.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 1000);
        // Rebinds all rows on each showing, so bindData re-reads local counters that changed while
        // the dialog was hidden.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Runs before the delayed ad request, so views from an earlier ad are cleared before a new
        // one is loaded.
        bottomAdContainer.removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ivClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up the container again and loads the native template ad into it, showing the container
     * on load and hiding it on close or error.
     */
    private void showBottomAd() {
        FrameLayout bottomAdContainer = findViewById(R.id.bottomAdContainer);
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "task_dialog_bottom", bottomAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
                bottomAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                bottomAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onReward(AdData adData) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                bottomAdContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Paints one task row. The default label shows taskNowCount/taskLimitCount, and the
     * id-specific branches then overwrite max, progress and label. For ids 4004 to 4007 the
     * progress comes from local TaskManager counters capped at the target. For example, a local
     * count of 7 against a target of 5 is shown as (5/5), and setTaskLeftGain is called for that
     * id.
     */
    public void bindData(final CommonViewHolder holder, final TaskItemDetailInfo dailyInfo) {
        holder.setText(R.id.tvTitle, dailyInfo.taskTitle);
        ProgressBar progressBar = holder.getView(R.id.progress_bar);
        progressBar.setMax(dailyInfo.taskLimitCount);
        // Tasks with a limit of one or less hide the count label.
        if (dailyInfo.taskLimitCount > 1) {
            holder.getView(R.id.tvCount).setVisibility(View.VISIBLE);
            holder.setText(R.id.tvCount, "(" + dailyInfo.taskNowCount + "/" + dailyInfo.taskLimitCount + ")");
        } else {
            holder.getView(R.id.tvCount).setVisibility(View.GONE);
        }
        if (dailyInfo.taskId.equals("4001")) {//定时领福利，进度是实时变化的
            // Calls setTaskLeftGain on every bind while this task is still unfinished.
            if (dailyInfo.taskStatus == CommonConstant.TASK_STATE_UNFINISHED) {
                TaskManager.getInstance().setTaskLeftGain(dailyInfo.taskId);
            }
            progressBar.setMax(dailyInfo.taskLimitCount);
            progressBar.setProgress(dailyInfo.taskNowCount);
            holder.setText(R.id.tvCount, "(" + dailyInfo.taskNowCount + "/" + dailyInfo.taskLimitCount + ")");
        } else if (dailyInfo.taskId.equals("4004")) {//成语接龙本地计数
            int count = TaskManager.getInstance().getChengyuCount();
            if (count >= 10) {
                count = 10;
                TaskManager.getInstance().setTaskLeftGain(dailyInfo.taskId);
            }
            progressBar.setMax(10);
            progressBar.setProgress(count);
            holder.setText(R.id.tvCount, "(" + count + "/10)");
        } else if (dailyInfo.taskId.equals("4005")) {//玩转盘本地计数
            int count = TaskManager.getInstance().getPanCount();
            if (count >= 5) {
                count = 5;
                TaskManager.getInstance().setTaskLeftGain(dailyInfo.taskId);
            }
            progressBar.setMax(5);
            progressBar.setProgress(count);
            holder.setText(R.id.tvCount, "(" + count + "/5)");
        } else if (dailyInfo.taskId.equals("4006")) {//开红包本地计数
            int count = TaskManager.getInstance().getRedCount();
            if (count >= 5) {
                count = 5;
                TaskManager.getInstance().setTaskLeftGain(dailyInfo.taskId);
            }
            progressBar.setMax(5);
            progressBar.setProgress(count);
            holder.setText(R.id.tvCount, "(" + count + "/5)");
        } else if (dailyInfo.taskId.equals("4007")) {//领取气泡红包本地计数
            int count = TaskManager.getInstance().getBubbleCount();
            if (count >= 5) {
                count = 5;
                TaskManager.getInstance().setTaskLeftGain(dailyInfo.taskId);
            }
            progressBar.setMax(5);
            progressBar.setProgress(count);
            holder.setText(R.id.tvCount, "(" + count + "/5)");
        }
        // The button follows taskStatus; any status other than unfinished or left-gain disables
        // it.
        if (dailyInfo.taskStatus == CommonConstant.TASK_STATE_UNFINISHED) {//去完成
            holder.getView(R.id.ivDoTask).setEnabled(true);
            holder.setImageResource(R.id.ivDoTask, R.drawable.btn_task_todo);
        } else if (dailyInfo.taskStatus == CommonConstant.TASK_STATE_LEFT_GAIN) {//去领取
            holder.getView(R.id.ivDoTask).setEnabled(true);
            holder.setImageResource(R.id.ivDoTask, R.drawable.btn_task_receive);
        } else {//已完成
            holder.getView(R.id.ivDoTask).setEnabled(false);
            holder.setImageResource(R.id.ivDoTask, R.drawable.btn_task_finish);
        }
        // The listener is replaced on every bind, so a reused row always acts on the task it
        // currently shows.
        holder.getView(R.id.ivDoTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTask(dailyInfo);
            }
        });
    }

    /**
     * Fast repeat taps and failed login checks end the handling here. An unfinished task with id
     * 4004 to 4007 only dismisses the dialog, and other unfinished ids do nothing. A receivable
     * task is claimed, through a confirmation dialog for 4001 and directly for other ids.
     */
    private void doTask(final TaskItemBaseInfo data) {
        if (DoubleClickUtils.isFastClick()) {
            return;
        }
        if (!LoginHelper.checkLoginDialog(mActivity)) {
            return;
        }
        if (data.taskStatus == CommonConstant.TASK_STATE_UNFINISHED) {//去完成
            if (data.taskId.equals("4004")) {//每答对10道成语接龙
                dismiss();
            } else if (data.taskId.equals("4005")) {//玩转盘
                dismiss();
            } else if (data.taskId.equals("4006")) {//开红包
                dismiss();
            } else if (data.taskId.equals("4007")) {//领气泡红包
                dismiss();
            }
        } else if (data.taskStatus == CommonConstant.TASK_STATE_LEFT_GAIN) {//去领取
            if (data.taskId.equals("4001")) {
                new RewardReceiveDialog(mActivity, RewardReceiveDialog.ActionType.WELFARE, 0, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        doSingleTask(data);
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {

                    }
                }).show();
            } else {
                doSingleTask(data);
            }
        }
    }

    private void doSingleTask(final TaskItemBaseInfo data) {
        // Claims the reward, passing whether canDoubled equals 1. On success, ids 4004 to 4007
        // reset their local counter to zero and log a receive event; the list is then redrawn so
        // bindData reads the reset counters. Failures change nothing.
        TaskManager.getInstance().doSingleTask(data.taskId, data.canDoubled == 1, new OnTaskResultListener() {
            @Override
            public void onSuccess(GoldRewardInfo goldRewardInfo) {
                if (data.taskId.equals("4004")) {//每答对10道成语接龙
                    TaskManager.getInstance().setChengyuCount(0);
                    MobStatisticSDK.onEvent(MobStatisticsEvent.task_center_receive.putExtension(SPHelper.getUserId(), "每答对10道题"));
                } else if (data.taskId.equals("4005")) {//玩转盘
                    TaskManager.getInstance().setPanCount(0);
                    MobStatisticSDK.onEvent(MobStatisticsEvent.task_center_receive.putExtension(SPHelper.getUserId(), "进行5次转盘"));
                } else if (data.taskId.equals("4006")) {//开红包
                    TaskManager.getInstance().setRedCount(0);
                    MobStatisticSDK.onEvent(MobStatisticsEvent.task_center_receive.putExtension(SPHelper.getUserId(), "完成5次领红包"));
                } else if (data.taskId.equals("4007")) {//领气泡红包
                    TaskManager.getInstance().setBubbleCount(0);
                    MobStatisticSDK.onEvent(MobStatisticsEvent.task_center_receive.putExtension(SPHelper.getUserId(), "领取5次气泡红包"));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
    }
}
