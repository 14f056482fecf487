/*
 * Draws the indicator as two filled dots under the tab area joined by a curved bridge. Every
 * position and radius is recomputed from the scroll percent on each draw call.
 */
package com.rensaria.commoncore.widget.smartindicator.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.rensaria.commoncore.utils.DisplayUtils;

/**
 * 贝塞尔指示条：Tab 底部两个圆点，滑动时一大一小并以贝塞尔曲线相连
 */
public class BezierScrollBar implements IScrollBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * The radii and the bottom gap are converted from dp once, in the constructor.
     */
    private final float mMaxRadius;
    private final float mMinRadius;
    private final float mBottomOffset;

    public BezierScrollBar(Context context) {
        mMaxRadius = DisplayUtils.dp2px(3.5f);
        mMinRadius = DisplayUtils.dp2px(2f);
        mBottomOffset = DisplayUtils.dp2px(4f);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas, RectF from, RectF to, float percent) {
        float y = from.bottom - mBottomOffset - mMaxRadius;
        // 前面的圆先走得快，后面的圆后走得快
        float leftX = from.centerX() + (to.centerX() - from.centerX()) * percent * percent;
        // The left dot follows percent squared and the right dot follows one minus the squared
        // remainder. At 0.5 the left dot has covered a quarter of the gap and the right dot three
        // quarters; at 0 and at 1 the two dots coincide.
        float rightX = from.centerX() + (to.centerX() - from.centerX()) * (1 - (1 - percent) * (1 - percent));
        // The radii swap linearly: at 0 the left dot is 3.5dp and the right 2dp, and at 0.5 both
        // are 2.75dp.
        float leftR = mMaxRadius + (mMinRadius - mMaxRadius) * percent;
        float rightR = mMinRadius + (mMaxRadius - mMinRadius) * percent;

        canvas.drawCircle(leftX, y, leftR, mPaint);
        canvas.drawCircle(rightX, y, rightR, mPaint);

        // The reused Path is reset each frame, and its two edges curve toward the centerline
        // between the dots.
        mPath.reset();
        float midX = (leftX + rightX) / 2;
        mPath.moveTo(leftX, y - leftR);
        mPath.quadTo(midX, y, rightX, y - rightR);
        mPath.lineTo(rightX, y + rightR);
        mPath.quadTo(midX, y, leftX, y + leftR);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
