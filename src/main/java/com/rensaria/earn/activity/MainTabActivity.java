/*
 * Runs a paged home screen. Bottom-tab info from TabManager becomes one fragment per supported tab
 * id, shown in a ViewPager that a SmartIndicator is bound to. loadData starts the tab request,
 * then a tourist login or an account fetch depending on login state, then an offline-reward claim
 * whose positive result opens OffLineDialog. mTabList and mFragments must stay the same length and
 * order, because the indicator reads tabs and the pager reads fragments by the same position. A
 * failed tab request offers a retry, and event 1006 rebuilds the tabs, the pager and the indicator
 * from a fresh request.
 */
package com.rensaria.earn.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.widget.commondialog.ConfirmClick;
import com.rensaria.commoncore.widget.commondialog.UDialog;
import com.rensaria.commoncore.widget.smartindicator.SmartIndicator;
import com.rensaria.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.rensaria.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;
import com.rensaria.earn.R;
import com.rensaria.earn.dialog.OffLineDialog;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.model.BottomTabInfo;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.tab.MineTabFragment2;
import com.rensaria.earn.tab.NewsTabFragment;
import com.rensaria.earn.tab.TabItemView;
import com.rensaria.earn.tab.TabManager;
import com.rensaria.earn.tab.TaskTabFragment;
import com.rensaria.earn.tab.WebTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：首页
 */
