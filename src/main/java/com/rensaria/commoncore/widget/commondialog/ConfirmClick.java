/*
 * Callback for the dialog's confirm button, passed the dialog itself so the handler can dismiss
 * it.
 */
package com.rensaria.commoncore.widget.commondialog;

import android.app.Dialog;

/**
 * UDialog 确认按钮点击（是否关闭由调用方决定）
 */
public interface ConfirmClick {

    void onConfirmClick(Dialog dialog);
}
