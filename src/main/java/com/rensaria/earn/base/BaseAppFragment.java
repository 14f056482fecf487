/*
 * Abstract BaseFragment subclass that home fragments extend, adding nothing beyond a public
 * no-argument constructor.
 */
package com.rensaria.earn.base;

import com.rensaria.commoncore.base.BaseFragment;

/**
 * 首页 Fragment 基类，由 GlobalInfoHelper.getHomeFragment 通过无参构造创建
 */
public abstract class BaseAppFragment extends BaseFragment {

    public BaseAppFragment() {
    }
}
