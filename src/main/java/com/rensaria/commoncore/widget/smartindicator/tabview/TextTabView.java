/*
 * Tab that shows a single centered line of text. The setters must run before createTabView, which
 * copies the configured text, normal color, size and padding into a new TextView. Later callbacks
 * change color and size on that same view.
 */
package com.rensaria.commoncore.widget.smartindicator.tabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字 Tab：选中/未选中不同颜色和字号，可随滑动渐变字号
 */
public class TextTabView implements ITabView {

    private String mText;
    private int mNormalTextColor = Color.GRAY;
    private int mSelectedTextColor = Color.BLACK;
    /**
     * Both sizes are in sp and default to 14, so scroll scaling shows no change until
     * setSelectedTextSize is given a different value.
     */
    private float mTextSize = 14f;
    private float mSelectedTextSize = 14f;
    /**
     * Padding stays zero unless setPadding is called.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private boolean mScrollScale;

    public void setText(String text) {
        mText = text;
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    /** 字号（sp） */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setSelectedTextSize(float size) {
        mSelectedTextSize = size;
    }

    /** 内边距（px） */
    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /** true：滑动时字号随选中程度渐变 */
    public void setScrollScale(boolean scrollScale) {
        mScrollScale = scrollScale;
    }

    @Override
    public View createTabView(Context context, int position, LinearLayout tabLayout) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(mText);
        textView.setTextColor(mNormalTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        return textView;
    }

    @Override
    public void onScroll(View tabView, int position, float percent, RectF tabRect) {
        // The size moves linearly from normal to selected: with 14 and 18 sp, a percent of 0.5
        // gives 16 sp. Color is left to onSelected and onDeselected.
        if (mScrollScale) {
            ((TextView) tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    mTextSize + (mSelectedTextSize - mTextSize) * percent);
        }
    }

    @Override
    public void onSelected(View tabView, int position, RectF tabRect) {
        // The cast assumes the view came from createTabView. Selection applies the full selected
        // size whether or not mScrollScale is set.
        TextView textView = (TextView) tabView;
        textView.setTextColor(mSelectedTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize);
    }

    @Override
    public void onDeselected(View tabView, int position) {
        // Restores the normal color and size, undoing what onSelected set.
        TextView textView = (TextView) tabView;
        textView.setTextColor(mNormalTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
    }
}
