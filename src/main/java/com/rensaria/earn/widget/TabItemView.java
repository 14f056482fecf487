/*
 * Tab view with a label and an icon, showing the normal name and icon when created. Selection
 * switches the label color and loads the selected icon; deselection restores the normal color and
 * icon. The TextView and ImageView fields are set in createTabView, so setText and showImage work
 * only after it runs.
 */
package com.rensaria.earn.widget;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.commoncore.imageloader.ImageLoader;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;
import com.rensaria.earn.R;
import com.rensaria.earn.model.BottomTabInfo;

public class TabItemView implements ITabView {
    private BottomTabInfo mTabInfo;
    /**
     * tv_count is declared but not assigned here.
     */
    private TextView mTvTabName, tv_count;
    private ImageView mIvTabIcon;

    public TabItemView(BottomTabInfo tabInfo) {
        mTabInfo = tabInfo;
    }

    @Override
    public View createTabView(Context context, int tabPosition, LinearLayout tabLayout) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.item_bottom_tab, null);
        mTvTabName = tabView.findViewById(R.id.tvTabName);
        mIvTabIcon = tabView.findViewById(R.id.ivTabIcon);

        // Starts in the normal state; the layout only marks a tab selected through onSelected.
        setText(mTabInfo.iconNameNormal);
        showImage(mTabInfo.iconImgNormal, mTabInfo.defaultNormalIcon);
        return tabView;
    }

    @Override
    public void onScroll(View tabView, int tabPosition, float percent, RectF tabSelectedRectF) {

    }

    @Override
    public void onSelected(View tabView, int tabPosition, RectF tabSelectedRectF) {
        mTvTabName.setTextColor(0xFFFF898A);
        // The default selected icon is passed as placeholder for ImageLoader while the URL loads.
        showImage(mTabInfo.iconImgSelected, mTabInfo.defaultSelectedIcon);
    }

    @Override
    public void onDeselected(View tabView, int tabPosition) {
        mTvTabName.setTextColor(0xFFBCC1CC);
        // Mirrors onSelected with the normal color, URL and default icon.
        showImage(mTabInfo.iconImgNormal, mTabInfo.defaultNormalIcon);
    }

    public void setText(String name) {
        mTvTabName.setText(name);
    }

    public void showImage(String url, int placeholder) {
        ImageLoader.displayImage(url, mIvTabIcon, placeholder);
    }

}
