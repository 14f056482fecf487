/*
 * Centered, cancelable popup showing invite rules, closed by its close icon or the back key. The
 * static show() dismisses any open instance first. The dismiss override clears the static
 * reference only when it still points at the dialog being closed, so dismissing an older instance
 * cannot clear a newer one.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;

/**
 * 邀请规则说明
 */
public class InviteRuleDialog extends BaseDialog {
    /**
     * Holds the last instance until it is dismissed, so show() dismisses it before opening a new
     * one.
     */
    private static InviteRuleDialog sInviteRuleDialog;
    public WindowManager.LayoutParams lp;
    private Window mWindow;

    public static void show(Activity activity) {
        if(sInviteRuleDialog != null) {
            sInviteRuleDialog.dismiss();
        }
        sInviteRuleDialog = new InviteRuleDialog(activity);
        sInviteRuleDialog.show();
    }

    /** The static field lets go of a closed dialog, and with it the activity. */
    @Override
    public void dismiss() {
        super.dismiss();
        if (sInviteRuleDialog == this) {
            sInviteRuleDialog = null;
        }
    }

    public InviteRuleDialog(@NonNull Activity activity) {
        super(activity, R.style.base_dialog_style);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_invite_rule;
    }

    @Override
    public void initView() {
        // Because the dialog is cancelable, the back key closes it as well as the close icon.
        setCancelable(true);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dismiss override, so the static reference is released here too.
                dismiss();
            }
        });
    }

    @Override
    public void setWindowStyle(Window window) {
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen width truncated to int, e.g. 720 px gives 576 px; height
        // wraps the content.
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
