/*
 * Shows a splash ad when the app comes back to the foreground, then opens MainActivity once. The
 * exit comes from the ad closing, the ad failing, or a 3.5 second timeout with no ad shown. All
 * three paths go through goToMainActivity, which uses mCanJump (kept by onResume and onPause) to
 * hold the jump until the page is in the foreground. mCanStartMain then lets startMainActivity act
 * only once.
 */
package com.rensaria.earn.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rensaria.commoncore.utils.BarUtils;
import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppActivity;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.model.EarnAdType;

/**
 * 热启动开屏广告页
 */
public class HotStartActivity extends BaseAppActivity {

    FrameLayout splash_container;
    private boolean mCanJump;

    /**
     * Bound to the thread that builds the activity; it carries only mTimeoutTask, which falls
     * through to goToMainActivity when no ad has shown in time.
     */
    private Handler mHandler = new Handler();
    private Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            goToMainActivity();
        }
    };

    public static void start() {
        Intent intent = new Intent(ContextUtils.getContext(), HotStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are added before super.onCreate so they are in place before the base
        // class's setup runs.
        hideUiBar();
        super.onCreate(savedInstanceState);
    }

    /**
     * 导航栏透明，布局可延伸到屏幕边界外
     */
    private void hideUiBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        BarUtils.setStatusBarTranslucent(this);
    }

    @Override
    protected void initViews(FrameLayout frameLayout, Bundle savedInstanceState) {
        hideTitleBar();
        splash_container = findViewById(R.id.adContainer);
        showSplashAd();
    }

    private void showSplashAd() {
        mHandler.postDelayed(mTimeoutTask, 3500); //超时未展示广告则进入主页
        YSEarnSDK.showAD(EarnAdType.SPLASH, "hot_start", splash_container, new OnEarnAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Drops the pending timeout so it does not call goToMainActivity a second time.
                mHandler.removeCallbacksAndMessages(null);
                goToMainActivity();
            }

            @Override
            public void onAdShow(AdData adData) {
                // Once the ad is visible the timeout is cancelled, and the page waits for
                // onAdClose instead of leaving after 3.5 seconds.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                goToMainActivity();
            }

            @Override
            public void onReward(AdData adData) {

            }

            @Override
            public void onAdLoaded(AdData adData) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCanJump is true here only if goToMainActivity ran while the page was paused. Example:
        // the user taps the ad, onPause clears the flag, the ad closes in the background and sets
        // it, and returning here opens MainActivity.
        if (mCanJump) {
            goToMainActivity();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the page as not in the foreground, so goToMainActivity defers instead of starting
        // MainActivity.
        mCanJump = false;
    }


    /**
     * 页面在前台时直接跳转，否则标记后等回到前台再跳转
     */
    public void goToMainActivity() {
        if (mCanJump) {
            startMainActivity();
        } else {
            mCanJump = true;
        }
    }

    boolean mCanStartMain = true;

    private void startMainActivity() {
        // The timeout, an error and onAdClose can each reach this method; only the first call
        // starts MainActivity and finishes this page.
        if (mCanStartMain) {
            mCanStartMain = false;
            //跳转至 MainActivity
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(0, 0);
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key codes are consumed, so those keys do not leave the splash page.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ? true : super.onKeyDown(
                keyCode, event);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void loadData() {

    }

}
