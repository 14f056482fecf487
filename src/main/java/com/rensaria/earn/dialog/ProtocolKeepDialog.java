/*
 * Shows a centered, non-cancelable follow-up dialog that gives the user a second choice after
 * declining the terms. The close icon dismisses the dialog directly. The disagree and agree views
 * instead pass the dialog to the listener's onClose or onConfirm and leave dismissing to the
 * listener.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.listener.OnDialogListener;

public class ProtocolKeepDialog extends BaseDialog {
    private Activity mActivity;
    private OnDialogListener mOnDialogListener;

    public ProtocolKeepDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, R.style.BaseAppDialogTheme);
        this.mActivity = activity;
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_protocol_keep;
    }

    @Override
    public void initView() {
        // Back presses and outside touches are ignored, so the close icon or the listener must
        // close this dialog.
        this.setCancelable(false);

        TextView disagressTextView = this.findViewById(R.id.tv_disagress);
        TextView agreementTextView = this.findViewById(R.id.tv_agress);

        View ivClose = this.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolKeepDialog.this.dismiss();
            }
        });
        disagressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close icon, these two views do not dismiss anything themselves. With
                // a null listener, a tap does nothing.
                if (mOnDialogListener != null) {
                    mOnDialogListener.onClose(ProtocolKeepDialog.this);
                }
            }
        });
        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.onConfirm(ProtocolKeepDialog.this);
                }
            }
        });

    }

    @Override
    public void setWindowStyle(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Sizing matches the guide dialog: centered, the screen width less 80 dp, and a height
        // that wraps the content.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(80);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }
}
