/*
 * Abstract data source that SmartIndicator asks for the number of tabs, an ITabView for each
 * position and an optional IScrollBar; onAttachToIndicator passes in the indicator itself so a
 * subclass can keep or configure it.
 */
package com.rensaria.commoncore.widget.smartindicator.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.rensaria.commoncore.widget.smartindicator.SmartIndicator;
import com.rensaria.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;

/**
 * SmartIndicator 的数据源：Tab 个数、每个 Tab 和指示条
 */
public abstract class IndicatorAdapter {

    public abstract void onAttachToIndicator(Context context, SmartIndicator indicator);

    public abstract int getTabCount();

    public abstract ITabView getTabView(Context context, int position, LinearLayout parent);

    /** 返回 null 表示不绘制指示条 */
    public abstract IScrollBar getScrollBar(Context context);
}
