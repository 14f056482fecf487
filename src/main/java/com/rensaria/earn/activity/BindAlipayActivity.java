/*
 * Collects a real name and an account number and binds them as the payment account. Tapping save
 * checks both fields locally, then calls HttpApi.bindAlipayAccount. A true result posts an
 * EventBus message with code 1004 carrying the entered values and closes the screen. A false
 * result or a failure keeps the screen open and shows a toast.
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
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.AlipayInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.utils.EarnUtils;

/**
 * 绑定支付宝
 */
public class BindAlipayActivity extends BaseActivity {

    private Activity mActivity;
    private EditText nameEdit;
    private EditText zfbCodeEdit;
    private TextView tvSave;
    private int state;

    /**
     * A null activity is ignored, so callers need not check before starting the screen.
     */
    public static void start(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, BindAlipayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void initVariable(Intent intent) {
        mActivity = this;
    }

    @Override
    protected void initViews(FrameLayout rootLayout, Bundle savedInstanceState) {
        nameEdit = findViewById(R.id.name_edit);
        zfbCodeEdit = findViewById(R.id.zfb_code_edit);
        tvSave = findViewById(R.id.tvSave);

        setStatusBarTranslucent();
        setTitleBarBackground(R.color.white);
        setCenterTitle("填写支付宝信息", R.color.black);
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        // Save is handled through OnThrottleClickListener and its onThrottleClick rather than a
        // plain click listener.
        tvSave.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                bdZfbAcc();
            }
        });
    }

    /**
     * Both fields are read at tap time without trimming, so the values are sent exactly as typed.
     */
    private void bdZfbAcc() {
        String nameZfb = nameEdit.getText().toString();
        final String accZfb = zfbCodeEdit.getText().toString();
        // The name must be non-empty and pass EarnUtils.validateChineseName; the account is only
        // checked for being non-empty.
        if (nameZfb.length() == 0 || !EarnUtils.validateChineseName(nameZfb)) {
            ToastUtils.showShort("请输入合法的姓名");
            return;
        }
        if (accZfb.length() == 0) {
            ToastUtils.showShort("请输入合法的支付宝账号(手机号或邮箱)");
            return;
        }

        // The account is the first argument and the name the second, the reverse of the order the
        // fields are read.
        HttpApi.bindAlipayAccount(accZfb, nameZfb, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The Boolean payload decides the outcome even though the request itself
                // succeeded: true means bound, false shows a failure toast and keeps the screen.
                if (data) {
                    ToastUtils.showShort("绑定成功");
                    AlipayInfo alipayInfo = new AlipayInfo();
                    alipayInfo.alipayAccount = accZfb;
                    alipayInfo.alipayRealName = nameZfb;
                    // Event 1004 sends subscribers the account and real name just entered, built
                    // locally rather than from the server response, before the screen closes.
                    EventBusHelper.post(new EventMessage<>(1004, alipayInfo));
                    finish();
                } else {
                    ToastUtils.showShort("绑定失败");
                }
            }

            @Override
            public void onFailure(ApiException e, String errCode, String errMsg) {
                // Shows the server-provided message directly.
                ToastUtils.showShort(errMsg);
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
