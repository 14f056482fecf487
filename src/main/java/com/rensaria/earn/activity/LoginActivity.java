/*
 * Login screen offering WeChat login, phone login and links to the service and privacy agreements.
 * WeChat login starts only after PermissionUtils reports the requested permissions granted; phone
 * login opens BindPhoneActivity. The class is marked @BindEventBus and overrides onReceiveEvent,
 * closing itself when an event with code 1000 arrives. Any code that posts that event can
 * therefore dismiss this screen from elsewhere.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.listener.OnEarnLoginListener;
import com.rensaria.earn.listener.OnEarnPermissionListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.utils.PermissionUtils;

import java.util.List;

@BindEventBus
public class LoginActivity extends BaseActivity {

    private View mLayWechatLogin;
    private View mIvPhoneLogin;
    private View mTvService;
    private View mTvPrivacy;
    /**
     * Lets the nested listeners reach this activity. It is set in initVariable, which must run
     * before a WeChat click, or null is passed to PermissionUtils and LoginHelper.
     */
    private Activity mActivity;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariable(Intent intent) {
        mActivity = this;
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        mLayWechatLogin = findViewById(R.id.layWechatLogin);
        mIvPhoneLogin = findViewById(R.id.ivPhoneLogin);
        mTvService = findViewById(R.id.tvService);
        mTvPrivacy = findViewById(R.id.tvPrivacy);

        setStatusBarTranslucent();
        setTitleBarBackground(R.color.white);
        setCenterTitle("", R.color.black);
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {
        // Both login buttons use OnThrottleClickListener, whose onThrottleClick holds the action,
        // while the agreement links use plain click listeners.
        mLayWechatLogin.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The permission check comes first. A grant calls LoginHelper.loginWeiXin; any
                // denial only shows a toast asking for permission, and no login starts.
                PermissionUtils.requestPermission(mActivity, new OnEarnPermissionListener() {
                    @Override
                    public void onPermissionOK(List<String> successList) {
                        LoginHelper.loginWeiXin(mActivity, new OnEarnLoginListener() {
                            @Override
                            public void onLoginSuccess(LoginInfo data) {
                            }

                            @Override
                            public void onLoginFail(String code, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onPermissionFailed(List<String> failedList) {
                        ToastUtils.showShort("请先授予权限");
                    }
                });
            }
        });
        mIvPhoneLogin.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Passes true to BindPhoneActivity.start; this screen is not finished, so it stays
                // beneath the new one.
                BindPhoneActivity.start(LoginActivity.this, true);
            }
        });
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolUserActivity.start(LoginActivity.this);
            }
        });
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolPrivacyActivity.start(LoginActivity.this);
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // super runs first so the base class still handles the event; code 1000 then closes this
        // screen, and any other code is left to the base.
        super.onReceiveEvent(event);
        if (event.getCode() == 1000) {
            finish();
        }
    }


}
