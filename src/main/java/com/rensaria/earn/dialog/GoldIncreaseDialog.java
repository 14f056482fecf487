/*
 * Centered, non-cancelable reward popup showing the gold just earned, the running totals and an
 * optional button to double the gold by watching a rewarded video. The static show() replaces any
 * open instance. onCreate sizes the window, then calls initView, initData and setListener in that
 * order, because the last two use the views that initView looks up. initData also loads a native
 * ad into the middle container, and the double button passes the task id to TaskManager from the
 * video's reward or error callback.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.TaskManager;

/**
 * 获取金币弹窗
 */
public class GoldIncreaseDialog extends Dialog {
    /**
     * Holds the last instance opened through show() until it is dismissed, so the next call can
     * dismiss it first.
     */
    private static GoldIncreaseDialog sGoldIncreaseDialog;
    /**
     * Set from the window's attributes in onCreate; null until then.
     */
    public WindowManager.LayoutParams lp;
    /**
     * Gold amount shown as plain text when the dialog opens; no arithmetic is done on it here.
     */
    private int mOriginGold;
    /**
     * Task id handed to doDoubleTask when doubling is requested.
     */
    private String mTaskId;
    /**
     * Decides in initData whether the double button is VISIBLE or GONE.
     */
    private boolean mCanDouble;
    private ImageView mIvClose;
    private TextView mTvGoldCount;
    private FrameLayout mLayGoldDouble;
    private FrameLayout mAdContainer;
    private ImageView mIvAdAnim;
    private TextView mTvTotalGold;
    private TextView mTvTotalMoney;
    private Window mWindow;

    /**
     * The previously opened dialog, if any, is dismissed before the new one is created, so at most
     * one instance opened through this method is on screen.
     */
    public static void show(Activity activity, String taskId, int originGold, boolean canDouble) {
        if (sGoldIncreaseDialog != null) {
            sGoldIncreaseDialog.dismiss();
        }
        sGoldIncreaseDialog = new GoldIncreaseDialog(activity, taskId, originGold, canDouble);
        sGoldIncreaseDialog.show();
    }

    /** The static field lets go of a closed dialog, and with it the activity. */
    @Override
    public void dismiss() {
        super.dismiss();
        // Comparing with this keeps a newer instance registered if an older one is dismissed
        // later.
        if (sGoldIncreaseDialog == this) {
            sGoldIncreaseDialog = null;
        }
    }

    public GoldIncreaseDialog(Activity activity, String taskId, int originGold, boolean canDouble) {
        super(activity, R.style.dialog_black);
        mOriginGold = originGold;
        mTaskId = taskId;
        mCanDouble = canDouble;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_increase_gold);
        mWindow = getWindow();
        lp = mWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 90% of the screen width truncated to int, e.g. 1080 px gives 972 px; height
        // wraps the content.
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        // The back key does not close it; the close icon and the double button call dismiss.
        setCancelable(false);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        AudioManager.playGoldSound();
        mIvClose = findViewById(R.id.iv_close);
        mTvGoldCount = findViewById(R.id.obtain_coin_count);
        mLayGoldDouble = findViewById(R.id.lay_coin_double);
        mAdContainer = findViewById(R.id.adContainer);
        mIvAdAnim = findViewById(R.id.iv_ad_anim);
        mTvTotalGold = findViewById(R.id.tv_total_gold);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
    }

    private void initData() {
        // Concatenating with an empty string turns the int into its decimal text, e.g. 50 becomes
        // "50".
        mTvGoldCount.setText(mOriginGold + "");
        mTvTotalGold.setText(GlobalInfoHelper.getTotalGold());
        // The money total is shown as an approximation, prefixed with ≈ and followed by the yuan
        // unit.
        mTvTotalMoney.setText("≈" + GlobalInfoHelper.getTotalMoney() + "元");
        if (mCanDouble) {
            mLayGoldDouble.setVisibility(View.VISIBLE);
        } else {
            mLayGoldDouble.setVisibility(View.GONE);
        }
        // The ad is requested only after the views are bound, because showAd uses mAdContainer.
        showAd();
    }

    private void setListener() {
        mLayGoldDouble.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                // The dialog closes before the video starts, so the video callbacks below run with
                // the dialog already dismissed and touch no views.
                dismiss();
                YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "double_video", new OnEarnAdListener() {
                    @Override
                    public void onAdLoaded(AdData adData) {
                    }

                    @Override
                    public void onAdShow(AdData adData) {
                    }

                    @Override
                    public void onAdClick(AdData adData) {
                    }

                    @Override
                    public void onReward(AdData adData) {
                        // A granted reward asks TaskManager to double the gold for mTaskId; both
                        // result callbacks are empty, so neither success nor failure produces
                        // feedback here.
                        TaskManager.getInstance().doDoubleTask(mTaskId, new OnTaskResultListener() {
                            @Override
                            public void onSuccess(GoldRewardInfo rewardInfo) {
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A video error takes the same doDoubleTask path as a reward.
                        TaskManager.getInstance().doDoubleTask(mTaskId, new OnTaskResultListener() {
                            @Override
                            public void onSuccess(GoldRewardInfo rewardInfo) {

                            }

                            @Override
                            public void onFailed(String code, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onAdClose(AdData adData) {
                    }
                });
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showAd() {
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "reward_dialog_mid", mAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
            }

            @Override
            public void onAdShow(AdData adData) {
            }

            @Override
            public void onAdClick(AdData adData) {
            }

            @Override
            public void onReward(AdData adData) {
            }

            @Override
            public void onError(int code, String msg) {
                // A failed ad load hides the container; a successful one leaves its visibility
                // unchanged.
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose(AdData adData) {
            }
        });
    }


}
