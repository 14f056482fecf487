/*
 * Provides a FrameLayout base for tab screens built from a FragmentActivity. The constructor
 * registers with the event bus when the subclass carries BindEventBus and inflates the subclass
 * layout as the sole child. It then passes onViewCreated to ThreadUtils.runOnUiThread, which calls
 * initVariable, initViews, initData and setListener in that order. loadData is not part of that
 * chain; it runs when a code 1000 event reaches onReceiveEvent. onDestroy is the only place the
 * view unregisters from the bus.
 */
package com.rensaria.earn.tab;

import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab视图基类
 */
public abstract class BaseTabView extends FrameLayout {

    protected FragmentActivity mActivity;
    protected LayoutInflater mInflater;
    protected View mContentView;

    public BaseTabView(FragmentActivity activity) {
        this(activity, null);
    }

    public BaseTabView(FragmentActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
        // setContentView runs inside the superclass constructor, before subclass field
        // initializers, so a getLayoutResId override cannot rely on subclass fields.
        setContentView();
        // 在UI线程中回调onViewCreated进行初始化
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mContentView is null here when the layout id was zero or less or inflation
                // threw, and that null is what initViews receives.
                onViewCreated(mContentView);
            }
        });
    }

    public void onStop() {

    }

    /**
     * 设置布局文件
     */
    private void setContentView() {
        try {
            int layoutResID = getLayoutResId();
            // A layout id of zero or less skips inflation. An exception thrown while inflating is
            // printed and leaves no child view.
            if (layoutResID > 0) {
                // Inflating with attachToRoot false and then calling addView makes the inflated
                // view, rather than this frame, the one stored in mContentView.
                mContentView = mInflater.inflate(layoutResID, this, false);
                addView(mContentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置布局文件ID
     */
    protected abstract int getLayoutResId();

    protected void onViewCreated(View contentView) {
        initVariable();
        initViews(contentView);
        initData();
        setListener();
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariable();

    /**
     * 初始化视图
     */
    protected abstract void initViews(View contentView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    protected void setStatusBarColor(int color) {
    }

    protected void setStatusBarTranslucent(View layContent) {
        setStatusBarTranslucent(layContent, true);
    }

    /**
     * Hook left empty here; the one-argument overload forwards true for setStatusBarBackground.
     */
    protected void setStatusBarTranslucent(View layContent, boolean setStatusBarBackground) {
    }

    public void onDestroy() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            // 公共刷新Tab事件：重新加载数据
            case 1000:
                loadData();
                break;
        }
    }

}
