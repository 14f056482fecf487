/*
 * Runs a full-screen lucky wheel where each spin is paid for by watching a rewarded video, and the
 * wheel then stops on a random slot. The sequence is: a tap on the start text or the arrow goes to
 * showVideoAd; onReward raises the spin counter and starts the rotation; rotateEnd waits 500 ms
 * and reports task "4008"; on success setPanCount refreshes the remaining count. Remaining spins
 * come from the shared GlobalInfoHelper.sPanTaskInfo, and a native ad may fill the bottom
 * container one second after the dialog is attached. The close icon stays hidden for three seconds
 * each time the dialog is attached.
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
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.utils.DoubleClickUtils;
import com.rensaria.library.pan.LuckPanLayout;
import com.rensaria.library.pan.LuckPanListener;

import java.util.Random;

public class LuckPanDialog extends BaseAppDialog {

    //--------------------------初始化-------------------------
    public LuckPanDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    private View ivClose;
    private LuckPanLayout layLuckPan;
    private TextView tvPanStart;
    private FrameLayout bottomAdContainer;
    private ImageView ivArrow;

    @Override
    public void setWindowStyle(WindowManager.LayoutParams windowAttributes) {
        windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_luck_pan;
    }

    @Override
    public void initView() {
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener((v) -> {
            dismiss();
        });
        // The text close link works at once, while the close icon only appears after the delay set
        // in onAttachedToWindow.
        findViewById(R.id.tvClose).setOnClickListener((v) -> {
            dismiss();
        });
        layLuckPan = findViewById(R.id.layLuckPan);
        tvPanStart = findViewById(R.id.tvPanStart);
        // The start text and the arrow both route to showVideoAd, which holds the click guards, so
        // neither spins the wheel directly.
        tvPanStart.setOnClickListener((v) -> {
            showVideoAd();
        });
        ivArrow = findViewById(R.id.ivArrow);
        ivArrow.setOnClickListener((v) -> {
            showVideoAd();
        });
        bottomAdContainer = findViewById(R.id.bottomAdContainer);

        // Without task info the button text is left as the layout defines it, and onReward also
        // refuses to spin in that case.
        if (GlobalInfoHelper.sPanTaskInfo != null) {
            setPanCount();
        }
        // 开始按钮循环缩放
        ViewAnimator.animate(tvPanStart)
                .scale(0.95f, 1.1f, 0.95f)
                .duration(1200)
                .interpolator(new LinearInterpolator())
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();
        layLuckPan.setRotateListener(new LuckPanListener() {
            @Override
            public void rotateBefore(ImageView ivSuan) {

            }

            @Override
            public void rotating(float currentDegrees) {

            }

            @Override
            public void rotateEnd(final int position) {
                // Reports the spin 500 ms after the wheel stops; the doubled argument is true only
                // when canDoubled equals 1.
                ThreadUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        TaskManager.getInstance().doSingleTask("4008", GlobalInfoHelper.sPanTaskInfo.canDoubled == 1, new OnTaskResultListener() {
                            @Override
                            public void onSuccess(GoldRewardInfo goldRewardInfo) {
                                //更新界面
                                setPanCount();
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMsg) {
                                // On failure the server message is shown and the remaining count
                                // is not refreshed.
                                ToastUtils.showShort(errorMsg);
                            }
                        });

                    }
                }, 500);
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The close icon reappears three seconds after every attach, and onDetachedFromWindow
        // hides it again, so a dialog shown again repeats the wait.
        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(View.VISIBLE);
            }
        }, 3000);

        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfoHelper.canShowBottomAd()) {
                    showBottomAd();
                }
            }
        }, 1000);
        // Runs at once, before the delayed ad task, so content from an earlier showing is cleared
        // before a new ad is requested one second later.
        bottomAdContainer.removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ivClose.setVisibility(View.INVISIBLE);
    }

    private void showBottomAd() {
        // The container is hidden when the ad fails or is closed, and shown only once the ad
        // loads.
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "task_dialog_bottom", bottomAdContainer, new OnEarnAdListener() {
            @Override
            public void onReward(AdData adData) {

            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                bottomAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose(AdData adData) {
                bottomAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(AdData adData) {
                bottomAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick(AdData adData) {

            }
        });
    }

    private void setPanCount() {
        // Remaining spins are the limit minus the spins used. For example, a limit of 10 with 7
        // used shows "剩余次数:3" and enables both controls. At 0 or below, both controls are disabled
        // and the text takes color_dbdbdb.
        int count = GlobalInfoHelper.sPanTaskInfo.taskLimitCount - GlobalInfoHelper.sPanTaskInfo.taskNowCount;
        tvPanStart.setText("剩余次数:" + count);
        if (count > 0) {
            tvPanStart.setEnabled(true);
            ivArrow.setEnabled(true);
            tvPanStart.setBackgroundResource(R.drawable.btn_luck_pan_go);
            tvPanStart.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            tvPanStart.setEnabled(false);
            ivArrow.setEnabled(false);
            tvPanStart.setBackgroundResource(R.drawable.btn_luck_pan_go);
            tvPanStart.setTextColor(mActivity.getResources().getColor(R.color.color_dbdbdb));
        }

    }

    /**
     * Set while a rewarded video is requested or playing, and cleared only by the ad's onError or
     * onAdClose; taps in between just repeat the loading toast.
     */
    private boolean isClickShow;

    private void showVideoAd() {
        // Rapid repeat taps are dropped silently, before any sound or toast.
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
        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "pan_video", null,
                new OnEarnAdListener() {
                    @Override
                    public void onReward(AdData adData) {
                        // Checked again here because the reward arrives asynchronously and the
                        // finished spin needs task info to be reported.
                        if (GlobalInfoHelper.sPanTaskInfo == null) {
                            ToastUtils.showShort("网络链接失败");
                            return;
                        }
                        // The locally kept spin counter is raised before the wheel starts turning.
                        int panCount = TaskManager.getInstance().getPanCount();
                        TaskManager.getInstance().setPanCount(panCount + 1);
                        layLuckPan.startRotate(getRotatePosition());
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

    private int getRotatePosition() {
        // Returns a slot from 1 to 6: nextInt(6) gives 0 to 5, so a draw of 0 becomes slot 1 and a
        // draw of 5 becomes slot 6.
        Random random = new Random();
        int max = 6;
        int rand = random.nextInt(max);
        return rand + 1;
    }
}
