/*
 * Builds styled text by appending pieces to one builder and remembering where the latest piece
 * starts, so a colour call covers exactly that piece.
 */
package com.rensaria.commoncore.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 富文本：SpanUtils.with(tv).append("a").append("b").setForegroundColor(c).create()，
 * 样式作用于前一次 append 的文字，create() 把结果设置到 TextView。
 */
public class SpanUtils {

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Start index of the latest append, e.g. after append("ab") and then append("cd") it is 2, so
     * setForegroundColor colours the range [2, 4).
     */
    private int mLastStart;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        mLastStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended later.
        mBuilder.setSpan(new ForegroundColorSpan(color), mLastStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        mTextView.setText(mBuilder);
        return mBuilder;
    }
}
