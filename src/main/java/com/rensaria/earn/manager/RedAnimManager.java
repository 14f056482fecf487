/*
 * Animates a red-packet view that hops along a two-part arc while spinning, and a text label that
 * rises and fades to show a gold amount. The start positions and the label height are read with
 * post() after layout, so they are 0 until those runnables run. startRedAnim ignores calls while a
 * hop is in progress, tracked by isRedAnim, whereas startGoldAnim cancels any running label
 * animation and restarts it.
 */
package com.rensaria.earn.manager;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.rensaria.commoncore.anim.AnimationListener;
import com.rensaria.commoncore.anim.ViewAnimator;
import com.rensaria.commoncore.utils.DisplayUtils;

import java.util.Random;

public class RedAnimManager {
    /**
     * The label animation is kept so that a new call can cancel it.
     */
    private ViewAnimator mGoldAnim;
    /**
     * The label's Y after layout; the label rises by this amount, which moves it up to the
     * parent's top edge.
     */
    private int mHeight;
    private int mStartX;
    private int mStartY;
    /**
     * The hop is 60dp high and moves 10dp sideways for each half.
     */
    private int yDistance;
    private int xDistance;
    private View redView;
    private TextView textView;
    private boolean isRedAnim;

    public RedAnimManager(View view, TextView textView) {
        yDistance = DisplayUtils.dp2px(60);
        xDistance = DisplayUtils.dp2px(10);
        setView(view, textView);
    }

    public void setView(View view, TextView tv) {
        if (view == null || tv == null) {
            return;
        }
        textView = tv;
        redView = view;
        // post defers reading the positions until the view has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                mStartX = (int) view.getX();
                mStartY = (int) view.getY();
            }
        });
        tv.post(new Runnable() {
            @Override
            public void run() {
                mHeight = (int) tv.getY();
            }
        });
    }

    public void startRedAnim() {
        View view = redView;
        if (view == null) {
            return;
        }
        // The flag is cleared only when the right half's onStop runs.
        if (isRedAnim) {
            return;
        }
        isRedAnim = true;
        // Adds nextInt(dp2px(20)) minus 10 to the start X: when dp2px(20) is 40, the hop starts
        // between mStartX-10 and mStartX+29 px.
        int x0 = mStartX + new Random().nextInt(DisplayUtils.dp2px(20)) - 10;
        float x1 = x0 + xDistance;
        float y1 = mStartY - yDistance;
        float x2 = x0 + (xDistance * 2);
        float y2 = mStartY;
        // The left half is a quadratic curve from (x0, mStartY), with its control point at (x0,
        // y1), up to the peak (x1, y1); the right half curves from the peak, with its control
        // point at (x2, y1), down to (x2, mStartY), landing 20dp to the right of x0.
        Path pathLeft = new Path();
        pathLeft.moveTo(x0, mStartY);
        pathLeft.quadTo(x0, y1, x1, y1);

        Path pathRight = new Path();
        pathRight.moveTo(x1, y1);
        pathRight.quadTo(x2, y1, x2, y2);

        // The spin runs on its own, alongside the path chain, pivoting on the view's center.
        ViewAnimator.animate(view)
                .rotation(0, 360)
                .pivotX(view.getWidth() / 2)
                .pivotY(view.getHeight() / 2)
                .duration(600)
                .repeatMode(ValueAnimator.RESTART)
                .repeatCount(1)
                .interpolator(new LinearInterpolator())
                .start();

        // The left half takes 250 ms, decelerating as it grows from 0.8 to 1; its onStop starts
        // the 350 ms accelerating right half, which shrinks back to 0.8.
        ViewAnimator.animate(view)
                .path(pathLeft)
                .scale(0.8f, 1f)
                .duration(250)
                .repeatMode(ValueAnimator.RESTART)
                .repeatCount(0)
                .interpolator(new DecelerateInterpolator())
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        ViewAnimator.animate(view)
                                .path(pathRight)
                                .scale(1f, 0.8f)
                                .duration(350)
                                .repeatMode(ValueAnimator.RESTART)
                                .repeatCount(0)
                                .interpolator(new AccelerateInterpolator())
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        isRedAnim = false;
                                    }
                                }).start();
                    }
                }).start();
    }

    public void startGoldAnim(int count) {
        TextView tv = textView;
        if (tv == null) {
            return;
        }
        if (mGoldAnim != null) {
            mGoldAnim.cancel();
        }
        // The text reads, for example, "+50金"; alpha is reset to 1 because an earlier run may have
        // faded it out.
        tv.setText("+" + count + "金");
        tv.setAlpha(1f);
        // The label rises for 500 ms, then thenAnimate fades it out over 1000 ms.
        mGoldAnim = ViewAnimator.animate(tv)
                .translationY(0, -mHeight)
                .duration(500)
                .interpolator(new DecelerateInterpolator())
                .thenAnimate(tv)
                .alpha(1f, 0f)
                .duration(1000)
                .interpolator(new LinearInterpolator())
                .start();

    }
}
