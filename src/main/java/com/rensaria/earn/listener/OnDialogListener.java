/*
 * Callback pair through which a dialog reports a confirm or a close, passing itself.
 */
package com.rensaria.earn.listener;

import com.rensaria.commoncore.base.BaseDialog;

public interface OnDialogListener {
    /**
     * 确定点击
     */
    void onConfirm(BaseDialog dialog);

    /**
     * 取消关闭
     */
    void onClose(BaseDialog dialog);
}
