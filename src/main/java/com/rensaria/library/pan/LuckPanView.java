/*
 * Draws a wheel of mPanNum equal sectors over an optional background bitmap. Each sector gets a
 * cycled colour, a label along its rim and an optional icon. startRotate animates mStartAngle with
 * a ValueAnimator; each frame redraws through onDraw and reports the angle to the listener. The
 * end event reduces the angle below 360 and reports the chosen index. The setters only store
 * values, so show() or the next frame repaints them.
 */
package com.rensaria.library.pan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 转盘：扇区 1..panNum 从顶部指针处顺时针排列；startRotate(index) 转若干圈后让第 index 个扇区停在指针下。
 */
public class LuckPanView extends View {

    private int mPanNum = 6;
    /**
     * onDraw indexes colours, labels and icons modulo their lengths, so shorter arrays repeat
     * around the wheel. With 6 sectors and 2 colours, the colours alternate.
     */
    private Integer[] mColors = {0xFFFFF1C1, 0xFFFFB74D};
    private String[] mDeses = {"金币", "红包", "惊喜", "大奖", "幸运", "好运"};
    private Bitmap[] mIcons;
    private Bitmap mMainBitmap;
    /**
     * 整圈数
     */
    private int mRotateTimes = 6;
    /**
     * 每圈的时长(ms)
     */
    private int mVarTime = 500;

    private LuckPanListener mListener;
    /**
     * 当前转角，0 表示第 1 个扇区的中线在正上方
     */
    private float mStartAngle;
    private ValueAnimator mAnimator;

    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final RectF mIconRect = new RectF();
    private final Path mPath = new Path();

    public LuckPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(0xFFB3261E);
        mTextPaint.setFakeBoldText(true);
        setTextSize(14);
    }

    public void setLuckPanListener(LuckPanListener listener) {
        mListener = listener;
    }

    public void setPanNum(int panNum) {
        mPanNum = panNum;
    }

    public void setColorArray(Integer[] colors) {
        mColors = colors;
    }

    public void setDescArray(String[] deses) {
        mDeses = deses;
    }

    public void setIconArray(Bitmap[] icons) {
        mIcons = icons;
    }

    public void setMainBitmap(Bitmap bitmap) {
        mMainBitmap = bitmap;
    }

    public void setRotateTimes(int rotateTimes) {
        mRotateTimes = rotateTimes;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    /**
     * @param textSize sp
     */
    public void setTextSize(float textSize) {
        // Converts sp to pixels with the current display metrics, so the size follows the device's
        // font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
    }

    public void setVarTime(int varTime) {
        mVarTime = varTime;
    }

    /**
     * 配置完成后重绘
     */
    public void show() {
        invalidate();
    }

    /**
     * @param index 从 1 开始的扇区序号；转动中的调用被忽略
     */
    public void startRotate(final int index) {
        // A call from another thread is reposted to the main looper and returns, so the animator
        // and invalidate always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startRotate(index);
                }
            });
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        float sweep = 360f / mPanNum;
        // Starting from the angle reduced below 360 stops the animated values from growing across
        // spins.
        float from = mStartAngle % 360;
        // Sector k is drawn (k-1)*sweep clockwise from the top, so it sits under the pointer when
        // the angle is 360 minus that. With 6 sectors and index 3, sweep is 60 and target = (360 -
        // 120) % 360 = 240. floorMod keeps out-of-range indexes inside the wheel, for example
        // index 0 maps to sector 6.
        float target = (360 - Math.floorMod(index - 1, mPanNum) * sweep) % 360;
        // Adds the full turns plus the forward gap to the target, with the gap normalised into
        // 0..360 so the wheel never turns backward. From 300 to 240: ((240 - 300) % 360 + 360) %
        // 360 = 300, so to = 300 + 2160 + 300 = 2760, and 2760 % 360 = 240.
        float to = from + mRotateTimes * 360 + ((target - from) % 360 + 360) % 360;
        mAnimator = ValueAnimator.ofFloat(from, to);
        // Each full turn takes mVarTime, for example 6 × 500 ms = 3000 ms. The cast to long comes
        // before the multiplication.
        mAnimator.setDuration((long) mRotateTimes * mVarTime);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener receives the unreduced angle, which exceeds 360 during a spin.
                mStartAngle = (float) animation.getAnimatedValue();
                invalidate();
                if (mListener != null) {
                    mListener.rotating(mStartAngle);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stores the final angle reduced below 360 (2760 becomes 240). This equals the
                // last frame modulo 360, so nothing visibly jumps and the next spin starts in
                // range.
                mStartAngle = to % 360;
                invalidate();
                if (mListener != null) {
                    mListener.rotateEnd(index);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // end() jumps to the final value and fires onAnimationEnd, so rotateEnd still reaches
            // the listener when the view is detached mid-spin.
            mAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the wheel fits a non-square view; a view with no size yet
        // draws nothing.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        if (mMainBitmap != null) {
            // 底图（转盘外圈）铺满，扇区画在里面
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawBitmap(mMainBitmap, null, mRect, mBitmapPaint);
            // Sectors shrink to 85% of the radius so the bitmap's outer ring stays visible around
            // them.
            radius *= 0.85f;
        }
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / mPanNum;
        for (int i = 0; i < mPanNum; i++) {
            // 画布 270° 为正上方
            float start = mStartAngle + 270 - sweep / 2 + i * sweep;
            mSectorPaint.setColor(mColors[i % mColors.length]);
            canvas.drawArc(mRect, start, sweep, true, mSectorPaint);

            if (mDeses != null && mDeses.length > 0) {
                String desc = mDeses[i % mDeses.length];
                mPath.reset();
                mPath.addArc(mRect, start, sweep);
                // Rim length of the sector is π·r·sweep/180. The label is centred by offsetting
                // half the spare length: radius 300 and sweep 60 give about 314 px, and a 100 px
                // label starts about 107 px in. The vertical offset of radius/5 moves the baseline
                // inward from the rim.
                float arcLength = (float) (Math.PI * radius * sweep / 180);
                float hOffset = (arcLength - mTextPaint.measureText(desc)) / 2;
                canvas.drawTextOnPath(desc, mPath, hOffset, radius / 5, mTextPaint);
            }

            if (mIcons != null && mIcons.length > 0 && mIcons[i % mIcons.length] != null) {
                double mid = Math.toRadians(start + sweep / 2);
                // Icons are centred at 55% of the radius on the sector's middle angle, in a square
                // a quarter of the radius wide.
                float ix = (float) (cx + radius * 0.55f * Math.cos(mid));
                float iy = (float) (cy + radius * 0.55f * Math.sin(mid));
                float half = radius / 8;
                mIconRect.set(ix - half, iy - half, ix + half, iy + half);
                canvas.save();
                // Rotating by the mid angle plus 90 turns the bitmap's top toward the rim; the top
                // sector (mid angle 270) stays upright. save/restore undoes the rotation for the
                // following sectors.
                canvas.rotate(start + sweep / 2 + 90, ix, iy);
                canvas.drawBitmap(mIcons[i % mIcons.length], null, mIconRect, mBitmapPaint);
                canvas.restore();
            }
        }
    }
}
