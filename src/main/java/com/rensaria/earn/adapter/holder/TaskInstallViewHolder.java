/*
 * Shows a task-list row of app-install tasks. bindData hides the row when the install list is null
 * or empty. Otherwise it fills a nested list whose button, text and colours follow each item's
 * taskStatus, and it starts a countdown to the end of the day. Tapping an item moves it through
 * its steps: a guide dialog with a five-second progress run, then install through the ad plugin,
 * then launching the app to collect usage time, and finally a claim through TaskManager. Install
 * and removal events from the event bus change an item's status in place and redraw the nested
 * list through mAppAdapter, which holds the adapter from the latest bind.
 */
package com.rensaria.earn.adapter.holder;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensaria.ads.plugin.model.TTAdHelper;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.commoncore.utils.SpanUtils;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.R;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.dialog.InstallGuideDialog;
import com.rensaria.earn.dialog.InstallRuleDialog;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.model.AppUsageTimeHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskInstallViewHolder extends CommonViewHolder {

    private TaskAdapter mTaskAdapter;
    private XRecyclerView mRecyclerView;
    private TextView mTvTitleDesc, mTvCountDown;
    private View mTvRuleDesc, mLayInstall;
    /**
     * Adapter built by the most recent non-empty bindData. onReceiveEvent reads its data list and
     * redraws it, and ignores events while this is still null.
     */
    private SingleRecyclerAdapter<TaskItemDetailInfo> mAppAdapter;

    public TaskInstallViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = getView(R.id.recyclerView);
        mTvTitleDesc = getTextView(R.id.tvTitleDesc);
        mTvCountDown = getTextView(R.id.tvCountDown);
        mTvRuleDesc = getView(R.id.tvRuleDesc);
        mLayInstall = getView(R.id.layInstall);

        mTvRuleDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstallRuleDialog.show(ActivityUtils.getTopActivity());
            }
        });
        // Registered while the row is attached, so install and uninstall events reach
        // onReceiveEvent on the main thread and a discarded row is let go.
        registerEventBusWhileAttached();
    }

    /**
     * A new nested adapter and click listener are made on every call. Item state therefore lives
     * in the TaskItemDetailInfo objects of installList, which the click handler, the dialog
     * callbacks and onReceiveEvent change in place.
     */
    public void bindData(TaskItemDetailInfo parentTaskInfo) {
        // A null list and an empty list are handled the same way: the whole install block is
        // hidden and the day countdown is cancelled, so a reused row does not keep updating a
        // hidden label.
        if (parentTaskInfo.installList == null || parentTaskInfo.installList.size() <=0) {
            mTimer.cancel();
            mLayInstall.setVisibility(View.GONE);
            return;
        }
        mLayInstall.setVisibility(View.VISIBLE);
        mTimer.start();

        mTvTitleDesc.setText(parentTaskInfo.taskTitle);
        // Every child row shows this parent taskGold, not a value of its own.
        final int gold = parentTaskInfo.taskGold;
        final String taskId = parentTaskInfo.taskId;
        final List<TaskItemDetailInfo> installList = parentTaskInfo.installList;

        SingleRecyclerAdapter<TaskItemDetailInfo> adapter =
                new SingleRecyclerAdapter<TaskItemDetailInfo>(getContext(), R.layout.child_task_install, installList) {
            @Override
            public void convert(CommonViewHolder holder, TaskItemDetailInfo item, int position) {
                TextView tvDesc = holder.getView(R.id.tvDesc);
                // Before download and before install the text shows a fixed seconds figure. Only
                // the usage-time states below compute the remaining seconds from recorded usage.
                if (item.taskStatus == CommonConstant.INSTALL_STATE_UN_DOWNLOAD) {
                    holder.setText(R.id.tvDoTask, "下载领取");
                    holder.getView(R.id.tvDoTask).setEnabled(true);
                    holder.getView(R.id.progress_bar).setVisibility(View.GONE);
                    holder.getView(R.id.tvProgress).setVisibility(View.GONE);
                    holder.setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_install_btn_bg);
                    SpanUtils.with(tvDesc)
                            .append("还需使用").append("15秒")
                            .setForegroundColor(0xFFFEDD33)
                            .append("，即可领取奖励~")
                            .create();
                } else if (item.taskStatus == CommonConstant.INSTALL_STATE_UN_INSTALL) {
                    holder.setText(R.id.tvDoTask, "安装领取");
                    holder.getView(R.id.tvDoTask).setEnabled(true);
                    holder.getView(R.id.progress_bar).setVisibility(View.GONE);
                    holder.getView(R.id.tvProgress).setVisibility(View.GONE);
                    holder.setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_install_btn_bg);
                    SpanUtils.with(tvDesc)
                            .append("还需使用").append("15秒")
                            .setForegroundColor(0xFFFEDD33)
                            .append("，即可领取奖励~")
                            .create();
                } else if (item.taskStatus == CommonConstant.INSTALL_STATE_UN_REACH ||
                        item.taskStatus == CommonConstant.INSTALL_STATE_LEFT_GAIN) {
                    holder.setText(R.id.tvDoTask, "立即领取");
                    holder.getView(R.id.tvDoTask).setEnabled(true);
                    holder.getView(R.id.progress_bar).setVisibility(View.GONE);
                    holder.getView(R.id.tvProgress).setVisibility(View.GONE);
                    holder.setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_daily_btn_blue_bg);
                    // Remaining time is the required usage minus the usage recorded for the
                    // package. For example, with INSTALL_USAGE_TIME at 15 and 6 recorded, needTime
                    // is 9 and the text shows 9 followed by 秒.
                    long needTime = CommonConstant.INSTALL_USAGE_TIME - AppUsageTimeHelper.getUsageTime(item.pkgName);
                    if (needTime > 0) {
                        SpanUtils.with(tvDesc)
                                .append("还需使用").append(needTime + "秒")
                                .setForegroundColor(0xFFFEDD33)
                                .append("，即可领取奖励~")
                                .create();
                    } else {
                        // 达标就直接领取
                        item.taskStatus = CommonConstant.INSTALL_STATE_LEFT_GAIN;
                        // Once the time is met, the item is switched to LEFT_GAIN and the claim is
                        // sent straight from binding, with no tap needed. Each bind in this state
                        // calls doInstallTask again until the status changes.
                        tvDesc.setText("条件达成，立即领取奖励");
                        TaskManager.getInstance().doInstallTask(item);
                    }
                } else {
                    // Any other status, COMPLETED included, shows the claimed label with a
                    // disabled gray button.
                    holder.setText(R.id.tvDoTask, "已领取");
                    holder.getView(R.id.tvDoTask).setEnabled(false);
                    holder.getView(R.id.progress_bar).setVisibility(View.GONE);
                    holder.getView(R.id.tvProgress).setVisibility(View.GONE);
                    holder.setBackgroundResource(R.id.tvDoTask, R.drawable.shape_task_daily_btn_gray_bg);
                    tvDesc.setText("任务已经完成，请下次再来");
                }
                holder.setText(R.id.tvTitle, item.taskTitle);
                holder.setImageDrawable(R.id.ivIcon, item.appIcon);
                holder.setText(R.id.tvGold, "+" + gold);
            }
        };
        mAppAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new XRecyclerView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // position indexes the installList captured by this bind, the same list the
                // adapter draws.
                final TaskItemDetailInfo detailInfo = installList.get(position);

                // The view references are taken before the dialog opens, so onConfirm updates the
                // progress bar of the row that was tapped.
                if (detailInfo.taskStatus== CommonConstant.INSTALL_STATE_UN_DOWNLOAD) {
                    final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                    final TextView tvProgress = view.findViewById(R.id.tvProgress);
                    InstallGuideDialog.show(ActivityUtils.getTopActivity(), detailInfo,
                            new OnDialogListener() {
                                @Override
                                public void onClose(BaseDialog dialog) {
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Confirming the guide shows the bar, moves the item to
                                    // UN_INSTALL in memory and stores that state under the package
                                    // name through SPHelper.
                                    progressBar.setVisibility(View.VISIBLE);
                                    tvProgress.setVisibility(View.VISIBLE);
                                    detailInfo.taskStatus = CommonConstant.INSTALL_STATE_UN_INSTALL;
                                    SPHelper.putInstallState(detailInfo.pkgName, CommonConstant.INSTALL_STATE_UN_INSTALL);

                                    // Runs for five seconds with a tick every second. Each tick
                                    // shows the share of time elapsed.
                                    CountDownTimer timer = new CountDownTimer(5000, 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Progress is elapsed time over 5000, scaled to 100.
                                            // For example, 4000 ms left gives (1000 / 5000) * 100
                                            // = 20%, and the first tick, at about 5000 ms left,
                                            // gives 0%.
                                            int pro = (int) (((5000 - millisUntilFinished) * 1.0f / 5000) * 100);
                                            tvProgress.setText(pro + "%");
                                            progressBar.setProgress(pro);
                                        }

                                        @Override
                                        public void onFinish() {
                                            progressBar.setProgress(100);
                                            tvProgress.setText("100%");
                                            // The redraw rebinds this item with status UN_INSTALL.
                                            // That hides the bar and label again and shows the
                                            // install button.
                                            adapter.notifyDataSetChanged();
                                        }
                                    };

                                    timer.start();
                                }
                            });
                } else if (detailInfo.taskStatus == CommonConstant.INSTALL_STATE_UN_INSTALL) {
                    // Passes the item's downloadInfo to the ad plugin to install. The status moves
                    // on only when the install event reaches onReceiveEvent.
                    TTAdHelper.installApp(ContextUtils.getContext(), detailInfo.downloadInfo);
                } else if (detailInfo.taskStatus == CommonConstant.INSTALL_STATE_UN_REACH) {
                    // Opens the installed app. Its usage then counts toward the requirement that
                    // convert checks on the next bind.
                    AppUtils.launchApp(detailInfo.pkgName);
                    // 点击收集后启动监听时间
                    AppUsageTimeHelper.startTimer(detailInfo.pkgName);
                } else if (detailInfo.taskStatus == CommonConstant.INSTALL_STATE_LEFT_GAIN) {
                    // The usage requirement is already met, so a tap sends the claim again. Taps
                    // on claimed items fall through and do nothing.
                    TaskManager.getInstance().doInstallTask(detailInfo);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long presses are not consumed.
                return false;
            }
        });

    }

    /**
     * 今日剩余时间倒计时，每秒刷新
     */
    private final CountDownTimer mTimer = new CountDownTimer(getTodayEndTime(), 1000) {

        // The countdown span is computed once, by getTodayEndTime(), when the holder is created.
        // Each tick shows the time left in the day read anew, so a start() in bindData some time
        // later still shows what remains.
        @Override
        public void onTick(long millisUntilFinished) {
            millisUntilFinished = getTodayEndTime();
            StringBuilder sb = new StringBuilder();
            // Splits the milliseconds into hours, minutes and seconds. For example, 5,399,000 ms
            // gives hours 1, minMs 1,799,000, sec 1799, min 29 and s 59, shown as 01:29:59.
            int hours = (int) (millisUntilFinished / 1000 / 60 / 60);
            long minMs = millisUntilFinished - hours * 60 * 60 * 1000;
            long sec = minMs / 1000;
            int min = (int) (sec / 60);
            int s = (int) (sec % 60);

            // Each part is padded with a leading zero to two digits.
            if (hours < 10) {
                sb.append("0" + hours + ":");
            } else {
                sb.append(hours + ":");
            }
            if (min < 10) {
                sb.append("0" + min + ":");
            } else {
                sb.append(min + ":");
            }
            if (s < 10) {
                sb.append("0" + s);
            } else {
                sb.append("" + s);
            }

            mTvCountDown.setText(sb.toString());
        }

        // When the span computed at creation runs out, the label stops updating.
        @Override
        public void onFinish() {
        }
    };

    /**
     * 收到App安装卸载的广播刷新安装引导列表
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        // Code 1011 carries a package name. Only the first row with that package is updated:
        // installed moves it to 2 and removed moves it to 1, unless its reward is already claimed.
        if (message != null && message.getCode() == 1011) {
            // The event data is cast to String. A null or empty package name, or a holder not yet
            // bound, skips the update.
            String pkgName = (String) message.getData();
            if (!TextUtils.isEmpty(pkgName) && mAppAdapter != null) {
                List<TaskItemDetailInfo> installList = mAppAdapter.getData();
                // Install state is checked once, after the event, and applies to the matching row.
                boolean isInstall = AppUtils.isAppInstalled(pkgName);
                for (int i = 0; i < installList.size(); i++) {
                    TaskItemDetailInfo task = installList.get(i);
                    if (pkgName.equals(task.pkgName)) {
                        // A claimed item keeps its state, and the list is not redrawn.
                        if (task.taskStatus == CommonConstant.INSTALL_STATE_COMPLETED) {
                            return;
                        }
                        if (isInstall) {
                            task.taskStatus = CommonConstant.INSTALL_STATE_UN_REACH;
                        } else {
                            task.taskStatus = CommonConstant.INSTALL_STATE_UN_INSTALL;
                        }
                        mAppAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } else if (message != null && message.getCode() == 1012) {
            // This code only redraws the nested list, so convert recomputes the remaining usage
            // time for each row.
            if (mAppAdapter != null) {
                mAppAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the milliseconds from now to 23:59:59 today in the default time zone. It formats
     * today's date, appends that time, and parses the string back. For example, at 22:30:00 it
     * returns 5,399,000. If parsing throws, it falls back to 12 hours, which is 43,200,000 ms.
     */
    public static long getTodayEndTime() {
        long deadline = 0;
        try {
            String str = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:59";
            deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str).getTime();
            return deadline - System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 12 * 60 * 60 * 1000;
        }
    }
}
