/*
 * Shows a full-screen reward dialog for a finished task. It displays the gold and energy earned,
 * the user's totals and one pulsing button. The button always closes the dialog and, when doubling
 * is allowed, also plays a rewarded video tied to the task's doubling through TaskManager.
 * initView plays a sound, finds the views, starts the pulse animation, lays out the amounts in
 * initData and then wires the clicks. Two delayed steps follow: a bottom native ad after 800 ms,
 * then the close icon and a possible interstitial after 1500 ms.
 */
package com.rensaria.earn.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.anim.ViewAnimator;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.TaskManager;

public class RewardIncreaseDialog extends BaseAppDialog {
    private TextView mTvGoldCount;
    private ImageView mLayGoldDouble;
    private TextView mTvPowerCount;

    private FrameLayout mAdContainer;

    /**
     * Gold earned for the task. Together with mOriginPower, it picks one of the three layouts in
     * initData.
     */
    private int mOriginGold;
    private String mTaskId;
    /**
     * When true, the pulsing button shows the double image and starts a rewarded video after
     * closing. When false, it shows the receive image and only closes the dialog.
     */
    private boolean mCanDouble;

    private ImageView mIvClose;// 关闭按钮
    private View mTvClose;

    private int mOriginPower;

    private View ivPower;
    private ImageView ivGold;

    private View layMyGold;
    private TextView mTvTotalGold;
    private TextView mTvTotalMoney;

    private View layGold;
    private View layPower;
    private View ivRewardTips;

    private static RewardIncreaseDialog sRewardIncreaseDialog;

    /**
     * The previous instance is dismissed whether or not it is showing. The static field holds the
     * latest dialog until it is dismissed.
     */
    public static void show(Activity activity, String taskId, int originGold, int originPower, boolean canDouble, OnDialogListener listener) {
        if (sRewardIncreaseDialog != null) {
            sRewardIncreaseDialog.dismiss();
        }
        sRewardIncreaseDialog = new RewardIncreaseDialog(activity, taskId, originGold, originPower, canDouble, listener);
        sRewardIncreaseDialog.show();
    }

    /** The static field lets go of a closed dialog, and with it the activity. */
    @Override
    public void dismiss() {
        super.dismiss();
        // The identity check stops a late dismiss of an older dialog from clearing the reference
        // to a newer one.
        if (sRewardIncreaseDialog == this) {
            sRewardIncreaseDialog = null;
        }
    }


    public RewardIncreaseDialog(Activity activity, String taskId, int originGold, int originPower, boolean canDouble, OnDialogListener listener) {
        super(activity, listener);
        mOriginGold = originGold;
        mTaskId = taskId;
        mCanDouble = canDouble;
        mOriginPower = originPower;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_reward_increase;
    }

    @Override
    public void initView() {
        AudioManager.playGoldSound();

        mIvClose = this.findViewById(R.id.iv_close);
        mTvClose = this.findViewById(R.id.tvClose);

        mTvGoldCount = this.findViewById(R.id.obtain_coin_count);
        mTvPowerCount = this.findViewById(R.id.obtain_power_count);
        mLayGoldDouble = this.findViewById(R.id.lay_coin_double);
        mAdContainer = this.findViewById(R.id.bottomAdContainer);

        mTvTotalGold = this.findViewById(R.id.tv_total_gold);
        mTvTotalMoney = this.findViewById(R.id.tv_total_money);

        layGold = this.findViewById(R.id.layGold);
        layPower = this.findViewById(R.id.layPower);
        layMyGold = this.findViewById(R.id.layMyGold);

        ivGold = this.findViewById(R.id.ivGold);
        ivPower = this.findViewById(R.id.ivPower);
        ivRewardTips = this.findViewById(R.id.ivRewardTips);

        // Scales the button through 0.95, 1.1 and 0.95 over 1200 ms, repeating without end and
        // reversing each cycle so the pulse grows and shrinks smoothly.
        ViewAnimator.animate(mLayGoldDouble).
                scale(0.95f, 1.1f, 0.95f)
                .duration(1200)
                .interpolator(new LinearInterpolator())
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();

        // initData must run after every lookup above, because it resizes, hides and fills those
        // views. setListener comes last for the same reason.
        initData();
        setListener();
    }

