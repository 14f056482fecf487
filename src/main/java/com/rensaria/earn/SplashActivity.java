/*
 * Runs the launch screen. On create it requests all remote config. On a first install it shows the
 * privacy dialog before asking for permissions; otherwise it asks at once. However the permission
 * request ends, onHandleResult either leaves straight away or shows a splash ad with a
 * three-second fallback. Every exit goes through goToMainActivity, which shares the mCanJump flag
 * with onResume and onPause so the next screen opens only while this one is in the foreground. The
 * first call that reaches startMainActivity finishes the activity, and later calls return early.
 */
package com.rensaria.earn;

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
     * Created during activity construction on the main thread, so the timeout runnable in
     * showSplashAd runs there; removeCallbacksAndMessages(null) on this handler clears that
     * pending jump.
     */
    private Handler mHandler = new Handler();

    /**
     * Passed to the splash ad call as the container it can draw into on this screen.
     */
    private FrameLayout mAdContainer;

    // 判断是否可以跳转到主页
    private boolean mCanJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideUiBar();

        setContentView(com.rensaria.R.layout.activity_splash);
        mAdContainer = findViewById(com.rensaria.R.id.adContainer);

        // 获取配置
        ConfigManager.requestAllConfigData();

        // Starts the privacy and permission chain; this screen is only left from the callbacks of
        // that chain.
        showUserPrivacyDialog();

        BarUtils.setStatusBarTranslucent(this);
    }

    /**
     * Adds the translucent-navigation and no-limits window flags on API 19 and above; any
     * exception is only printed, so the splash still opens with the default window.
     */
    private void hideUiBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明导航栏
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 首次安装展示隐私政策弹窗
    private void showUserPrivacyDialog() {
        // The first-start flag is saved only on confirm, so closing the dialog leaves it unset and
        // the dialog shows again on the next launch.
        if (SPHelper.isFirstStart()) {
            // 首次安装，展示隐私政策
            ProtocolGuideDialog.show(this, new OnDialogListener() {

                @Override
                public void onConfirm(BaseDialog dialog) {
                    // 保存首次标记
                    SPHelper.saveFirstStart();
                    // 权限申请
                    requestPermission(true);

                }

                @Override
                public void onClose(BaseDialog dialog) {
                    // Declining closes the dialog and finishes the activity, so no permission
                    // request is made.
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            //非首次安装，直接申请权限
            requestPermission(false);
        }
    }

    // 动态权限申请
    private void requestPermission(final boolean isFirst) {
        // Both outcomes continue the same way, so a refused permission never blocks entering the
        // app.
        PermissionUtils.requestPermission(this, new OnEarnPermissionListener() {

            @Override
            public void onPermissionOK(List<String> permissions) {
                onHandleResult(isFirst);
            }

            @Override
            public void onPermissionFailed(List<String> errPermissions) {
                onHandleResult(isFirst);
            }
        });
    }

    private void onHandleResult(boolean isFirst) {
        // Ads are skipped on the first launch (isFirst true), when the ad switch is off, or in the
        // review build; e.g. a second launch with the switch on in a normal build reaches
        // showSplashAd.
        if (isFirst || !ConfigManager.getAdSwitch() || GlobalInfoHelper.isReviewApk) {
            // 是首次安装 或 广告开关关闭， 直接跳转到主页
            goToMainActivity();
        } else {
            // 拉取开屏广告
            showSplashAd();
        }
    }


    private void startMainActivity() {
        // The review build opens its own home screen instead of MainActivity.
        if (GlobalInfoHelper.isReviewApk) {
            // 进入审核版首页
            startActivity(new Intent(SplashActivity.this, ChengyuReviewActivity.class));
        } else {
            // 进入首页
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // Called right after startActivity so the new screen slides in from the right with no exit
        // animation; finish then removes the splash from the back stack.
        overridePendingTransition(R.anim.slide_right_enter, 0);
        finish();
    }

    private void showSplashAd() {
        // 3000ms后执行跳转到主页面，这里作为广告接口异常处理
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, 3000);

        YSEarnSDK.showAD(EarnAdType.SPLASH, "cold_start", mAdContainer, new OnEarnAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Clears the pending timeout first so only this error path drives navigation.
                mHandler.removeCallbacksAndMessages(null);
                goToMainActivity();
            }

            @Override
            public void onAdLoaded(AdData adData) {

            }

            @Override
            public void onAdShow(AdData adData) {
                // 广告已展示，取消超时跳转
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClose(AdData adData) {
                // After an ad has shown, closing it is the only event that leaves the splash.
                goToMainActivity();
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onReward(AdData adData) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume only arms the flag. A later onResume jumps only if goToMainActivity
        // was called during the pause, for example when the user tapped the ad and left.
        if (mCanJump) {
            goToMainActivity();
        }
        this.mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag while paused makes goToMainActivity defer instead of starting the next
        // screen from the background.
        this.mCanJump = false;
    }

    /**
     * Starts the next screen only when mCanJump is already true; otherwise it just sets the flag,
     * so the jump happens on the following call or onResume. Trace: resumed (flag true), then
     * onAdClose jumps; paused (flag false), then the timeout fires and sets the flag, and the next
     * onResume jumps.
     */
    public void goToMainActivity() {
        // Once startMainActivity has called finish, further calls from the timeout or ad callbacks
        // stop here.
        if (isFinishing()) {
            return;
        }
        if (mCanJump) {
            startMainActivity();
        } else {
            this.mCanJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁用返回键和HOME键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so the default back handling that would finish the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
