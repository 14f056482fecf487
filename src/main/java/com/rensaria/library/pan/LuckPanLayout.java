/*
 * Builds a square widget from a rotatable LuckPanView that fills the frame and a start ImageView
 * centered above it. The start image comes from the LuckPan startImg attribute, or later from a
 * Builder passed to setConfig. setConfig copies into the pan view only the values moved off their
 * defaults, then calls show. Tapping the start image only reports rotateBefore to the listener,
 * and the spin begins when a caller invokes startRotate(index). The layout keeps the same listener
 * for taps and also hands it to the pan view.
 */
package com.rensaria.library.pan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LuckPanLayout extends FrameLayout {
    private Context mContext;
    private ImageView mIvStart;
    private LuckPanView mLuckPanView;
    private Integer mGoImgRes;
    private LuckPanListener rotateListener;

    /**
     * The pan view gets the listener for its own callbacks, and the field copy serves the
     * start-button click.
     */
    public void setRotateListener(LuckPanListener rotateListener) {
        mLuckPanView.setLuckPanListener(rotateListener);
        this.rotateListener = rotateListener;
    }

    public LuckPanLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The same attrs go to LuckPanView, so it reads its own attributes from this set. The pan view
     * is added first so the start image draws on top of it.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LuckPan);
            try {
                // A missing attribute yields 0, which is skipped below. Without attrs this stays
                // null, hence the null check.
                mGoImgRes = typedArray.getResourceId(R.styleable.LuckPan_startImg, 0);
            } finally {
                typedArray.recycle();
            }
        }

        mLuckPanView = new LuckPanView(mContext, attrs);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLuckPanView, lp);

        mIvStart = new ImageView(mContext);
        if (mGoImgRes != null && mGoImgRes > 0) {
            mIvStart.setImageResource(mGoImgRes);
        }
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mIvStart, lp);

        mIvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing. The tap itself never starts rotation.
                if (rotateListener != null) {
                    rotateListener.rotateBefore((ImageView) v);
                }
            }
        });
    }

    /**
     * Zero or null counts as unset for every field, so unset values keep the pan view's current
     * state. For example, Builder.create(6).setTextSize(14f) changes only the pan count and the
     * text size, and show() runs either way.
     */
    public void setConfig(Builder builder) {
        if (builder.mStartImg != null) {
            mIvStart.setImageBitmap(builder.mStartImg);
        }
        // Both dimensions are written once either is nonzero. Because any nonzero int passes,
        // MATCH_PARENT or WRAP_CONTENT constants also work here.
        if (builder.mStartWidth != 0 || builder.mStartHeight != 0) {
            mIvStart.getLayoutParams().width = builder.mStartWidth;
            mIvStart.getLayoutParams().height = builder.mStartHeight;
            mIvStart.requestLayout();
        }
        if (builder.mPanNum > 0) {
            mLuckPanView.setPanNum(builder.mPanNum);
        }
        if (builder.mColors != null) {
            mLuckPanView.setColorArray(builder.mColors);
        }
        if (builder.mDeses != null) {
            mLuckPanView.setDescArray(builder.mDeses);
        }
        if (builder.mIcons != null) {
            mLuckPanView.setIconArray(builder.mIcons);
        }
        if (builder.mMainImg != null) {
            mLuckPanView.setMainBitmap(builder.mMainImg);
        }
        if (builder.mRotateTimes > 0) {
            mLuckPanView.setRotateTimes(builder.mRotateTimes);
        }
        // A color int of 0 counts as unset, so that value is never passed on.
        if (builder.mTextColor != 0) {
            mLuckPanView.setTextColor(builder.mTextColor);
        }
        if (builder.mTextSize > 0) {
            mLuckPanView.setTextSize(builder.mTextSize);
        }
        if (builder.mVarTime > 0) {
            mLuckPanView.setVarTime(builder.mVarTime);
        }
        mLuckPanView.show();
    }

    /**
     * 开始转动
     */
    public void startRotate(int index) {
        // A caller invokes this, for example from rotateBefore. The index is passed to the pan
        // view unchanged.
        if (mLuckPanView != null) {
            mLuckPanView.startRotate(index);
        }
    }

    /**
     * With an exact width of 600px, the frame and its match-parent pan view measure 600x600
     * whatever the heightMeasureSpec says.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度也使用宽度的测量值，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Every field starts at 0 or null, which setConfig reads as unset.
     */
    public static final class Builder {
        private int mRotateTimes = 0;
        private int mPanNum = 0;
        private int mVarTime = 0;
        private float mTextSize = 0f;
        private int mTextColor = 0;
        /**
         * These are set only by the three-argument setStartImg, so the one-argument form leaves
         * the start image at WRAP_CONTENT.
         */
        private int mStartWidth;
        private int mStartHeight;

        private String[] mDeses;
        private Bitmap[] mIcons;
        private Integer[] mColors;
        private Bitmap mStartImg;
        private Bitmap mMainImg;

        /**
         * This setter is private, so create(num) is how callers set the pan count. A plain new
         * Builder() leaves it at 0, which setConfig ignores.
         */
        private Builder setPanNum(int panNum) {
            mPanNum = panNum;
            return this;
        }

        public final Builder setStartImg(Bitmap startImg) {
            mStartImg = startImg;
            return this;
        }

        public final Builder setStartImg(Bitmap startImg, int width, int height) {
            mStartImg = startImg;
            mStartWidth = width;
            mStartHeight = height;
            return this;
        }

        /**
         * Values of 0 or below are ignored by setConfig, as they are for setVarTime and
         * setTextSize.
         */
        public final Builder setRotateTimes(int rotateTimes) {
            mRotateTimes = rotateTimes;
            return this;
        }

        public final Builder setVarTime(int varTime) {
            mVarTime = varTime;
            return this;
        }

        public final Builder setDeses(String[] deses) {
            this.mDeses = deses;
            return this;
        }

        public final Builder setIcons(Bitmap[] icons) {
            this.mIcons = icons;
            return this;
        }

        public final Builder setColors(Integer[] colors) {
            this.mColors = colors;
            return this;
        }

        public final Builder setMainImg(Bitmap mainImg) {
            this.mMainImg = mainImg;
            return this;
        }

        public final Builder setTextSize(float textSize) {
            this.mTextSize = textSize;
            return this;
        }

        public final Builder setTextColor(int textColor) {
            this.mTextColor = textColor;
            return this;
        }

        public static Builder create(int num) {
            Builder builder = new Builder();
            builder.setPanNum(num);
            return builder;
        }
    }
}