    private void initData() {
        // Both amounts positive shows both rows with tighter top margins. Gold alone hides the
        // energy row and enlarges the gold image. Energy alone hides the gold row and enlarges the
        // energy image. If neither amount is positive, no branch runs and both rows keep their
        // layout defaults with no amount text set.
        if (mOriginPower > 0 && mOriginGold > 0) {
            mTvGoldCount.setText("金币+" + mOriginGold);
            mTvPowerCount.setText("能量+" + mOriginPower);

            ((ViewGroup.MarginLayoutParams) ivRewardTips.getLayoutParams()).topMargin = DisplayUtils.dp2px(15);
            ((ViewGroup.MarginLayoutParams) mLayGoldDouble.getLayoutParams()).topMargin = DisplayUtils.dp2px(20);
        } else if (mOriginGold > 0) {
            layPower.setVisibility(View.GONE);
            // The height copies the width just set, so the image becomes a 160 dp square.
            ivGold.getLayoutParams().width = DisplayUtils.dp2px(160);
            ivGold.getLayoutParams().height = ivGold.getLayoutParams().width;

            ivGold.setImageResource(R.drawable.bg_increase_gold_light_big);

            mTvGoldCount.setTextSize(20f);
            // The totals row is made visible only in the two single-reward layouts. In the
            // both-amounts case it keeps the visibility set by the layout.
            layMyGold.setVisibility(View.VISIBLE);
            mTvGoldCount.setText("金币+" + mOriginGold);

        } else if (mOriginPower > 0) {
            layGold.setVisibility(View.GONE);
            ivPower.getLayoutParams().width = DisplayUtils.dp2px(160);
            ivPower.getLayoutParams().height = ivPower.getLayoutParams().width;

            mTvPowerCount.setTextSize(20f);
            layMyGold.setVisibility(View.VISIBLE);
            mTvPowerCount.setText("能量+" + mOriginPower);
        }

        // Totals are read from GlobalInfoHelper once, while the views are built, and nothing here
        // updates them while the dialog is open.
        mTvTotalGold.setText(GlobalInfoHelper.getTotalGold());
        mTvTotalMoney.setText("≈" + GlobalInfoHelper.getTotalMoney() + "元");

        // Both branches make the button visible and differ only in the image. The click handler
        // checks mCanDouble again to decide whether to play the video.
        if (mCanDouble) {
            mLayGoldDouble.setImageResource(R.drawable.bg_gold_double);
            mLayGoldDouble.setVisibility(View.VISIBLE);
        } else {
            mLayGoldDouble.setImageResource(R.drawable.bg_gold_receive);
            mLayGoldDouble.setVisibility(View.VISIBLE);
        }

        // The close icon stays hidden for 1500 ms. At that same moment an interstitial may open if
        // allowed and the dialog is still showing.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                mIvClose.setVisibility(View.VISIBLE);
                if (GlobalInfoHelper.canShowInsertAd()) {
                    InsertAdDialog.show(mActivity, "reward_dialog_mid");
                }
            }
        }, 1500);

        // The bottom ad is requested after 800 ms, earlier than the close icon appears, and only
        // when GlobalInfoHelper allows it.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 800);
    }

    private void setListener() {
        mLayGoldDouble.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                // The dialog is dismissed before any video starts, so it is gone when the ad
                // plays. Without doubling, the tap only closes it.
                dismiss();

                if (!mCanDouble) {
                    return;
                }

                YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "double_video",
                        new OnEarnAdListener() {

                            @Override
                            public void onReward(AdData adData) {
                                // The reward callback asks TaskManager to double the task by
                                // mTaskId. Both result callbacks are empty, so this dialog does
                                // not react to success or failure.
                                TaskManager.getInstance().doDoubleTask(mTaskId, new OnTaskResultListener() {
                                    @Override
                                    public void onSuccess(GoldRewardInfo goldRewardInfo) {

                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {

                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String msg) {
                                TaskManager.getInstance().doDoubleTask(mTaskId, new OnTaskResultListener() {
                                    @Override
                                    public void onSuccess(GoldRewardInfo goldRewardInfo) {

                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {

                                    }
                                });
                            }

                            @Override
                            public void onAdClick(AdData adData) {

                            }

                            @Override
                            public void onAdClose(AdData adData) {

                            }

                            @Override
                            public void onAdLoaded(AdData adData) {

                            }

                            @Override
                            public void onAdShow(AdData adData) {

                            }
                        });
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is hidden until the 1500 ms step makes it visible. mTvClose dismisses
                // the dialog the same way, and its visibility is left to the layout.
                dismiss();
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void showBottomAd() {
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "reward_dialog_bottom", mAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
                mAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String message) {
                // An error or a close hides the container with GONE, which frees its space, unlike
                // the INVISIBLE used in the red-increase dialog.
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onReward(AdData adData) {

            }
        });
    }

}
