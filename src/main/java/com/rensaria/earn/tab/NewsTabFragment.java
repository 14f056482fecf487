/*
 * Shows a swipeable news section: a pager holds one NewsItemFragment for each entry in a fixed
 * array of eight tab names, and a text tab strip sits above it. initViews only looks up the pager
 * and the indicator. loadData then builds the fragments, the pager adapter and the indicator, in
 * that order, because the adapter counts the fragment list and the indicator reads both the list
 * and the pager. One fragment is created per name, so the tab count, the page count and the name
 * array stay in step.
 */
package com.rensaria.earn.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensaria.commoncore.base.BaseFragment;
import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.widget.smartindicator.SmartIndicator;
import com.rensaria.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.rensaria.commoncore.widget.smartindicator.scrollbar.BezierScrollBar;
import com.rensaria.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;
import com.rensaria.commoncore.widget.smartindicator.tabview.TextTabView;
import com.rensaria.earn.R;
import com.rensaria.earn.model.BottomTabInfo;
import com.rensaria.earn.module.news.NewsItemFragment;

import java.util.ArrayList;

@BindEventBus
public class NewsTabFragment extends BaseFragment {

    /**
     * Each name becomes one tab and one page. getTabView indexes this array by tab position, so
     * its length sets how many pages exist.
     */
    private String[] mTabNames = new String[]{"推荐", "抗击肺炎", "热点", "搞笑", "视频", "社会", "健康", "运动"};
    private SmartIndicator mIndicator;
    private ViewPager mViewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BottomTabInfo mTabInfo;

    /**
     * Android recreates fragments through the public no-argument constructor, so this constructor
     * must stay.
     */
    public NewsTabFragment() {
    }

    /**
     * Lint flags fragments that have non-default constructors, and the annotation silences that
     * warning. mTabInfo is set only through this constructor.
     */
    @SuppressLint("ValidFragment")
    public NewsTabFragment(BottomTabInfo tabInfo) {
        mTabInfo = tabInfo;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_tab;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {
        // Turns on the base class's lazy mode before any views are built.
        setSupportLazy(true);
    }

    @Override
    protected void initViews(FrameLayout frameLayout, Bundle savedInstanceState) {
        hideTitleBar();
        mViewPager = frameLayout.findViewById(R.id.viewPager);
        mIndicator = frameLayout.findViewById(R.id.indicator);
    }

    @Override
    protected void loadData() {
        // The order matters here: the pager adapter counts mFragments, and the indicator needs the
        // pager that initViewPager sets up.
        initFragments();
        initViewPager();
        initSmartIndicator();

    }

    private void initFragments() {
        int size = mTabNames.length;
        for (int i = 0; i < size; i++) {
            mFragments.add(new NewsItemFragment());
        }
    }

    @Override
    protected void setListener() {

    }


    private void initViewPager() {
        // The limit equals the page count, for example 8. The pager therefore keeps every page
        // alive and does not destroy pages that are scrolled far away.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // The state adapter hands out the prebuilt instances from mFragments and does not create a
        // new fragment for each position.
        FragmentStatePagerAdapter fragmentPagerAdapter = new
                FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return mFragments.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return mFragments.get(position);
                    }

                };
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    private void initSmartIndicator() {
        mIndicator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getTabCount() {
                return mFragments.size();
            }

            @Override
            public void onAttachToIndicator(Context context, SmartIndicator smartIndicator) {

            }

            @Override
            public ITabView getTabView(Context context, int position, LinearLayout linearLayout) {
                // A selected tab gets a darker text color and text size 16, against size 14 when
                // it is not selected.
                TextTabView textTabView = new TextTabView();
                textTabView.setNormalTextColor(Color.parseColor("#9e9e9e"));
                textTabView.setSelectedTextColor(Color.parseColor("#333333"));
                // position is always below mFragments.size(), which equals mTabNames.length once
                // initFragments has run, so this lookup stays in range.
                textTabView.setText(mTabNames[position]);
                textTabView.setTextSize(14f);
                textTabView.setSelectedTextSize(16f);
                textTabView.setPadding(30, 0, 30, 0);
                textTabView.setScrollScale(false);

                return textTabView;
            }

            @Override
            public IScrollBar getScrollBar(Context context) {
                BezierScrollBar scrollBar = new BezierScrollBar(context);
                scrollBar.setColor(Color.RED);
                return scrollBar;
            }
        });

        // The indicator is bound after setAdapter, so it links to a pager that already has its
        // pages. 0 is passed as the second argument.
        mIndicator.bindViewPager(mViewPager, 0);
    }


}
