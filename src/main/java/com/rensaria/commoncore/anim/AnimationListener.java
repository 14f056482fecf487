/*
 * Holds the callback interface that each ViewAnimator step calls when its animation ends.
 */
package com.rensaria.commoncore.anim;

/**
 * ViewAnimator 回调
 */
public class AnimationListener {

    /** 动画结束（或被取消）时回调 */
    public interface Stop {
        void onStop();
    }
}
