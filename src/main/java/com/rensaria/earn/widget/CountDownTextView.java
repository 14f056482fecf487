/*
 * A TextView used as a send-code button. When a phone EditText is bound, it is enabled only while
 * that field holds exactly 11 digits and no countdown runs. start() disables it and shows the
 * remaining seconds, and the posted mTick counts down once a second until the default text
 * returns. mLeftSeconds is the shared state: start() sets it, mTick lowers it, and updateEnabled
 * reads it, so the button can only be re-enabled once the count is back at 0.
 */
package com.rensaria.earn.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 获取验证码按钮：手机号为 11 位数字时可点；start() 后倒计时 60 秒，结束后恢复
 */
public class CountDownTextView extends TextView {

    private static final String DEFAULT_TEXT = "获取验证码";
    private static final int COUNT_DOWN_SECONDS = 60;

    private EditText mPhoneEditText;
    /**
     * 剩余秒数，0 表示未在倒计时
     */
    private int mLeftSeconds;

    /**
     * Each run lowers the count by one and reposts itself while seconds remain. After start() the
     * first tick shows "59s", and the sixtieth tick reaches 0. That tick restores the label and
     * rechecks the phone field rather than enabling outright.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftSeconds--;
            if (mLeftSeconds > 0) {
                setText(mLeftSeconds + "s");
                postDelayed(this, 1000);
            } else {
                setText(DEFAULT_TEXT);
                updateEnabled();
            }
        }
    };

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A text set from the layout is kept; only an empty text is replaced by the default label.
        if (TextUtils.isEmpty(getText())) {
            setText(DEFAULT_TEXT);
        }
    }

    public void setPhoneEditText(EditText editText) {
        mPhoneEditText = editText;
        // Every edit rechecks the state, so typing the eleventh digit enables the button unless a
        // countdown is running.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled();
            }
        });
        // Applies the rule at once for a field that already holds text.
        updateEnabled();
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Drops any pending tick, so a repeated start() restarts at 60 instead of running two
        // chains that would each decrement the same count.
        removeCallbacks(mTick);
        mLeftSeconds = COUNT_DOWN_SECONDS;
        setText(mLeftSeconds + "s");
        setEnabled(false);
        postDelayed(mTick, 1000);
    }

    private void updateEnabled() {
        // With no field bound the number check passes and only the countdown decides. matches()
        // tests the whole text, so twelve digits or "1380013800a" fail.
        boolean phoneOk = mPhoneEditText == null || mPhoneEditText.getText().toString().matches("\\d{11}");
        setEnabled(mLeftSeconds == 0 && phoneOk);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick so the runnable stops reposting itself on a view that has left
        // its window.
        removeCallbacks(mTick);
    }
}
