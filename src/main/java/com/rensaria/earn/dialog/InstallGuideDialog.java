/*
 * Centered, non-cancelable prompt that shows an app-install task's title, gold reward and icon,
 * and asks the user to download or close. Choosing download dismisses the dialog and reports
 * onConfirm(null); the close icon dismisses it and reports onClose(null). The static show()
 * dismisses any earlier instance before showing the new one, and setWindowStyle sets a fixed width
 * with a margin relative to the screen.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnDialogListener;

/**
 * 安装引导弹窗
 */
public class InstallGuideDialog extends BaseDialog {
    /**
     * Last instance opened by show(); it is dismissed before the next one is created.
     */
    private static InstallGuideDialog installGuideDialog;
    public WindowManager.LayoutParams lp;
    private TaskItemDetailInfo mDetailInfo;
    private OnDialogListener mDialogListener;
    private Window mWindow;

    public static void show(Activity activity, TaskItemDetailInfo detailInfo, OnDialogListener listener) {
        if (installGuideDialog != null) {
            installGuideDialog.dismiss();
        }
        installGuideDialog = new InstallGuideDialog(activity, detailInfo, listener);
        installGuideDialog.show();
    }

    /**
     * detailInfo must not be null, because initView reads its fields without a check.
     */
    public InstallGuideDialog(@NonNull Activity activity, TaskItemDetailInfo detailInfo, OnDialogListener listener) {
        super(activity, R.style.base_dialog_style);
        mDetailInfo = detailInfo;
        mDialogListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_install_guide;
    }

    @Override
    public void initView() {
        setCancelable(false);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(mDetailInfo.taskTitle);
        TextView tvGold = findViewById(R.id.tvGold);
        // The gold value is prefixed with a plus sign, e.g. a value of 100 shows as "+100".
        tvGold.setText("+" + mDetailInfo.taskGold);
        ImageView ivIcon = findViewById(R.id.ivIcon);
        ivIcon.setImageDrawable(mDetailInfo.appIcon);
        findViewById(R.id.layDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onConfirm(null);
                }
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onClose(null);
                }
            }
        });
    }

    @Override
    public void setWindowStyle(Window window) {
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus DisplayUtils.dp2px(80); with CENTER gravity the margin
        // splits evenly between both sides.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(80);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
