/*
 * Gives dialogs a fixed creation order inside Dialog.onCreate: content view from getLayoutResId,
 * then window styling, then initView.
 */
package com.rensaria.commoncore.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Dialog 基类：onCreate 中设置布局、窗口样式，然后 initView
 */
public abstract class BaseDialog extends Dialog {

    protected Activity mActivity;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // mActivity stays null for any context that is not an Activity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Runs after setContentView, so the window already holds the layout when its attributes
        // change.
        setWindowStyle(getWindow());
        initView();
    }

    public abstract int getLayoutResId();

    public abstract void initView();

    /** 设置窗口属性（位置、宽高等），默认不处理 */
    public void setWindowStyle(Window window) {
    }
}
