/*
 * Shows the app's privacy policy as a full-screen page: the static start helper opens it, and the
 * BaseActivity hooks set up a white title bar with a back button and load an HTML page bundled in
 * the APK assets into a WebView. Nothing is read from the launching intent, and no listeners or
 * data loading are needed.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.earn.R;

/**
 * 隐私协议
 */
public class ProtocolPrivacyActivity extends BaseActivity {

    /**
     * Does nothing when activity is null, so a caller holding a possibly missing host can call it
     * without checking.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, ProtocolPrivacyActivity.class));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_protocol;
    }

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        //通知栏相关操作
        //透明状态栏
        setStatusBarTranslucent();
        //设置标题栏背景色
        setTitleBarBackground(R.color.white);
        //设置标题栏标题文字及文字颜色
        setCenterTitle("隐私政策", R.color.black);
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacy_protocol.htm");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }
}
