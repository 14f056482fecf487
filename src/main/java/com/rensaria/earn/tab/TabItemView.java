/*
 * Draws one bottom-bar tab from a BottomTabInfo. createTabView inflates a text-and-icon item,
 * keeps references to its text and image views, and shows the normal name and icon. onSelected and
 * onDeselected then switch the text color and the icon between the selected and normal variants.
 * Every method except the constructor uses the views stored by createTabView, so that call must
 * come first.
 */
package com.rensaria.earn.tab;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.commoncore.imageloader.ImageLoader;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;
import com.rensaria.earn.R;
import com.rensaria.earn.model.BottomTabInfo;

public class TabItemView implements ITabView {

    /**
     * One instance serves one tab. Each run of createTabView overwrites the two view fields.
     */
    private BottomTabInfo mTabInfo;
    private TextView mTvTabName;
    private ImageView mIvTabIcon;

    public TabItemView(BottomTabInfo tabInfo) {
        mTabInfo = tabInfo;
    }

    @Override
    public View createTabView(Context context, int position, LinearLayout linearLayout) {
        // The item is inflated without a parent. The icon's parent inside the item layout supplies
        // its params, which are cast to LinearLayout params below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_tab, null);
        mTvTabName = view.findViewById(R.id.tvTabName);
        mIvTabIcon = view.findViewById(R.id.ivTabIcon);
        setText(mTabInfo.iconNameNormal);

        showImage(mTabInfo.iconImgNormal, mTabInfo.defaultNormalIcon);

        // Tab id "3" is the one TabManager.openTaskTab targets. It gets an enlarged 86 by 66 dp
        // icon lifted by a 16 dp bottom margin. Clipping is turned off on the tab container and on
        // its parent so the part of the icon above the bar can still draw. tabId must not be null
        // here.
        if (mTabInfo.tabId.equals("3")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvTabIcon.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(66f);
            layoutParams.width = DisplayUtils.dp2px(86);
            layoutParams.bottomMargin = DisplayUtils.dp2px(16);

            linearLayout.setClipChildren(false);
            ViewGroup parentView = ((ViewGroup) linearLayout.getParent());
            parentView.setClipChildren(false);
        }

        return view;
    }

    @Override
    public void onScroll(View view, int position, float percent, RectF rectF) {

    }

    @Override
    public void onSelected(View view, int position, RectF rectF) {
        // The color literals are ARGB with full alpha. Selected and deselected tabs use different
        // text colors.
        mTvTabName.setTextColor(0xffeb4626);
        Log.i("123", "onSelected:View" + position);

        showImage(mTabInfo.iconImgSelected,mTabInfo.defaultSelectedIcon);
    }

    @Override
    public void onDeselected(View view, int position) {
        mTvTabName.setTextColor(0xff575757);

        showImage(mTabInfo.iconImgNormal,mTabInfo.defaultNormalIcon);
    }

    public void setText(String text) {
        mTvTabName.setText(text);
    }

    public void showImage(String url, @DrawableRes int defaultResId) {
        ImageLoader.displayImage(url, mIvTabIcon, defaultResId);

    }
}
