/*
 * Supplies fragment_news as the layout for a BaseFragment and hides the title bar when views are
 * built. Variable setup, listeners and data loading are left empty, so the fragment shows only
 * that layout.
 */
package com.rensaria.earn.module.news;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.rensaria.commoncore.base.BaseFragment;
import com.rensaria.earn.R;

/**
 * 新闻列表项Fragment
 */
public class NewsItemFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(FrameLayout contentView, Bundle savedInstanceState) {
        hideTitleBar();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }
}
