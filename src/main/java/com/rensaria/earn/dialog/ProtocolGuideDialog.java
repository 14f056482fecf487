/*
 * Shows a non-cancelable dialog that asks the user to accept the service and privacy terms. The
 * static show method replaces any dialog still on screen with a new one tied to the given activity
 * and listener. initView finds its views by name, puts the app name into the privacy text and then
 * wires the clicks. Agreeing ticks the checkbox and reports onConfirm 250 ms later. Denying opens
 * a ProtocolKeepDialog, and the two links open the terms pages. Dismissal clears the listener and
 * activity references.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.ProtocolPrivacyActivity;
import com.rensaria.earn.activity.ProtocolUserActivity;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.utils.ResourceUtils;

public class ProtocolGuideDialog extends BaseDialog {
    public WindowManager.LayoutParams lp;
    private Window mWindow;

    private TextView mTvPrivacyDesc;
    private TextView mTvPromiseDesc;

    private View mTvService;
    private View mTvPrivacy;

    private OnDialogListener mListener;

    private Activity mActivity;
    private ImageView mIvAgreement;
    private TextView mTvDeny;
    private View mLayAgree;

    private ProtocolGuideDialog(Activity context, OnDialogListener listener) {
        super(context, R.style.base_dialog_style);
        mActivity = context;
        mListener = listener;
    }

    /**
     * Holds the most recent dialog so that the next show call can close it if it is still on
     * screen.
     */
    private static ProtocolGuideDialog sProtocolGuideDialog;

    public static void show(Activity activity, OnDialogListener listener) {
        // Only a dialog that is still showing is dismissed, but the reference always moves to the
        // new dialog.
        if (sProtocolGuideDialog != null && sProtocolGuideDialog.isShowing()) {
            sProtocolGuideDialog.dismiss();
        }
        sProtocolGuideDialog = new ProtocolGuideDialog(activity, listener);
        sProtocolGuideDialog.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_user_privacy;
    }

    @Override
    public void initView() {
        // Back presses and outside touches are ignored, so the buttons and the listener decide how
        // the dialog closes.
        setCancelable(false);
        // Each name must match an id in the layout, because every view found here is used below
        // without a null check.
        mIvAgreement = this.findViewById(ResourceUtils.getId(mActivity, "ivAgreement"));
        mTvDeny = this.findViewById(ResourceUtils.getId(mActivity, "tvDeny"));
        mLayAgree = this.findViewById(ResourceUtils.getId(mActivity, "layAgree"));
        mTvPrivacyDesc = this.findViewById(ResourceUtils.getId(mActivity, "tvPrivacyDesc"));
        mTvPromiseDesc = this.findViewById(ResourceUtils.getId(mActivity, "tvPromiseDesc"));
        mTvService = this.findViewById(ResourceUtils.getId(mActivity, "tvService"));
        mTvPrivacy = this.findViewById(ResourceUtils.getId(mActivity, "tvPrivacy"));

        String app_name = AppUtils.getAppName();

        String privacy_desc = mActivity.getString(R.string.privacy_desc);
        String safe_desc = mActivity.getString(R.string.safe_desc);

        // privacy_desc is used as a format pattern, and its first placeholder receives the app
        // name.
        mTvPrivacyDesc.setText(String.format(privacy_desc, app_name));
        mTvPromiseDesc.setText(safe_desc);

        setListener();
    }

    @Override
    public void setWindowStyle(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is as wide as the screen less 80 dp, which leaves 40 dp on each side when
        // centered. For example, a 1080 px screen at density 3 gives 1080 - 240 = 840 px.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(80);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }

    private void setListener() {
        // Clearing both fields on dismiss drops the hold on the activity and makes the delayed
        // agree callback skip the listener if the dialog closed during the wait.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener = null;
                mActivity = null;
            }
        });
        mTvDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming in the follow-up dialog only closes that dialog and leaves this one
                // showing. Closing it dismisses it and sends the user to the home activity through
                // ActivityUtils.
                new ProtocolKeepDialog(mActivity, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {
                        dialog.dismiss();
                        ActivityUtils.startHomeActivity();
                    }
                }).show();
            }
        });
        mLayAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is ticked first, and the 250 ms delay lets that change be seen
                // before the listener gets this dialog and decides whether to dismiss it.
                mIvAgreement.setSelected(true);
                ThreadUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onConfirm(ProtocolGuideDialog.this);
                        }
                    }
                }, 250);
            }
        });
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolUserActivity.start(mActivity);
            }
        });
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolPrivacyActivity.start(mActivity);
            }
        });
    }
}
