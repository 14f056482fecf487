/*
 * Runs the launch screen: on a first start it shows a protocol guide, then requests permissions,
 * then either shows a splash ad or opens the next screen. A granted or refused permission leads to
 * the same decision. While an ad loads, a three-second timer bounds the wait, and showing the ad
 * cancels that timer. The flag mCanJump lets navigation happen only in the foreground; a request
 * made while paused is replayed by the next onResume. Review builds open ChengyuReviewActivity
 * instead of MainActivity.
 */
package com.rensaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rensaria.chengyu.ChengyuReviewActivity;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.BarUtils;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.config.ConfigManager;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.dialog.ProtocolGuideDialog;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnEarnPermissionListener;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.utils.PermissionUtils;

import java.util.List;

public class SplashActivity extends Activity {
    public static final String KEY_GAME_ID = "KEY_GAME_ID";
    /**
     * Built with the activity on the main thread, so the ad timeout runs there;
     * removeCallbacksAndMessages(null) clears every pending post.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideUiBar();
        setContentView(R.layout.activity_splash);
        mAdContainer = findViewById(R.id.adContainer);
        ConfigManager.requestAllConfigData();
        showUserPrivacyDialog();
        BarUtils.setStatusBarTranslucent(this);
    }

    private void hideUiBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled by onCreate and passed to the SDK as the view that hosts the splash ad.
     */
    private FrameLayout mAdContainer;

    private void showUserPrivacyDialog() {
        if (SPHelper.isFirstStart()) {
            ProtocolGuideDialog.show(this, new OnDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    SPHelper.saveFirstStart();
                    requestPermission(true);
                }

                // Closing without confirming never calls saveFirstStart, so the guide shows again
                // on the next launch; the splash closes with it.
                @Override
                public void onClose(BaseDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            requestPermission(false);
        }
    }

    private void requestPermission(final boolean isFirst) {
        PermissionUtils.requestPermission(this, new OnEarnPermissionListener() {
            @Override
            public void onPermissionOK(List<String> permissions) {
                onHandleResult(isFirst);
            }

            @Override
            public void onPermissionFailed(List<String> permissions) {
                onHandleResult(isFirst);
            }
        });
    }

    private void onHandleResult(boolean fromUserGuide) {
        // Ads show only on later launches: a first start that passed the guide goes straight on.
        // The ad switch must also be on and the build must not be a review build.
        if (!fromUserGuide && ConfigManager.getAdSwitch() && !GlobalInfoHelper.isReviewApk) {
            showSplashAd();
        } else {
            goToMainActivity();
        }
    }

    private void startMainActivity() {
        if (GlobalInfoHelper.isReviewApk) {
            startActivity(new Intent(this, ChengyuReviewActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The call to finish() removes the splash from the back stack, and later calls to
        // goToMainActivity then stop at the isFinishing check.
        overridePendingTransition(R.anim.slide_right_enter, 0);
        finish();
    }

    private void showSplashAd() {
        // This is a fallback in case the ad never shows or fails, so the splash cannot hang for
        // more than 3000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, 3 * 1000);
        YSEarnSDK.showAD(EarnAdType.SPLASH, "cold_start", mAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {

            }

            @Override
            public void onAdShow(AdData adData) {
                // Once the ad is visible, leaving waits for onAdClose rather than the timer.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onReward(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                goToMainActivity();
            }

            @Override
            public void onError(int code, String msg) {
                // The timer is cancelled so that a failed ad moves on at once, and only once.
                mHandler.removeCallbacksAndMessages(null);
                goToMainActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCanJump) {
            goToMainActivity();
        }
        // The flag starts false, so the first onResume only arms it. If goToMainActivity ran while
        // paused, it set the flag to true, and this resume then performs the jump.
        mCanJump = true;
    }

    /**
     * The flag is true while the activity is resumed, or when a jump is waiting. onPause clears
     * it.
     */
    private boolean mCanJump;

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

    public void goToMainActivity() {
        // This guards against a second request, for example the timer firing after onAdClose
        // already navigated.
        if (isFinishing()) {
            return;
        }
        // Only leave the splash while in the foreground; otherwise defer to the next onResume
        if (mCanJump) {
            startMainActivity();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key events here, so the splash is not left through them.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
