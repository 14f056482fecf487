/*
 * Shows the daily sign-in row. bindData builds a horizontal list with one cell per day, splits the
 * row width evenly, and styles each cell as a past day, today or a future day by comparing it with
 * curSignIndex. A tap anywhere on the list calls doSignTask. That signs in when today is not
 * signed yet; once signed, it plays a rewarded video and asks TaskManager to double the reward. A
 * login event from the event bus sets mCanAutoSign and redraws the list, and binding today's cell
 * then signs in once without a tap. mSignSuccess records a completed sign-in so later login events
 * do not start another.
 */
package com.rensaria.earn.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.R;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.SignItemInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.model.ActivityHelper;
import com.rensaria.earn.model.EarnAdHelper;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskSignViewHolder extends CommonViewHolder {

    private TaskAdapter mTaskAdapter;
    private XRecyclerView mRecyclerView;
    private LinearLayout mLaySign;
    /**
     * Set to today's day entry when today's cell is drawn. It stays null until then.
     */
    public SignItemInfo mCurSignInfo;
    private SingleRecyclerAdapter mRecyclerAdapter;
    private TextView mTvCtuDays;
    /**
     * Set by a login event and cleared as soon as today's cell uses it, so one event triggers at
     * most one sign request.
     */
    private boolean mCanAutoSign;
    /**
     * True when the bound task was already completed or a plain sign request from this holder
     * succeeded. While true, a login event does not arm auto sign.
     */
    private boolean mSignSuccess;

    public TaskSignViewHolder(View itemView, TaskAdapter adapter) {
        super(itemView);
        mTaskAdapter = adapter;
        mRecyclerView = getView(R.id.recyclerView);
        mLaySign = getView(R.id.laySign);
        // A horizontal layout, so the per-cell width set in convert places the days side by side
        // across the row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTvCtuDays = getView(R.id.tvCtuDays);

        // Registered while the row is attached, so the login event reaches onReceiveEvent on the
        // main thread and a discarded row is let go.
        registerEventBusWhileAttached();
    }

    public View getSignView() {
        return mLaySign;
    }

    /**
     * The bound values are copied into finals captured by the new adapter and click listener, so
     * each bind replaces both together.
     */
    public void bindData(final TaskItemDetailInfo signInfo, int position) {
        final List<SignItemInfo> dataList = signInfo.signList;
        final int curIndex = signInfo.curSignIndex;
        final boolean isDoubled = signInfo.isDoubled;
        // A completed task counts as signed for today. This decides whether a tap signs in or asks
        // for the ad-backed double.
        final boolean isSigned = signInfo.taskStatus == CommonConstant.TASK_STATE_COMPLETED;
        mSignSuccess = isSigned;
        // curIndex starts at zero, so index 0 shows day 1 of the streak and index 2 shows day 3.
        mTvCtuDays.setText("连续签到第" + (curIndex + 1) + "天");

        mRecyclerAdapter = new SingleRecyclerAdapter<SignItemInfo>(mRecyclerView.getContext(),
                R.layout.item_sign_day, dataList) {
            @Override
            public void convert(CommonViewHolder holder, SignItemInfo dayInfo, int position) {
                int width = mRecyclerView.getMeasuredWidth();
                // Cell width is the list's measured width split evenly, with integer division
                // dropping the remainder. For example, 705 px across 7 days gives 100 px per cell.
                int itemWidth = width/dataList.size();
                holder.itemView.getLayoutParams().width = itemWidth;
                // Days before today show the finished style and are disabled.
                if (curIndex > dayInfo.signIndex) {
                    // 已签到
                    holder.setText(R.id.tvSignGold, dayInfo.signGold);
                    holder.setBackgroundResource(R.id.tvSignGold, R.drawable.icon_sign_gold_finish);
                    holder.setText(R.id.tvSignDay, "已签到");
                    holder.itemView.setEnabled(false);
                    holder.getTextView(R.id.tvSignGold).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.white));
                    holder.getTextView(R.id.tvSignDay).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_999999));
                } else if (curIndex == dayInfo.signIndex) {
                    // 当天
                    mCurSignInfo = dayInfo;
                    if (isSigned) {
                        // Today shows the finished style when the doubled reward was already taken
                        // or the task has canDoubled 0. Otherwise, once signed, today's cell
                        // offers the double.
                        if (isDoubled || signInfo.canDoubled == 0) {
                            holder.setText(R.id.tvSignGold, dayInfo.signGold);
                            holder.setBackgroundResource(R.id.tvSignGold, R.drawable.icon_sign_gold_finish);
                            holder.setText(R.id.tvSignDay, "已签到");
                            holder.itemView.setEnabled(false);
                            holder.getTextView(R.id.tvSignGold).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.white));
                            holder.getTextView(R.id.tvSignDay).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_999999));
                        } else {
                            // 可以签到翻倍
                            holder.setText(R.id.tvSignDay, "可加倍");
                            holder.setText(R.id.tvSignGold, "");
                            holder.setBackgroundResource(R.id.tvSignGold, R.drawable.icon_sign_gold_double);
                            holder.itemView.setEnabled(true);
                            holder.getTextView(R.id.tvSignGold).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FDF482));
                            holder.getTextView(R.id.tvSignDay).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FF5543));
                        }
                    } else {
                        // 可以签到
                        holder.setText(R.id.tvSignDay, "可签到");
                        holder.setText(R.id.tvSignGold, dayInfo.signGold);
                        holder.setBackgroundResource(R.id.tvSignGold, R.drawable.icon_sign_gold_normal);
                        holder.itemView.setEnabled(true);
                        holder.getTextView(R.id.tvSignGold).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FDF482));
                        holder.getTextView(R.id.tvSignDay).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FF5543));

                        // Auto sign runs from inside convert, once per login event: mCanAutoSign
                        // is set by that event and cleared here.
                        if (SPHelper.isLogin() && mCanAutoSign) {
                            mCanAutoSign = false;
                            // Auto sign always sends the plain sign request, never the ad double.
                            doSignTask(signInfo.taskId, false);
                        }
                    }
                } else {
                    // Days after today show their gold and dayDesc and stay disabled.
                    holder.setText(R.id.tvSignGold, dayInfo.signGold);
                    holder.setBackgroundResource(R.id.tvSignGold, R.drawable.icon_sign_gold_normal);
                    holder.setText(R.id.tvSignDay, dayInfo.dayDesc);
                    holder.itemView.setEnabled(false);
                    holder.getTextView(R.id.tvSignGold).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FDF482));
                    holder.getTextView(R.id.tvSignDay).setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_333333));
                }
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.setOnItemClickListener(new XRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The request does not depend on which cell was tapped: a plain sign-in while
                // today is unsigned, the ad-backed double once it is signed. isSigned is the value
                // captured at this bind.
                doSignTask(signInfo.taskId, isSigned);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // The empty listener makes the row itself clickable while doing nothing on tap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 登录后的广播，未签到时开启自动签到并刷新签到列表
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        // Auto sign is armed only if today is unsigned, a user is logged in and a list exists to
        // redraw.
        if (message != null && message.getCode() == 1014) {
            // 设置自动签到
            if (!mSignSuccess && SPHelper.isLogin() && mRecyclerAdapter != null) {
                mCanAutoSign = true;
                // The redraw runs convert again, and today's cell there uses the flag.
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @param taskId
     */
    private void doSignTask(final String taskId, boolean isDouble) {
        // Nothing is sent unless LoginHelper.checkLogin passes for the top activity.
        if (!LoginHelper.checkLogin(ActivityUtils.getTopActivity())) {
            return;
        }
        if (isDouble) {
            // 签到翻倍看广告
            EarnAdHelper.showAD(ActivityHelper.getTopActivity(), "welfare_video", new OnEarnAdListener() {
                @Override
                public void onError(int code, String message) {
                    // If the ad fails, a retry toast is shown and no double request is sent.
                    ToastUtils.showShort("领取失败，再试一次");
                }

                @Override
                public void onAdClose(AdData adData) {

                }

                @Override
                public void onAdShow(AdData adData) {

                }

                @Override
                public void onAdClick(AdData adData) {

                }

                @Override
                public void onReward(AdData adData) {
                    // The double request is sent only for a video watched to its reward.
                    TaskManager.getInstance().doDoubleTask(taskId, new OnTaskResultListener() {
                        @Override
                        public void onSuccess(GoldRewardInfo goldRewardInfo) {
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            ToastUtils.showShort("签到失败");
                        }
                    });
                }

                @Override
                public void onAdLoaded(AdData adData) {

                }
            });
        } else {
            // Plain sign request. On success mSignSuccess is set, so a later login event skips
            // auto sign. On failure a toast is shown.
            TaskManager.getInstance().doSingleTask(taskId, true, new OnTaskResultListener() {
                @Override
                public void onSuccess(GoldRewardInfo goldRewardInfo) {
                    mSignSuccess = true;
                }

                @Override
                public void onFailed(String code, String message) {
                    ToastUtils.showShort("签到失败");
                }
            });
        }
    }
}
