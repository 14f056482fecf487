package com.rensaria.commoncore.base;

/**
 * MVP Presenter 基类
 */
public abstract class BasePresenter<V extends BaseView> {
}
