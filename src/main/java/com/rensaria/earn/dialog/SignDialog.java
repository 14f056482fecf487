/*
 * Shows a full-screen sign-in dialog that paints seven day items from the shared
 * GlobalInfoHelper.sSignInfo and sets up one action button for either a normal or a doubled
 * sign-in. initView finds the views, then binds the countdown task and the sign items.
 * initSignItem sorts each item into past, current or future, and for the current one sets the
 * action button's image and click handler. A click opens a RewardReceiveDialog, and confirming it
 * calls doSignTask, which asks TaskManager to run the task. An EventBus event repaints the items
 * from the same shared data, and the attach and detach hooks delay the close button and a bottom
 * ad.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.adapter.holder.TaskCountDownViewHolder;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.SignItemInfo;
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

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 签到弹框
 */
public class SignDialog extends BaseAppDialog {
    /**
     * Action button whose image and click handler are reset by whichever sign item matches the
     * current sign index.
     */
    private ImageView mIvSignAction;
    /**
     * Sign data last bound by initSignData. Its taskId is read when the confirmation dialog is
     * confirmed, and it is always set before the action button gets a listener.
     */
    private TaskItemDetailInfo mSignInfo;
    /**
     * Day item containers in display order; entry i is painted from signList entry i.
     */
    private ArrayList<ViewGroup> mItemList = new ArrayList<>();
    private FrameLayout bottomAdContainer;
    private View ivClose;

    public SignDialog(Activity activity, OnDialogListener listener) {
        super(activity, listener);
    }

