/*
 * Drives a set of on-screen reward bubbles: views are registered with addBubbleView, then
 * requestBubbleData fetches bubble tasks from TaskManager and pairs the i-th task with the i-th
 * view. Each paired view is hidden when its task is used up, or else shown, at once or after a
 * countdown, with a click handler that opens a RewardReceiveDialog and, on confirm, claims the
 * reward through TaskManager. startAnim keeps every visible bubble floating in one shared group
 * animation held in mViewAnimator. Setting that field to null makes the next cycle rebuild the
 * group, which is how newly revealed bubbles join it.
 */
package com.rensaria.earn.manager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.rensaria.commoncore.anim.AnimationBuilder;
import com.rensaria.commoncore.anim.AnimationListener;
import com.rensaria.commoncore.anim.ViewAnimator;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.dialog.RewardReceiveDialog;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnTaskListListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.utils.DoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class BubbleManager {

    /**
     * Bubble views in registration order, where index i takes the i-th task of each response;
     * startAnim needs at least one view here whose context is an Activity.
     */
    private ArrayList<ImageView> mViewList = new ArrayList<>();
    /**
     * Last task list received, replaced whole by each response.
     */
    private List<TaskItemBaseInfo> mBubbleList = new ArrayList<>();
    /**
     * Group float animator built over the views that were visible when it was created, and reused
     * across cycles until something sets it to null.
     */
    private AnimationBuilder mViewAnimator;

    public BubbleManager() {
    }

    public void addBubbleView(ImageView view) {
        mViewList.add(view);
    }

    /**
     * onError does nothing, so the views keep their previous state and this request does not start
     * the float loop.
     */
    public void requestBubbleData() {
        TaskManager.getInstance().getBubbleList(new OnTaskListListener() {
            @Override
            public void onTaskList(List<TaskItemBaseInfo> taskList) {
                mBubbleList = taskList;
                for (int i = 0; i < taskList.size(); i++) {
                    TaskItemBaseInfo bubbleInfo = taskList.get(i);
                    // Tasks beyond the number of views are skipped, and views beyond the number of
                    // tasks are left untouched.
                    if (i >= 0 && i < mViewList.size()) {
                        ImageView view = mViewList.get(i);
                        handleBubbleAnim(bubbleInfo, view);
                    }
                }
                // Runs after every successful response; if a loop is already running, this starts
                // the shared animator again.
                startAnim();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 处理气泡动画逻辑
     */
    private void handleBubbleAnim(TaskItemBaseInfo bubbleInfo, ImageView bubbleView) {
        int bubbleNowCount = bubbleInfo.taskNowCount;
        int bubbleLimitCount = bubbleInfo.taskLimitCount;
        // Example: with a now count of 3 and a limit of 3 the bubble is hidden and gets no new
        // click handler, though a handler set by an earlier call stays on the view.
        if (bubbleNowCount >= bubbleLimitCount) {
            bubbleView.setVisibility(View.INVISIBLE);
        } else {
            bubbleView.setImageResource(R.drawable.icon_bubble_gold2);
            // countDownTime is in seconds: a value of 5 reveals the bubble after 5000 ms.
            if (bubbleInfo.countDownTime <= 0) {
                bubbleView.setVisibility(View.VISIBLE);
            } else {
                bubbleView.setVisibility(View.INVISIBLE);
                ThreadUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        bubbleView.setVisibility(View.VISIBLE);
                        // The bubble drops in over 350 ms from an offset of minus its top, which
                        // is the parent's top edge, down to its laid-out position.
                        ViewAnimator.animate(bubbleView)
                                .translationY(-bubbleView.getTop(), 0)
                                .duration(350)
                                .repeatMode(ValueAnimator.RESTART)
                                .repeatCount(0)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        // Clearing the shared animator makes the next startAnim
                                        // rebuild it, so this newly shown bubble joins the float
                                        // group.
                                        mViewAnimator = null;
                                    }
                                })
                                .start();
                    }
                }, bubbleInfo.countDownTime * 1000);
            }
            bubbleView.setTag(bubbleInfo);
            bubbleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeated taps are ignored, so one tap opens one dialog.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    RewardReceiveDialog receiveDialog = new RewardReceiveDialog(ActivityUtils.getTopActivity(), RewardReceiveDialog.ActionType.BUBBLE, 0, new OnDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The bubble count is raised before the task request and taken back
                            // if doSingleTask fails.
                            TaskManager.getInstance().setBubbleCount(TaskManager.getInstance().getBubbleCount() + 1);
                            rewardBubble(bubbleInfo, bubbleView);
                        }

                        @Override
                        public void onClose(BaseDialog dialog) {
                        }
                    });
                    receiveDialog.show();
                }
            });
        }
    }

    /**
     * Floats every visible bubble up 8dp and back over 2 s. onStop calls startAnim again, forming
     * a loop that ends once the screen holding the bubbles closes. With none visible, it retries
     * every 2 s.
     */
    private void startAnim() {
        // The loop, including the 2-second retry, ends once the Activity that owns the first
        // registered view is destroyed.
        if (ActivityUtils.isDestroyed((Activity) mViewList.get(0).getContext())) {
            return;
        }
        // Example: at a density of 2 the float height is 16 px.
        int bubbleOffset = DisplayUtils.dp2px(8);
        ArrayList<ImageView> viewList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            ImageView view = mViewList.get(i);
            if (view.getVisibility() == View.VISIBLE) {
                viewList.add(view);
            }
        }
        ImageView[] views = viewList.toArray(new ImageView[0]);
        // With no visible bubble there is nothing to animate, so the check is retried after 2000
        // ms.
        if (views.length <= 0) {
            ThreadUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    startAnim();
                }
            }, 2000);
        } else {
            // The animator is built only when it is null, so visibility changes made after
            // building show up only once a reveal or reshow clears it.
            if (mViewAnimator == null) {
                mViewAnimator = ViewAnimator.animate(views)
                        .translationY(0, -bubbleOffset, 0)
                        .duration(2000)
                        .repeatCount(0)
                        .repeatMode(ValueAnimator.REVERSE)
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                startAnim();
                            }
                        });
            }
            // Each run's onStop calls startAnim again, which repeats the float.
            mViewAnimator.start();
        }
    }

    /**
     * 气泡领取
     */
    private void rewardBubble(TaskItemBaseInfo bubbleInfo, ImageView bubbleView) {
        // The bubble is hidden before the task result arrives, and shown again if the task
        // fails.
        bubbleView.setVisibility(View.INVISIBLE);
        TaskManager.getInstance().doSingleTask(bubbleInfo.taskId, true, new OnTaskResultListener() {
            @Override
            public void onSuccess(GoldRewardInfo goldInfo) {
                // The status is read from the captured info object: a completed task leaves the
                // bubble hidden, and otherwise it reappears after intervalTime seconds, for
                // example 30000 ms for 30.
                if (bubbleInfo.taskStatus == CommonConstant.TASK_STATE_COMPLETED) {
                    return;
                }
                //间隔时间后重新显示气泡
                ThreadUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        bubbleView.setVisibility(View.VISIBLE);
                        ViewAnimator.animate(bubbleView)
                                .translationY(-bubbleView.getTop(), 0)
                                .duration(350)
                                .repeatMode(ValueAnimator.RESTART)
                                .repeatCount(0)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        mViewAnimator = null;
                                    }
                                })
                                .start();
                    }
                }, bubbleInfo.intervalTime * 1000);
            }

            @Override
            public void onFailed(String errCode, String msg) {
                // Takes back the increment made in onConfirm and shows the bubble again at once.
                TaskManager.getInstance().setBubbleCount(TaskManager.getInstance().getBubbleCount() - 1);
                bubbleView.setVisibility(View.VISIBLE);
            }
        });
    }
}
