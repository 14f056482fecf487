/*
 * Full-screen prompt shown after a wrong answer that offers to continue by watching a rewarded
 * video or to give up. initView wires the buttons and schedules two delayed ad steps. The resume
 * button goes through showRewardVideo, which reports onConfirm to the listener only once a reward
 * arrives, while skip and both close controls report onClose. isClickShow is the only state shared
 * between the click handler and the ad callbacks.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.EarnAdType;

/**
 * 答题错误提示
 */
public class AnswerErrorDialog extends BaseAppDialog {
    /**
     * True while a rewarded video requested from the resume button is pending; set in
     * showRewardVideo and cleared on onError or onAdClose so a later tap can retry.
     */
    private boolean isClickShow;

    public AnswerErrorDialog(Activity activity, OnDialogListener listener) {
        super(activity, listener);
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        // The window covers the whole screen in both dimensions.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_answer_error;
    }

    @Override
    public void initView() {
        // The error sound plays each time the view is set up, before any listener is attached.
        AudioManager.playErrorSound();
        View btnResume = findViewById(R.id.btnResume);
        View btnSkip = findViewById(R.id.btnSkip);
        // A throttled listener keeps rapid repeat taps on resume from each starting a video;
        // showRewardVideo adds its own guard on top of this.
        btnResume.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                showRewardVideo();
            }
        });
        // Skip, the close icon and the close text behave the same way: dismiss, then tell the
        // listener onClose with this dialog as the argument.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onClose(AnswerErrorDialog.this);
                }
            }
        });
        final View ivClose = findViewById(R.id.ivClose);
        View tvClose = findViewById(R.id.tvClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onClose(AnswerErrorDialog.this);
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onClose(AnswerErrorDialog.this);
                }
            }
        });
        // After 2000 ms the close icon becomes visible and, if GlobalInfoHelper allows it, an
        // InsertAdDialog is requested for position reward_dialog_mid on the owning activity.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(View.VISIBLE);
                if (GlobalInfoHelper.canShowInsertAd()) {
                    InsertAdDialog.show(mActivity, "reward_dialog_mid");
                }
            }
        }, 2000);
        // The bottom ad is scheduled earlier, at 1000 ms, so it starts loading before the close
        // icon appears.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 1000);
    }

    /**
     * 展示底部广告
     */
    private void showBottomAd() {
        // The container is made visible only once an ad loads, and is set to GONE on error or when
        // the ad closes.
        final FrameLayout bottomAdContainer = findViewById(R.id.bottomAdContainer);
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "tips_dialog_bottom", bottomAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
                bottomAdContainer.setVisibility(View.VISIBLE);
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
                bottomAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose(AdData adData) {
                bottomAdContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击展示激励视频
     */
    private void showRewardVideo() {
        // Re-entry guard: a tap while a video is still pending returns at once, without another
        // showAD call.
        if (isClickShow) {
            return;
        }
        isClickShow = true;
        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "common_video", new OnEarnAdListener() {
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
                // Only a granted reward counts as continuing: the dialog closes and
                // onConfirm(null) is sent. isClickShow is not reset on this path.
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onConfirm(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                isClickShow = false;
            }

            @Override
            public void onAdClose(AdData adData) {
                isClickShow = false;
            }
        });
    }
}
