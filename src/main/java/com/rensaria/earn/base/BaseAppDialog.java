/*
 * Base for centered dialogs that cannot be cancelled and that hand the host activity and a
 * listener to subclasses. setWindowStyle sets gravity, width and height, then lets the subclass
 * adjust the same params before the window applies them.
 */
package com.rensaria.earn.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.listener.OnDialogListener;

public abstract class BaseAppDialog extends BaseDialog {

    protected Activity mActivity;
    protected OnDialogListener mOnDialogListener;

    public BaseAppDialog(Activity activity, OnDialogListener listener) {
        super(activity, R.style.BaseAppDialogTheme);
        this.mActivity = activity;
        this.mOnDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 点击外部区域不关闭
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setWindowStyle(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, a screen width of 1080 with dp2px(60) returning 180 gives a 900-wide
        // dialog, with equal gaps on both sides because it is centered.
        params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(60);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWindowStyle(params);
        window.setAttributes(params);
    }

    public abstract void setWindowStyle(WindowManager.LayoutParams params);

}
