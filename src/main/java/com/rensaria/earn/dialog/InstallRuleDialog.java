/*
 * Centered, cancelable rules popup with a single close icon; the static show() dismisses any
 * earlier instance before opening a new one.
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
 * 安装规则说明
 */
public class InstallRuleDialog extends BaseDialog {
    /**
     * Last instance opened by show(); it is dismissed before the next one is created.
     */
    private static InstallRuleDialog sInstallRuleDialog;
    public WindowManager.LayoutParams lp;
    private Window mWindow;

    public static void show(Activity activity) {
        if(sInstallRuleDialog != null) {
            sInstallRuleDialog.dismiss();
        }
        sInstallRuleDialog = new InstallRuleDialog(activity);
        sInstallRuleDialog.show();
    }

    public InstallRuleDialog(@NonNull Activity activity) {
        super(activity, R.style.base_dialog_style);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_install_rule;
    }

    @Override
    public void initView() {
        // Because the dialog is cancelable, the back key closes it as well as the close icon.
        setCancelable(true);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setWindowStyle(Window window) {
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen width truncated to int, e.g. 1080 px gives 864 px; height
        // wraps the content.
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
