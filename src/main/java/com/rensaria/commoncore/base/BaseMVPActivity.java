/*
 * Uses BaseActivity's package-private onBaseViewCreated hook to run initBaseView after the frame
 * exists and before initVariable and the other hooks; the type parameters pair a view type with
 * its presenter type.
 */
package com.rensaria.commoncore.base;

/**
 * MVP Activity 基类：在标题栏和内容容器建好之后、各回调之前调用 initBaseView
 */
public abstract class BaseMVPActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {

    @Override
    void onBaseViewCreated() {
        initBaseView();
    }

    /** 初始化公共视图（返回键、空/错误/加载视图等） */
    protected void initBaseView() {
    }
}
