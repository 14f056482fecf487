/*
 * Centered, non-cancelable dialog where the user types an invite code and submits it for binding.
 * The submit handler checks the format locally, then sends the code through
 * HttpApi.bindInviteCode. On success it dismisses the dialog, shows a toast and updates
 * TaskManager; on failure only a toast appears and the dialog stays open. The static show()
 * dismisses any earlier instance first.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.model.TaskManager;

/**
 * 输入邀请码弹窗
 */
public class InviteCodeDialog extends BaseDialog {
    /**
     * Last instance opened by show(); it is dismissed before the next one is created.
     */
    private static InviteCodeDialog sInviteCodeDialog;
    public WindowManager.LayoutParams lp;
    private Window mWindow;

    public static void show(Activity activity) {
        if (sInviteCodeDialog != null) {
            sInviteCodeDialog.dismiss();
        }
        sInviteCodeDialog = new InviteCodeDialog(activity);
        sInviteCodeDialog.show();
    }

    public InviteCodeDialog(@NonNull Activity activity) {
        super(activity, R.style.base_dialog_style);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_invite_code;
    }

    @Override
    public void initView() {
        final EditText etInviteCode = findViewById(R.id.etInviteCode);
        setCancelable(false);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inviteCode = etInviteCode.getText().toString();
                // A code is sent only if it is non-empty, starts with "YS" and is 8 to 10
                // characters long. For example, "YS123456" (8 characters) is sent, while "YS1234"
                // (6) or "AB123456" get the invalid-code toast and no request.
                if (!TextUtils.isEmpty(inviteCode) && inviteCode.startsWith("YS") && inviteCode.length() >= 8 && inviteCode.length() <= 10) {
                    HttpApi.bindInviteCode(inviteCode, new ApiCallback<Boolean>() {
                        @Override
                        public void onFailure(ApiException e, String code, String msg) {
                            // On failure the dialog stays open with the typed code, so the user
                            // can submit again.
                            ToastUtils.showShort("绑定失败");
                        }

                        @Override
                        public void onSuccess(Boolean status) {
                            // On success the dialog closes first, then a toast confirms the
                            // binding and TaskManager is updated for the fixed task id.
                            dismiss();
                            ToastUtils.showShort("绑定成功");
                            TaskManager.getInstance().setTaskLeftGain("1005");
                        }
                    });
                } else {
                    ToastUtils.showShort("邀请码不合法");
                }
            }
        });
    }

    @Override
    public void setWindowStyle(Window window) {
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen width truncated to int, e.g. 1080 px gives 864 px.
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
