/*
 * Builds the whole page frame in code: a RelativeLayout whose first child is a container holding
 * the inflated page layout and whose second child is the title bar. The title bar is a vertical
 * wrapper around a 48dp bar that holds a left button, a centered title and a right button row. A
 * BELOW rule, which setTitleBarCover adds or removes, places the container under the title bar.
 * The four state views share the container, and showView keeps one of them visible.
 */
package com.rensaria.commoncore.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaria.commoncore.utils.DisplayUtils;

/**
 * BaseActivity / BaseFragment 的根布局：顶部标题栏（左按钮、居中标题、右侧按钮区），
 * 下方 FrameLayout 内容容器；内容容器里放页面布局以及空/错误/加载视图。
 */
class BaseLayout extends RelativeLayout {

    /**
     * Wrap-content height, so top padding added by BarUtils for a translucent status bar makes it
     * taller while the inner bar stays 48dp.
     */
    final LinearLayout titleBar;
    final ImageView leftButton;
    final TextView titleView;
    final LinearLayout rightLayout;
    final FrameLayout container;
    /**
     * Set once in the constructor; showView compares against it to decide visibility.
     */
    View contentView;
    View emptyView;
    View errorView;
    View loadingView;

    BaseLayout(Context context, LayoutInflater inflater, int layoutResId) {
        super(context);
        // 48dp sets both the bar height and the size of the square left button.
        int barHeight = DisplayUtils.dp2px(48);

        // 标题栏外层竖向 LinearLayout：透明状态栏时在此加上边距
        titleBar = new LinearLayout(context);
        // A generated id is needed because the container's BELOW rule refers to the title bar by
        // id.
        titleBar.setId(View.generateViewId());
        titleBar.setOrientation(LinearLayout.VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(context);
        titleBar.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        leftButton = new ImageView(context);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setVisibility(View.GONE);
        // Hidden until setLeftButton supplies an image and a click listener.
        bar.addView(leftButton, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        // Gravity.CENTER centers the title across the whole bar width, whatever the buttons take
        // up.
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Full bar height, so added buttons can center vertically; END gravity pins the row to the
        // trailing edge.
        bar.addView(rightLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        container = new FrameLayout(context);
        LayoutParams containerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The rule can name the title bar before it is added, because RelativeLayout resolves
        // rules at layout time.
        containerLp.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(container, containerLp);
        // 标题栏在内容之后添加，覆盖模式下显示在内容上层
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflated with the container as parent but not attached, so the root gets FrameLayout
        // params from its XML; it is then added explicitly.
        contentView = inflater.inflate(layoutResId, container, false);
        container.addView(contentView);
    }

    void setTitleBarCover(boolean cover) {
        // Changes the existing params and sets them again, so the container is laid out again.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        if (cover) {
            lp.removeRule(RelativeLayout.BELOW);
        } else {
            lp.addRule(RelativeLayout.BELOW, titleBar.getId());
        }
        container.setLayoutParams(lp);
    }

    void setTitleBarBackground(int colorRes) {
        // colorRes is a color resource id, resolved through ContextCompat, not a raw color value.
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    void setCenterTitle(String title, int colorRes) {
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    void setLeftButton(int drawableRes, View.OnClickListener listener) {
        leftButton.setImageResource(drawableRes);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    void addRightButton(View view, LinearLayout.LayoutParams params) {
        rightLayout.addView(view, params);
    }

    void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /** 在内容容器中只显示给定的视图 */
    void showView(View view) {
        // A view that already has a parent is not added again; a new one is added to fill the
        // whole container.
        if (view.getParent() == null) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Example: showView(emptyView) with loadingView null sets content to GONE and empty to
        // VISIBLE, and skips loading; a view outside these four is added but its visibility is
        // left unchanged.
        for (View child : new View[]{contentView, emptyView, errorView, loadingView}) {
            if (child != null) {
                child.setVisibility(child == view ? View.VISIBLE : View.GONE);
            }
        }
    }
}
