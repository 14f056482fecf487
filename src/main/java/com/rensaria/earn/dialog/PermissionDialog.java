/*
 * Asks the user to grant permissions in a centered dialog and reports the choice through an
 * OnDialogListener: the request button gives onConfirm and the close icon gives onClose. The
 * static show method keeps at most one live instance by dismissing the previous one first, and the
 * dismiss override clears that reference. The cancelable flag decides whether back presses and
 * outside taps can close the dialog, and it also hides the close icon when false.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.listener.OnDialogListener;

/**
 * 权限申请弹窗
 */
public class PermissionDialog extends Dialog {

    /**
     * Points at the dialog last opened by show, or is null once that dialog has been dismissed.
     */
    private static PermissionDialog sPermissionDialog;

    private Activity mActivity;

    private OnDialogListener mListener;

    private boolean mCancelable;

    private Window mWindow;
    public WindowManager.LayoutParams lp;

    private ImageView mIvClose;
    private View mTvRequestPermission;

    public PermissionDialog(Activity activity, boolean cancelable, OnDialogListener onDialogListener) {
        super(activity, R.style.base_dialog_style);
        mActivity = activity;
        mListener = onDialogListener;
        mCancelable = cancelable;
    }

    public static void show(Activity activity, boolean cancelable, OnDialogListener onDialogListener) {
        if (sPermissionDialog != null) {
            sPermissionDialog.dismiss();
        }
        sPermissionDialog = new PermissionDialog(activity, cancelable, onDialogListener);
        sPermissionDialog.show();
    }

    /** The static field lets go of a closed dialog, and with it the activity. */
    @Override
    public void dismiss() {
        super.dismiss();
        // The identity check stops an older instance that is dismissed later from clearing a newer
        // dialog's reference.
        if (sPermissionDialog == this) {
            sPermissionDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        mWindow = getWindow();
        this.lp = mWindow.getAttributes();
        this.lp.gravity = Gravity.CENTER;
        // The width is 80% of the screen, so a screen 1080 px wide gives 864 px; the height
        // follows the content.
        this.lp.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
        this.lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(this.lp);

        setCancelable(mCancelable);
        // initView must run before setListener, which uses the two views that initView looks up.
        initView();
        setListener();
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mTvRequestPermission = findViewById(R.id.tv_request_permission);
    }

    private void setListener() {
        if (!mCancelable) {
            // INVISIBLE keeps the icon's space in the layout, so the rest of the dialog does not
            // shift.
            mIvClose.setVisibility(View.INVISIBLE);
        }

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClose(null);
                }
            }
        });

        mTvRequestPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before notifying, so the listener runs with the static
                // reference already cleared.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(null);
                }
            }
        });
    }
}
