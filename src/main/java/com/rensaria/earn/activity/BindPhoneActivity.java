/*
 * One screen serves two flows, chosen by mIsLogin: logging in with a phone number and SMS code, or
 * binding a number to the current account. loadData sets the heading and button text for the flow.
 * The code button requests an SMS and starts its countdown. The submit button checks lengths and
 * then calls HttpApi.login or HttpApi.bindPhoneNumber. Each request shows a progress dialog that
 * both its success and failure callbacks dismiss.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.entity.request.LoginRequest;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.utils.DialogUtils;
import com.rensaria.earn.utils.ResourceUtils;
import com.rensaria.earn.widget.CountDownTextView;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * True selects the login flow; read in loadData and bdPhoneNum.
     */
    private boolean mIsLogin;
    private TextView mTvLoginDesc;
    private EditText mEtPhone;
    private EditText mEtMsgCode;
    private CountDownTextView mTvGetCode;
    private TextView mTvPhoneLogin;

    /**
     * Always puts the isLogin extra, so a screen started this way never uses the default in
     * initVariable; a null activity is ignored.
     */
    public static void start(Activity activity, boolean isLogin) {
        if (activity == null) return;
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("isLogin", isLogin);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initVariable(Intent intent) {
        // Without the extra the flow follows the saved login state: a user who is not logged in
        // gets the login flow, a logged-in user the bind flow.
        mIsLogin = intent.getBooleanExtra("isLogin", !SPHelper.isLogin());
    }

    @Override
    protected void initViews(FrameLayout rootLayout, Bundle savedInstanceState) {
        mTvLoginDesc = findViewById(R.id.tvLoginDesc);
        mEtPhone = findViewById(R.id.etPhone);
        mEtMsgCode = findViewById(R.id.etMsgCode);
        mTvGetCode = findViewById(R.id.tvGetCode);
        // Links the phone field to the countdown view here in initViews, before setListener
        // attaches its click handler.
        mTvGetCode.setPhoneEditText(mEtPhone);
        mTvPhoneLogin = findViewById(R.id.tvPhoneLogin);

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
    protected void loadData() {
        // Only the labels change; both flows share the same layout and fields.
        if (mIsLogin) {
            mTvLoginDesc.setText("手机号登录");
            mTvPhoneLogin.setText("登录");
        } else {
            mTvLoginDesc.setText("绑定手机号");
            mTvPhoneLogin.setText("绑定");
        }
    }

    @Override
    protected void setListener() {
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = mEtPhone.getText().toString();
                DialogUtils.showProgressDialog(BindPhoneActivity.this, "");
                // The code request always uses the "bindPhone" type, in the login flow as well.
                HttpApi.sendPhoneCode(phoneNum, "bindPhone", new ApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // A false payload is treated like a failure; the countdown starts only
                        // when the server confirms the code was sent.
                        if (data) {
                            ToastUtils.showShort("验证码已发送");
                            mTvGetCode.start();
                        } else {
                            ToastUtils.showShort("获取验证码失败");
                        }
                        // Dismissed after the toast on both branches of the result.
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(ApiException e, String errCode, String errMsg) {
                        ToastUtils.showShort("获取验证码失败");
                        DialogUtils.dismissProgressDialog();
                    }
                });

            }
        });

        mTvPhoneLogin.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                bdPhoneNum();
            }
        });

    }

    private void bdPhoneNum() {
        String phoneNum = mEtPhone.getText().toString();
        String code = mEtMsgCode.getText().toString();

        // Exact lengths are required: 11 characters for the phone and 6 for the code. E.g. a
        // 10-character number or a 5-character code stops here with a toast and no request.
        // Whether the characters are digits is not checked here.
        if (phoneNum.length() != 11) {
            // The messages come from string resources looked up by name through ResourceUtils.
            ToastUtils.showShort(ResourceUtils.getString(this, "hy_phone_err"));
            return;
        }
        if (code.length() != 6) {
            ToastUtils.showShort(ResourceUtils.getString(this, "hy_code_no_null"));
            return;
        }

        if (mIsLogin) {
            // 手机号登录
            DialogUtils.showProgressDialog(BindPhoneActivity.this, "");
            // On success the LoginInfo is not read here; the screen just shows a toast and closes.
            HttpApi.login(new LoginRequest(phoneNum, code), new ApiCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo data) {
                    DialogUtils.dismissProgressDialog();
                    ToastUtils.showShort("登录成功");
                    finish();
                }

                @Override
                public void onFailure(ApiException e, String errCode, String errMsg) {
                    DialogUtils.dismissProgressDialog();
                    // A login failure shows a fixed message, while a bind failure below shows the
                    // server's errMsg.
                    ToastUtils.showShort("登录失败");
                }
            });

        } else {
            // 绑定手机号
            DialogUtils.showProgressDialog(BindPhoneActivity.this, "");
            // Binding uses the same LoginInfo response type as login; success likewise only shows
            // a toast and closes.
            HttpApi.bindPhoneNumber(phoneNum, code, new ApiCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo data) {
                    DialogUtils.dismissProgressDialog();
                    ToastUtils.showShort("绑定成功");
                    finish();
                }

                @Override
                public void onFailure(ApiException e, String errCode, String errMsg) {
                    ToastUtils.showShort(errMsg);
                    DialogUtils.dismissProgressDialog();
                }
            });
        }
    }


}
