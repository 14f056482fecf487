/*
 * Builds the fragment's view once as a BaseLayout, runs the same hook order as BaseActivity, and
 * returns that same view on later onCreateView calls. Four lifecycle signals all go through
 * dispatchVisible. It recomputes visibility, remembers the last value in mVisibleToUser and calls
 * onVisibleToUser only when that value changes. In lazy mode, loadData waits for the first visible
 * state, and mDataLoaded keeps it to at most once per instance.
 */
package com.rensaria.commoncore.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：与 BaseActivity 相同的标题栏和回调顺序。
 * 懒加载（setSupportLazy(true)）时 loadData 推迟到第一次对用户可见。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    private BaseLayout mBaseLayout;
    private boolean mSupportLazy;
    private boolean mDataLoaded;
    private boolean mVisibleToUser;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; BaseLayout is built with it.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // On reuse the view is detached from its old parent, because a view can have only one
        // parent; the hooks and loadData are not run again.
        if (mBaseLayout != null) {
            // 视图只创建一次，重新附加时复用
            if (mBaseLayout.getParent() != null) {
                ((ViewGroup) mBaseLayout.getParent()).removeView(mBaseLayout);
            }
            return mBaseLayout;
        }
        mInflater = inflater;
        mBaseLayout = new BaseLayout(mActivity, inflater, getLayoutResId());
        // Receives savedInstanceState, not the fragment arguments.
        initVariable(savedInstanceState);
        initViews(mBaseLayout.container, savedInstanceState);
        initStatusBar();
        setListener();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
        // Without lazy mode, data loads here even if the fragment is hidden or off screen.
        if (!mSupportLazy) {
            mDataLoaded = true;
            loadData();
        }
        return mBaseLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    private void dispatchVisible() {
        // All four conditions must hold. mBaseLayout is checked because setUserVisibleHint can
        // arrive before onCreateView. Example: when a pager page is swiped into view while
        // resumed, the hint turns true, visible becomes true, and loadData runs if it is still
        // pending.
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden() && mBaseLayout != null;
        // Repeated signals with the same result are dropped, so onVisibleToUser fires only on real
        // changes.
        if (visible == mVisibleToUser) {
            return;
        }
        mVisibleToUser = visible;
        if (visible && !mDataLoaded) {
            mDataLoaded = true;
            loadData();
        }
        onVisibleToUser(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView but unregistration happens here, so the
        // subscription lasts until the fragment itself is destroyed.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.unregister(this);
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initVariable(Bundle savedInstanceState);

    protected abstract void initViews(FrameLayout container, Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void loadData();

    protected void initStatusBar() {
    }

    /** 对用户可见/不可见时回调 */
    protected void onVisibleToUser(boolean visible) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /** 需在 onCreateView 之前（如 initVariable 中）调用 */
    protected void setSupportLazy(boolean supportLazy) {
        // Has no effect on data that onCreateView has already loaded.
        mSupportLazy = supportLazy;
    }

    protected void hideTitleBar() {
        mBaseLayout.hideTitleBar();
    }
}
