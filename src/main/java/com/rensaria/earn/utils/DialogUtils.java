/*
 * Keeps one app-wide loading dialog in a static field, so a show call reuses it while it belongs
 * to the same context and replaces it when the context differs. The field is emptied only by
 * dismissProgressDialog, which the next show then refills.
 */
package com.rensaria.earn.utils;

import android.content.Context;

import com.rensaria.earn.dialog.LoadingProgressDialog;

public class DialogUtils {

    /**
     * Shared by every caller; the dialog's context decides whether it can be reused.
     */
    private static LoadingProgressDialog progressDialog = null;

    /**
     * 等待对话框
     *
     * @param context
     */
    public static void showProgressDialog(Context context, String text) {
        // Defaults to a dialog the user can cancel.
        showProgressDialog(context, text, true);
    }

    /**
     * 等待对话框
     *
     * @param context
     */
    public static void showProgressDialog(Context context, String text, boolean cancelable) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingProgressDialog(context, text);
            } else if (progressDialog != null) {
                Context dialogContext = progressDialog.getContext();
                // When the context is the same, the existing dialog is kept as is, so the text
                // passed on this call is not applied to it.
                if (dialogContext != context) {
                    dismissProgressDialog();

                    progressDialog = new LoadingProgressDialog(context, text);
                }
            }

            // Applied on every call, so a reused dialog takes the latest flag.
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 等待框关闭
     */
    public static void dismissProgressDialog() {
        if (progressDialog == null)
            return;

        // Only a showing dialog is dismissed. The field is cleared either way.
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        progressDialog = null;
    }
}
