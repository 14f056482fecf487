/*
 * Shows a four-column grid of countdown reward cells and runs an ad-then-reward flow when one is
 * tapped. bindData cancels every timer from the previous bind, then gives the grid a fresh adapter
 * whose convert gives each cell one of three looks: counting down, claimable or completed. Only
 * counting-down cells start a CountDownTimer, which is kept in mTimerList. A tap goes to doTask,
 * which blocks repeat taps with isClickShow and shows a rewarded ad. When doSingleTask succeeds
 * and the task list reloads, it calls bindData again with the global countdown info.
 */
package com.rensaria.earn.adapter.holder;

import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.R;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnTaskListListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.ActivityHelper;
import com.rensaria.earn.model.EarnAdHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.utils.DoubleClickUtils;
import com.rensaria.statistic.MobStatisticSDK;
import com.rensaria.statistic.MobStatisticsEvent;

import java.util.ArrayList;
import java.util.List;

public class TaskCountDownViewHolder extends CommonViewHolder {


    /**
     * Holds the timers started by the current adapter. cancelTimer stops and empties them at the
     * start of each bind, so only the newest cells get updated.
     */
    private List<CountDownTimer> mTimerList = new ArrayList<>();

    private final XRecyclerView mRecyclerView;
    private TaskAdapter mTaskAdapter;