    /**
     * Fills the whole window in both directions.
     */
    @Override
    public void setWindowStyle(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initView() {
        // Registered here so that onReceiveEvent gets posted EventMessage events while the dialog
        // exists.
        EventBusHelper.register(this);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View ivTips = findViewById(R.id.ivTips);
        ivTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a custom toast so the tip can be placed next to the icon instead of at
                // the default toast position.
                Toast toast = new Toast(mActivity);
                toast.setDuration(Toast.LENGTH_SHORT);
                View view = View.inflate(mActivity, R.layout.common_toast_view, null);
                toast.setView(view);
                ((TextView) view.findViewById(android.R.id.message)).setText("每日可签到10次");
                // getLocationOnScreen fills x then y; with TOP|LEFT gravity these offsets are
                // measured from the screen's top-left corner, so the toast appears at the icon.
                int location[] = new int[2];
                ivTips.getLocationOnScreen(location);
                toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0], location[1]);
                toast.show();
            }
        });
        mIvSignAction = findViewById(R.id.ivSignAction);

        // Order matters here, because initSignData pairs list positions with sign entries by
        // index.
        mItemList.add(findViewById(R.id.itemSign1));
        mItemList.add(findViewById(R.id.itemSign2));
        mItemList.add(findViewById(R.id.itemSign3));
        mItemList.add(findViewById(R.id.itemSign4));
        mItemList.add(findViewById(R.id.itemSign5));
        mItemList.add(findViewById(R.id.itemSign6));
        mItemList.add(findViewById(R.id.itemSign7));

        // Both binders read shared GlobalInfoHelper state, so they run only after every item has
        // been collected into mItemList.
        initCountDownData();
        initSignData();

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
        // The close button appears only after 3000 ms, and only if the dialog is still showing by
        // then. onDetachedFromWindow hides it again, so every showing repeats the delay.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
        // The bottom ad is requested 1000 ms after attach, and only when
        // GlobalInfoHelper.canShowBottomAd allows it.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 1000);

        // Runs at once, before either delayed task, so ad views left from an earlier showing are
        // cleared before a new ad is loaded into the container.
        bottomAdContainer.removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ivClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads a native template ad into bottomAdContainer. The container becomes visible only once
     * the ad loads and is hidden again on close or error.
     */
    private void showBottomAd() {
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
     * Binds the shared countdown task to the view with id recyclerView through
     * TaskCountDownViewHolder; skipped when no countdown info is held.
     */
    private void initCountDownData() {
        TaskItemDetailInfo countDownInfo = GlobalInfoHelper.sCountDownInfo;
        if (countDownInfo != null) {
            TaskCountDownViewHolder taskCountDownViewHolder = new TaskCountDownViewHolder(findViewById(R.id.recyclerView));
            taskCountDownViewHolder.bindData(countDownInfo);
        }
    }

    /**
     * Repaints every day item from the shared sign info and is called from initView and
     * onReceiveEvent. It returns early, leaving mSignInfo and the views unchanged, when the info
     * or its list is null.
     */
    private void initSignData() {
        TaskItemDetailInfo signInfo = GlobalInfoHelper.sSignInfo;
        if (signInfo == null || signInfo.signList == null) {
            return;
        }
        mSignInfo = signInfo;
        int curSignIndex = signInfo.curSignIndex;
        boolean isDouble = signInfo.isDoubled;
        // Today counts as signed only when the task status equals TASK_STATE_COMPLETED.
        boolean isSigned = signInfo.taskStatus == CommonConstant.TASK_STATE_COMPLETED;
        // The loop stops at the shorter of the two sizes: nine entries paint only the seven items,
        // and five entries leave the last two items as laid out.
        for (int i = 0; i < signInfo.signList.size() && i < mItemList.size(); i++) {
            SignItemInfo signItemInfo = signInfo.signList.get(i);
            ViewGroup viewGroup = mItemList.get(i);
            initSignItem(curSignIndex, signInfo.canDoubled, isDouble, isSigned, signItemInfo, viewGroup, i + 1);
        }
    }

    /**
     * Paints one item by comparing its signIndex with curSignIndex: lower means a past day shown
     * as signed, equal means today, higher means a future day showing dayDesc. For example,
     * curSignIndex 3 with items indexed 1 to 7 makes items 1 and 2 signed, item 3 today and items
     * 4 to 7 future. Only the today branch changes mIvSignAction.
     */
    private void initSignItem(int curSignIndex, int canDoubled, boolean isDouble, boolean isSigned, SignItemInfo signInfo, ViewGroup viewGroup, int position) {
        ImageView ivIcon = viewGroup.findViewById(R.id.ivIcon);
        TextView tvDay = viewGroup.findViewById(R.id.tvDay);
        TextView tvSignGold = viewGroup.findViewById(R.id.tvSignGold);
        if (curSignIndex > signInfo.signIndex) {
            tvSignGold.setText(signInfo.signGold);
            tvDay.setText("已签到");
            ivIcon.setImageResource(R.drawable.icon_sign_already);
            tvSignGold.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.white));
            tvDay.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_999999));
        } else if (curSignIndex == signInfo.signIndex) {
            if (isSigned) {//已签到
                // Nothing is left to claim today when the reward is already doubled or canDoubled
                // is 0. The button then shows the inactive image and loses its listener.
                if (isDouble || canDoubled == 0) {
                    tvSignGold.setText(signInfo.signGold);
                    tvDay.setText("已签到");
                    ivIcon.setImageResource(R.drawable.icon_sign_already);
                    tvSignGold.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.white));
                    tvDay.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_999999));
                    mIvSignAction.setImageResource(R.drawable.btn_sign_not);
                    mIvSignAction.setOnClickListener(null);
                } else {//签到加倍
                    tvDay.setText("可加倍");
                    tvSignGold.setText(signInfo.signGold);
                    ivIcon.setImageResource(R.drawable.icon_sign_yes);
                    tvSignGold.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FDF482));
                    tvDay.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FF5543));
                    mIvSignAction.setImageResource(R.drawable.btn_sign_can);
                    setClickListener(mIvSignAction, true);
                }
            } else {//签到
                tvDay.setText("可签到");
                tvSignGold.setText(signInfo.signGold);
                ivIcon.setImageResource(R.drawable.icon_sign_yes);
                tvSignGold.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FDF482));
                tvDay.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FF5543));
                mIvSignAction.setImageResource(R.drawable.btn_sign_can);
                setClickListener(mIvSignAction, false);
            }
        } else {
            tvSignGold.setText(signInfo.signGold);
            tvDay.setText(signInfo.dayDesc);
            ivIcon.setImageResource(R.drawable.icon_sign_no);
            tvSignGold.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FDF482));
            tvDay.setTextColor(ContextUtils.getContext().getResources().getColor(R.color.color_FF5543));
        }
    }

    /**
     * isDouble is captured when the listener is installed. Switching between sign-in and doubling
     * therefore needs a fresh pass through initSignItem.
     */
    private void setClickListener(View clickView, boolean isDouble) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any confirmation dialog opens.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // The task runs only after the user confirms; closing the confirmation does
                // nothing.
                new RewardReceiveDialog(mActivity, RewardReceiveDialog.ActionType.SIGN, 0, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        doSignTask(mSignInfo.taskId, isDouble);
                    }

                    @Override
                    public void onClose(BaseDialog dialog) { }
                }).show();
            }
        });
    }

    /**
     * Stops if the login check returns false. Otherwise it logs a sign_count event tagged with the
     * user id and runs either the double task or the single task with true as its second argument.
     * A short failure toast appears on error, and success adds nothing here.
     */
    private void doSignTask(String taskId, boolean isDouble) {
        if (!LoginHelper.checkLoginDialog(mActivity)) {
            return;
        }
        if (isDouble) {
            MobStatisticSDK.onEvent(MobStatisticsEvent.sign_count.putExtension(SPHelper.getUserId(), "加倍"));
            TaskManager.getInstance().doDoubleTask(taskId, new OnTaskResultListener() {
                @Override
                public void onSuccess(GoldRewardInfo goldRewardInfo) {

                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    ToastUtils.showShort("签到失败");
                }
            });
        } else {
            MobStatisticSDK.onEvent(MobStatisticsEvent.sign_count.putExtension(SPHelper.getUserId(), "签到"));
            TaskManager.getInstance().doSingleTask(taskId, true, new OnTaskResultListener() {
                @Override
                public void onSuccess(GoldRewardInfo goldRewardInfo) {

                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    ToastUtils.showShort("签到失败");
                }
            });
        }
    }

    /**
     * Repaints the sign items on the main thread when an event has code 1009 and data equal to
     * "5001"; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        if (message.getCode() == 1009 && message.getData().equals("5001")) {
            initSignData();
        }
    }
}
