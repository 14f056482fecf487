/*
 * Shows a login prompt whose layout depends on a first-time flag, and reports the outcome through
 * the listener passed to the constructor. Closing the prompt or a failed login ends in onClose,
 * and a successful login ends in onConfirm; the dialog is dismissed before either callback runs.
 * The two text links open the privacy and user-agreement screens while the dialog stays open.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensaria.earn.R;
import com.rensaria.earn.activity.ProtocolPrivacyActivity;
import com.rensaria.earn.activity.ProtocolUserActivity;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnLoginListener;
import com.rensaria.earn.model.LoginHelper;

/**
 * @description:登录弹框
 */
public class LoginMainDialog extends BaseAppDialog {

    //--------------------------数据层-------------------------

    private boolean mIsFirst;
    //--------------------------初始化-------------------------

    public LoginMainDialog(Activity activity, boolean isFirst, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mIsFirst = isFirst;
    }

    //--------------------------生命周期-------------------------
    @Override
    public int getLayoutResId() {
        // True selects the first-time layout and false the repeat one; both layouts must define
        // the four view ids that initView looks up.
        if (mIsFirst) {
            return R.layout.dialog_login_first;
        } else {
            return R.layout.dialog_login_second;
        }
    }

    //--------------------------init-------------------------
    @Override
    public void initView() {
        View ivClose = findViewById(R.id.ivClose);
        TextView tvPrivacy = findViewById(R.id.tvPrivacy);
        TextView tvAgreement = findViewById(R.id.tvAgreement);
        View ivLogin = findViewById(R.id.ivLogin);

        ivClose.setOnClickListener((v) -> {
            dismiss();
            if (mOnDialogListener != null) {
                mOnDialogListener.onClose(null);
            }
        });

        ivLogin.setOnClickListener((v) -> {
            // Both branches of this login listener dismiss first, so a caller that opens another
            // dialog from onConfirm or onClose does so after this one is gone.
            LoginHelper.loginWeixinDialog(mActivity, new OnEarnLoginListener() {
                @Override
                public void onLoginSuccess(LoginInfo loginInfo) {
                    dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.onConfirm(null);
                    }
                }

                @Override
                public void onLoginFail(String errorCode, String errorMsg) {
                    dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.onClose(null);
                    }
                }
            });
        });

        tvPrivacy.setOnClickListener((v) -> {
            ProtocolPrivacyActivity.start(mActivity);
        });

        tvAgreement.setOnClickListener((v) -> {
            ProtocolUserActivity.start(mActivity);
        });

    }

    /**
     * Makes no changes to the window attributes, unlike the full-screen dialogs in this package.
     */
    @Override
    public void setWindowStyle(WindowManager.LayoutParams windowAttributes) {

    }
}
