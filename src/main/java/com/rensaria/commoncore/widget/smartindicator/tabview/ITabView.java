/*
 * Contract for one tab of SmartIndicator: the tab builds its View once, then receives scroll
 * progress and selection changes for that same View together with the tab's bounds.
 */
package com.rensaria.commoncore.widget.smartindicator.tabview;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

/**
 * SmartIndicator 的一个 Tab
 */
public interface ITabView {

    /** 创建 Tab 的 View，tabLayout 为放置各 Tab 的横向布局 */
    View createTabView(Context context, int position, LinearLayout tabLayout);

    /** ViewPager 滑动时回调，percent 为该 Tab 的选中程度 0~1 */
    void onScroll(View tabView, int position, float percent, RectF tabRect);

    void onSelected(View tabView, int position, RectF tabRect);

    void onDeselected(View tabView, int position);
}
