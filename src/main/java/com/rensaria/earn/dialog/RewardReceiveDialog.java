/*
 * Shows a full-screen reward popup whose title and rewarded-video placement depend on the
 * ActionType passed in; tapping the receive area plays a rewarded video, and once the reward
 * arrives the dialog closes and reports confirmation to its OnDialogListener. initView wires the
 * close controls, starts a spinning light, and schedules the close icon (with an optional
 * interstitial) and an optional bottom native ad. The isClickShow flag, shared by showRewardVideo
 * and its ad callbacks, stops a second video request while one is pending. For the NEW type a
 * login dialog can come between the reward and the listener call.
 */
package com.rensaria.earn.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.commoncore.anim.AnimationListener;
import com.rensaria.commoncore.anim.ViewAnimator;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.commoncore.utils.ToastUtils;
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
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.utils.DoubleClickUtils;

/**
 * 领取奖励弹窗
 */
public class RewardReceiveDialog extends BaseAppDialog {

    /**
     * initView maps each value to a title and a video ad position; LEVEL and GUESS have no branch
     * of their own and take the else case.
     */
    public enum ActionType {
        NEW,//新人红包
        BUBBLE,//气泡红包
        LEVEL,//等级奖励
        GUESS,
        SIGN,
        COUNT_DOWN,
        WELFARE,
    }

    private int mGold;
    private ActionType mActionType;

    /**
     * Keeps the action type, which initView later reads to pick the title and ad position.
     */
    public RewardReceiveDialog(Activity activity, ActionType actionType, int gold, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mActionType = actionType;
        mGold = gold;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams layoutParams) {
        // Both dimensions are MATCH_PARENT, so the dialog covers the whole window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_reward_receive;
    }

    private ViewAnimator mViewAnimator;
    /**
     * Set only in initView and read in showRewardVideo, so initView must run before the receive
     * area can be tapped.
     */
    private String mVideoAdPosition;
    /**
     * True from the moment a video is requested until onAdClose or onError resets it; onReward
     * leaves it set because the dialog is dismissed there.
     */
    private boolean isClickShow;

    @Override
    public void initView() {
        AudioManager.playClickSound();

        View ivClose = findViewById(R.id.ivClose);
        View tvClose = findViewById(R.id.tvClose);

        // Both close controls only call dismiss() and do not call mOnDialogListener themselves.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.layReceive).setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View view) {
                showRewardVideo();
            }
        });

        TextView tvReceiveTitle = findViewById(R.id.tvReceiveTitle);
        // Example: COUNT_DOWN shows "限时红包" but shares the "sign_video" position with SIGN, while
        // LEVEL falls to the else branch and gets "福利红包" with "common_video".
        if (mActionType == ActionType.NEW) {
            tvReceiveTitle.setText("新人红包");
            mVideoAdPosition = "common_video";
        } else if (mActionType == ActionType.BUBBLE) {
            tvReceiveTitle.setText("气泡红包");
            mVideoAdPosition = "bubble_video";
        } else if (mActionType == ActionType.SIGN) {
            tvReceiveTitle.setText("签到红包");
            mVideoAdPosition = "sign_video";
        } else if (mActionType == ActionType.COUNT_DOWN) {
            tvReceiveTitle.setText("限时红包");
            mVideoAdPosition = "sign_video";
        } else if (mActionType == ActionType.WELFARE) {
            tvReceiveTitle.setText("福利红包");
            mVideoAdPosition = "welfare_video";
        } else {
            tvReceiveTitle.setText("福利红包");
            mVideoAdPosition = "common_video";
        }
        // A linear interpolator with RESTART makes each 1000 turn run straight into the next
        // without easing, giving a steady endless spin.
        mViewAnimator = ViewAnimator.animate(findViewById(R.id.ivLight))
                .rotation(0, 360)
                .duration(1000)
                .interpolator(new LinearInterpolator())
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                    }
                })
                .start();
        // After 1500 the close icon is made visible, and an interstitial is shown at
        // "red_dialog_mid" only when canShowInsertAd() allows it.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(View.VISIBLE);
                if (GlobalInfoHelper.canShowInsertAd()) {
                    InsertAdDialog.show(mActivity, "red_dialog_mid");
                }
            }
        }, 1500);
        // The bottom ad is requested after 800, earlier than the close icon appears.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 800);
    }

    private void showBottomAd() {
        // The native ad renders into bottomAdContainer; every callback is empty, so loading,
        // showing or failing does not change the dialog.
        FrameLayout layout = findViewById(R.id.bottomAdContainer);
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "red_dialog_bottom", layout, new OnEarnAdListener() {
            @Override
            public void onReward(AdData data) {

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

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // The rotation repeats indefinitely, so it is cancelled when the window detaches.
        super.onDetachedFromWindow();
        if (mViewAnimator != null) {
            mViewAnimator.cancel();
        }
    }

    private void showRewardVideo() {
        // The isFastClick check comes before the click sound, so rejected rapid taps make no
        // sound.
        if (DoubleClickUtils.isFastClick()) {
            return;
        }
        AudioManager.playClickSound();
        // Example: the first tap sets isClickShow and requests the video; a second tap before
        // onAdClose or onError only repeats the toast and returns.
        if (isClickShow) {
            ToastUtils.showShort("视频加载中~");
            return;
        }
        ToastUtils.showShort("视频加载中~");
        isClickShow = true;
        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, mVideoAdPosition, new OnEarnAdListener() {
            @Override
            public void onReward(AdData data) {
                // The dialog closes first, then the outcome is routed to the listener, possibly
                // through the login dialog.
                dismiss();
                if (mActionType == ActionType.NEW) {//初次登录弹登录
                    // Only the NEW type records "sp_show_video_ad" as true.
                    SPUtils.put("sp_show_video_ad", true);
                    if (!SPHelper.isWXLogin()) {
                        // When SPHelper.isWXLogin() is false, the login dialog's confirm and close
                        // are forwarded to this dialog's listener, each with a null dialog
                        // argument.
                        LoginMainDialog loginMainDialog = new LoginMainDialog(mActivity, true, new OnDialogListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                if (mOnDialogListener != null) {
                                    mOnDialogListener.onConfirm(null);
                                }
                            }

                            @Override
                            public void onClose(BaseDialog dialog) {
                                if (mOnDialogListener != null) {
                                    mOnDialogListener.onClose(null);
                                }
                            }
                        });
                        loginMainDialog.show();
                    } else {
                        if (mOnDialogListener != null) {
                            mOnDialogListener.onConfirm(null);
                        }
                    }
                } else {
                    if (mOnDialogListener != null) {
                        mOnDialogListener.onConfirm(null);
                    }
                }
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
                // Clearing the flag lets the user tap again after closing the video without a
                // reward.
                isClickShow = false;

            }

            @Override
            public void onError(int code, String message) {
                // A failed load also clears the flag, so the next tap can retry.
                isClickShow = false;

            }
        });
    }
}
