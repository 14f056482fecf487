/*
 * Clips the image to a rounded rectangle or an oval inside the padding. The radius and oval flag
 * come from layout attributes looked up by name in the app's own package at runtime. Because of
 * that the view needs no compiled-in attribute ids, and it stays a plain ImageView when the app
 * does not declare them.
 */
package com.rensaria.commoncore.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角/圆形 ImageView。布局属性（应用在 attrs.xml 中声明时生效）：
 * riv_corner_radius（dimension，圆角半径）、riv_oval（boolean，圆形）。
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    private boolean mOval;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view created in code has no attributes, so the radius stays 0 and oval stays false,
        // and drawing falls through to ImageView.
        if (attrs == null) {
            return;
        }
        String pkg = context.getPackageName();
        // getIdentifier returns 0 when the app declares no such attribute, which is checked before
        // the attribute is used.
        int radiusAttr = context.getResources().getIdentifier("riv_corner_radius", "attr", pkg);
        int ovalAttr = context.getResources().getIdentifier("riv_oval", "attr", pkg);
        if (radiusAttr != 0) {
            // Each attribute is read with its own one-element array, so index 0 always refers to
            // that attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{radiusAttr});
            mCornerRadius = a.getDimension(0, 0);
            a.recycle();
        }
        if (ovalAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ovalAttr});
            mOval = a.getBoolean(0, false);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When both are set, the oval takes precedence over the radius.
        if (!mOval && mCornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The clip sits inside the padding, e.g. a 100x100 view with 10px padding clips to
        // (10,10)-(90,90).
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Saving and restoring the canvas limits the clip to this image, so later drawing is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
