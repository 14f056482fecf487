/*
 * Builds each screen's root as a BaseLayout, a title bar above a content container, and drives
 * subclasses through a fixed order of abstract hooks in onCreate. EventBus registration follows
 * the @BindEventBus annotation, which is checked by reflection on create and on destroy. The
 * default onReceiveEvent gives annotated subclasses a subscriber method to override. The protected
 * helpers forward to the BaseLayout to set up the title bar and to switch the container between
 * the content, empty, error and loading views.
 */
package com.rensaria.commoncore.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.BarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：自带标题栏和内容容器。
 * onCreate 顺序：getLayoutResId → initVariable → initViews → initStatusBar → setListener →
 * （带 @BindEventBus 时注册 EventBus）→ loadData
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set before any hook runs, so subclasses can inflate extra views in initViews.
     */
    protected LayoutInflater mInflater;
    private BaseLayout mBaseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        // getLayoutResId is called before initVariable, so the layout cannot depend on data from
        // the intent.
        mBaseLayout = new BaseLayout(this, mInflater, getLayoutResId());
        setContentView(mBaseLayout);
        // Package-private, so only classes in this package, such as BaseMVPActivity, can override
        // it.
        onBaseViewCreated();
        initVariable(getIntent());
        initViews(mBaseLayout.container, savedInstanceState);
        initStatusBar();
        setListener();
        // 视图初始化完成后再接收事件
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            // BindEventBus is @Inherited, so subclasses of an annotated activity register too; the
            // helper skips a subscriber that is already registered.
            EventBusHelper.register(this);
        }
        loadData();
    }

    // 标题栏和内容容器创建之后、各回调之前（BaseMVPActivity 在此调用 initBaseView）
    void onBaseViewCreated() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            // Same annotation check as in onCreate, so registration and unregistration stay
            // paired.
            EventBusHelper.unregister(this);
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initVariable(Intent intent);

    protected abstract void initViews(FrameLayout container, Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void loadData();

    protected void initStatusBar() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /** 透明状态栏，标题栏下移一个状态栏高度 */
    protected void setStatusBarTranslucent() {
        // Needs mBaseLayout, so call it only after onCreate has built the layout, for example from
        // initStatusBar.
        BarUtils.setStatusBarTranslucentPaddingTop(this, mBaseLayout.titleBar);
    }

    protected void setStatusBarColor(int colorRes) {
        BarUtils.setStatusBarColor(this, colorRes);
    }

    /** true：标题栏覆盖在内容之上；false：内容在标题栏下方 */
    protected void setTitleBarCover(boolean cover) {
        mBaseLayout.setTitleBarCover(cover);
    }

    protected void setTitleBarBackground(int colorRes) {
        mBaseLayout.setTitleBarBackground(colorRes);
    }

    protected void setCenterTitle(String title, int colorRes) {
        mBaseLayout.setCenterTitle(title, colorRes);
    }

    protected void setLeftButton(int drawableRes, View.OnClickListener listener) {
        mBaseLayout.setLeftButton(drawableRes, listener);
    }

    protected void addRightButton(View view, LinearLayout.LayoutParams params) {
        mBaseLayout.addRightButton(view, params);
    }

    protected void hideTitleBar() {
        mBaseLayout.hideTitleBar();
    }

    protected void setEmptyView(View view) {
        // Only stores the view; showView adds it to the container the first time it is shown.
        mBaseLayout.emptyView = view;
    }

    protected void setErrorView(View view) {
        mBaseLayout.errorView = view;
    }

    protected void setLoadingView(View view) {
        mBaseLayout.loadingView = view;
    }

    protected void showContentView() {
        // Shows the inflated page layout and hides every other state view that has been set.
        mBaseLayout.showView(mBaseLayout.contentView);
    }

    protected void showEmptyView() {
        mBaseLayout.showView(mBaseLayout.emptyView);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void addFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets the add go through after the state has been saved, but the
        // add may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
