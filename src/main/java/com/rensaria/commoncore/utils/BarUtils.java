/*
 * Makes an activity's status bar transparent or coloured, and pushes chosen views down by the
 * status bar height so that content laid out under the bar stays visible. Below Lollipop only the
 * translucent-status window flag is available, so a colour request does nothing there. The offset
 * methods record each view they adjust in a weak set, so a second call for the same view adds
 * nothing, and views that are garbage collected drop out of the set.
 */
package com.rensaria.commoncore.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 状态栏工具
 */
public class BarUtils {

    // 已经加过状态栏高度的 View，避免重复增加
    private static final Set<View> sOffsetViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static int getStatusBarHeight() {
        android.content.res.Resources res = ContextUtils.getContext().getResources();
        // Reads the framework's own dimension resource by name and returns 0 if it is not found,
        // in which case the padding and margin helpers add nothing.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 透明状态栏，布局延伸到状态栏下 */
    public static void setStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // Before Lollipop the window cannot draw a transparent status bar itself, so the older
        // translucent flag is the whole effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        // The translucent flag has to be cleared, because the status bar colour set below is
        // ignored while it is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets fixed when the bars show or hide. The new flags are ORed into the existing
        // ones so those are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 设置状态栏颜色（颜色资源 id） */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Same flag pair as the translucent path; without DRAWS_SYSTEM_BAR_BACKGROUNDS the window
        // does not paint the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** 透明状态栏，并给 view 增加状态栏高度的上内边距 */
    public static void setStatusBarTranslucentPaddingTop(Activity activity, View view) {
        setStatusBarTranslucentPaddingTop(activity, view, true);
    }

    /** translucent 为 false 时只加内边距，不改窗口 */
    public static void setStatusBarTranslucentPaddingTop(Activity activity, View view, boolean translucent) {
        if (translucent) {
            setStatusBarTranslucent(activity);
        }
        // Set.add returns false for a view that was already offset, so a repeated call neither
        // adds more padding nor grows the height.
        if (view == null || !sOffsetViews.add(view)) {
            return;
        }
        int height = getStatusBarHeight();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height is grown so the original content area keeps its size, e.g. a
        // 56px bar with a 24px status bar becomes 80px. MATCH_PARENT and WRAP_CONTENT are negative
        // and are left alone.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
    }

    /** 透明状态栏，并给 view 增加状态栏高度的上外边距 */
    public static void setStatusBarTranslucentMarginTop(Activity activity, View view) {
        setStatusBarTranslucent(activity);
        if (view == null || !sOffsetViews.add(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // If the parent supplies plain LayoutParams there is no margin to change, but the view is
        // still recorded in the set.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }
}