    public TaskCountDownViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = getView(R.id.recyclerView);
        // Lays the grid out four cells per row; the cells come from the adapter set in bindData.
        mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));

    }

    /**
     * Replaces the grid's adapter and its click listener on every call. The listener looks up
     * positions in the same countDownList that the adapter displays.
     */
    public void bindData(TaskItemDetailInfo taskInfo) {
        // Stops the previous bind's timers before new ones start. Otherwise old timers keep
        // ticking, and their onFinish could re-enable cells that the new adapter set up
        // differently.
        cancelTimer();
        int size = taskInfo.countDownList.size();
        SingleRecyclerAdapter adapter = new SingleRecyclerAdapter<TaskItemBaseInfo>(getContext(), R.layout.child_task_count_down, taskInfo.countDownList) {

            @Override
            public void convert(final CommonViewHolder holder, final TaskItemBaseInfo bean, int position) {
                holder.getTextView(R.id.tvTaskGold).setText("" + bean.taskGold);
                // Only tasks not marked completed look at countDownTime. A completed task shows
                // the completed label whatever its countdown is.
                if (bean.taskStatus != CommonConstant.TASK_STATE_COMPLETED) {
                    // A positive countDownTime is a wait in seconds, multiplied by 1000 for the
                    // timer's milliseconds. The cell stays disabled and gray until onFinish runs.
                    if (bean.countDownTime > 0) {
                        holder.itemView.setEnabled(false);
                        holder.getTextView(R.id.tvTitle).setBackgroundResource(R.drawable.shape_common_round_gray);
                        CountDownTimer countDownTimer = new CountDownTimer(bean.countDownTime * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                StringBuilder sb = new StringBuilder();
                                // Formats the remaining time as mm:ss. For example, 125000 ms
                                // gives second 125, then min 2 and second 5, so the text reads
                                // 02:05. Minutes are not capped, so 6000 s shows 100:00.
                                long second = millisUntilFinished / 1000;
                                long min = second / 60;
                                second = second % 60;
                                int minInt = (int) min;
                                int secondInt = (int) second;
                                if (minInt < 10) {
                                    sb.append("0" + minInt + ":");
                                } else {
                                    sb.append(minInt + ":");
                                }
                                if (secondInt < 10) {
                                    sb.append("0" + secondInt);
                                } else {
                                    sb.append(secondInt);
                                }

                                holder.getTextView(R.id.tvTitle).setText(sb.toString());

                            }

                            @Override
                            public void onFinish() {
                                // 0 is claimable now, so a rebind keeps the reward open.
                                bean.countDownTime = 0;
                                holder.itemView.setEnabled(true);
                                holder.getTextView(R.id.tvTitle).setText("");
                                holder.getTextView(R.id.tvTitle).setBackgroundResource(R.drawable.icon_receive_gold);
                            }
                        };
                        countDownTimer.start();
                        // Recorded here so the next bindData can cancel this timer.
                        mTimerList.add(countDownTimer);
                    } else if (bean.countDownTime == 0) {
                        holder.itemView.setEnabled(true);
                        holder.getTextView(R.id.tvTitle).setText("");
                        holder.getTextView(R.id.tvTitle).setBackgroundResource(R.drawable.icon_receive_gold);
                    } else {
                        holder.itemView.setEnabled(false);
                        holder.getTextView(R.id.tvTitle).setBackgroundResource(R.drawable.shape_common_round_gray);
                        holder.getTextView(R.id.tvTitle).setText("已完成");
                    }
                } else {
                    holder.itemView.setEnabled(false);
                    holder.getTextView(R.id.tvTitle).setBackgroundResource(R.drawable.shape_common_round_gray);
                    holder.getTextView(R.id.tvTitle).setText("已完成");
                }


            }
        };
        mRecyclerView.setAdapter(adapter);
        // doTask does not check the cell's state itself; it acts on whatever bean sits at the
        // tapped position.
        mRecyclerView.setOnItemClickListener(new XRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TaskItemBaseInfo bean = taskInfo.countDownList.get(position);
                doTask(bean);

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

    }

    /**
     * True from the moment an ad is requested until onError or onAdClose fires. While it is set,
     * taps only repeat the loading toast.
     */
    private boolean isClickShow;

    private void cancelTimer() {
        for (int i = 0; i < mTimerList.size(); i++) {
            mTimerList.get(i).cancel();
        }
        mTimerList.clear();
    }

    private void doTask(final TaskItemBaseInfo info) {
        // Fast repeat taps are dropped before any sound or toast is played.
        if (DoubleClickUtils.isFastClick()) {
            return;
        }
        AudioManager.playClickSound();
        if(isClickShow){
            ToastUtils.showShort("视频加载中~");
            return;
        }
        ToastUtils.showShort("视频加载中~");
        // Set before the ad call, so a second tap during loading returns early.
        isClickShow = true;

        // Logs a count-down tap event keyed by the user id before the ad is shown.
        MobStatisticSDK.onEvent(MobStatisticsEvent.count_down_count.putExtension(SPHelper.getUserId(), "倒计时"));
        // Captured before the asynchronous ad callbacks, so they use the task id of the tapped
        // cell.
        final String taskId = info.taskId;

        EarnAdHelper.showAD(ActivityHelper.getTopActivity(), "sign_video", new OnEarnAdListener() {
            @Override
            public void onReward(AdData data) {
                // Runs only after the ad reports its reward. It passes true only when canDoubled
                // is 1.
                TaskManager.getInstance().doSingleTask(taskId, info.canDoubled == 1, new OnTaskResultListener() {

                    @Override
                    public void onSuccess(final GoldRewardInfo rewardInfo) {
                       // The reloaded list is not read here. The rebind uses
                       // GlobalInfoHelper.sCountDownInfo, cancelling the current timers and
                       // starting fresh ones from it.
                       TaskManager.getInstance().getTaskList(new OnTaskListListener() {
                            @Override
                            public void onTaskList(List<TaskItemBaseInfo> list) {
                                //刷新时使用全局的倒计时信息
                                bindData(GlobalInfoHelper.sCountDownInfo);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }

                    @Override
                    public void onFailed(String code, String errorMessage) {

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Clears the guard so the user can tap again after an ad error.
                isClickShow = false;
                ToastUtils.showShort("领取失败，再试一次");
            }
            @Override
            public void onAdLoaded(AdData data) {

            }

            @Override
            public void onAdShow(AdData data) {

            }

            @Override
            public void onAdClick(AdData data) {

            }

            @Override
            public void onAdClose(AdData data) {
                // Closing the ad also clears the guard; the reward chain started in onReward goes
                // on through its own callbacks.
                isClickShow = false;
            }
        });

    }


}
