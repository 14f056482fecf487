/*
 * A modal spinner dialog with an optional caption. The constructor keeps the caption and drops the
 * title bar. onCreate then inflates the layout and shows or hides the caption.
 */
package com.rensaria.earn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensaria.earn.R;

/**
 * 加载中对话框：转圈 + 文字（文字为空时只显示转圈）
 */
public class LoadingProgressDialog extends Dialog {

    private final String mText;

    public LoadingProgressDialog(Context context, String text) {
        super(context);
        mText = text;
        // This must run before setContentView in onCreate, which is why it sits in the
        // constructor; Android throws if a window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        // The window background is transparent, so only the layout's own drawing shows around the
        // spinner.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvLoadingText = findViewById(R.id.tvLoadingText);
        tvLoadingText.setText(mText);
        // Null or empty text hides the caption with GONE, so it takes no space and only the
        // spinner remains.
        tvLoadingText.setVisibility(TextUtils.isEmpty(mText) ? View.GONE : View.VISIBLE);
    }
}
