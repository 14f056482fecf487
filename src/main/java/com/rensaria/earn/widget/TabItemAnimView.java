/*
 * Tab view that shows only an icon, chosen once from the tab id when the view is created.
 * Selection and scroll callbacks leave the view unchanged, and showImage can later load a URL into
 * the same icon.
 */
package com.rensaria.earn.widget;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensaria.commoncore.imageloader.ImageLoader;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;
import com.rensaria.earn.R;
import com.rensaria.earn.model.BottomTabInfo;

public class TabItemAnimView implements ITabView {
    private BottomTabInfo mTabInfo;
    private ImageView mIvTabIcon;

    public TabItemAnimView(BottomTabInfo tabInfo) {
        mTabInfo = tabInfo;
    }

    @Override
    public View createTabView(Context context, int tabPosition, LinearLayout tabLayout) {
        // Inflated without a parent; the tab layout is expected to attach it.
        View tabView = LayoutInflater.from(context).inflate(R.layout.item_bottom_tab_anim, null);
        mIvTabIcon = tabView.findViewById(R.id.ivTabIcon);

        // Ids 3, 7, 8 and 9 map to fixed drawables; any other id keeps whatever the layout sets. A
        // null tabId throws here.
        if (mTabInfo.tabId.equals("3")) {
            mIvTabIcon.setImageResource(R.drawable.icon_task_center);
        } else if (mTabInfo.tabId.equals("7")) {
            mIvTabIcon.setImageResource(R.drawable.icon_task_sign2);
        } else if (mTabInfo.tabId.equals("8")) {
            mIvTabIcon.setImageResource(R.drawable.icon_task_zhuanpan);
        } else if (mTabInfo.tabId.equals("9")) {
            mIvTabIcon.setImageResource(R.drawable.icon_task_yaojiang);
        }
        return tabView;
    }

    /**
     * Empty callbacks keep the tab's look the same whether selected or not.
     */
    @Override
    public void onScroll(View tabView, int tabPosition, float percent, RectF tabSelectedRectF) {

    }

    @Override
    public void onSelected(View tabView, int tabPosition, RectF tabSelectedRectF) {

    }

    @Override
    public void onDeselected(View tabView, int tabPosition) {

    }

    /**
     * Needs createTabView to run first, since that is where the icon view is found.
     */
    public void showImage(String url, int placeholder) {
        ImageLoader.displayImage(url, mIvTabIcon, placeholder);
    }
}
