/*
 * Presents a full-screen new-user red packet that is claimed by watching a rewarded video. A tap
 * on the receive area leads to showRewardVideo. After the reward, the dialog closes, a preference
 * flag is stored and reward item "1001" is requested; on success the first-time login dialog is
 * shown. The outer listener hears onClose when the reward request fails, and onConfirm once that
 * login dialog ends in either way. While the dialog is open, a light image spins continuously, the
 * close icon appears after two seconds and a bottom native ad may load after one second.
 */
package com.rensaria.earn.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.commoncore.anim.AnimationListener;
import com.rensaria.commoncore.anim.ViewAnimator;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.utils.DoubleClickUtils;

public class NewReceiveDialog extends BaseAppDialog {

    /**
     * Holds the endless light rotation, one turn of 0 to 360 degrees per second that restarts at 0
     * (the same angle), so that onDetachedFromWindow can cancel it; that is the only place the
     * rotation is stopped.
     */
    private ViewAnimator mViewAnimator;

    //--------------------------初始化-------------------------
    public NewReceiveDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }


    @Override
    public void setWindowStyle(WindowManager.LayoutParams windowAttributes) {
        windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    //--------------------------生命周期-------------------------

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_new_receive;
    }

    //--------------------------init-------------------------

    @Override
    public void initView() {
        // A click sound plays while the view is being built, before any tap.
        AudioManager.playClickSound();
        View ivClose = findViewById(R.id.ivClose);
        View tvClose = findViewById(R.id.tvClose);
        // Both close controls only dismiss; neither calls the outer listener.
        ivClose.setOnClickListener((v) -> {
            dismiss();
        });
        tvClose.setOnClickListener((v) -> {
            dismiss();
        });

        View layReceive = findViewById(R.id.layReceive);
        // The throttled listener filters repeated taps, and showRewardVideo adds its own
        // fast-click and in-progress checks on top.
        layReceive.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                showRewardVideo();
            }
        });
        TextView tvReceiveTitle = findViewById(R.id.tvReceiveTitle);
        tvReceiveTitle.setText("新人红包");
        // 背景光循环旋转
        mViewAnimator = ViewAnimator.animate(findViewById(R.id.ivLight))
                .rotation(0, 360)
                .duration(1000)
                .interpolator(new LinearInterpolator())
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .onStop(new AnimationListener.Stop() {
                    // The stop callback is empty; the rotation ends only through cancel in
                    // onDetachedFromWindow.
                    @Override
                    public void onStop() {
                    }
                })
                .start();

        // Unlike LuckPanDialog, this delay is scheduled in initView and nothing here hides the
        // icon again.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(View.VISIBLE);
            }
        }, 2000);

        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 1000);
    }

    private void showBottomAd() {
        FrameLayout layout = findViewById(R.id.bottomAdContainer);
        // All ad callbacks are empty, so the container keeps the visibility the layout gives it.
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "red_dialog_bottom", layout, new OnEarnAdListener() {
            @Override
            public void onReward(AdData adData) {

            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onAdClose(AdData adData) {

            }

            @Override
            public void onAdLoaded(AdData adData) {

            }

            @Override
            public void onAdClick(AdData adData) {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewAnimator != null) {
            mViewAnimator.cancel();
        }
    }


    /**
     * Set while a rewarded video is in progress and cleared by onError or onAdClose; while it is
     * set, a tap only shows the loading toast again.
     */
    private boolean isClickShow;

    private void showRewardVideo() {
        if (DoubleClickUtils.isFastClick()) {
            return;
        }
        AudioManager.playClickSound();
        if (isClickShow) {
            ToastUtils.showShort("视频加载中~");
            return;
        }
        ToastUtils.showShort("视频加载中~");
        isClickShow = true;

        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "common_video", new OnEarnAdListener() {
            @Override
            public void onReward(final AdData adData) {
                // The dialog closes as soon as the reward arrives, before the gold request is
                // made; the login dialog is built later from mActivity, not from this dialog.
                dismiss();
                // Stores a true flag under sp_show_video_ad once the video has rewarded the user.
                SPUtils.put("sp_show_video_ad", true);

                HttpApi.rewardItemGold("1001", 1, false, new ApiCallback<GoldRewardInfo>() {
                    @Override
                    public void onFailure(ApiException e, String errorCode, String errorMsg) {
                        // A failed reward request is reported as a close, and no login dialog
                        // appears.
                        if (mOnDialogListener != null) {
                            mOnDialogListener.onClose(null);
                        }
                    }

                    @Override
                    public void onSuccess(GoldRewardInfo goldRewardInfo) {
                        // Uses the first-time layout, and both outcomes of the login dialog,
                        // confirm and close, are passed on to the outer listener as onConfirm.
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
                                    mOnDialogListener.onConfirm(null);
                                }
                            }
                        });
                        loginMainDialog.show();
                    }
                });
            }

            @Override
            public void onAdShow(final AdData adData) {

            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                isClickShow = false;
            }

            @Override
            public void onAdClose(AdData adData) {
                isClickShow = false;
            }

            @Override
            public void onAdClick(final AdData adData) {

            }

            @Override
            public void onAdLoaded(AdData adData) {

            }
        });
    }
}