@BindEventBus
public class MainTabActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SmartIndicator mIndicator;
    /**
     * Parallel to mTabList: after initTabInfo, entry i is the page for tab i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<BottomTabInfo> mTabList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void initViews(FrameLayout parent, Bundle savedInstanceState) {
        hideTitleBar();
        mViewPager = parent.findViewById(R.id.viewPager);
        // Keeps up to five pages alive on each side of the current one, so with six tabs or fewer
        // every page stays built.
        mViewPager.setOffscreenPageLimit(5);
        mIndicator = parent.findViewById(R.id.tabIndicator);
        // Hands the pager to the shared TabManager singleton.
        TabManager.getInstance().setViewPager(mViewPager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        requestTabInfo();
        //未登录
        if (!SPHelper.isLogin()&&SPHelper.isFirstLogin()) {
            //游客登录
            LoginHelper.touristLogin(false, null);
        }else if (SPHelper.isLogin()){
            //获取账户信息
            HttpApi.getAccountInfo(null);
        }
        //离线收益
        HttpApi.rewardItemGold("0002", 1, false, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo data) {
                    if (data.baseGold > 0) {
                        OffLineDialog.show(MainTabActivity.this,data.baseGold);
                    }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
    }

    /**
     * Each success replaces mTabList and rebuilds the pages and the indicator through initData.
     * The retry dialog repeats only this request, not the login or reward steps.
     */
    private void requestTabInfo() {
        TabManager.getInstance().requestTabInfo(new ApiCallback<List<BottomTabInfo>>() {
            @Override
            public void onSuccess(List<BottomTabInfo> data) {
                mTabList = data;
                initData();
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                UDialog.builder(MainTabActivity.this).button("重试", "")
                        .msg("网络连接失败，请检查网络")
                        .cancelable(false)
                        .confirmClick(new ConfirmClick() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                dialog.dismiss();
                                requestTabInfo();
                            }
                        }).build();
            }
        });
    }

    /**
     * The order matters: initTabInfo drops unsupported tabs from mTabList before the pager and the
     * indicator read its size.
     */
    private void initData() {
        initTabInfo();
        initViewPage();
        initSmartIndicator();
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        if (message!=null){
            if (message.getCode()==1006){
                requestTabInfo();
            }
        }
    }

    private void initTabInfo() {
        // Cleared so a rebuild does not append a second set of pages. Only ids 1, 2, 3, 5 and 6
        // get a page. Pager and indicator share positions, so a tab with any other id is dropped.
        mFragments.clear();
        for (int i = 0; i < mTabList.size(); i++) {
            BottomTabInfo tabInfo = mTabList.get(i);
            // Default icons are set on the tab info here, before the indicator builds its tab
            // views from it.
            if ("1".equals(tabInfo.tabId)) {//首页
                tabInfo.defaultNormalIcon = R.drawable.icon_bottom_home_normal;
                tabInfo.defaultSelectedIcon = R.drawable.icon_bottom_home_selected;
                // The home page comes from TabManager rather than being created here.
                mFragments.add(TabManager.getInstance().getHomeTabFragment());
            } else if ("2".equals(tabInfo.tabId)) {//资讯
                tabInfo.defaultNormalIcon = R.drawable.icon_bottom_news_normal;
                tabInfo.defaultSelectedIcon = R.drawable.icon_bottom_news_selected;
                mFragments.add(new NewsTabFragment(tabInfo));
            } else if ("3".equals(tabInfo.tabId)) {//任务
                tabInfo.defaultNormalIcon = R.drawable.icon_bottom_task_normal;
                tabInfo.defaultSelectedIcon = R.drawable.icon_bottom_task_selected;
                mFragments.add(new TaskTabFragment());
            } else if ("5".equals(tabInfo.tabId)) {//我的
                tabInfo.defaultNormalIcon = R.drawable.icon_bottom_my_normal;
                tabInfo.defaultSelectedIcon = R.drawable.icon_bottom_my_selected;
                mFragments.add(new MineTabFragment2());
            } else if ("6".equals(tabInfo.tabId)) {//链接
                // Link tabs reuse the "my" tab icons and get a web page for their linkUrl.
                tabInfo.defaultNormalIcon = R.drawable.icon_bottom_my_normal;
                tabInfo.defaultSelectedIcon = R.drawable.icon_bottom_my_selected;
                mFragments.add(WebTabFragment.getInstance(tabInfo.linkUrl));
            } else {
                // The i-- makes the loop check this index again, because the next tab shifts into
                // it after the removal. For example, ids [1,4,3] become [1,3], and 3 is still
                // checked. The removal changes the list that the request callback passed in.
                mTabList.remove(i--);
            }
        }
    }

    private void initViewPage() {
        // A new adapter is set on every rebuild, and getItem and getCount read mFragments as it is
        // at the time of the call.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            // restoreState is overridden with an empty body, so saved pager state is not restored
            // into this adapter.
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }
        });
    }

    private void initSmartIndicator() {
        // The bar is hidden when there is at most one tab, and shown again if a later rebuild
        // gives more.
        if(mTabList.size()<=1){
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        mIndicator.setFixEnable(true);
        mIndicator.setScrollBarFront(true);
        mIndicator.setSmoothScrollEnable(false);
        // Selection and deselection pass type 1 and type 0 to handleTabChanged, and the click
        // listener below passes type 2.
        mIndicator.setOnTabSelectedListener(new SmartIndicator.OnTabSelectedListener() {
            @Override
            public void onSelected(View v, int position) {
                Log.i("123", "onSelected:"+position);
                BottomTabInfo tabInfo = mTabList.get(position);
                handleTabChanged(tabInfo, 1);
            }

            @Override
            public void onDeselected(View v, int position) {
                Log.i("123", "onDeselected:"+position);
                BottomTabInfo tabInfo = mTabList.get(position);
                handleTabChanged(tabInfo, 0);
            }
        });
        mIndicator.setOnTabClickListener(new SmartIndicator.OnTabClickListener() {
            @Override
            public void onClick(View v, int position) {
                BottomTabInfo tabInfo = mTabList.get(position);
                handleTabChanged(tabInfo, 2);
            }
        });
        mIndicator.setAdapter(new IndicatorAdapter() {
            @Override
            public void onAttachToIndicator(Context context, SmartIndicator smartIndicator) {

            }

            @Override
            public IScrollBar getScrollBar(Context context) {
                return null;
            }

            @Override
            public int getTabCount() {
                return mTabList.size();
            }

            @Override
            public ITabView getTabView(Context context, int position, LinearLayout parent) {
                BottomTabInfo tabInfo = mTabList.get(position);
                return new TabItemView(tabInfo);
            }
        });
        // Binding ties indicator selection to the pager pages. Positions match because initTabInfo
        // kept both lists aligned.
        mIndicator.bindViewPager(mViewPager);
    }

    /**
     * Receives the tab and the kind of event from the indicator listeners: 1 on select, 0 on
     * deselect, 2 on click. The branches match ids 1, 2, 3 and 5 and take no action for any of
     * them.
     */
    protected void handleTabChanged(BottomTabInfo tabInfo, int type) {
        if ("1".equals(tabInfo.tabId)) {//首页
        } else if ("2".equals(tabInfo.tabId)) {//资讯

        } else if ("3".equals(tabInfo.tabId)) {//任务

        } else if ("5".equals(tabInfo.tabId)) {//我的

        }
    }

}
