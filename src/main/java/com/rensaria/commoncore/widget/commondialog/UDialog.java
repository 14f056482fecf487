/*
 * Builds a prompt dialog entirely in code: a rounded white card with a message, a thin separator
 * and a row of one or two equal-width buttons. The Builder collects the texts, the cancelable flag
 * and the confirm handler, and build() constructs the dialog and shows it at once; the private
 * constructor is reached only through the builder. Sizes are converted from dp through
 * DisplayUtils, which reads the application context, so ContextUtils must be initialised first.
 * The window gets a transparent background and 80% of the screen width so that only the rounded
 * card is visible.
 */
package com.rensaria.commoncore.widget.commondialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.commoncore.utils.DisplayUtils;

/**
 * 通用提示对话框：一段文字，确认按钮和（可选）取消按钮。
 * UDialog.builder(activity).msg(..).button(确认, 取消).confirmClick(..).build() 创建并显示；
 * 取消文字为空时不显示取消按钮。
 */
public class UDialog extends Dialog {

    private UDialog(Builder builder) {
        super(builder.activity);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);

        LinearLayout root = new LinearLayout(builder.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtils.dp2px(8));
        // This background draws the rounded corners; the window's own background is cleared at the
        // end so it does not show around them.
        root.setBackground(bg);

        TextView msgView = new TextView(builder.activity);
        msgView.setText(builder.msg);
        msgView.setTextColor(Color.parseColor("#333333"));
        msgView.setTextSize(16);
        msgView.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(20);
        msgView.setPadding(padding, DisplayUtils.dp2px(30), padding, DisplayUtils.dp2px(30));
        root.addView(msgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(builder.activity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height 1 is raw pixels, not dp, so the separator is one pixel thick on every
        // density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(builder.activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(48)));

        // An empty or null cancel text, e.g. button(confirm, null), leaves only the confirm
        // button, which then fills the whole row.
        if (!TextUtils.isEmpty(builder.cancel)) {
            TextView cancel = createButton(builder.cancel, Color.parseColor("#999999"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; there is no cancel callback.
                    dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly with the confirm button once the 1px
            // divider is taken out.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View divider = new View(builder.activity);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView confirm = createButton(builder.confirm, Color.parseColor("#FF5543"));
        // Anonymous classes can capture only final locals, and the builder parameter is not final.
        final ConfirmClick confirmClick = builder.confirmClick;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a handler set, the dialog stays open until the handler dismisses it;
                // without one, confirm simply closes it.
                if (confirmClick != null) {
                    confirmClick.onConfirmClick(UDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is set to 80% of the screen and the height wraps the content, e.g. a 1080px
        // wide screen gives an 864px dialog.
        window.setLayout((int) (DisplayUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String msg;
        /**
         * Default labels used when button() is never called; since cancel is non-empty by default,
         * the dialog shows two buttons unless button() passes an empty cancel.
         */
        private String confirm = "确定";
        private String cancel = "取消";
        /**
         * Applied through setCancelable in the constructor; false stops the back key and outside
         * touches from closing the dialog.
         */
        private boolean cancelable = true;
        private ConfirmClick confirmClick;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /** 确认、取消按钮文字；取消为空时只有确认按钮 */
        public Builder button(String confirm, String cancel) {
            this.confirm = confirm;
            this.cancel = cancel;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder confirmClick(ConfirmClick confirmClick) {
            this.confirmClick = confirmClick;
            return this;
        }

        /** 创建并显示 */
        public UDialog build() {
            // The dialog is shown immediately, so the activity must still be running, and the
            // returned dialog is already visible.
            UDialog dialog = new UDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
