/*
 * Runs a chain of animation steps linked through mPrev and mNext, where each step has its own
 * settings and AnimationBuilder. start walks back to the first step. When a step's AnimatorSet
 * ends without being cancelled, it starts the next step. cancel walks forward from the step it is
 * called on and stops each started set along the way.
 */
package com.rensaria.commoncore.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

/**
 * 链式属性动画：ViewAnimator.animate(view).rotation(0, 360).duration(1000).start()。
 * thenAnimate 串联的动画在前一个结束后开始；start 总是从链的第一个开始。
 */
public class ViewAnimator {

    /**
     * Package fields filled by AnimationBuilder setters; the defaults are 300 ms, no repeat and
     * restart mode.
     */
    long duration = 300;
    Interpolator interpolator;
    int repeatCount;
    int repeatMode = ValueAnimator.RESTART;
    AnimationListener.Stop stopListener;

    private AnimationBuilder mBuilder;
    private ViewAnimator mPrev;
    private ViewAnimator mNext;
    /**
     * Set from this step's most recent start; null until the step has started once.
     */
    private AnimatorSet mAnimatorSet;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.mBuilder = new AnimationBuilder(viewAnimator, views);
        return viewAnimator.mBuilder;
    }

    AnimationBuilder thenAnimate(View... views) {
        // Replaces any existing next step, so calling thenAnimate twice on one step keeps only the
        // last chain.
        mNext = new ViewAnimator();
        mNext.mPrev = this;
        mNext.mBuilder = new AnimationBuilder(mNext, views);
        return mNext.mBuilder;
    }

    public ViewAnimator start() {
        if (mPrev != null) {
            return mPrev.start();
        }
        startSelf();
        return this;
    }

    private void startSelf() {
        List<Animator> animators = mBuilder.createAnimators();
        for (Animator animator : animators) {
            // The cast holds because createAnimators only returns ObjectAnimator and ValueAnimator
            // instances. Repeat is set on each animator because it is not set on the AnimatorSet.
            ValueAnimator valueAnimator = (ValueAnimator) animator;
            valueAnimator.setRepeatCount(repeatCount);
            valueAnimator.setRepeatMode(repeatMode);
        }
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // A set-level duration overrides the duration of every child animator.
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            // Fresh per start, because a new listener is attached to each new set.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel too, so the stop listener
                // runs on both; only a normal end moves on to the next step.
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (!mCanceled && mNext != null) {
                    mNext.startSelf();
                }
            }
        });
        mAnimatorSet = set;
        set.start();
    }

    /** 取消整条动画链 */
    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // Recursion goes forward only, so cancelling from a later step leaves earlier steps
        // running.
        if (mNext != null) {
            mNext.cancel();
        }
    }
}
