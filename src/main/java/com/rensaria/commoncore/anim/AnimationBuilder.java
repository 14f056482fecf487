/*
 * Collects the animations for one step of a ViewAnimator chain and turns them into new Animator
 * objects each time that step starts. The property setters only record a property name and its
 * keyframe values. duration, interpolator, repeat and onStop write straight into the owning
 * ViewAnimator, so they apply to every view in the step. When the step starts, ViewAnimator calls
 * createAnimators, which applies any pivots and builds one ObjectAnimator per recorded property
 * per view, plus a path animator when a path is set.
 */
package com.rensaria.commoncore.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述一组 View 的属性动画；时长、插值器、重复和回调作用于所属的 ViewAnimator。
 * 每次 start 都重新创建属性动画，因此同一个 AnimationBuilder 可以反复 start。
 */
public class AnimationBuilder {

    /**
     * Step that owns this builder; timing, repeat and stop callback settings are stored there, not
     * here.
     */
    private final ViewAnimator mViewAnimator;
    private final View[] mViews;
    /**
     * Kept in call order; the same list is replayed for every view in mViews.
     */
    private final List<Prop> mProps = new ArrayList<>();
    private Path mPath;
    /**
     * Boxed so that null means the pivot was never set and the view's own pivot is left untouched.
     */
    private Float mPivotX;
    private Float mPivotY;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        mViewAnimator = viewAnimator;
        mViews = views;
    }

    /**
     * One recorded property: the name that ObjectAnimator looks up on the view at runtime, and its
     * keyframe values.
     */
    private static class Prop {
        final String name;
        final float[] values;

        Prop(String name, float[] values) {
            this.name = name;
            this.values = values;
        }
    }

    private AnimationBuilder property(String name, float... values) {
        mProps.add(new Prop(name, values));
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder rotation(float... rotation) {
        return property("rotation", rotation);
    }

    /**
     * Records two entries that share one values array, so scale(0, 1) on two views yields four
     * ObjectAnimators.
     */
    public AnimationBuilder scale(float... scale) {
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder pivotX(float pivotX) {
        mPivotX = pivotX;
        return this;
    }

    public AnimationBuilder pivotY(float pivotY) {
        mPivotY = pivotY;
        return this;
    }

    /** 沿路径移动（路径坐标为 View 在父布局中的 x/y） */
    public AnimationBuilder path(Path path) {
        mPath = path;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        // Written into the step, where the AnimatorSet applies it to every animator in the step.
        mViewAnimator.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        mViewAnimator.interpolator = interpolator;
        return this;
    }

    /** 重复次数，-1（ValueAnimator.INFINITE）为无限 */
    public AnimationBuilder repeatCount(int repeatCount) {
        mViewAnimator.repeatCount = repeatCount;
        return this;
    }

    /** ValueAnimator.RESTART / ValueAnimator.REVERSE */
    public AnimationBuilder repeatMode(int repeatMode) {
        mViewAnimator.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stop) {
        mViewAnimator.stopListener = stop;
        return this;
    }

    /** 当前动画结束后再执行的动画 */
    public AnimationBuilder thenAnimate(View... views) {
        // Returns the builder of the new next step, so setters called after this configure that
        // step, not this one.
        return mViewAnimator.thenAnimate(views);
    }

    public ViewAnimator start() {
        // Delegates to the chain, which always restarts from its first step.
        return mViewAnimator.start();
    }

    /**
     * Animates a distance along the path, from 0 to the path's total length, and places the view
     * at that point on each frame; the tangent is ignored, so the view moves without rotating.
     */
    private Animator pathAnimator(final View view) {
        // Each view gets its own measure and point buffer; forceClosed is false, so an open path
        // is measured as drawn.
        final PathMeasure measure = new PathMeasure(mPath, false);
        final float[] point = new float[2];
        // Example: for a path of length 200 the value runs from 0 to 200, and at 100 the view sits
        // at the point halfway along the path by distance.
        ValueAnimator animator = ValueAnimator.ofFloat(0, measure.getLength());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getPosTan writes x and y into point; setX and setY position the view in its
                // parent's coordinates, as the path expects.
                measure.getPosTan((Float) animation.getAnimatedValue(), point, null);
                view.setX(point[0]);
                view.setY(point[1]);
            }
        });
        return animator;
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (View view : mViews) {
            // Pivots are set on the view at the moment the animators are built; they are not
            // animated.
            if (mPivotX != null) {
                view.setPivotX(mPivotX);
            }
            if (mPivotY != null) {
                view.setPivotY(mPivotY);
            }
            for (Prop prop : mProps) {
                animators.add(ObjectAnimator.ofFloat(view, prop.name, prop.values));
            }
            if (mPath != null) {
                animators.add(pathAnimator(view));
            }
        }
        return animators;
    }
}
